/*
 * Stand-in for the BTS master connection: opens the stand-in BTS of an address. A request to a unit is answered
 * from the BTS's file, key reset.answer: confirmed (the default: accepted, then confirmed with 0x24), rejected
 * (not accepted), failed (accepted, then 0x25), or none (no answer); a request to another unit than unitId is
 * not accepted. The BTS logs each request it confirms ("request OPERATION unit ID") and each report.
 * It sends its notifications to the listeners that subscribed to them.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.coreasset.message.BtsResponse;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.standin.StandInBts;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MasterConnection {

    private final StandInBts bts;
    private boolean connected = true;
    private final Map<Integer, LinkedBlockingQueue<BtsMessage>> scenarios = new HashMap<>();
    private int lastScenario;

    public MasterConnection(String address) throws IOException {
        bts = new StandInBts(address);
    }

    public StandInBts getBts() {
        return bts;
    }

    public boolean isBTSConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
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

    /** The next message of the scenario, or null when none came in time. */
    public BtsMessage receiveFromBTS(int scenario, int timeout) {
        LinkedBlockingQueue<BtsMessage> answers;
        synchronized (this) {
            answers = scenarios.get(scenario);
        }
        try {
            return answers.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Hands a report to the BTS. */
    public void sendReport(String report) {
        bts.record("report " + report);
    }

    private final List<NotificationListener> subscribers = new CopyOnWriteArrayList<>();

    /** The listener hears every message the BTS sends unasked. */
    public void subscribeNotification(NotificationListener listener) {
        subscribers.add(listener);
    }

    /** The BTS sends a message unasked: the subscribers hear it in the connection's own thread. */
    public void sendNotification(BtsMessage message) {
        Thread thread = new Thread(() -> subscribers.forEach(listener -> listener.btsNotificationReceived(message)));
        thread.setDaemon(true);
        thread.start();
    }
}
