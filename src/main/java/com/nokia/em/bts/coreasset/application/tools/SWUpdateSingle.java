/*
 * Runs a software update on one base station. It reads options from the config source, opens a
 * session unless one is passed in, and unpacks the package into a per-station folder when its name
 * matches the archive suffix. It then launches a scenario and blocks on the transfer callback's
 * monitor until something notifies it or the timeout timer fires. The flags timedOut, finished and
 * abortRequested are package-visible and shared with the helper objects that receive this
 * instance. Afterwards it may wait for scenario completion, resolve warnings, close the session
 * and delete the extracted folder.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioLauncher;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.filetransfer.TransferCallback;
import com.nokia.em.poseidon.util.ConfigSource;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SWUpdateSingle extends ToolBase {

	/**
	 * Starts true and is only ever set to true here, so a wake-up with it still true counts as a
	 * timeout; whatever ends a wait normally must clear it first.
	 */
	boolean timedOut = true;
	boolean finished = false;

	/**
	 * A daemon timer, so a pending timeout never keeps the JVM alive.
	 */
	private Timer timeoutTimer = new Timer(true);
	private TimeoutTask timeoutTask = new TimeoutTask();
	
	private TransferCallback transferCallback;
	private Scenario scenarioExecution = null;

	private static final int retryLimit = 4;

	SWUpdateListener listener = new SWUpdateAdapter();
	
	boolean abortRequested = false;
	
	List<String> warnings = new ArrayList<String>();
	
	/**
	 * Must be called before execute to take effect; the default adapter means listener calls never
	 * meet null unless null is passed here.
	 */
	public void setListener(SWUpdateListener listener){
		this.listener = listener;
	}

	@Override
	protected void reset()
	{
		super.reset();

		// Restoring the flags lets a later execute start from the same state as a fresh instance.
		timedOut = true;
		finished = false;
		
		abortRequested = false;
	}
	
	SWUpdateAbortThread abortThread = null;
	
	/**
	 * Wakes the thread waiting in execute without touching timedOut, so that thread reads the
	 * wake-up as a timeout; it needs transferCallback to be non-null when it fires.
	 */
	private class TimeoutTask extends TimerTask{

		@Override
		public void run() {
			
			synchronized(transferCallback){
				transferCallback.notify();
			}
		}
	}
	
	// Method to reset the timeout timer
	final synchronized void rescheduleTimeout(){
		// A cancelled Timer cannot schedule again, so a fresh timer and task replace the old ones;
		// with timeout at 1200000 the task fires 20 minutes after each call.
		timeoutTimer.cancel();
		timeoutTask.cancel();
		
		timeoutTimer = new Timer(true);
		timeoutTask = new TimeoutTask();
		timeoutTimer.schedule(timeoutTask, timeout);
	}
	
	String trimToMarker(String s){
		if (s.indexOf("")>-1)
			return s.substring(s.indexOf(""));
		else if (s.indexOf("")>-1)
			return s.substring(s.indexOf(""));
		else
			return s;
	}
	
	private static final String text1;
	private static final String text2;
	private static final String text3;
	private static final String text4;
	private static final String text5;
	private static final String text6;
	private static final String text7;
	private static final String text8;
	private static final String text9;
	private static final String text10;
	private static final String text11;
	/**
	 * Uses refer to these by array index, so reordering entries changes which string each use
	 * receives.
	 */
	private static final String[] texts;

	static {
		text7 = decode("");
		text8 = decode("");
		text2 = decode("");
		text11 = decode("");
		text4 = decode("");
		text9 = decode("");
		text1 = decode("");
		text5 = decode("");
		text6 = decode("");
		text10 = decode("");
		text3 = decode("");
		texts = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(";\0222Yr1"),
			decode(""),
			decode("/\001(`f8\005"),
			decode(""),
			decode("(\001\"\177H17*yi6\016,x"),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("q\032\"{"),
			decode(",\027>{c>\024.&w>\003 j`:"),
			decode(""),
			decode(""),
			decode("q\015\"m"),
		};
	}

	// Texts are stored XOR-ed with a repeating five-value key
	private static String decode(String s) {
		// The key is chosen by position: index 7 gives 7 % 5 = 2, key 75. XOR undoes itself, so
		// applying decode twice returns the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	@Override
	public OperationResult execute(ClientSettings clientSettings,
			SoftwareEntry softwareEntry, ConfigSource configSource) {
		
		// The transfer timer and the completion wait both use this 20-minute limit.
		timeout = 1200000;
		
		ClientSettings client = null;
		initialize(configSource);
		
		String version = softwareEntry.getVersion(), location = softwareEntry.getPath();
		
		Map<String,String> properties = getConnectionOptions(configSource);
		SWUpdateResults results = new SWUpdateResults(btsName);
		
		boolean dry = configSource.getBoolean(texts[3]);
		
		String extractLocation = configSource.getValue(texts[5]);
		// Fails with status 3 before any connection is opened.
		if (extractLocation==null){
			String message = 
				texts[9];
			results.setMessage2(texts[1]);
			AppLog.logError(message);
			results.setVisible(false);
			results.setStatusCode(3);
			return results;
		}

		boolean waitOnWarnings = configSource.getBoolean(texts[7]);

		// A session opened here is closed again at the end
		boolean closeSession = false;
		if (clientSettings==null){
			client = connect(btsName,
					version, location, properties);
			closeSession = true;
		}
		else
			client = clientSettings;

		if (client.isLogging()){
			abortThread = new SWUpdateAbortThread(this, configSource, results);
			MasterConnection btsConnection = client
					.getConnection();
			
			listener.onConnected(btsName);
			
			BtsConfiguration configuration = client.getCoreConfig();
			// Falls back to loading the configuration when the client holds none.
			if(configuration == null){
				configuration = loadConfiguration(client);
			}
			String scsVersionId = describeConfiguration(configuration);
			results.setVersionId(scsVersionId);

			File mifFileName = new File(extractLocation);
			File unpackedFile = unpackIfArchive(mifFileName);
			// A null means unpacking failed; this early return skips the extracted-folder deletion
			// at the end.
			if (unpackedFile==null){
				results.setVisible(false);
				results.setStatusCode(16);
				results.setMessage2(texts[0]);
				closeConnection(client, closeSession);
				listener.onFinished();
				return results;
			}
			

			ScenarioLauncher launcher = new ScenarioRunner(btsConnection);

			// Must be assigned before rescheduleTimeout, because TimeoutTask synchronizes on this
			// object.
			transferCallback = new SWTransferCallback(this, configSource, results);
			
			SWUpdateCompletionListener scenarioCompletion = new SWUpdateCompletionListener(this);

			AppLog.logDebug(texts[13] + btsName);

			rescheduleTimeout();
			
			// Holding the monitor from start until wait, which releases it, means a notify from
			// TimeoutTask cannot be lost before this thread waits.
			synchronized(transferCallback){
				try{
					scenarioExecution = launcher.createScenario(
							transferCallback, scenarioCompletion, unpackedFile.getAbsoluteFile(), dry);
	
					listener.onUpdateStarted(btsName);
	
					scenarioExecution.start();
	
					transferCallback.wait();
				}
				catch(Exception e){
					// Any exception, including an interrupted wait, is only logged, and the
					// timeout check below still runs.
					AppLog.logError(btsName + ": " + e.getMessage(), e);
				}
					
				// Stops a timer that has not fired yet from notifying later.
				timeoutTimer.cancel();
				timeoutTask.cancel();

				if (timedOut){
					AppLog.logError(texts[2]+ btsName);
					results.setSuccessful(false);
					results.setStatusCode(8);
					results.setMessage2(texts[10]);
				}
			}
						
			if (results.isSuccessful())
				AppLog.logDebug(texts[4]+ btsName);
			
			// Second phase: timedOut is re-armed and the thread waits up to the same timeout on
			// the completion listener, unless finished shows completion already happened.
			if ( !timedOut && results.isInProgress()){
				timedOut = true;
				synchronized(scenarioCompletion){
					if (!finished){
						try {
							scenarioCompletion.wait(timeout);
							
							if (timedOut)
								AppLog.logError(texts[11] + btsName);
						} catch (Exception e) {
						}
					}
				}
			}
			
			// With an abort and waitOnWarnings, the warnings are resolved and status 8 reports
			// failure; an abort without waitOnWarnings sets no details.
			if (abortRequested) {
				if (waitOnWarnings) {
					resolveWarnings(client, results);

					if (results.getStatusCode()==8){
						results.setDetails(texts[6]);
						listener.onUpdateFailed(btsName);
					}
					else
						listener.onUpdateCompleted(btsName);
				}
			}
			else
				results.setDetails(texts[8]);
			
			closeConnection(client, closeSession);
			listener.onFinished();
		} else
			setConnectionError(results, client);
		
		// This is the same per-station folder that unpackIfArchive fills.
		File extractedFolder = new File( texts[18], btsName );
		if(extractedFolder.exists())
			FileUtils.delete( extractedFolder );

		return results;

	}

	/**
	 * Does nothing before a scenario exists, and it does not itself wake the waiting execute
	 * thread.
	 */
	public void cancel() {
		// Request cancel from Scenario too.
		if (scenarioExecution != null)
			scenarioExecution.stop();
	}

	private File unpackIfArchive(File file){
		// Only names whose lowercase form ends with the suffix are unpacked; any other file is
		// returned unchanged.
		if (file.getName().toLowerCase().endsWith(texts[17]))
		{
			File newDirectory = new File(texts[18], btsName);
			// Deleting first keeps stale files from an earlier run from being matched.
			if (newDirectory.exists())
				FileUtils.delete( newDirectory );
			if (!newDirectory.mkdirs()&&!newDirectory.exists()){
				AppLog.logError(texts[19]);
				Logger logger = Logger.getLogger(getClass());
				logger.error(texts[15]);
				return null;
			}
			try{
				FileUtils.extract(file, newDirectory);
				return findFileContaining(newDirectory.listFiles());
			}catch(Exception e){
				AppLog.logError(texts[14]);
				Logger logger = Logger.getLogger(getClass());
				logger.error(texts[16], e);
				return null;
			}
		}
		else
			return file;
	}
	
	/**
	 * Depth-first search returning the first file whose lowercase name contains the marker; the
	 * order follows listFiles, and null means nothing matched.
	 */
	private File findFileContaining(File[] listFiles) {
		for (File file : listFiles){
			if (file.isDirectory()){
				File foundFile = findFileContaining(file.listFiles());
				if (foundFile!=null)
					return foundFile;
			}
			else if (file.getName().toLowerCase().contains(texts[21]))
				return file;
		}
		return null;
	}
	
	final SWUpdateSingle self(){ return this; }

	@Override
	protected String getToolName() {
		return texts[20];
	}

}
