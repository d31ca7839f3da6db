package com.vellalin.to;

/**
 * A signed-in account as the user table and the floating window keep it.
 */
public class UserTO {
	/**
	 * A long here, while ResponseTo carries mid as a String.
	 */
	public long mid;
	public String userName;
	public String password;
	public String nickName;
	public long lastLoginTime;
	public String mobile;
}
