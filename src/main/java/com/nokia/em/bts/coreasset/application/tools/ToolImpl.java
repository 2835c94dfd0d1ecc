package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A command: runs one pooled ToolBase a BTS, each in its own ToolRunThread, retries the
 * retryable failures, collects the results and builds the report.
 */
public abstract class ToolImpl {

    // how many BTSs are worked on at once
    private static final int MAX_ACTIVE = 8;

    protected static final String lineBreak = System.lineSeparator();

    final List<ToolBase> toolPool = new ArrayList<>();

    /** Attempts at one BTS. */
    int priorityThreshold = 4;

    int successCount;
    int warningCount;
    int failureCount;

    /** The aggregated status: the first non-zero status of a result. */
    int statusCodes;

    final Object activeLock = new Object();
    int activeCount;
    final Object thresholdLock = new Object();
    int thresholdCount;

    private final String name;

    public ToolImpl(String name) {
        this.name = name;
    }

    /** The command's keyword. */
    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return "";
    }

    public String getHelpText() {
        return "";
    }

    public String getCategory() {
        return "";
    }

    protected abstract ToolBase createTool();

    /** Collects the final result of one BTS. */
    protected abstract void addResult(OperationResult result);

    /** The whole report. */
    public abstract String buildReport();

    /** The one-line result. */
    public abstract String getSummary();

    public String getMessage() {
        return getSummary();
    }

    final synchronized void processResult(OperationResult result) {
        addResult(result);
    }

    synchronized int addStatusCode(int code) {
        return statusCodes == 0 ? code : statusCodes;
    }

    /** The connection status of a result. */
    protected String statusText(OperationResult result) {
        if (result.isSuccessful()) {
            return "connected";
        }
        if (!result.isRetryable()) {
            return "login refused";
        }
        return result.isWarned() ? "in use" : "no connection";
    }

    /** Runs the tool on each BTS and returns the aggregated status. */
    public int run(List<SoftwareEntry> entries, ConfigSource args) {
        return run(entries, null, args);
    }

    /** Runs the tool once on the BTS of an open session. */
    public OperationResult run(ClientSettings settings, ConfigSource args) {
        SoftwareEntry entry = new SoftwareEntry(settings.getAddress());
        entry.setPriority(priorityThreshold - 1);
        OperationResult result = new OperationResult();
        result.setStatusCode(run(Collections.singletonList(entry), settings, args));
        return result;
    }

    private int run(List<SoftwareEntry> entries, ClientSettings settings, ConfigSource args) {
        thresholdCount = entries.size();
        try {
            while (true) {
                synchronized (thresholdLock) {
                    if (thresholdCount == 0) {
                        break;
                    }
                }
                for (SoftwareEntry entry : entries) {
                    if (entry.isEnabled() || entry.getPriority() >= priorityThreshold) {
                        continue;
                    }
                    synchronized (activeLock) {
                        while (activeCount >= MAX_ACTIVE) {
                            activeLock.wait();
                        }
                        activeCount++;
                    }
                    entry.setEnabled(true);
                    entry.setPriority(entry.getPriority() + 1);
                    new ToolRunThread(this, entry, settings, args).start();
                }
                synchronized (activeLock) {
                    activeLock.wait(100);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return statusCodes;
    }
}
