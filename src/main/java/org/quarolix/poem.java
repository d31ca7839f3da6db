/*
 * Hosts the Cocos2d-x game activity, loading the native game library and setting up analytics, a
 * loading dialog, a wake lock and a payment/login bridge. Static entry points build a Message with
 * a what code and post it to a static Handler created in onCreate. The handler runs the matching
 * do* method on the main thread, and most of those forward to PayManager. onCreate must run first,
 * since it sets the handler, ctx/app, the wake lock and the device id. The Umeng wrappers call
 * UMGameAgent directly, without the handler.
 */
package org.quarolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.quavarel.Ourplam.Channel.Channel_lj;
import com.quavarel.Ourplam.PayManager;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class poem extends Cocos2dxActivity {

	/**
	 * Codes for msg.what, matched by the handler's switch; each value is distinct, and a code with
	 * no case is ignored.
	 */
	protected static final int LOGIN_SUCCESS_EVENT = 11;
	private static final int HIDE_LOADING = 2;
	private static final int SHOW_LOADING = 1;
	private static final int QUIT_CONFIRM = 3;
	private static final int FINISH = 4;
	protected final static int ACCOUNT_SWITH = 9;
	protected final static int LOGIN_OUT = 8;
	protected static final int QUIT = 10;
	protected static final int PAY = 7;
	private static final int SHOW_LOGIN = 5;
	private static final int ENTER_PLATFORM = 6;
	protected static final int PLATFORM_QUIT = 12;

	static {
		// Loads the native library "game" when the class is initialised, before any instance
		// exists.
		System.loadLibrary("game");
	}

	/**
	 * Tracks whether this code holds wakeLock, so acquire and release are not repeated.
	 */
	private static boolean lockAcquired = false;
	private ProgressDialog loadingDialog;
	private static PowerManager powerManager;
	private static PowerManager.WakeLock wakeLock;
	private static String deviceId;
	/**
	 * Stays 0 if the package lookup in onCreate fails.
	 */
	private static int versionCode = 0;

	/**
	 * ctx and app both point at the current activity once onCreate runs; static code such as
	 * openURL and the Umeng event wrappers uses them.
	 */
	public static Context ctx = null;

	public static Activity app = null;

	/**
	 * Created in onCreate, so every do* method it dispatches runs on that thread, whichever thread
	 * posted the message.
	 */
	protected static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ctx = this;
		app = this;

		String pkgName = this.getApplication().getPackageName();

		UMGameAgent.init(this);

		try {
			PackageInfo pkgInfo = getPackageManager()
					.getPackageInfo(pkgName, 0);
			versionCode = pkgInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
		}
		// One spinner dialog reused for every showLoading; it is not cancelable, so only
		// hideLoading closes it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);

		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Created but not held here; acquireWakeLock takes it. While held it keeps the screen on
		// dimmed, and ON_AFTER_RELEASE resets the screen timeout on release.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "poem");

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		// An empty or null telephony id falls back to genPseudoId.
		if (deviceId == null || deviceId.length() == 0)
			deviceId = genPseudoId();

		if (deviceId == null)
			deviceId = "";

		handler = new Handler() {
			public void handleMessage(Message msg) {
				// msg.obj carries the text for SHOW_LOADING, and msg.getData() carries the Bundle
				// for PAY and LOGIN_SUCCESS_EVENT.
				switch (msg.what) {
				case SHOW_LOADING:
					doShowLoading((String) msg.obj);
					break;
				case HIDE_LOADING:
					doHideLoading();
					break;
				case QUIT_CONFIRM:
					doQuitConfirm();
					break;
				case FINISH:
					doFinish();
					break;
				case SHOW_LOGIN:
					doShowLogin();
					break;
				case ENTER_PLATFORM:
					doEnterPlatform();
					break;
				case PAY:
					doPay(msg.getData());
					break;
				case LOGIN_OUT:
					doLoginout();
					break;
				case ACCOUNT_SWITH:
					doAccountSwitch();
					break;
				case QUIT:
					doQuit();
					break;
				case LOGIN_SUCCESS_EVENT:
					doLoginSuccedEvent(msg.getData());
					break;
				case PLATFORM_QUIT:
					doPlatFormQuit();
					break;
				}
			}
		};

		// Registers Channel_lj with PayManager, which the do* methods below call into.
		PayManager.setPay(this, new Channel_lj());
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Umeng's session timing relies on paired onPause and onResume calls.
		UMGameAgent.onPause(this);

		Log.v("poem", "paused");
	}

	@Override
	protected void onResume() {
		super.onResume();

		UMGameAgent.onResume(this);

		Log.v("poem", "resumed");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("poem", "destroyed");
		// Kills the whole process after destroy, so static fields and the native library do not
		// carry over to the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity; it posts PLATFORM_QUIT, and
		// PayManager.ToPlatFormQuit decides what happens.
		callPlatFormQuit();
		Log.v("poem", "onBackPressed");
	}

	/**
	 * Posts to handler directly, as showLoading, hideLoading, Pay and loginSuccedEven also do, so
	 * onCreate must have run.
	 */
	public static void quitConfirm() {
		Message msg = new Message();
		msg.what = QUIT_CONFIRM;

		handler.sendMessage(msg);
	}

	public static void quitApplication(){
		// Before onCreate the request is dropped without effect, as in the other guarded posters.
		if (handler != null) {
			Message msg = new Message();
			msg.what = FINISH;
			handler.sendMessage(msg);
		}
	}

	public static void callPlatFormQuit(){
		if (handler != null) {
			Message msg = new Message();
			msg.what = PLATFORM_QUIT;
			handler.sendMessage(msg);
		}
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static void openURL(String url) {
		// Does nothing until onCreate sets app; otherwise it starts an ACTION_VIEW intent for the
		// parsed URL.
		if (app != null) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			app.startActivity(i);
		}
	}

	public static String getDeviceId_2() {
		// Returns the telephony id or pseudo id chosen in onCreate; it is null before onCreate.
		return deviceId;
	}

	public static String genPseudoId() {
		// The leading "" makes every + a string concatenation; without it the digits would be
		// added as numbers. The result has 13 characters, one per Build field, each being that
		// field's length mod 10. Example: a 7-character BRAND gives '7', and a 12-character MODEL
		// gives '2'.
		return "" + Build.BOARD.length() % 10                  //主板
				+ Build.BRAND.length() % 10                   //品牌
				+ Build.CPU_ABI.length() % 10                //CPU指令
				+ Build.DEVICE.length() % 10                    //设备参数
				+ Build.DISPLAY.length() % 10                  //显示屏幕参数
				+ Build.HOST.length() % 10                       //HOST
				+ Build.ID.length() % 10                              //ID
				+ Build.MANUFACTURER.length() % 10    //生产厂商
				+ Build.MODEL.length() % 10                       //型号
				+ Build.PRODUCT.length() % 10                   //产品名称
				+ Build.TAGS.length() % 10                                              //描述build的标签
				+ Build.TYPE.length() % 10                                              //builder的风格
				+ Build.USER.length() % 10;
	}

	/**
	 * Returns false only when the lock is not held and onCreate has not created it. Calling again
	 * while the lock is held does nothing and returns true.
	 */
	public static boolean acquireWakeLock() {
		boolean success = true;

		if (!lockAcquired) {
			if (wakeLock != null) {
				try {
					wakeLock.acquire();
					lockAcquired = true;
				} catch (SecurityException ex) {
					Log.e("cocos2d", "can't acquire wake lock:" + ex.toString());
				}
			} else {
				success = false;
			}
		}

		return success;
	}

	/**
	 * Returns false only when onCreate has not created the lock.
	 */
	public static boolean releaseWakeLock() {
		boolean success = false;

		// Only a lock that is held is released; releasing again is a success too.
		if (wakeLock != null) {
			try {
				if (lockAcquired) wakeLock.release();
				lockAcquired = false;
			} catch (SecurityException ex) {
				Log.e("cocos2d", "can't release wake lock:" + ex.toString());
			}
			success = true;
		}

		return success;
	}

	public static void showLoading() {
		// Passes null as the dialog text.
		showLoading(null);
	}

	public static void showLoading(String sMsg) {
		Message msg = new Message();
		msg.what = SHOW_LOADING;
		msg.obj = sMsg;

		handler.sendMessage(msg);
	}

	/**
	 * Runs on the handler's thread, where the dialog was created.
	 */
	public void doShowLoading(String sMsg) {

		loadingDialog.setMessage(sMsg);
		loadingDialog.show();
	}

	public static void hideLoading() {
		Message msg = new Message();
		msg.what = HIDE_LOADING;

		handler.sendMessage(msg);
	}

	public void doHideLoading() {
		// hide() keeps the dialog object, so the next doShowLoading reuses it.
		loadingDialog.hide();
	}

	public void doQuitConfirm() {
		// The positive button finishes the activity and kills the process; the negative button
		// only cancels the dialog.
		AlertDialog dlg = new AlertDialog.Builder(this)

		.setTitle("\u95ab\ufffd1\u951f\ufffd7\u9351\ufffd1\u951f\ufffd7").setMessage("\u93ae\u3127\u2018\u7039\u6c3e\u62f71\u951f\ufffd7\u951f\ufffd1\u951f\ufffd7\u9351\u54c4\u60a7\u951b\ufffd1\u951f\ufffd7").setPositiveButton("\u7ead\ue1bc\u757e",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						poem.this.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton("\u9359\u6828\u79f7", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		dlg.show();

	}

	public void doFinish() {
		// Reached through quitApplication's FINISH message; the actual shutdown is left to
		// PayManager.ToFinish.
		PayManager.ToFinish();
	}

	public static void callQuit(){
		if (handler != null) {
			Message msg = new Message();
			msg.what = QUIT;
			handler.sendMessage(msg);
		}
	}

	public void doQuit() {
		// Only finishes; onDestroy then kills the process, so callQuit ends the app.
		finish();
	}

	public static void accountLogin() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = SHOW_LOGIN;
			handler.sendMessage(msg);
		}
	}

	public static void accountSwitch() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = ACCOUNT_SWITH;
			handler.sendMessage(msg);
		}
	}

	public void doShowLogin() {
		// Reached through accountLogin's SHOW_LOGIN message.
		PayManager.ToLogin();
	}

	public void doAccountSwitch() {
		// Reached through accountSwitch's ACCOUNT_SWITH message.
		PayManager.ToAccountSwitch();
		Log.v("poem", "doAccountSwitch");
	}
	
	public void doPlatFormQuit() {
		// Reached through callPlatFormQuit, which the Back key also uses.
		PayManager.ToPlatFormQuit();
	}

	public static void enterPlatform() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = ENTER_PLATFORM;
			handler.sendMessage(msg);
		}
	}

	public void doEnterPlatform() {
	}
	
	public void doLoginout() {
	}

	public void doPay(Bundle b){
		// Hands the Bundle built in Pay to PayManager on the main thread.
		PayManager.ToPay(b);
	}
	
	public void doLoginSuccedEvent(Bundle b){
		PayManager.ToLoginSuccedEvent(b);
	}
	
	public static void Pay(String orderID,float amount,int serverID,int roleID,String roleName,String username,int multiple,int giftmoney){
		// Packs the order into the message's own data Bundle, so doPay receives it unchanged on
		// the main thread; amount is stored as a float and the ids as ints.
		Message msg = new Message();
		msg.what = PAY;
		Bundle b = msg.getData();
		b.putString("orderID", orderID);
		b.putFloat("amount", amount);
		b.putInt("serverID", serverID);
		b.putInt("roleID", roleID);
		b.putString("roleName", roleName);
		b.putString("username", username);
		b.putInt("multiple", multiple);
		b.putInt("giftmoney", giftmoney);
		handler.sendMessage(msg);
	}
	
	public static void loginSuccedEven(String roleId,String roleName, String roleLevel,
					int zoneId, String zoneName, String tag, String balance,String vip){
		// Same pattern as Pay for the login-success event; zoneId is stored as an int and every
		// other field as a string.
		Message msg = new Message();
		msg.what = LOGIN_SUCCESS_EVENT;
		Bundle b = msg.getData();
		b.putString("roleId", roleId);
		b.putString("roleName", roleName);
		b.putString("roleLevel", roleLevel);
		b.putInt("zoneId", zoneId);
		b.putString("zoneName", zoneName);
		b.putString("tag", tag);
		b.putString("balance", balance);
		b.putString("vip", vip);
		handler.sendMessage(msg);
	}
	
	// UMENG支持接口
	public static void startLevel(String level) {
		// The Umeng wrappers run on the caller's thread and pass their arguments straight to
		// UMGameAgent.
		UMGameAgent.startLevel(level);
	}

	public static void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	public static void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	public static void payCoinUmeng(double money, double coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}
	
	public static void payItemUmeng(double money,String item,int number,double price,int source) {
		UMGameAgent.pay(money,item,number,price,source);
	}
	
	public static void buyUmeng(String item,int number,double price) {
		UMGameAgent.buy(item, number, price);
	}
	
	public static void useUmeng(String item,int number,double price) {
		UMGameAgent.use(item, number, price);
	}
	
	public static void bonusUmeng(double coin, int trigger) {
		UMGameAgent.bonus(coin, trigger);
	}

	public static void bonusItemUmeng(String item,int num,double price,int trigger) {
		UMGameAgent.bonus(item,num,price,trigger);
	}
	
	public static void setPlayerInfoUmeng(String id,int age,int gender,String source) {
		UMGameAgent.setPlayerInfo(id, age, gender, source);
	}
	
	public static void setPlayerLevelUmeng(String level) {
		UMGameAgent.setPlayerLevel(level);
	}
	
	public static void onEventUmeng(String eventId) {
		// Uses the static ctx, as do onEventBeginUmeng and onEventEndUmeng, so onCreate must have
		// run.
		UMGameAgent.onEvent(ctx,eventId);
	}
	
	public static void onEventBeginUmeng(String eventId) {
		UMGameAgent.onEventBegin(ctx,eventId);
	}
	
	public static void onEventEndUmeng(String eventId) {
		UMGameAgent.onEventEnd(ctx,eventId);
	}
	
	public static String getDeviceInfo(Context context) {
		try {
			// The JSON has "mac" and "device_id". device_id takes the first non-empty value among
			// the telephony id, the MAC and Settings.Secure.ANDROID_ID. Example: with no telephony
			// id but a MAC present, device_id equals the MAC.
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			// Any exception, including a runtime one from the system services, is printed, and the
			// method returns null instead of JSON.
			e.printStackTrace();
		}
		return null;
	}
}
