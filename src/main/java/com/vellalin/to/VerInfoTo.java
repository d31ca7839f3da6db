package com.vellalin.to;

/**
 * The platform's answer to the version check, with the settings it hands out.
 */
public class VerInfoTo {
	/**
	 * All fields stay false or null until the answer to the check fills them.
	 */
	public boolean isNewVersion;
	public boolean forceUpdate;
	public String mgSdkVersionName;
	public String apkSize;
	public String apkName;
	public String mgDownloadUrl;
	public String bbsUrl;
	public String message;
	public boolean disabledDownloadOpen;
	public boolean disableFloatDisplay;
}
