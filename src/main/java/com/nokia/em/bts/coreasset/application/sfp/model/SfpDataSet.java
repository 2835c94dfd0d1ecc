/*
 * Holds three lists set by callers: a field list, a parsed-entry list and a parameter-id list.
 * Each setter keeps the list it is given by reference, and each getter returns that same list,
 * which is null until set.
 */
package com.nokia.em.bts.coreasset.application.sfp.model;

import com.nokia.em.bts.coreasset.application.sfp.parser.ParamId;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpField;

import java.util.List;

public class SfpDataSet {
	private List<SfpField> items;
	private List<ParsedEntry> secondaryItems;
	private List<ParamId> groups;
	
	
	public List<SfpField> getItems() {
		return items;
	}
	public void setItems(List<SfpField> items) {
		this.items = items;
	}
	public List<ParsedEntry> getSecondaryItems() {
		return secondaryItems;
	}
	public void setSecondaryItems(List<ParsedEntry> secondaryItems) {
		this.secondaryItems = secondaryItems;
	}
	public List<ParamId> getGroups() {
		return groups;
	}
	public void setGroups(List<ParamId> groups) {
		this.groups = groups;
	}
	
}
