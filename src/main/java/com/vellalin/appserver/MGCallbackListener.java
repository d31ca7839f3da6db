package com.vellalin.appserver;

/**
 * Told the result of the SDK's initialisation: 200 with "succeed" when it is ready.
 */
public interface MGCallbackListener {
	/**
	 * Code and message arrive together, and only 200 marks readiness.
	 */
	void callback(int code, String message);
}
