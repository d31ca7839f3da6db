package com.vellalin.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name, so the SDK works inside any application package.
 */
public class ResourceUtil {

	/**
	 * getIdentifier looks in the host application's package and returns 0 when no resource has
	 * that name and type, so callers get 0, not an exception.
	 */
	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return find(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}
}
