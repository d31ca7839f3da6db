package com.torberio.game.proxy;

/**
 * Stand-in for the channel aggregation SDK's user listener: told of sign-in and sign-out.
 */
public interface XMUserListener {
	void onLogout(Object customObject);

	void onLoginSuccess(XMUser user, Object customObject);

	void onLoginFailed(String msg, Object customObject);
}
