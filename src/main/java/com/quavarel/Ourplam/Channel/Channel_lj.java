/*
 * Adapts the GameProxy SDK to the Payments base class, covering SDK setup, login with a follow-up
 * verification step, role data reporting, payment, logout and exit. SDKInit must run first,
 * because it sets the static sContext that every GameProxy call receives and then registers
 * mUserListener. Login results arrive asynchronously through that listener, which stores or clears
 * mUser, and doCheckLogin then verifies the stored user before reporting success through
 * toLoginSucced. The account switch, the platform quit and the login-success event each route into
 * the private do* helpers.
 */
package com.quavarel.Ourplam.Channel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quavarel.Ourplam.PayManager;
import com.quavarel.Ourplam.Payments;
import com.torberio.game.proxy.DoAfter;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.PayCallBack;
import com.torberio.game.proxy.XMExitCallback;
import com.torberio.game.proxy.XMLoginCheckerV3;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.quarolix.poem;

public class Channel_lj extends Payments
{
	/**
	 * The user from the latest login success; null before the first login and after a logout, and
	 * doCheckLogin reads it.
	 */
	private XMUser mUser;

	/**
	 * Registered with the SDK in init, so none of these callbacks fire until init has run.
	 */
	private XMUserListener mUserListener = new XMUserListener() {
		@Override
		public void onLogout(Object customObject) {
			// Cleared before PayManager is told, so a later doCheckLogin shows the "please log in"
			// toast instead of verifying a logged-out user.
			mUser = null;
			PayManager.platFormLoginOut();
			Toast.makeText(sContext, "已成功登出", Toast.LENGTH_LONG).show();
			Log.v("channel_lj","onLogout");
		}

		@Override
		public void onLoginSuccess(XMUser user, Object customObject) {
			// Must be assigned before doCheckLogin, which reads mUser rather than taking the user
			// as a parameter.
			mUser = user;

			doCheckLogin();
		}

		@Override
		public void onLoginFailed(String msg, Object customObject) {
			Toast.makeText(sContext, "登陆失败", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void SDKInit()
	{
		// Assigned before init because every GameProxy call made there and later passes sContext.
		sContext = PayManager.getActivity();
		
		init();
	}

	/**
	 * Static, so all instances share one activity; it stays null until SDKInit runs.
	 */
	private static Activity sContext;

	/**
	 * The three calls run in this order, so the user listener is attached only after the SDK has
	 * been created.
	 */
	public final void init()
	{
		//获取Application的context
		GameProxy.getInstance().applicationInit(sContext);
		//初始化 SDK 服务
		GameProxy.getInstance().onCreate(sContext);
		//初始化用户服务
		GameProxy.getInstance().setUserListener(sContext, mUserListener);
	}

	@Override
	public void ToLogin()
	{
		doLogin();
	}
	
	private void doLogin() {
		// Returns at once; the outcome comes back through mUserListener.
		GameProxy.getInstance().login(sContext, "login");
	}

	/**
	 * Reports the current role to the SDK as one JSON string; partyName is always the same fixed
	 * text whatever the caller passes.
	 */
	private void doSetExtData(String tag, String roleID, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vip)
	{
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("_id", tag);
		datas.put("roleId", roleID);
		datas.put("roleName", roleName);
		datas.put("roleLevel", roleLevel);
		datas.put("zoneId", zoneId);
		datas.put("zoneName", zoneName);
		datas.put("balance", balance);
		datas.put("vip", vip);
		datas.put("partyName", "无帮派");

		// Built from a HashMap, so the key order in the JSON text is not fixed.
		JSONObject obj = new JSONObject(datas);
		GameProxy.getInstance().setExtData(sContext, obj.toString());
	}

	/**
	 * Guards against verification with no user; the token fields are read from the checked user
	 * only after the checker reports success.
	 */
	private void doCheckLogin() {
		if (mUser == null) {
			Toast.makeText(sContext, "请先登陆", Toast.LENGTH_LONG).show();
		} else {
			// Copied to a final local so the callback uses the user that was checked, even if
			// onLogout sets mUser to null before verification finishes.
			final XMUser user = mUser;
			XMLoginCheckerV3 checker = new XMLoginCheckerV3(sContext);
			checker.fetchDataAndDo(user, new DoAfter<String>() {
				@Override
				public void afterSuccess(String t) {
					toLoginSucced(user.getToken(), user.getUserID(), user.getUsername(),
							user.getChannelID(), user.getChannelUserId(), user.getProdcutCode());
				}

				@Override
				public void afterFailed(String msg, Exception e) {
					Toast.makeText(sContext, "验证登录失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Only makes the request; onLogout in mUserListener then clears mUser and notifies PayManager.
	 */
	private void doLogout() {
		GameProxy.getInstance().logout(sContext, "logout");
		Log.v("channel_lj","doLogout");
	}
	
	@Override
	public int ToSdkType()
	{
		return 38;
	}
	
	@Override
	public void EnterUserCenter()
	{
	}

	@Override
	public void ToAccountSwitch() {
		// Switching accounts only logs out here; no new login is started by this method.
		doLogout();
		Log.v("channel_lj","ToAccountSwitch");
	}

	@Override
	public void ToPay(Bundle b)
	{

		// The amount is in yuan; for example 6.0 gives platformAmount 600 and goldAmount 60, and
		// Math.round keeps float error such as 0.99 × 100 = 98.99… at 99.
		float amount = b.getFloat("amount");
		int platformAmount = Math.round(amount * 100);		//平台返回的价格是人民币的价格，以分为单位
		int goldAmount = Math.round(amount * 10);		//需要服务端发放的游戏币：1元=10游戏币


		// Joins the values as "serverID,roleID,orderID"; a missing int key reads as 0 and a
		// missing orderID as the text "null".
		String extData = b.getInt("serverID")+","+b.getInt("roleID")+","+b.getString("orderID");

		// Both callbacks ignore their argument, so nothing on the client reacts to the payment
		// outcome.
		GameProxy.getInstance().pay(sContext, platformAmount,"金币",goldAmount,extData,
				"http://web.example/android/sdk/lingjing/pay_callback", new PayCallBack() {

					@Override
					public void onSuccess(String paramString) {
					}

					@Override
					public void onFail(String paramString) {
					}
				});
	}


	@Override
	public void RunCustomeMethod(String arg)
	{

	}

	/**
	 * If the channel shows its own exit screen and the player confirms, the SDK is torn down and
	 * the game quits; if it has none, the game's own quit window opens instead.
	 */
	private void doExit()
	{
		GameProxy.getInstance().exit(sContext, new XMExitCallback() {

			@Override
			public void onExit() {
				// Runs before callQuit so the SDK's application-level teardown happens while the
				// app is still running.
				GameProxy.getInstance().applicationDestroy(sContext);
				poem.callQuit();
			}

			@Override
			public void onNo3rdExiterProvide() {
				// 渠道未提供退出界面时，弹出游戏内的退出界面
				PayManager.openGameQuitWindow();
			}
		});
	}

	@Override
	public void ToFinish()
	{
		// Quits directly, without the SDK exit flow or applicationDestroy that doExit goes
		// through.
		poem.callQuit();
	}

	@Override
	public void ToLoginSuccedEvent(Bundle b)
	{
		String roleId = b.getString("roleId");
		String roleName = b.getString("roleName");
		String roleLevel = b.getString("roleLevel");
		// zoneId is read as an int, unlike the other fields, and turned into text; a missing key
		// gives "0".
		String zoneId = b.getInt("zoneId")+"";
		String zoneName = b.getString("zoneName");
		String tag = b.getString("tag");
		String balance = b.getString("balance");
		String vip = b.getString("vip");

		doSetExtData(tag, roleId, roleName, roleLevel, zoneId, zoneName, balance, vip);
	}
	
	@Override
	public void ToPlatFormQuit()
	{
		// The platform quit always goes through the SDK exit dialog path in doExit.
		doExit();
	}

}
