/*
 * Collects server endpoint paths, callback URIs and a few mutable display settings; MGInit
 * overwrites MG_BBS_URL, MG_MESSAGE and MG_GAME_DOWNLOAD_DISABLED with server-sent values after
 * its version check.
 */
package com.vellalin.mg;

public class Constant {
	/**
	 * Endpoints are server-relative paths starting with a slash, and their first segment varies
	 * (vellalin, vellalin2, vellalin4), so match the exact prefix when adding one.
	 */
	public static final String MEMBER_LOGIN_URL = "/vellalin2/gameUser/login.json";
	public static final String MEMBER_REGISTER_URL = "/vellalin2/gameUser/register.json";
	public static final String MEMBER_PAYMENT_URL = "/vellalin/payment.jsp";
	public static final String MEMBER_LOGOUT_URL = "/vellalin2/gameUser/logout.json";
	public static final String MEMBER_UNREMAIN_URL = "/vellalin2/gameUser/checkUserMobile.do";
	public static final String MEMBER_CHECKCODE_URL = "/vellalin4/message/forgetPswSend.do";
	public static final String MEMBER_CHECK_CHECKCODE_URL = "/vellalin4/message/checkMobileSend.do";
	public static final String MEMBER_UPDATE_PWD_URL = "/vellalin2/gameUser/updatePassword.do";
	public static final String MEMVER_AD_URL = "/vellalin2/ad/check.json";
	public static final String CHECK_VERSION_URL = "/vellalin/version/check.action";
	public static final String MEMVER_FETCH_SERVER_URL = "/vellalin2/gameUser/fetchServerId.json";
	/**
	 * Unlike the entries around it, this is a full absolute URL rather than a path.
	 */
	public static final String  REGISTER_AGREEMENT_URL = "http://www.baidu.com";
	public static final String FLOAT_CHECK_BIND_CODE_URL = "/vellalin4/message/bindMobile.json";
	public static final String FLOAT_BIND_MOBILE_URL = "/vellalin4/message/bindMobileSend.do";
	public static final String FLOAT_UPDATE_PASSWORD_URL = "/vellalin2/gameUser/updatePassword.do";
	public static final String FLOAT_MY_GIFT_LIST_URL = "/vellalin4/gift/getMyGift.json";
	public static final String FLOAT_MY_GIFT_URL = "/vellalin4/gift/getGiftCode.json";
	public static final String FLOAT_GIFT_LIST_URL = "/vellalin4/gift/getGiftList.do";
	public static final String FLOAT_GAME_LIST = "/vellalin4/cpGame/getGameList.do";
	
	/**
	 * Not final, like MG_MESSAGE below: MGInit replaces each only with a non-empty server value,
	 * so the text here stays as the default otherwise.
	 */
	public static String MG_BBS_URL = "http://bbs.gamehub.example";	
	
	public static String MG_MESSAGE = "亲爱的玩家，您好！欢迎来到蘑菇游戏，祝您游戏愉快！";
	
	public static final String CANCEL_URI = "mgconnect://cancel";

	public static final String REDIRECT_URI = "mgconnect://success";

	public static final String REDIRECT_URI_PAYMENT = "mgpayment://success";
	
	/**
	 * Set by MGInit from the server's disabledDownloadOpen flag whenever version info arrives;
	 * stays false if none does.
	 */
	public static boolean MG_GAME_DOWNLOAD_DISABLED=false;
}
