package com.solvetec.froadsqbk.libs.views;

/**
 * Implementations return an int result for each dispatched task message.
 */
public interface ActionCallback {
	public int dispatch(String message, boolean success, Object data);
}
