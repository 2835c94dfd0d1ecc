/*
 * Reads one configuration string from a ConfigSource, parses it as XML into ConfigParams, and
 * applies those parameters to a base station, recording any failure in toolResult. loadConfig must
 * run before runScenario, because runScenario parses the configValue that loadConfig stores. For
 * BTS type 37 the work goes to a ScenarioRunner, and the calling thread polls the volatile
 * responseReceived flag until a listener callback sets it. Other types get a single request from
 * buildRequest, sent and awaited synchronously within responseTimeout. Handler models outside the
 * four dot1x types are rejected with status 170 before any parsing.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsModel;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.MessageUtils;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParam;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ScenarioListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Set802XParamSingle extends SimpleToolBase implements ScenarioListener {
    
    /**
     * Written by the listener callbacks, possibly on another thread, and polled by runScenario;
     * volatile makes those writes visible to the waiting loop.
     */
    private volatile boolean responseReceived;
    /**
     * Set by runScenario from the parsed config and read later by buildRequest, so it must be
     * assigned first; null when the config was empty or could not be parsed.
     */
    private ConfigParams configParams;
    
    /**
     * Raw configuration text stored by loadConfig and parsed at the start of runScenario.
     */
    private String configValue;

    /**
     * Log messages and request field names, looked up by position throughout the class.
     */
    private static final String[] strings;

    /**
     * Lookup key that loadConfig uses against the ConfigSource.
     */
    private static String configKey;

    static {
        // Each entry is decoded once at class load; methods refer to entries only by index, so the
        // order of this array must not change.
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("3,^\024\025"),
                decode(""),
                decode("20+nvRSFvk=6:\027\024"),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("3,+nv"),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")};
        configKey = decode("\034\015\007\\L\030$\000V@");
    }

    // XOR cipher with a five-character repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key depends on the position modulo 5: for example position 7 gives 7 % 5 = 2 and
            // so key 105, and positions 0, 5 and 10 all use 127.
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 37;
                    break;
            }
            // XOR with the same key is its own inverse, so running the same routine again on the
            // result would restore the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    /**
     * Reads the configuration value stored under the config key.
     * @throws Exception if the key is not present
     */
    @Override
    protected void loadConfig(ConfigSource configStore) throws Exception {
        // A missing key is fatal: the error is logged and an exception is thrown, so the tool
        // never runs without a configuration value.
        if (configStore.contains(configKey)) {
            this.configValue = configStore.getValue(configKey);
        } else {
            AppLog.logError(strings[18]);
            throw new Exception();
        }
    }

    /**
     * Sends request to BTS.
     */
    @Override
    protected void runScenario() {
        // Reset before each run so a flag left over from a previous run does not end the wait loop
        // at once.
        responseReceived = false;
        BtsModel model = clientSettings.getHandler();
        
        // Only these four handler model types are processed; any other model skips parsing and is
        // marked with status 170.
        if (model.isType(BtsModel.FIRST_DOT1X_TYPE) || 
                model.isType(BtsModel.SECOND_DOT1X_TYPE) ||
                model.isType(BtsModel.THIRD_DOT1X_TYPE) ||
                model.isType(BtsModel.FOURTH_DOT1X_TYPE) ) {

            // Null when configValue is null or empty, or when the XML cannot be parsed.
            this.configParams = parseConfig(configValue);

            boolean complete = false;
            // Type 37 uses the asynchronous scenario runner; every other type takes the direct
            // request and response path below.
            if (btsInfo.getType() == 37) {
                ScenarioFactory runner = new ScenarioRunner(btsConnection);
                // This object is passed as the listener, so its callbacks update toolResult and
                // responseReceived.
                runner.create(this, configParams).start();
                // wait until a listener callback reports the outcome
                while(!complete) {
                    // Checks every 3 seconds and leaves only once a callback has set the flag; an
                    // InterruptedException just cuts one sleep short and polling goes on.
                    if (responseReceived) {
                        complete = true;
                    } else {
                        try { Thread.sleep(3000); } catch (InterruptedException e) { }
                    }
                }
            } else if (configParams == null) {
                // With nothing to send, the run reports through the same failure path as the
                // runner callbacks, passing 0 as the code.
                onScenarioFailed(0);
            } else {
                // A new scenario id ties this request to the reply that receiveFromBTS waits for.
                int sId = btsConnection.createScenario();
                btsConnection.sendToBTS(new ScenarioRequest(sId, MessageUtils.buildMessage(buildRequest(clientSettings), strings[14])));
                BtsMessage message = btsConnection.receiveFromBTS(sId, responseTimeout);
                // Any message other than a ScenarioResponse is logged as an error and gets the
                // same status 166 as an unsuccessful response.
                if (message instanceof ScenarioResponse) {
                    ScenarioResponse response = (ScenarioResponse) message;
                    if (MessageUtils.isSuccessful(response)) {
                        AppLog.logDebug(strings[12] + targetName);
                        // On success toolResult is left as it was.
                        return;
                    } else {
                        AppLog.logError(strings[16] + targetName);
                        toolResult.setVisible(false);
                        toolResult.setStatusCode(166);
                    }
                } else {
                    AppLog.logError(strings[13] + targetName);
                    toolResult.setVisible(false);
                    toolResult.setStatusCode(166);
                }
            }
        } else {
            AppLog.logError(strings[15]);
            toolResult.setStatusCode(170);
            toolResult.setVisible(false);
        }
    }
    
    protected ConfigParams parseConfig(String config) {
        ConfigParams configParams = null;
        // Null and empty input both return null without invoking the parser.
        if (config != null && !config.isEmpty()) {
            configParams = parseXml(config, configParams);
        }
        return configParams;
    }

    private ConfigParams parseXml(String config, ConfigParams configParams) {
        try {
            if (config != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // External general and parameter entities are switched off and entity references
                // are not expanded, so the parser neither loads nor inlines outside content.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(config);
                // The document's first child node becomes the root from which ConfigParams reads
                // its values.
                Node rootNode = document.getFirstChild();
                configParams = new ConfigParams(rootNode);
            }
        } catch (Exception e) {
            // On any parse error the exception is logged and the incoming configParams is returned
            // unchanged, which is null when called from parseConfig.
            AppLog.logError(strings[1], e);
        }
        return configParams;
    }

    @Override
    protected String getToolName() {
        return strings[17];
    }
    
    @Override
    public void onScenarioParams(ConfigParams responseParams) {
    }
    
    @Override
    public void onScenarioError(int mcc) {
        // Errors go through the failure path, so they also set the status and release the wait
        // loop.
        onScenarioFailed(mcc);
    }
    
    @Override
    public void onScenarioComplete(ConfigParams responseParams) {
        // Completion only logs and releases the wait; toolResult is not changed.
        AppLog.logDebug(strings[0] + targetName);
        responseReceived = true;
    }
    
    @Override
    public void onScenarioFailed(int mcc) {
        AppLog.logError(strings[2] + targetName);
        toolResult.setVisible(false);
        toolResult.setStatusCode(166);
        // The flag is set after the status is updated, so the waiting thread sees the failure
        // status when it wakes.
        responseReceived = true;
    }
    
    private RamlField buildRequest(ClientSettings settings) {
        RamlField aparRequest;
        try {
            // A handler with no properties gets a field whose value is its name; otherwise the
            // field takes a property value and carries an extra attribute.
            if(settings.getHandler().getProperties().size() == 0) {
                aparRequest = new RamlField(strings[5], strings[10], strings[3]);
                aparRequest.setValue(settings.getHandler().getName().replace("", ""));
            } else {
                aparRequest = new RamlField(strings[7], strings[8], strings[11]);
                aparRequest.setAttribute(strings[6], strings[4]);
                aparRequest.setValue(settings.getHandler().getProperties().get(strings[9]));
            }

            // Every config parameter except the client status becomes a request attribute, named
            // from the parameter's node name.
            Iterator<ConfigParam> iter = configParams.getParams().keySet().iterator();
            while (iter.hasNext()) {
                ConfigParam key = iter.next();
                if(key != ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS) {
                    RamlAttribute attr = new RamlAttribute(key.getNodeName().replaceAll("", ""), (String) configParams.getParams().get(key));
                    aparRequest.addAttribute(attr);
                }
            }
        } catch (Exception e) {
            // Any exception is logged with the target name, and null is returned in place of the
            // request.
            AppLog.logError(targetName + ": " + e, e);
            return null;
        }
        return aparRequest;
    }
}
