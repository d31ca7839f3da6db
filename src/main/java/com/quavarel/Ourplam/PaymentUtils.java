/*
 * Reads application meta-data through the activity held by PayManager, so lookups find nothing
 * until setPay has run. getMetaData always gives a String, empty when anything is missing;
 * getMetaDataObj gives the raw value or null.
 */
package com.quavarel.Ourplam;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PaymentUtils {
	public static String getMetaData(String key) {
		String val = "";
		if (key != null && key.length() > 0) {
			Activity activity = PayManager.getActivity();
			if (activity == null) {
				return val;
			}
			PackageManager pm;
			try {
				pm = activity.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				// A missing meta-data bundle throws here and falls to the catch, keeping the empty
				// default; getString yields null for a non-String value such as a number, which
				// the next check turns into empty.
				val = appInfo != null ? appInfo.metaData.getString(key) : val;
			} catch (Exception e) {
				e.printStackTrace();
			}
			val = (val != null && val.length() > 0) ? val : "";
		}
		return val;
	}
	
	public static Object getMetaDataObj(String key) {
		Object val = null;
		Activity activity = PayManager.getActivity();
		if (activity == null || key == null || key.length() <= 0) {
			return val;
		}
		PackageManager pm;
		try {
			pm = activity.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			val = appInfo != null ? appInfo.metaData.get(key) : val;
		} catch (Exception e) {
		}
		return val;
	}
}
