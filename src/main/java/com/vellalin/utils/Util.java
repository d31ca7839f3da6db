/*
 * Small Android helpers the SDK shares: a connectivity check, string values kept in one private
 * preference file, a dialog with a single confirm button, a short toast, the channel string looked
 * up by resource name, and a foreground check over the running processes. Every preference method
 * goes through one helper, so all values land in the same file, and a key read before it was saved
 * comes back as "".
 */
package com.vellalin.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

/**
 * Network check, the saved sign-in values, alerts and toasts, and the channel setting.
 */
public class Util {

	/**
	 * Name of the one preference file; changing it leaves values saved under the old name unread.
	 */
	private static final String PREFERENCES = "vellalin_sdk";

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the null check turns that
		// into false instead of an exception.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The saved value, "" when none is saved. */
	public static String getValueFromSharedPreferencesSave(String key, Context context) {
		return preferences(context).getString(key, "");
	}

	/** Saves the sign-in values, each under its own key. */
	public static void saveToSharedPreferences(Context context, Bundle values) {
		SharedPreferences.Editor editor = preferences(context).edit();
		// Each bundle key gets its own entry and overwrites any value saved earlier under the same
		// key.
		for (String key : values.keySet()) {
			editor.putString(key, values.getString(key));
		}
		// commit writes before it returns, so a read straight after this call sees the new values.
		editor.commit();
	}

	public static void clearFormSharedPreferences(Context context) {
		// Clears every key in the SDK's file, not only the sign-in values.
		preferences(context).edit().clear().commit();
	}

	public static void alert(Context context, String message) {
		// The button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** The billing channel as "channel code|ad code", from the string setting mg_channel. */
	public static String getChannel(Context context) {
		// getStringId gives 0 when no string is named mg_channel, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getString(ResourceUtil.getStringId(context, "mg_channel"));
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null, which is why the loop is guarded.
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The process must carry the package's own name and be in the foreground; a
				// process under another name, or one only visible, gives false.
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
