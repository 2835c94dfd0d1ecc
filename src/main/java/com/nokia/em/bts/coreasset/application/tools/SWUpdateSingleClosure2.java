package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.ScenarioCompletionListener;

/**
 * The end of the SW update scenario: wakes the update that waits for the activation.
 */
class SWUpdateSingleClosure2 implements ScenarioCompletionListener {

    private final SWUpdateSingle single;

    SWUpdateSingleClosure2(SWUpdateSingle single) {
        this.single = single;
    }

    public synchronized void onScenarioCompleted() {
        single.finished = true;
        single.timedOut = false;
        notify();
    }
}
