/*
 * Drives the SDK's sample host screen through Robolectric against a PlatformServer. It covers
 * start-up with and without an update offer, registration, automatic and manual sign-in, logout,
 * personal info, payment and the floating toolbar. Each test gets its own server from startServer,
 * and stopServer stops it. launch or launchReady then builds the demo, and each later screen is
 * built from the intent the previous one started. Server fields such as sdkVersion or forceUpdate
 * must be set before launch so that start-up sees them. Results are read from alerts, toasts and
 * saved preferences.
 */
package com.vellalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.sydelia.p710.Host;
import com.vellalin.activity.floatwindow.FloatApplication;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.db.DatabaseUtil;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	/**
	 * Replaced in every test by startServer, so no server state carries over from one test to the
	 * next.
	 */
	private PlatformServer server;
	/**
	 * Kept so that a test can run the demo through pause, stop and destroy, as the toolbar and
	 * repeated-update tests do.
	 */
	private ActivityController<DemoActivity> controller;
	private DemoActivity demo;

	@Before
	public void startServer() throws Exception {
		server = Host.platform();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void launch() throws Exception {
		// Permissions are granted before setup, because setup runs create, start and resume, and
		// the splash window already exists when it returns.
		Host.grantInstallPermissions();
		controller = Robolectric.buildActivity(DemoActivity.class).setup();
		demo = controller.get();
	}

	private void launchReady() throws Exception {
		launch();
		// Waits for the toolbar and then two more Host.later steps, which is when the init toast
		// appears in the first test, so the test acts only after init has called back.
		Host.await(() -> toolbar());
		Host.later(2);
	}

	private View toolbar() {
		// Looks the toolbar up by id across all windows; null means it is not on screen, which
		// several tests assert.
		return Host.inWindows(ResourceUtil.getId(demo, "float_id"));
	}

	private void click(String button) {
		Host.click(demo.getWindow().getDecorView(), button);
	}

	/** The message of the next alert that the action brings up; loading dialogs have none. */
	private static String alertAfter(Runnable action) {
		// Keeping the alert that was current before the action lets the wait skip it by identity,
		// so an older alert with a message is never taken for the new one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		AlertDialog alert = Host.await(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// A newer alert with an empty message, such as a loading dialog, gives null here, and
			// the wait goes on.
			return latest != before && !TextUtils.isEmpty(shadowOf(latest).getMessage()) ? latest : null;
		});
		return shadowOf(alert).getMessage().toString();
	}

	private static void type(Activity screen, String field, String text) {
		((EditText) screen.findViewById(ResourceUtil.getId(screen, field))).setText(text);
	}

	private ActivityController<MGLoginActivity> signInScreen() {
		// The started intent is passed on to the built screen, so its extras reach MGLoginActivity
		// as they would in the app.
		Intent started = shadowOf(demo).getNextStartedActivity();
		assertEquals(MGLoginActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(MGLoginActivity.class, started).setup();
	}

	/** Registers the account on the sign-in screen that the demo's login button opens. */
	private String register(final String name, final String password) {
		// The clicks and typing run inside alertAfter, so the baseline alert is taken before the
		// demo's button is pressed; the result is the message shown after registering.
		return alertAfter(() -> {
			click("登录");
			Activity login = signInScreen().get();
			type(login, "mg_login_username", name);
			type(login, "mg_login_password", password);
			Host.click(login.getWindow().getDecorView(), "注册");
		});
	}

	private String saved(String key) {
		return Util.getValueFromSharedPreferencesSave(key, demo);
	}

	@Test
	public void initWithoutUpdateShowsTheToolbarAndCallsBackAfterTwoSeconds() throws Exception {
		launch();
		// Taken right after launch, the first window is the splash; the last assert checks that it
		// is gone once init has called back.
		View splash = Host.windows().get(0);
		assertEquals("蘑菇游戏\n", Host.texts(splash));
		Host.await(() -> toolbar());
		// The two Host.later steps are split: after the first there is no toast yet, and after the
		// second the init toast is there.
		Host.later(1);
		assertNull(ShadowToast.getLatestToast());
		Host.later(1);
		assertEquals("init:初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.windows().contains(splash));
	}

	private AlertDialog upgradeDialog() throws Exception {
		// External storage is marked mounted before launch; the downloaded package is read from
		// it, and the failed-download test builds its cache path on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		AlertDialog dialog = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("升级提示", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void optionalUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
		// Setting sdkVersion before launch makes start-up show the update dialog that
		// upgradeDialog waits for.
		server.sdkVersion = "4.1";
		AlertDialog dialog = upgradeDialog();
		// The message joins the version and the package size; the saved file's length below, 64 *
		// 1024 = 65536 bytes, matches the 64K.
		assertEquals("发现新版本:V4.1/64K", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = Host.await(() -> shadowOf(demo).getNextStartedActivity());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("vellalin_sdk_4.1.apk", apk.getName());
		assertEquals(64 * 1024, apk.length());
		// Init has not finished while the user is sent to the installer, so no toolbar is shown.
		assertNull(toolbar());
	}

	@Test
	public void failedDownloadClosesTheProgressAndOffersTheUpdateAgain() throws Exception {
		server.sdkVersion = "4.2";
		AlertDialog dialog = upgradeDialog();
		// A directory at the exact path the package is written to makes writing the file fail,
		// which is the failure under test.
		File cache = new File(Environment.getExternalStorageDirectory(), "mogu/cache/vellalin_sdk_4.2.apk");
		assertTrue(cache.mkdirs());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The update dialog showing again marks the failure as handled; by then the progress
		// dialog, found among all shown dialogs, must be closed.
		Host.await(() -> dialog.isShowing());
		Dialog progress = ShadowDialog.getShownDialogs().stream()
				.filter(shown -> shown instanceof ProgressDialog).findFirst().get();
		assertFalse(progress.isShowing());
	}

	@Test
	public void decliningTheOptionalUpdateFinishesInit() throws Exception {
		server.sdkVersion = "4.1";
		upgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.await(() -> toolbar());
		Host.later(2);
		assertEquals("init:初始化成功", ShadowToast.getTextOfLatestToast());

		// The first launch is torn down and the toast record cleared, so that the second run,
		// declined with the back key instead of the cancel button, is checked on its own.
		controller.pause().stop().destroy();
		ShadowToast.reset();
		AlertDialog again = upgradeDialog();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.await(() -> toolbar());
		Host.later(2);
		// Exactly one toast after the reset means that declining by the back key finished init
		// once.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void initWithoutNetworkStillShowsTheToolbarAndCallsBack() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline; start-up must still reach the
		// toolbar and the init toast.
		shadowOf(manager).setActiveNetworkInfo(null);
		launch();
		View splash = Host.windows().get(0);
		Host.await(() -> toolbar());
		Host.later(2);
		assertEquals("init:初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.windows().contains(splash));
	}

	@Test
	public void forcedUpdateOffersNoCancel() throws Exception {
		server.sdkVersion = "5.0";
		server.forceUpdate = true;
		AlertDialog dialog = upgradeDialog();
		// With forceUpdate set, the cancel button is hidden rather than removed, and the accept
		// button's label changes.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals("立即升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void registeredAccountIsSavedAndSignsInByItselfNextTime() throws Exception {
		launchReady();
		String shown = register("player1", "secret1");
		// The alert shows member id 10001 and a token that must equal the signature kept in
		// preferences.
		assertEquals("mid:10001token: " + saved("mg_prefix_sig"), shown);
		assertEquals("登录state:success", ShadowToast.getTextOfLatestToast());
		assertEquals("player1", saved("mg_prefix_username"));
		assertEquals("player1", FloatApplication.user.userName);
		Cursor row = DatabaseUtil.getInstance(demo).getReadableDatabase()
				.rawQuery("SELECT username FROM user WHERE mid = ?", new String[] {"10001"});
		assertTrue(row.moveToFirst());
		assertEquals("player1", row.getString(0));
		row.close();

		// The second press of the login button goes through MGLoginingActivity, the saved-account
		// path, and must bring a fresh signature that differs from this one.
		String firstSig = saved("mg_prefix_sig");
		String again = alertAfter(() -> {
			click("登录");
			Intent started = shadowOf(demo).getNextStartedActivity();
			assertEquals(MGLoginingActivity.class.getName(), started.getComponent().getClassName());
			Robolectric.buildActivity(MGLoginingActivity.class, started).setup();
		});
		assertFalse(firstSig.equals(saved("mg_prefix_sig")));
		assertEquals("mid:10001token: " + saved("mg_prefix_sig"), again);
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		launchReady();
		register("player2", "right");
		// Clearing the preferences forgets the saved account, so the login button opens the
		// sign-in screen rather than MGLoginingActivity.
		Util.clearFormSharedPreferences(demo);
		click("登录");
		Activity login = signInScreen().get();
		type(login, "mg_login_username", "player2");
		Host.click(login.getWindow().getDecorView(), "登录");
		// The empty-field toast is checked at once, while the wrong-password toast below is
		// awaited, and the screen stays open after it.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "mg_login_password", "wrong");
		Host.click(login.getWindow().getDecorView(), "登录");
		Host.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		type(login, "mg_login_password", "right");
		Host.click(login.getWindow().getDecorView(), "登录");
		Host.await(() -> login.isFinishing());
		assertEquals("player2", saved("mg_prefix_username"));
	}

	@Test
	public void quickAccountIsMadeAndSignedIn() throws Exception {
		launchReady();
		String shown = alertAfter(() -> {
			click("登录");
			Host.click(signInScreen().get().getWindow().getDecorView(), "快速注册");
		});
		assertTrue(shown.startsWith("mid:10001token: "));
		// The name is one letter followed by five to eight letters or digits 1 to 9, so six to
		// nine characters with no zero; k83Ab2 would fit.
		assertTrue(saved("mg_prefix_username").matches("[A-Za-z][A-Za-z1-9]{5,8}"));
		// The server must hold the generated name under member id 10001, the id the alert showed.
		assertEquals("10001", server.midOf(saved("mg_prefix_username")));
	}

	@Test
	public void refusedSavedSignInFallsBackToTheSignInScreen() throws Exception {
		launchReady();
		register("player3", "pw");
		Bundle stale = new Bundle();
		stale.putString("mg_prefix_sig", "stale");
		// Overwriting the saved signature with a value the server never issued makes the automatic
		// sign-in fail.
		Util.saveToSharedPreferences(demo, stale);
		click("登录");
		Activity logining = Robolectric.buildActivity(MGLoginingActivity.class,
				shadowOf(demo).getNextStartedActivity()).setup().get();
		// On refusal, MGLoginingActivity starts the sign-in screen itself, passes app_id 110 on,
		// shows the expiry toast and finishes.
		Intent fallback = Host.await(() -> shadowOf(logining).getNextStartedActivity());
		assertEquals(MGLoginActivity.class.getName(), fallback.getComponent().getClassName());
		assertEquals("110", fallback.getStringExtra("app_id"));
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(logining.isFinishing());
	}

	@Test
	public void backingOutOfSignInCallsOnCannel() throws Exception {
		launchReady();
		final List<String> told = new ArrayList<String>();
		// mgLogin is called directly with a listener that records every callback, so the assert
		// can prove that a back press reports a cancel and nothing else.
		MGBaseAbstract.getInstance(Vellalin.class, demo, "110", "TEST0000").mgLogin(demo, new DialogListener() {
			public void onComplete(Bundle values) {
				told.add("complete");
			}

			public void onVellalinError(VellalinError error) {
				told.add("error");
			}

			public void onError(DialogError error) {
				told.add("error");
			}

			public void onCannel() {
				told.add("cancel");
			}
		});
		signInScreen().get().onBackPressed();
		// List.of compares the whole list, so any second callback would fail the test.
		assertEquals(List.of("cancel"), told);
	}

	@Test
	public void personalInfoShowsTheSavedValues() throws Exception {
		launchReady();
		register("player4", "pw");
		assertEquals("get from share preference info: mid=10001  username:player4 token:" + saved("mg_prefix_sig"),
				alertAfter(() -> click("个人信息")));
	}

	@Test
	public void serverIdReachesThePlatform() throws Exception {
		launchReady();
		register("player5", "pw");
		click("向蘑菇发送服务器id");
		// The wait passes once the server has recorded server code 1 against member 10001.
		Host.await(() -> "1".equals(server.serverCodeOf("10001")));
	}

	@Test
	public void logoutClearsTheAccountAndIsRefusedWhenSignedOut() throws Exception {
		launchReady();
		register("player6", "pw");
		assertEquals("logout ok", alertAfter(() -> click("注销")));
		// Logout leaves an empty string under the name preference and clears the static user.
		assertEquals("", saved("mg_prefix_username"));
		assertNull(FloatApplication.user);
		// A second logout while signed out reports an error through the same alert path.
		assertEquals("onError:未登录", alertAfter(() -> click("注销")));
	}

	private WebView paymentPage() {
		click("商品支付");
		return Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void paymentPageCarriesTheChannelAndAnswersItsRedirects() throws Exception {
		launchReady();
		register("player7", "pw");
		WebView page = paymentPage();
		String url = shadowOf(page).getLastLoadedUrl();
		// The url is passed as the assert message, so the full address is printed when a part does
		// not match.
		assertTrue(url, url.startsWith("http://app.payserver.example:8080/vellalin/payment.jsp?uid=10001&"));
		assertTrue(url, url.contains("&usn=player7&"));
		assertTrue(url, url.contains("&channelcode=1001&adcode=2001&bakurl=mgpayment://success&"));
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The redirect's r parameter picks the result: pay_success gives success, pay_fail gives
		// fail, and no parameter gives back.
		assertEquals("MgPayDialog onComplete state:success",
				alertAfter(() -> client.shouldOverrideUrlLoading(page, "mgpayment://success?r=pay_success")));
		// A handled redirect closes the dialog, so each later case opens a new payment page.
		assertFalse(page.isAttachedToWindow());

		WebView second = paymentPage();
		assertEquals("MgPayDialog onComplete state:fail", alertAfter(() -> shadowOf(second).getWebViewClient()
				.shouldOverrideUrlLoading(second, "mgpayment://success?r=pay_fail")));
		WebView third = paymentPage();
		assertEquals("MgPayDialog onComplete state:back", alertAfter(() -> shadowOf(third).getWebViewClient()
				.shouldOverrideUrlLoading(third, "mgpayment://success")));
		WebView fourth = paymentPage();
		assertEquals("error:net::ERR_FAILED", alertAfter(() -> shadowOf(fourth).getWebViewClient()
				.onReceivedError(fourth, -1, "net::ERR_FAILED", "http://app.payserver.example")));
	}

	@Test
	public void paymentWithoutInternetPermissionAlerts() throws Exception {
		launchReady();
		// The permission is denied only after launchReady, so start-up itself still had Internet
		// access.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
		assertEquals("Application require permission to access the Internet", alertAfter(() -> click("商品支付")));
	}

	@Test
	public void toolbarHidesShowsAndIsDestroyedWithTheHost() throws Exception {
		launchReady();
		click("隐藏悬浮窗");
		assertNull(toolbar());
		click("显示悬浮窗");
		assertNotNull(toolbar());
		controller.pause().stop().destroy();
		// Host.idle lets the work queued by destroy run before the toolbar is looked for.
		Host.idle();
		assertNull(toolbar());
	}
}
