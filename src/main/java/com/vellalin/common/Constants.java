/*
 * Holds fixed settings shared across the SDK: production and test server base URLs, a key prefix,
 * the SDK version and support contact values.
 */
package com.vellalin.common;

public class Constants {

	// base-url
	public static final String BASE_URL_ACTION = "http://app.gamehub.example:8080";
	public static final String BASE_URL_TEST = "http://test.gamehub.example:8080";
	
	
	public static final String MG_PREFIX_STR = "mg_prefix_";
	
	// 游戏浮标SDK版本信息
	public static final String VELLALIN_SDK_VERSION = "4.0";
	
	// 客服联系方式 
	public static final String SERVER_PHONE = "000-00000000"; //服务器电话
	public static final String SERVER_QQ = "10000000"; //服务器QQ
}
