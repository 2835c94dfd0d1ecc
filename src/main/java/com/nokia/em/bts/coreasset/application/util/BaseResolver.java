package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;

/**
 * Chooses a configuration element (a cell) for a configuration item and describes the choice.
 */
public abstract class BaseResolver {

	protected AntennaConfig model;

	public BaseResolver(AntennaConfig model) {
		this.model = model;
	}

	public abstract AntennaConfig selectPrimary();

	public abstract int getRank();

	public abstract AntennaConfig getFallbackCell();

	/** Whether a cell can serve: it exists and is active. */
	protected boolean isAcceptable(AntennaConfig config) {
		return config != null && CellUtils.isActive(config);
	}

	protected String getLabel() {
		return model.getName();
	}

	public String describe() {
		return getLabel();
	}
}
