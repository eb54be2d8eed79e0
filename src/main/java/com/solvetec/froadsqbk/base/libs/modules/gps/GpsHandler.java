/*
 * Base for actions waiting on a location fix. Each carries an integer type that GpsModuleManager
 * uses to keep at most one pending action per type, and subclasses consume the fix in
 * handleLocation.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;

public abstract class GpsHandler {

	private int type;

	public GpsHandler(int type) {
		this.type = type;
	}

	public boolean canHandle() {
		return true;
	}

	public abstract boolean handleLocation(LocationInfo location);

	/**
	 * Compares only the type, so two separate objects with the same type count as duplicates.
	 */
	public boolean isSameType(GpsHandler handler) {
		return handler.type == this.type;
	}

	public int getType() {
		return this.type;
	}

	public static GpsHandler createDefault() {
		return new GpsPushAction(0);
	}

}
