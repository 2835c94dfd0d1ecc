/*
 * Describes one software file by name, version and path, with priority, selection and display
 * flags and a linked BtsModel. Version and path have no setters and can only be given through the
 * three-argument constructor.
 */
package com.nokia.em.bts.coreasset.application.util;

/**
 * Software entry.
 */
public class SoftwareEntry {

	private String name;
	private String alias = null;
	private String version;
	private String path;
	private int priority = 0;
	/**
	 * New entries start not enabled, not selected and not ready, but visible.
	 */
	private boolean enabled = false;
	private boolean visible = true;
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FAILED = 3;
	
	private boolean selected = false;
	private boolean ready = false;
	
	private BtsModel handler;
	
	/**
	 * Leaves name, version and path null, so getAlias also returns null until setName or setAlias
	 * is called.
	 */
	public SoftwareEntry(){
		super();
	}
	
	/**
	 * Constructor.
	 * @param name Software file name.
	 */
	public SoftwareEntry(String name){
		super();
		this.name = name;
	}
	
	/**
	 * Constructor
	 * @param name Software file name.
	 * @param version Software file version.
	 * @param path Software file path.
	 */
	public SoftwareEntry(String name, String version, String path){
		super();
		this.name = name;
		this.version = version;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Falls back to the name while no alias is set. With name a.bin and no alias it returns a.bin;
	 * after setAlias("b") it returns b, and setAlias(null) restores the fallback.
	 */
	public String getAlias() {
		return alias == null ? name : alias;
	}


	public String getVersion() {
		return version;
	}

	public String getPath() {
		return path;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}
	
	public void setHandler(BtsModel handler) {
		this.handler = handler;
	}

	public BtsModel getHandler() {
		return handler;
	}
	
}
