package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the channel aggregation SDK's statistics plug-in base: it logs the lifecycle calls.
 */
public class XMStatActivityStub {

	public void applicationInit(Activity activity) {
		Log.i("XMStat", "applicationInit");
	}

	public void onCreate(Activity activity) {
		Log.i("XMStat", "onCreate");
	}

	public void applicationDestroy(Activity activity) {
		Log.i("XMStat", "applicationDestroy");
	}
}
