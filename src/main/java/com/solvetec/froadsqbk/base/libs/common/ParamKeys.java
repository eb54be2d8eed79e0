package com.solvetec.froadsqbk.base.libs.common;

/**
 * 
 * @Description: CommitParamsKey 键
 * 
 */
public class ParamKeys {
	/**
	 * @Fields APP_KEY 应用key的键
	 */
	public static String APP_KEY = "appKey";
	
	/**
	 * @Fields VERSION 版本号的键
	 */
	public static String VERSION = "version";
	
	/**
	 * @Fields DEVICE 设备的键
	 */
	public static String DEVICE = "device";
	
	/**
	 * @Fields appType 应用类型的键
	 */
	public static String APP_TYPE = "appType";
	
	/**
	 * ZERO is the literal "0". These keys are mutable statics, so a reassignment is seen by every
	 * reader.
	 */
	public static String ZERO = "0";
}
