/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.standin.StandInBts;

public class ScenarioRunner {

    private final MasterConnection connection;

    public ScenarioRunner(MasterConnection connection) {
        this.connection = connection;
    }

    public Scenario prepareReset(BtsTestListener listener, boolean siteLevel) {
        return test("reset", listener, siteLevel);
    }

    public Scenario prepareCheck(BtsTestListener listener, boolean siteLevel) {
        return test("check", listener, siteLevel);
    }

    private Scenario test(String name, BtsTestListener listener, boolean siteLevel) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            String answer = bts.get("reset.answer");
            if (answer == null || answer.equals("confirmed")) {
                bts.record(name + (siteLevel ? " site" : " bts"));
                listener.onSuccess();
            } else if (answer.equals("rejected")) {
                listener.onFailure(0);
            } else if (answer.equals("failed")) {
                listener.onError(0);
            }
        });
    }
}
