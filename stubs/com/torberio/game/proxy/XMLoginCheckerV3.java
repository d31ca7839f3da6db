package com.torberio.game.proxy;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the channel aggregation SDK's server-side sign-in check: a user who carries a token
 * passes with it, any other fails.
 */
public class XMLoginCheckerV3 {

	public XMLoginCheckerV3(Activity activity) {
	}

	public void fetchDataAndDo(XMUser user, DoAfter<String> after) {
		if (!TextUtils.isEmpty(user.getToken())) {
			after.afterSuccess(user.getToken());
		} else {
			after.afterFailed("no token", null);
		}
	}
}
