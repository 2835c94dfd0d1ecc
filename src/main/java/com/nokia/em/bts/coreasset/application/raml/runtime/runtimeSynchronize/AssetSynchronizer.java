/*
 * Loads a synchronization model from the given path and applies its two parts to a site field.
 * First the model's path items try to synchronize their matching child blocks, then the
 * model-level synchronizers run against the configuration and the site. The method returns true
 * when either part reports a change.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.CollectionUtil;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.RamlLoader;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.RamlSyncModel;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

public class AssetSynchronizer {
	public static int counter;

	private AssetSynchronizer() {
		super();
	}
	
	public static boolean synchronize(BtsConfiguration cv, RamlField bcSite, String ramlRTPath) {
		int count = counter;
		RamlSyncModel model = RamlLoader.loadRamlModel(ramlRTPath);
		
		// Both results are computed before they are combined, so the model-level synchronizers are
		// still consulted when a path item has already reported a change.
		boolean syncItems = CollectionUtil.anyMatch(model.getRamlItems(), p -> p.synchronizeAll(bcSite));
		
		boolean syncItems2 = CollectionUtil.anyMatch(model.getSynchronizers(), s -> s.synchronize(cv, bcSite));
		
		if (syncItems || syncItems2) {
			if (count != 0) {
				ToolBase.counter++;
			}
			return true;
		}
		
		return false;
	}
}
