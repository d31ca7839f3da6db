package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the channel aggregation SDK's config reader: a value of the application's
 * meta-data in the manifest, as text (aapt keeps "110" as a number), null when it is missing.
 */
public class XMUtils {

	public static String getXMConfig(Context context, String key) {
		try {
			Object value = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
