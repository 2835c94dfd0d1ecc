/*
 * Holds the mutable state of one client as plain fields, each with a getter and setter. No method
 * validates input or changes another field, so callers alone must keep related flags consistent. A
 * new instance is enabled, auto-starting and logging, with debug, started, stopped and flagged
 * off.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.rp.master.connection.MasterConnection;

import java.util.Map;

/**
 * Maintains settings for a client.
 */
public class ClientSettings {

	private boolean enabled = true;
	private boolean autoStart = true;
	private boolean debug = false;
	private boolean logging = true;
	private boolean stopped = false;
	/**
	 * connection, handler and options have no initializer and stay null until their setters run,
	 * so their getters may return null.
	 */
	private MasterConnection connection;
	private boolean started = false;
	private String title = null;
	private boolean flagged = false;
	private String address = null;
	private BtsConfiguration coreConfig = null;
	/**
	 * Unlike title and address, which start null, the labels start as empty strings and can be
	 * read without a null check unless a caller stores null.
	 */
	private String primaryLabel = "";
	private String secondaryLabel = "";
	private BtsModel handler;
	private Map<String, String> options;

	public void setConnection(MasterConnection connection) {
		this.connection = connection;
	}

	public MasterConnection getConnection() {
		return connection;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	public boolean isLogging() {
		return logging;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isStarted() {
		return started;
	}
	
	/**
	 * setStopped does not clear started, and setStarted does not clear stopped, so both can be
	 * true at once.
	 */
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
	
	public boolean isStopped() {
		return stopped;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return flagged;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoreConfig(BtsConfiguration coreConfig) {
		this.coreConfig = coreConfig;
	}

	public BtsConfiguration getCoreConfig() {
		return coreConfig;
	}

	public void setPrimaryLabel(String primaryLabel) {
		this.primaryLabel = primaryLabel;
	}

	public String getPrimaryLabel() {
		return primaryLabel;
	}

	public void setSecondaryLabel(String secondaryLabel) {
		this.secondaryLabel = secondaryLabel;
	}

	public String getSecondaryLabel() {
		return secondaryLabel;
	}

	public BtsModel getHandler() {
		return handler;
	}

	public void setHandler(BtsModel handler) {
		this.handler = handler;
	}

	public Map<String, String> getOptions() {
        return options;
    }

    /**
     * Stores the caller's map itself, not a copy, and getOptions returns that same reference, so
     * later changes by either side are visible to both.
     */
    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

}
