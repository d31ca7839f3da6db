package com.torberio.game.proxy;

/**
 * Stand-in for the channel aggregation SDK's payment callback.
 */
public interface PayCallBack {
	void onSuccess(String paramString);

	void onFail(String paramString);
}
