/*
 * Class.forName runs once in the static initializer, when this class first loads, and the result
 * is cached. A scanner class that only becomes loadable later is not picked up.
 */
package com.solvetec.froadsqbk.base.libs.model;

import java.io.Serializable;

/**
 * 持有二维码扫描界面的类，未集成时为null
 */
@Deprecated
public class CaptureActivityHolder implements Serializable {
	static Class<?> captureClass = null;
	
	static {
		try {
			captureClass = Class.forName(
					"com.solvetec.app.zxing.activity.MipcaActivityCapture");
		} catch (ClassNotFoundException e) {
			captureClass = null;
		}
	}
	
	public static Class<?> getCaptureClass() {
		return captureClass;
	}
}
