package com.torberio.game.proxy;

/**
 * Stand-in for the channel aggregation SDK's signed-in user.
 */
public class XMUser {
	private final String userId;
	private final String username;
	private final String token;
	private final String channelId;
	private final String productCode;

	public XMUser(String userId, String username, String token, String channelId, String productCode) {
		this.userId = userId;
		this.username = username;
		this.token = token;
		this.channelId = channelId;
		this.productCode = productCode;
	}

	public String getUserID() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getChannelID() {
		return channelId;
	}

	/** The user's id at the channel, which is the platform's mid here. */
	public String getChannelUserId() {
		return userId;
	}

	public String getProdcutCode() {
		return productCode;
	}
}
