package com.vellalin.activity.floatwindow;

import android.app.Activity;

import com.vellalin.to.UserTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating window's state: the signed-in user (null when nobody is) and the screens it has
 * open, which closing the window ends together.
 */
public class FloatApplication {

	/**
	 * Set by MGLoginActivity.signedIn. The floating screens read it without a null check.
	 */
	public static UserTO user;

	private static final FloatApplication instance = new FloatApplication();

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static FloatApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	/** Ends the open screens; with exitApp the whole process as well. */
	public void exit(boolean exitApp) {
		// finish only schedules each end, so the list can be cleared straight away.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		if (exitApp) {
			// Ends the process with no further lifecycle callbacks.
			System.exit(0);
		}
	}
}
