package com.vellalin.activity;

import com.vellalin.appserver.MGCallbackListener;

/**
 * Keeps the listener of the SDK's initialisation, which Vellalin.mgInit hands over.
 */
public class MGInitActivity extends BaseActivity {
	/**
	 * Static, so only one listener is held at a time, and setting it again replaces the one
	 * before.
	 */
	public static MGCallbackListener callbackListener;
}
