/*
 * Runs one request-and-reply exchange with a BTS and turns the outcome into a FeedbackResult with
 * feedback text, visibility and a status code. execute checks the config values first: a port
 * value, if given, must parse as an integer, and a serial number is required. It then connects if
 * no settings were passed, builds a RAML request through buildRequest and sends it within a new
 * scenario. It waits up to the timeout and sorts the reply by its type, reading the payload text
 * of a ResponseMessage with isSegmentEmpty, isSecondSegmentEmpty and extractValue. All literal
 * texts come from TEXTS, which decodeAll fills once at class load.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.RamlWriter;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RequestMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.PayloadConverter;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.Map;

/**
 * Runs a single IP test and returns a message that tells whether the test
 * was successful or not.
 */
public class IPTestSingle extends ToolBase {

    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] TEXTS = decodeAll(new String[] {
            "H\027~\024", "", "", "K\035~\011\027T6y\015\024]\012", "", "W\010i\022\027L\021c\016", "", "", "J\035}\025\023K\014X\031\006]", "", "",
            "", "", "", "", "", "V\027,\001\030K\017i\022", "", "", "", "", "J\035}\025\023K\014X\031\006]",
            "Q\026z\001\032Q\034,\020\031J\014", "H\031\177\023\023\\", "", "", "", "K\035~\011\027T6y\015\024]\012", "V\027,\023\023J\021m\014VV\015a\002\023J", "", "Q\010X\005\005L*i\021\003]\013xN\016U\024", "", "",
            "", "^\031e\014\023\\Xe\016VL\020i@\005]\033c\016\022\030\013i\007\033]\026x", "H\027~\024", "\004\013i\007\033]\026xRH", "\004\013i\007\033]\026xRH", "\004\013i\007\033]\026xRH", "\004\013i\007\033]\026xQH", "\004\013i\007\033]\026xQH", "\004\013i\007\033]\026xQH", "\004\013i\007\033]\026xQH", "\004\013i\007\033]\026xQH"
    });

    @Override
    protected String getToolName() {
        // Returns a fixed TEXTS entry, so the name is settled when the class loads.
        return TEXTS[15];
    }
    
    /**
     * Executes the tool with the given client settings. If clientSettings object is not 
     * given, creating an init request is attempted to get the settings.
     * 
     * @param clientSettings ClientSettings entry.
     * @param softwareEntry SoftwareEntry entry.
     * @param conf configuration of the tool.
     * @return OperationResult contains the result from the IP test.
     */
    @Override
    public OperationResult execute(ClientSettings clientSettings, SoftwareEntry softwareEntry,
            ConfigSource conf) {

        FeedbackResult result = null;
        ClientSettings clientSettings2 = clientSettings;
        String requestType = null;
        String portObject = null;
        String serialNumber = null;
        this.initialize(conf);
        // These two entries are passed to connect as user and password, and are used only when no
        // client settings are given.
        String user = softwareEntry.getVersion();
        String password = softwareEntry.getPath();
        // These options are used only if this method has to open the connection itself.
        Map<String, String> requestAttrs = getConnectionOptions(conf);
        boolean openedHere = false;
        // The result is created before validation, so every early return below already carries the
        // BTS name.
        result = new FeedbackResult(this.btsName);
        // The port value is only checked here, because the parsed Integer is discarded. For
        // example, "80" passes, while "8a" throws and returns status 3 before any connection is
        // made. When the value is absent, the empty string is used and later appended to the last
        // request attribute.
        portObject = conf.getValue(TEXTS[35]);

        if (portObject != null) {
            try {
                Integer.valueOf(portObject);
            } catch (Exception e) {
                AppLog.logError(TEXTS[32]);
                result.setVisible(false);
                result.setFeedbackText(TEXTS[22]);
                result.setStatusCode(3);
                return result;
            }
        } else {
            portObject = "";
        }
        requestType = conf.getValue(TEXTS[21]);
        serialNumber = conf.getValue(TEXTS[27]);
        // A missing serial number ends the call with status 3, before a connection is opened.
        if (serialNumber == null) {
            AppLog.logError(TEXTS[19]);
            result.setVisible(false);
            result.setFeedbackText(TEXTS[28]);
            result.setStatusCode(3);
            return result;
        }

        // openedHere records that this call created the settings, and it is passed to
        // closeConnection at the end.
        if (clientSettings2 == null) {
            clientSettings2 = this.connect(this.btsName, user, password,
                    requestAttrs);
            openedHere = true;
        }

        if (clientSettings2.isLogging()) {
            BtsMessage reply;
            // Get connection, send request and get reply.
            MasterConnection conn = clientSettings2.getConnection();
            BtsConfiguration config = clientSettings2.getCoreConfig();
            // This falls back to loading the configuration when the settings do not carry one.
            if (config == null) {
                config = this.loadConfiguration(clientSettings2);
            }
            result.setMessage(describeConfiguration(config));
            AppLog.logDebug(TEXTS[18] + this.btsName);

            // The same scenario id is used for the request and for receiveFromBTS, which ties the
            // reply to this request.
            int scenarioId = conn.createScenario();

            RamlField request = this.buildRequest(clientSettings2, requestType,
                                    serialNumber, portObject);
            if (request != null) {
                RequestMessage req = new RequestMessage(scenarioId,
                        RamlWriter.write(request, TEXTS[30]));
                conn.sendToBTS(req);
            }

            // If buildRequest returned null, nothing is sent and reply stays null, which leads to
            // the null branch with status 89.
            reply = request == null ? null : conn.receiveFromBTS(scenarioId, this.timeout);

            if (reply instanceof ResponseMessage) {

                ResponseMessage response = (ResponseMessage) reply;

                // When both segments pass, the success text is set and the visibility and status
                // code are left unchanged. When only the first segment passes, the status is 90.
                // When the first fails, the text taken from the payload becomes the feedback, with
                // status 89.
                if (isSegmentEmpty(response)) {
                    if (isSecondSegmentEmpty(response)) {
                        AppLog.logDebug(TEXTS[29]
                                + this.btsName);
                        result.setFeedbackText(TEXTS[23]);
                    } else {
                        AppLog.logError(TEXTS[26]
                                + this.btsName);
                        result.setVisible(false);
                        result.setFeedbackText(TEXTS[34]);
                        result.setStatusCode(90);
                    }
                } else {
                    AppLog.logError(TEXTS[33]
                            + this.btsName);
                    result.setVisible(false);
                    result.setFeedbackText(extractValue(response));
                    result.setStatusCode(89);
                }
            } else if (reply instanceof TimeoutMessage) {
                AppLog.logError(TEXTS[25] + this.btsName);
                result.setVisible(false);
                result.setFeedbackText(TEXTS[16]);
                result.setStatusCode(8);
            } else if (reply == null) {
                AppLog.logError(TEXTS[20] + this.btsName);
                result.setVisible(false);
                result.setFeedbackText(TEXTS[24]);
                result.setStatusCode(89);
            } else {
                AppLog.logError(TEXTS[31] + this.btsName);
                result.setVisible(false);
                result.setFeedbackText(TEXTS[17]);
                result.setStatusCode(89);
            }

            // closeConnection runs after every reply branch, whether the settings were passed in
            // or opened here.
            this.closeConnection(clientSettings2, openedHere);
            return result;
        }
        
        // This is reached only when the settings report no logging, so no request is sent.
        this.setConnectionError(result, clientSettings2);
        
        return result;       
    }

    /**
     * Checks the first segment of the response.
     * 
     * @param response response from the BTS
     * @return true if the segment matches
     */
    private boolean isSegmentEmpty(ResponseMessage response) {
        boolean isTrue = false;
        String msgResponse = PayloadConverter
                .toText(response.getPayload());

        // An index of 0 fails the check below just as -1 does, so a marker at the very start of
        // the payload counts as absent.
        int subTagBeginIndex = msgResponse.indexOf(TEXTS[41]);

        if (subTagBeginIndex > 0 && msgResponse.length() > subTagBeginIndex + TEXTS[42].length()) {
            // Entries 41, 42 and 43 have the same stored length, and XOR masking keeps length, so
            // this slice is the single character right after the marker. For example, with the
            // marker at index 12 and a length of 10, the payload must be longer than 22 characters
            // and substring(22, 23) is compared with "<".
            String segmentValue = msgResponse.substring(subTagBeginIndex
                    + TEXTS[43].length(),
                    subTagBeginIndex + TEXTS[42].length()
                            + 1);
            isTrue = segmentValue.equalsIgnoreCase("<");
         }
        return isTrue;
    } 

    /**
     * Checks the second segment of the response.
     * 
     * @param response response from the BTS
     * @return true if the segment matches
     */
    private boolean isSecondSegmentEmpty(ResponseMessage response) {
        boolean isTrue = false;

        String msgResponse = PayloadConverter
                .toText(response.getPayload());

        // This works like isSegmentEmpty but with a different marker entry. The slice is again one
        // character, since entries 36, 37 and 38 have equal stored length.
        int subTagBeginIndex = msgResponse.indexOf(TEXTS[37]);

        if (subTagBeginIndex > 0 && msgResponse.length() > subTagBeginIndex + TEXTS[38].length()) {
            String segmentValue = msgResponse.substring(
                    subTagBeginIndex + TEXTS[36].length(),
                            subTagBeginIndex
                            + TEXTS[38].length() + 1);
            isTrue = segmentValue.equalsIgnoreCase("<"); 
        }
        return isTrue;
    }

    /**
     * Extract the response value.
     * 
     * @param response response from the BTS
     * @return the extracted value, or an empty string if there is none
     */
    private String extractValue(ResponseMessage response) {
        String msgResponse = PayloadConverter.toText(response.getPayload());

        // A marker that is missing or at index 0 gives the empty string.
        int subTagBeginIndex = msgResponse.indexOf(TEXTS[40]);

        if (subTagBeginIndex > 0) {
            String segmentValue = msgResponse.substring(subTagBeginIndex
                    + TEXTS[39].length());

            // The value runs from the end of the marker to the first "<". For example, "abc<x"
            // gives "abc". If no "<" follows, the rest of the payload is returned.
            int end = segmentValue.indexOf("<");
            return end < 0 ? segmentValue : segmentValue.substring(0, end);
        }
        return "";
    }

    /**
     * Build request to send.
     * 
     * @param clientSettings client settings of the session
     * @param requestType request type, may be null
     * @param serialNumber serial number
     * @param cellHardwareType value appended to the last attribute
     * @return the request, or null if it could not be built
     */
    private RamlField buildRequest(ClientSettings clientSettings,
            String requestType, String serialNumber,
            String cellHardwareType) {

        RamlField request = null;
        try {
            // The request takes one of two forms. When the handler has no properties, it uses the
            // handler name as its value. Otherwise it uses one property value plus an extra
            // attribute.
            if (clientSettings.getHandler().getProperties().size() == 0
                    ) {
                request = new RamlField(
                        TEXTS[4],
                        TEXTS[12],
                        TEXTS[1]);
                        

                request.setValue(clientSettings.getHandler().getName().replace(
                        "", ""));
            } else {
                request = new RamlField(
                        TEXTS[6],
                        TEXTS[9],
                        TEXTS[7]);
                        

                request.setAttribute(TEXTS[10], TEXTS[14]);
                request.setValue(clientSettings.getHandler().getProperties()
                        .get(TEXTS[2]));

            }

            request.setAttribute(TEXTS[5],
                    TEXTS[13]);
            // The request-type attribute is added only when the config supplied one. The serial
            // number and port attributes are always added after it, in that order.
            if (requestType != null) {
                request.addAttribute(new RamlAttribute(
                        TEXTS[8], requestType));
            }

            request.addAttribute(new RamlAttribute(
                    TEXTS[3], serialNumber));
            request.addAttribute(new RamlAttribute(TEXTS[0],
                    TEXTS[11] + cellHardwareType));
        } catch (Exception e) {
            AppLog.logError(btsName + ": " + e, e);
            return null;
        }
        return request;
    }

    /**
     * The output keeps the input order, so TEXTS indices match the positions in the literal array.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    /**
     * Texts are stored XOR-masked with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, in the cycle 56,
        // 120, 12, 96, 118. For example, the character at index 7 uses key 12, and a code of 65 at
        // index 0 becomes 65 ^ 56 = 121. Because XOR is its own inverse, the same routine also
        // produces the stored form.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }
}
