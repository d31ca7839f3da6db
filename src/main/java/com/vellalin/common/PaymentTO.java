package com.vellalin.common;

/**
 * The values of one payment request, sent as the payment page's parameters.
 */
public class PaymentTO {
	/**
	 * Every field is a string, amounts too, because they all go out as page parameters.
	 */
	public String uid;
	public String gid;
	public String sid;
	public String usn;
	public String nickname;
	public String timestamp;
	public String eif;
	public String channelcode;
	public String adcode;
	public String bakurl;
	public String fixedmoney;
	public String paymoney;
}
