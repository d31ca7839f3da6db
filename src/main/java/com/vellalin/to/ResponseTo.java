package com.vellalin.to;

import org.json.JSONObject;

/**
 * One answer of the platform: its result code and message, the account values it carries, and
 * the whole body for the answers that carry lists.
 */
public class ResponseTo {
	public String response_code;
	public String response_msg;
	public String mid;
	public String nickname;
	public String username;
	public String submitapps;
	public String mobile;
	public boolean isBind;
	/** The session signature that signs the account in again without its password. */
	public String sig;
	/**
	 * Starts empty rather than null, so readers of list answers need no null check.
	 */
	public JSONObject body = new JSONObject();

	public boolean isOk() {
		// Only the exact code "000" counts as success; a null code is a failure, not an exception.
		return "000".equals(response_code);
	}
}
