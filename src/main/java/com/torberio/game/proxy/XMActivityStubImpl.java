/*
 * Extends the statistics stub so that the Vellalin SDK is brought up right after the parent's own
 * init and torn down right after the parent's destroy. Both steps look the instance up with the
 * appId and appKey read from the XM config.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.widget.Toast;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.mg.Vellalin;

/**
 * Binds the Vellalin SDK to the activity lifecycle on top of the statistics behaviour inherited from
 * XMStatActivityStub.
 */
public class XMActivityStubImpl extends XMStatActivityStub {
	@Override
	public void applicationInit(final Activity context) {
		// The parent's statistics setup runs before the SDK is initialised.
		super.applicationInit(context);
		MGBaseAbstract.getInstance(Vellalin.class, context,
				XMUtils.getXMConfig(context, "appId"),
				XMUtils.getXMConfig(context, "appKey")).mgInit(
				context,
				Boolean.valueOf(XMUtils
						.getXMConfig(context, "islandscape")),
				new MGCallbackListener() {

					@Override
					public void callback(int code, String message) {
						// Any result code other than 200 shows a short toast; success is silent.
						if (code != 200) {
							Toast.makeText(context, "SDK初始化未成功", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}

	@Override
	public void applicationDestroy(Activity activity) {
		super.applicationDestroy(activity);
		// Uses the same class, appId and appKey lookup as applicationInit.
		MGBaseAbstract.getInstance(Vellalin.class, activity,
				XMUtils.getXMConfig(activity, "appId"),
				XMUtils.getXMConfig(activity, "appKey")).mgDestroy(
				activity);
	}

}
