/*
 * Synchronizes the child blocks of a site whose name matches the last segment of a configured
 * path. Each block can first be filtered by a path-level rule. It is then paired with the site
 * child whose attribute equals the block's lookup attribute, and the registered entries try to
 * copy values from the block into that child. The path, rule and entries are set through the
 * setters before synchronizeAll runs, and the entry list starts empty in the constructor.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.SynchronizationRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.CollectionUtil;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RamlPathSynchronizer {
	private String path;
	private SynchronizationRule rule;
	
	/**
	 * Entries are tried in the order they were added, and a pair counts as synchronized when any
	 * entry reports a change.
	 */
	private List<SyncEntry> synchronizers;

	private static final int[] decodeKey = {98, 71, 49, 27, 63};

	/**
	 * These two attribute names read the lookup id from a block and find the matching site child.
	 * They are decoded once, when the class loads.
	 */
	private static final String[] lookupKeys = new String[] {
		decode("\0011urL\026\011PvZ"),
		decode("\006.Boq\003*T")
	};
		
	public RamlPathSynchronizer() {
		super();
		boolean flag = SyncEntry.flag;
		synchronizers = new ArrayList<SyncEntry>();
		if (ToolBase.counter != 0) {
			SyncEntry.flag = !flag;
		}
	}

	// Strings are stored XOR-encoded with a rolling five-value key
	private static String decode(String encoded) {
		// The key index wraps with i % decodeKey.length, so the sixth character reuses
		// decodeKey[0]. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ decodeKey[i % decodeKey.length]);
		}
		return new String(chars).intern();
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public void setRule(SynchronizationRule rule) {
		this.rule = rule;
	}
	
	public void addSynchronizer(SyncEntry entry) {
		synchronizers.add(entry);
	}

	/**
	 * The path must be set before this call, because a null path throws here. The block name is
	 * the text after the last '/', so 'a/b/C' gives 'C'. With no '/', lastIndexOf returns -1 and
	 * the whole path is used.
	 */
	public boolean synchronizeAll(RamlField bcSite) {
		boolean flag = SyncEntry.flag;
		List<RamlField> topBlockList = bcSite.getChildren(path.substring(path.lastIndexOf("/") + 1));
		// Without a path rule every matching child block is considered. A path rule sees only the
		// block, with null for the other field and for the name.
		if (rule != null) {
			topBlockList = topBlockList.stream().filter(n -> { return rule.isSynchronizationNeeded(n, null, null); })
				.collect(Collectors.toList());
		}
		
		boolean result = CollectionUtil.anyMatch(topBlockList, n -> synchronizeParameter(bcSite, n));
		
		if (flag) {
			ToolBase.counter++;
		}
		
		return result;
	}

	/**
	 * A block without the lookup attribute, or with a null value for it, counts as not
	 * synchronized. Only the first site child whose attribute equals the lookup id becomes the
	 * partner, and any later matches are ignored.
	 */
	private boolean synchronizeParameter(RamlField bcSite, RamlField currentNME) {
		RamlAttribute lookupIdObj = currentNME.getAttribute(lookupKeys[0]);
		if (lookupIdObj == null || lookupIdObj.getValue() == null) {
			return false;
		}
		
		String lookupId = lookupIdObj.getValue();
		
		RamlField m2btPathSite = bcSite.getChildren().stream()
			.filter(n -> { 
				return (lookupId.equals(n.getAttributeValue(lookupKeys[1])));
			})
			.findFirst()
			.orElse(null);
		
		if (m2btPathSite != null) {
			// The block is passed in the first (source) position and the matched site child in the
			// second, so the entries copy values from the block into the site child.
			if (CollectionUtil.anyMatch(synchronizers, e -> synchronizeWith(currentNME, m2btPathSite, e))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * An entry acts only when it has a synchronizer, its own rule (if any) agrees, and the
	 * synchronizer reports a difference. The checks run in that order, so the rule can veto before
	 * the synchronizer compares. The method returns true only after synchronize has run.
	 */
	private boolean synchronizeWith(RamlField bcSite, RamlField m2btPathSite, SyncEntry e) {
		String name = e.getName();
		RAMLRuntimeSynchronizer synchronizer = e.getSynchronizer();
		SynchronizationRule syncRule = e.getRule();
		
		if (synchronizer != null 
				&& (syncRule == null || syncRule.isSynchronizationNeeded(bcSite, m2btPathSite, name))
				&& synchronizer.isSynchronizationNeeded(bcSite, m2btPathSite, name)) {
			synchronizer.synchronize(bcSite, m2btPathSite, name);
			return true;
		}
		
		return false;
	}
}
