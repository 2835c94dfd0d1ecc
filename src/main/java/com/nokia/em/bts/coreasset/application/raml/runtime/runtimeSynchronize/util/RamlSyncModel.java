/*
 * Holds the ordered results of RamlLoader: the path synchronizers built from item elements and the
 * standalone synchronizers built from references. The getters return the backing lists themselves,
 * so callers see later additions and can change the lists.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlPathSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.util.ArrayList;
import java.util.List;

public class RamlSyncModel {
	
	private List<RamlPathSynchronizer> ramlItems = new ArrayList<RamlPathSynchronizer>();
	private List<Synchronizer> synchronizers = new ArrayList<Synchronizer>();
	
	public RamlSyncModel() {
		// When ToolBase.countingMode is non-zero, each new model adds one to the shared
		// CollectionUtil.counter.
		int count = CollectionUtil.counter;
		if (ToolBase.countingMode != 0) {
			count++;
			CollectionUtil.counter = count;
		}
	}
	
	public List<RamlPathSynchronizer> getRamlItems() {
		return ramlItems;
	}
	
	public void addRamlItem(RamlPathSynchronizer ramlpathItem) {
		ramlItems.add(ramlpathItem);
	}
	
	public void addSynchronizer(Synchronizer synchronizer) {
		synchronizers.add(synchronizer);
	}

	public List<Synchronizer> getSynchronizers() {
		return synchronizers;
	}

}
