/*
 * Declares the account operations a channel implementation offers. Sign-in, switching and mgOther
 * report through DialogListener and sign-out through ServiceListener. The remaining calls return
 * nothing and take no listener.
 */
package com.vellalin.appserver;

import android.content.Context;

import com.vellalin.listener.DialogListener;
import com.vellalin.listener.ServiceListener;

/**
 * Account entry points of the SDK.
 */
public interface MGBaseInterface {
	void mgLogin(Context context, DialogListener listener);

	void mgLogout(Context context, ServiceListener listener);

	void mgSwitchAccount(Context context, DialogListener listener);

	void mgAntiAddiction(String qihooUserId, String accessToken);

	void mgSendCpSid(Context context, String userId, String server);

	void mgUserInfo();

	void mgDestroy(Context context);

	void mgOther(Context context, DialogListener dialogListener);
}
