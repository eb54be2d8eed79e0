package com.solvetec.froadsqbk.libs.views;

/**
 * Implementations return an int result for each dispatched action string.
 */
public interface ActionCallback {
	public int dispatch(String action, boolean async, Object lockObj);
}
