/*
 * Holds one named synchronization step for a path. It combines the field name passed to every
 * check, an optional rule that must agree first, and the synchronizer that compares and copies
 * that field.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.SynchronizationRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;

public class SyncEntry {
	/**
	 * This is the attribute or list-node name that the rule and the synchronizer both receive as
	 * their name argument.
	 */
	private String name;
	private SynchronizationRule rule;
	private RAMLRuntimeSynchronizer synchronizer;
	public static boolean flag;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public SynchronizationRule getRule() {
		return rule;
	}
	
	public void setRule(SynchronizationRule rule) {
		this.rule = rule;
	}
	
	public RAMLRuntimeSynchronizer getSynchronizer() {
		return synchronizer;
	}
	
	public void setSynchronizer(RAMLRuntimeSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
	}
}
