/*
 * Stand-in for the BTS master connection: opens the stand-in BTS of an address. A request to a unit is answered
 * from the BTS's file, key reset.answer: confirmed (the default: accepted, then confirmed with 0x24), rejected
 * (not accepted), failed (accepted, then 0x25), or none (no answer); a request to another unit than unitId is
 * not accepted. The BTS logs each request it confirms ("request OPERATION unit ID") and each report. Its warnings
 * are the list of key warnings.
 * An IP test request is answered with the segments ipTest.first and ipTest.second (empty when absent: passed),
 * or not at all when ipTest.answer=none; the BTS logs each test with the request's parameters.
 * A scenario that hears nothing in time receives a TimeoutMessage.
 * A scenario request (RAML) sets each parameter <p name="NAME">value</p> as dot1x.NAME, logs "802.1X N parameters"
 * and is answered 0; key dot1x.answer: rejected (answered 1, nothing set) or error (no answer).
 * Any other message (a scenario text for the BTS or its TRS) is taken without an answer and logged
 * ("scenario DESTINATION TEXT").
 * It sends its notifications to the listeners that subscribed to them.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.coreasset.message.BtsResponse;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RequestMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.standin.StandInBts;
import com.nokia.em.bts.standin.StandInFtp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MasterConnection {

    private final StandInBts bts;
    private boolean connected = true;
    private final Map<Integer, LinkedBlockingQueue<BtsMessage>> scenarios = new HashMap<>();
    private int lastScenario;

    public MasterConnection(String address) throws IOException {
        bts = new StandInBts(address);
        StandInFtp.start(bts);
    }

    public StandInBts getBts() {
        return bts;
    }

    public boolean isBTSConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        StandInFtp.stop(bts.getAddress());
    }

    public synchronized int createScenario() {
        scenarios.put(++lastScenario, new LinkedBlockingQueue<>());
        return lastScenario;
    }

    public synchronized void deleteScenario(int scenario) {
        if (scenarios.remove(scenario) == null) {
            throw new IllegalStateException("no scenario " + scenario);
        }
    }

    public synchronized void sendToBTS(BtsMessage message) {
        if (message instanceof RequestMessage) {
            answerIpTest((RequestMessage) message);
            return;
        }
        if (message instanceof ScenarioRequest) {
            configure((ScenarioRequest) message);
            return;
        }
        if (!(message instanceof ScenarioMessage)) {
            bts.record("scenario " + message);
            return;
        }
        ScenarioMessage request = (ScenarioMessage) message;
        LinkedBlockingQueue<BtsMessage> answers = scenarios.get(request.getScenario());
        String answer = bts.get("reset.answer");
        boolean accepted = request.getUnitId() == Integer.parseInt(bts.get("unitId"))
                && (answer == null || answer.equals("confirmed") || answer.equals("failed"));
        if (answer == null || !answer.equals("none")) {
            answers.add(new StatusMessage(request.getScenario(), accepted));
        }
        if (accepted) {
            boolean confirmed = answer == null || answer.equals("confirmed");
            answers.add(new BtsResponse(request.getScenario(), confirmed ? 0x24 : 0x25));
            if (confirmed) {
                bts.record("request " + request.getOperation() + " unit " + request.getUnitId());
            }
        }
    }

    /** The next message of the scenario, or a TimeoutMessage when none came in time. */
    public BtsMessage receiveFromBTS(int scenario, int timeout) {
        LinkedBlockingQueue<BtsMessage> answers;
        synchronized (this) {
            answers = scenarios.get(scenario);
        }
        try {
            BtsMessage answer = answers.poll(timeout, TimeUnit.MILLISECONDS);
            return answer == null ? new TimeoutMessage(scenario) : answer;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Hands a report to the BTS. */
    public void sendReport(String report) {
        bts.record("report " + report);
    }

    /** The warnings the BTS has raised and not yet cleared. */
    public List<String> getWarnings() {
        return bts.list("warnings");
    }

    private void answerIpTest(RequestMessage request) {
        Matcher parameter = Pattern.compile("<p name=\"(\\w+)\">([^<]*)</p>").matcher(request.getPayload());
        StringBuilder event = new StringBuilder("ip test");
        while (parameter.find()) {
            event.append(' ').append(parameter.group(1)).append('=').append(parameter.group(2));
        }
        bts.record(event.toString());
        if (!"none".equals(bts.get("ipTest.answer"))) {
            String reply = "<ipTest><segment1>" + bts.get("ipTest.first", "") + "</segment1><segment2>"
                    + bts.get("ipTest.second", "") + "</segment2></ipTest>";
            scenarios.get(request.getScenario()).add(new ResponseMessage(request.getScenario(),
                    reply.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public FileTransferFactory getFileTransferFactory() {
        return new FileTransferFactory(bts);
    }

    private void configure(ScenarioRequest request) {
        String answer = bts.get("dot1x.answer");
        if ("error".equals(answer)) {
            return;
        }
        int status = 1;
        if (!"rejected".equals(answer)) {
            try {
                NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(request.getPayload()))).getElementsByTagName("p");
                for (int i = 0; i < params.getLength(); i++) {
                    Element param = (Element) params.item(i);
                    bts.set("dot1x." + param.getAttribute("name"), param.getTextContent());
                }
                bts.record("802.1X " + params.getLength() + " parameters");
                status = 0;
            } catch (Exception e) {
                status = 2;
            }
        }
        scenarios.get(request.getScenario()).add(new ScenarioResponse(request.getScenario(), status));
    }

    private final List<NotificationListener> subscribers = new CopyOnWriteArrayList<>();

    /** The listener hears every message the BTS sends unasked. */
    public void subscribeNotification(NotificationListener listener) {
        subscribers.add(listener);
    }

    /** The listener hears no more of them. */
    public void unsubscribeNotification(NotificationListener listener) {
        subscribers.remove(listener);
    }

    /** The BTS sends a message unasked: the subscribers hear it in the connection's own thread. */
    public void sendNotification(BtsMessage message) {
        Thread thread = new Thread(() -> subscribers.forEach(listener -> listener.btsNotificationReceived(message)));
        thread.setDaemon(true);
        thread.start();
    }
}
