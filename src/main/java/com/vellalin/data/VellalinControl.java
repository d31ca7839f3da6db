/*
 * Posts requests to the platform and turns each answer into a ResponseTo. send builds the JSON
 * body from the caller's values plus app_id, app_key, the saved mid and sig and the SDK version,
 * posts it to baseUrl plus the path, and hands the answer text to parse. request wraps send, so
 * that unreachable servers and malformed answers both come back as refusals with code -1.
 * checkVersionUpdate and logout call send directly, so a malformed answer reaches their callers as
 * a JSONException. getInstance makes a new instance on every call.
 */
package com.vellalin.data;

import android.content.Context;

import com.vellalin.common.Constants;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.to.ResponseTo;
import com.vellalin.to.VerInfoTo;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the platform server: each request is a JSON object of its values plus the app's and
 * the saved account's, posted to the test server when the string mg_debug_mode is "1", else to
 * the live one. The answer is {"res_info":{"response_code","response_msg"},"body":{...}}.
 */
public class VellalinControl {

	private final Context context;
	private final String appId;
	private final String appKey;

	private VellalinControl(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	public static VellalinControl getInstance(Context context, String appId, String appKey) {
		return new VellalinControl(context, appId, appKey);
	}

	private String baseUrl() {
		// The flag is read from a string resource on every request, so the build's resources, not
		// the code, pick the server.
		String debugMode = context.getString(ResourceUtil.getStringId(context, "mg_debug_mode"));
		return "1".equals(debugMode) ? Constants.BASE_URL_TEST : Constants.BASE_URL_ACTION;
	}

	/** A server that cannot be reached is answered as a refusal; a bad answer throws. */
	private ResponseTo send(String url, Map<String, Object> params) throws JSONException {
		// The caller's values go in first, so the five fields added below replace any caller value
		// of the same name.
		JSONObject request = new JSONObject(params);
		request.put("app_id", appId);
		request.put("app_key", appKey);
		request.put("mid", Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context));
		request.put("sig", Util.getValueFromSharedPreferencesSave("mg_prefix_sig", context));
		request.put("sdk_version", Constants.VELLALIN_SDK_VERSION);
		String answer;
		try {
			// Any IOException from here to the end of reading, including a timeout or an HTTP
			// error status thrown by getInputStream, becomes the refusal below.
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + url).openConnection();
			// Connecting and reading each get 10000 ms, so a stalled server ends in a refusal
			// after about ten seconds per phase.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			MGUtil.CopyStream(in, bytes);
			in.close();
			answer = bytes.toString("UTF-8");
		} catch (IOException e) {
			return refusal("网络连接失败");
		}
		return parse(answer);
	}

	private static ResponseTo refusal(String message) {
		ResponseTo response = new ResponseTo();
		// Code -1 marks a refusal made on the device; its message is what the screens show in
		// their toasts.
		response.response_code = "-1";
		response.response_msg = message;
		return response;
	}

	static ResponseTo parse(String answer) throws JSONException {
		JSONObject json = new JSONObject(answer);
		// res_info and its response_code are required: getJSONObject and getString throw
		// JSONException when either is absent, and request turns that into a refusal carrying the
		// parser's message.
		JSONObject info = json.getJSONObject("res_info");
		ResponseTo response = new ResponseTo();
		response.response_code = info.getString("response_code");
		response.response_msg = info.optString("response_msg");
		if (json.has("body")) {
			response.body = json.getJSONObject("body");
		}
		JSONObject body = response.body;
		// The account fields fall back to null, not an empty string, so a missing mid stays null;
		// MGLoginActivity.signedIn later parses it as a long.
		response.mid = body.optString("mid", null);
		response.nickname = body.optString("nickname", null);
		response.username = body.optString("username", null);
		response.submitapps = body.optString("submitapps", null);
		response.mobile = body.optString("mobile", null);
		response.isBind = body.optBoolean("isBind");
		response.sig = body.optString("sig", null);
		return response;
	}

	/** One request; a bad answer is a refusal too. */
	public ResponseTo request(String url, Map<String, Object> params) {
		try {
			return send(url, params);
		} catch (JSONException e) {
			// The refusal's message is the JSONException's text, so the parser's wording is what
			// the player sees.
			return refusal(e.getMessage());
		}
	}

	/** The platform's version and settings; null when it could not answer. */
	public VerInfoTo checkVersionUpdate(String url) throws JSONException {
		ResponseTo response = send(url, new HashMap<String, Object>());
		// A refusal, including an unreachable server, gives null. A missing required field below
		// throws JSONException to the caller instead.
		if (!response.isOk()) {
			return null;
		}
		JSONObject body = response.body;
		VerInfoTo info = new VerInfoTo();
		// The six fields read with getBoolean and getString are required; the four read with opt
		// fall back to an empty string or false.
		info.isNewVersion = body.getBoolean("isNewVersion");
		info.forceUpdate = body.getBoolean("forceUpdate");
		info.mgSdkVersionName = body.getString("mgSdkVersionName");
		info.apkSize = body.getString("apkSize");
		info.apkName = body.getString("apkName");
		info.mgDownloadUrl = body.getString("mgDownloadUrl");
		info.bbsUrl = body.optString("bbsUrl");
		info.message = body.optString("message");
		info.disabledDownloadOpen = body.optBoolean("disabledDownloadOpen");
		info.disableFloatDisplay = body.optBoolean("disableFloatDisplay");
		return info;
	}

	/**
	 * Unlike request, passes a JSONException on to the caller.
	 */
	public ResponseTo logout(String url, Map<String, Object> params) throws JSONException {
		return send(url, params);
	}

	/**
	 * Goes through request, so failures come back as refusals rather than exceptions.
	 */
	public ResponseTo fetchServerId(String url, Map<String, Object> params) {
		return request(url, params);
	}
}
