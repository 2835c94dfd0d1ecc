package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.ScenarioCompletionListener;

/**
 * The end of the SW update scenario: wakes the update that waits for the activation.
 */
class SWUpdateCompletionListener implements ScenarioCompletionListener {

    private final SWUpdateSingle single;

    SWUpdateCompletionListener(SWUpdateSingle single) {
        this.single = single;
    }

    public synchronized void onScenarioCompleted() {
        single.finished = true;
        single.timedOut = false;
        notify();
    }
}
