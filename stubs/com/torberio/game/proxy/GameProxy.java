/*
 * setUserListener has to run before login or logout, as their callbacks report to the listener it
 * stores; the activity it is given is not used.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.ServiceListener;
import com.vellalin.mg.Vellalin;

/**
 * Stand-in for the channel aggregation SDK (its sign-in and billing are not rebuilt). It hands the
 * lifecycle to the channel's plug-in XMActivityStubImpl and the role data to XMExtDataListenerImpl,
 * signs in and out through the Vellalin SDK that the plug-in starts, and answers every payment
 * unpaid; this channel has no exit screen.
 */
public class GameProxy {

	private static final GameProxy instance = new GameProxy();

	private final XMActivityStubImpl activityStub = new XMActivityStubImpl();
	private final XMExtDataListener extDataListener = new XMExtDataListenerImpl();
	private XMUserListener userListener;

	public static GameProxy getInstance() {
		return instance;
	}

	public void applicationInit(Activity activity) {
		activityStub.applicationInit(activity);
	}

	public void onCreate(Activity activity) {
		activityStub.onCreate(activity);
	}

	public void applicationDestroy(Activity activity) {
		activityStub.applicationDestroy(activity);
	}

	public void setUserListener(Activity activity, XMUserListener listener) {
		userListener = listener;
	}

	public void setExtData(Activity activity, String data) {
		extDataListener.setExtData(activity, data);
	}

	private static MGBaseAbstract vellalin(Activity activity) {
		return MGBaseAbstract.getInstance(Vellalin.class, activity, XMUtils.getXMConfig(activity, "appId"),
				XMUtils.getXMConfig(activity, "appKey"));
	}

	public void login(final Activity activity, final Object custom) {
		vellalin(activity).mgLogin(activity, new DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				userListener.onLoginSuccess(new XMUser(values.getString("mg_prefix_mid"),
						values.getString("mg_prefix_username"), values.getString("mg_prefix_sig"), "vellalin",
						XMUtils.getXMConfig(activity, "appId")), custom);
			}

			@Override
			public void onVellalinError(VellalinError error) {
				userListener.onLoginFailed(error.getMErrorMessage(), custom);
			}

			@Override
			public void onError(DialogError error) {
				userListener.onLoginFailed(error.getMessage(), custom);
			}

			@Override
			public void onCannel() {
				userListener.onLoginFailed("cancelled", custom);
			}
		});
	}

	public void logout(Activity activity, final Object custom) {
		vellalin(activity).mgLogout(activity, new ServiceListener() {
			@Override
			public void onComplete(Bundle values) {
				userListener.onLogout(custom);
			}

			@Override
			public void onVellalinError(VellalinError error) {
				Log.i("GameProxy", "logout refused: " + error.getMErrorMessage());
			}

			@Override
			public void onError(Error error) {
				Log.i("GameProxy", "logout failed: " + error.getMessage());
			}
		});
	}

	/** Billing is not rebuilt: the order is logged and answered unpaid. */
	public void pay(Activity activity, int amount, String unitName, int count, String callBackInfo,
			String callbackUrl, PayCallBack callback) {
		Log.i("GameProxy", "pay " + amount + " fen, " + count + " " + unitName + ", ext " + callBackInfo
				+ ", notify " + callbackUrl + ": unpaid");
		// No payment screen opens and nothing is charged, unlike a channel's billing, which asks
		// the player; onFail runs at once on the calling thread.
		callback.onFail("unpaid");
	}

	public void exit(Activity activity, XMExitCallback callback) {
		callback.onNo3rdExiterProvide();
	}
}
