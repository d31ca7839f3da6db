/*
 * Parses JSON extension data from the game. On an "enterServer" record, it stores the zone and
 * role in static fields and reports the saved member id and the zone to the Vellalin SDK.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class XMExtDataListenerImpl implements XMExtDataListener {

	/**
	 * Shared statics that keep these defaults until the first enterServer record arrives.
	 */
	public static String roleName = "roleName";
	public static String zoneId = "1";

	@Override
	public void setExtData(Activity main, String str) {
		try {
			Log.i("XM", "ext = " + str);
			// Malformed JSON or a missing key throws JSONException, caught below. Because zoneId
			// is assigned before roleName is read, a record missing only roleName still updates
			// zoneId.
			JSONObject jObject = new JSONObject(str);
			String _id = jObject.getString("_id");
			// Records with any other _id are ignored.
			if ("enterServer".equals(_id)) {
				zoneId = jObject.getString("zoneId");
				roleName = jObject.getString("roleName");
				// Sends the value saved under "mg_prefix_mid" in shared preferences together with
				// the new zoneId.
				MGBaseAbstract.getInstance(Vellalin.class, main,
						XMUtils.getXMConfig(main, "appId"),
						XMUtils.getXMConfig(main, "appKey")).mgSendCpSid(main,
						Util.getValueFromSharedPreferencesSave("mg_prefix_mid",main),
						zoneId);

				Log.i("XM",
						"uid = "
								+ Util.getValueFromSharedPreferencesSave(
										"mg_prefix_mid", main));
				Log.i("XM", "zoneId = " + zoneId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
