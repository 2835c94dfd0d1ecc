/*
 * Applies parameter changes, given as ids with optional values per target address, over a tool
 * connection, and records the outcome of each address in a ChangeResults. execute reads the mode
 * flags and the parameter list from the config, then checks them. run opens a connection when none
 * is given, and sendChanges then starts one scenario per address in turn. For each address, the
 * calling thread waits on the listener's monitor until a callback answers or the timeout passes.
 * currentAddress and the answered flag are shared between that waiting thread and the callbacks,
 * always under the same monitor. Single mode with no parameters runs one query instead.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.StatusListener;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase
{
  /**
   * Decoded once at class load with the five keys that follow the array; every user text and
   * config key of this class is read from it by index, so the entries must keep their order.
   */
  private static final String[] messageTable = decodeMessages(
    new String[] {
        "", "", "", "", "", "m7G\034\\", "", "l#P\017Ho", "", "", "h'O\036Jn#P\027", "m7G\034\\", "h'O\036Jn#P\027", "l'P\003Dr'L\032", "l'P\003Dr'L\032", "m7G\034\\"
      }, 28, 66, 34, 110, 37);

  /**
   * Texts appended to getDescription() by the status listener, one index chosen per job value.
   */
  private static final String[] statusMessages = decodeMessages(
    new String[] {
        "", "", "", "", ""
      }, 30, 60, 46, 56, 118);

  /**
   * Value stored for a parameter written as id:address, which carries no value of its own.
   */
  private static final Long zeroLong = Long.valueOf(0L);

  /**
   * 1 means single mode; readMode sets 2 when no mode key is present, otherwise 1, 3 or 4 from the
   * one key found.
   */
  private int mode;

  /**
   * Maps each target address to its parameter ids and values; it is rebuilt by every parseParams
   * call, and sendChanges runs one scenario per key.
   */
  private Map<String, Map<Long, Long>> paramsByAddress;

  /**
   * Address whose answer is being waited for; it is written only while the listener's monitor is
   * held and set back to null after each wait, so later callbacks no longer match it.
   */
  String currentAddress;

  public ChangeRADParamsSingle()
  {
  }

  protected OperationResult run(ClientSettings settings, SoftwareEntry sw, ConfigSource config, OperationResult result)
  {
    // Records whether this call opened the connection; the flag is passed on to closeConnection.
    boolean openedHere = false;

    if (settings == null) {
      settings = connect(sw.getName(), sw.getVersion(), sw.getPath(), getConnectionOptions(config));
      openedHere = true;
    }

    if (settings.isLogging()) {
      sendChanges(settings, sw, config, result);
      closeConnection(settings, openedHere);
    }
    else {
      setConnectionError(result, settings);
    }

    return result;
  }

  protected OperationResult sendChanges(final ClientSettings settings, SoftwareEntry sw, ConfigSource config, OperationResult result)
  {
    // The cast needs the ChangeResults that execute creates; any other OperationResult fails here.
    final ChangeResults results = (ChangeResults)result;

    BtsConfiguration configuration = settings.getCoreConfig();
    if (configuration == null) {
      configuration = loadConfiguration(settings);
    }

    results.setMessage(describeConfiguration(configuration));
    results.setDetail(settings.getAddress());

    final String swName = sw.getName();
    // A one-element array, so that the anonymous listener can set a flag that the waiting thread
    // reads after wait returns.
    final boolean[] answered = new boolean[1];

    final StatusListener listener = new StatusListener()
    {
      public void onStatus(int job)
      {
        // Set before the switch, so that any job value, known or not, counts as an answer and
        // prevents the timeout failure below.
        answered[0] = true;
        // Only job 36 is recorded as success; 68 sets status 8, while 86, 28 and any other value
        // set status 65.
        switch (job)
        {
        case 68:
          AppLog.logError(ChangeRADParamsSingle.this.getDescription() + statusMessages[2] + swName);
          results.setAddressResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setStatusCode(8);
          break;
        case 86:
          AppLog.logError(ChangeRADParamsSingle.this.getDescription() + statusMessages[0] + swName);
          results.setAddressResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setStatusCode(65);
          break;
        case 28:
          AppLog.logError(ChangeRADParamsSingle.this.getDescription() + statusMessages[3] + swName);
          results.setAddressResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setStatusCode(65);
          break;
        case 36:
          AppLog.logDebug(ChangeRADParamsSingle.this.getDescription() + statusMessages[4] + swName);
          results.setAddressResult(ChangeRADParamsSingle.this.currentAddress, true);
          break;
        default:
          AppLog.logError(ChangeRADParamsSingle.this.getDescription() + statusMessages[1] + swName);
          results.setAddressResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setStatusCode(65);
          break;
        }
        // The callbacks already hold this monitor, so notify wakes the thread blocked in
        // listener.wait before its timeout ends.
        synchronized (this) {
          notify();
        }
      }
    };

    // Per-address changes run unless single mode has no parameters; execute already rejects other
    // modes without parameters, so only single mode reaches the else branch.
    if ((!isSingleMode()) || (paramsByAddress.size() != 0))
    {
      // Addresses are handled one at a time, and an interrupt stops the loop before the next
      // address is started.
      for (Iterator iterator = paramsByAddress.keySet().iterator(); iterator.hasNext() && !Thread.currentThread().isInterrupted(); ) {
        final String toAddress = (String)iterator.next();

        synchronized (listener)
        {
          // The state is set under the monitor before the scenario starts, so a callback cannot
          // run until wait releases the monitor.
          currentAddress = toAddress;
          answered[0] = false;

          ScenarioRunner runner = new ScenarioRunner(settings.getConnection());

          // an answer counts only while its own address is waited for
          runner.createChange(job -> { synchronized (listener) { if (toAddress.equals(currentAddress)) listener.onStatus(job); } },
              toAddress, mode, paramsByAddress.get(toAddress)).start();
          // Wait until the listener reports the outcome of the scenario
          try
          {
            // wait releases the monitor so the callback can enter; it returns on notify, on
            // timeout or spuriously, and answered tells these cases apart.
            listener.wait(timeout);
          } catch (InterruptedException e) {
            // Restores the interrupt flag, which ends the loop at its next check.
            Thread.currentThread().interrupt();
          }
          // No answer arrived in time, so the address is failed with status 8, the same status as
          // job 68.
          if (!answered[0]) {
            results.setAddressResult(currentAddress, false);
            results.setStatusCode(8);
          }
          // Cleared so that an answer arriving for this address after the timeout no longer
          // matches and is dropped.
          currentAddress = null;
        }
      }
    }
    else {
      synchronized (listener)
      {
        // With no parameters, single mode sends one query, reported under this fixed label instead
        // of an address.
        currentAddress = messageTable[5];

        ScenarioRunner runner = new ScenarioRunner(settings.getConnection());

        // Only one request exists here, so the callback just checks that the wait is still in
        // progress.
        runner.createQuery(job -> { synchronized (listener) { if (currentAddress != null) listener.onStatus(job); } }, "").start();
        try
        {
          listener.wait(timeout);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        if (!answered[0]) {
          results.setAddressResult(currentAddress, false);
          results.setStatusCode(8);
        }
        currentAddress = null;
      }
    }
    return results;
  }

  /**
   * Single mode gives a fixed text; other modes append the address whose scenario is being waited
   * for.
   */
  final String getDescription()
  {
    if (isSingleMode()) {
      return messageTable[4];
    }

    return messageTable[3] + currentAddress;
  }

  private boolean isSingleMode()
  {
    return mode == 1;
  }

  @Override
  public OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource config)
  {
    initialize(config);

    ChangeResults results = new ChangeResults();

    readMode(config, results);
    if (results.getStatusCode() != 0) {
      return results;
    }

    parseParams(config.getValue(messageTable[7]), results);
    if (results.getStatusCode() != 0) {
      return results;
    }

    // Only single mode may run without parameters, and it then queries instead of changing
    // anything.
    if ((!isSingleMode()) && (paramsByAddress.size() == 0)) {
      AppLog.logError(messageTable[6]);
      results.setStatusCode(3);
      return results;
    }

    return run(settings, entry, config, results);
  }

  @Override
  protected String getToolName()
  {
    return messageTable[8];
  }

  /**
   * Each config key found adds one map entry; zero entries give mode 2 and one entry gives its
   * value, while two or more log an error and set status 64, leaving mode unchanged.
   */
  private void readMode(ConfigSource config, OperationResult result) {
    Map modes = new HashMap<>();
    if (config.contains(messageTable[11])) {
      modes.put(messageTable[15], Integer.valueOf(1));
    }
    if (config.contains(messageTable[12])) {
      modes.put(messageTable[10], Integer.valueOf(3));
    }
    if (config.contains(messageTable[13])) {
      modes.put(messageTable[14], Integer.valueOf(4));
    }

    if (modes.size() == 0)
      mode = 2;
    else if (modes.size() == 1)
      mode = ((Integer)modes.values().iterator().next()).intValue();
    else {
      AppLog.logError(messageTable[9]);

      result.setStatusCode(64);
    }
  }

  /**
   * Parses comma-separated tokens of the form id:address or id:value:address; for example
   * "5:7:a,6:b" gives a→{5→7} and b→{6→0}. A bad token sets status 64, but parsing goes on with
   * the next token.
   */
  private void parseParams(String params, OperationResult result)
  {
    paramsByAddress = new HashMap<>();
    if (params != null)
      for (StringTokenizer st = new StringTokenizer(params, ","); st.hasMoreTokens(); )
      {
        String param = st.nextToken();
        String[] splitParam = param.split(":");

        if (splitParam.length == 2) {
          try {
            addParam(Long.valueOf(splitParam[0]), zeroLong, splitParam[1]);
          } catch (NumberFormatException e) {
            AppLog.logError(messageTable[2]);

            result.setStatusCode(64);
          }
        }
        else if (splitParam.length == 3)
          try {
            addParam(Long.valueOf(splitParam[0]), Long.valueOf(splitParam[1]), splitParam[2]);
          }
          catch (NumberFormatException e) {
            AppLog.logError(messageTable[1]);

            result.setStatusCode(64);
          }
        else
        {
          AppLog.logError(messageTable[0]);

          result.setStatusCode(64);
        }
      }
  }

  /**
   * The inner map is created on the first use of an address; a repeated id for the same address
   * keeps the last value.
   */
  private void addParam(Long id, Long value, String address)
  {
    Map params = paramsByAddress.get(address);
    if (params == null) {
      params = new HashMap<>();
      paramsByAddress.put(address, params);
    }

    params.put(id, value);
  }

  // Each character is XORed with one of five key values, chosen by its position
  private static String[] decodeMessages(String[] data, int key0, int key1, int key2, int key3, int key4)
  {
    String[] result = new String[data.length];
    for (int n = 0; n < data.length; n++)
    {
      char[] array = data[n].toCharArray();
      for (int i = 0; i < array.length; i++)
      {
        int key;
        // The key cycles with period five, so position 7 uses key2 (7 % 5 = 2); every decoded
        // string is interned.
        switch (i % 5)
        {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
        }
        array[i] = ((char)(array[i] ^ key));
      }
      result[n] = new String(array).intern();
    }
    return result;
  }
}
