package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Resets the units of a BTS: blocks the working units (state 57) and waits for all, then unblocks the blocked
 * units (state 55) and waits for all, one UnitResetThread a unit.
 */
public class ResetUnitSingle extends ToolBase {

    /** What is done to the units. */
    public enum Operation {
        RESET
    }

    private final Operation operation;

    /** How long a unit may take to block or unblock, and how long to wait for it, in milliseconds. */
    int operationTimeout;
    long waitTimeout;

    /** Units whose thread has not ended yet. */
    int pendingCount;

    public ResetUnitSingle(Operation operation) {
        this.operation = operation;
    }

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource source) {
        initialize(source);
        operationTimeout = timeout;
        waitTimeout = timeout;
        boolean opened = settings == null;
        if (opened) {
            settings = connect(entry.getName(), entry.getVersion(), entry.getPath(), getConnectionOptions(source));
        }
        OperationResult result = new OperationResult();
        if (!settings.isLogging()) {
            setConnectionError(result, settings);
            result.setVisible(false);
            return result;
        }
        result.setDetail(settings.getAddress());
        BtsConfiguration config = settings.getCoreConfig() != null ? settings.getCoreConfig() : loadConfiguration(settings);
        result.setStatusCode(getStatusCode(config));
        if (config == null) {
            result.setVisible(false);
        } else {
            List<ManagedUnit> working = inState(config.getUnits(), 57);
            changeAll(config.getUnits(), true);
            List<ManagedUnit> blocked = inState(working, 55);
            changeAll(config.getUnits(), false);
            List<ManagedUnit> failed = new ArrayList<>(working);
            failed.removeAll(inState(blocked, 57));
            String message = (working.size() - failed.size()) + " of " + working.size() + " units reset";
            for (ManagedUnit unit : failed) {
                message += (unit == failed.get(0) ? ", not " : " ") + unit.getName();
            }
            result.setMessage(message);
            result.setVisible(failed.isEmpty());
            result.setStatusCode(failed.isEmpty() ? 0 : 69);
        }
        closeConnection(settings, opened);
        return result;
    }

    private static List<ManagedUnit> inState(List<ManagedUnit> units, int state) {
        List<ManagedUnit> found = new ArrayList<>();
        for (ManagedUnit unit : units) {
            if (unit.getState() == state) {
                found.add(unit);
            }
        }
        return found;
    }

    /** Blocks (or unblocks) each unit that can be, and waits until every unit's thread has ended. */
    private void changeAll(List<ManagedUnit> units, boolean blocking) {
        Object lockAll = new Object();
        synchronized (lockAll) {
            pendingCount = units.size();
            for (ManagedUnit unit : units) {
                Object lock = new Object();
                boolean[] unitTimeout = new boolean[1];
                new UnitResetThread(this, blocking, unit, unitTimeout,
                        new UnitResetListener(this, unit, blocking, lock, unitTimeout), lock, lockAll).start();
            }
            try {
                while (pendingCount > 0) {
                    lockAll.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected String getToolName() {
        return operation.name();
    }
}
