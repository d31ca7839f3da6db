/*
 * Drives the game's channel under Robolectric through poem's static calls, against a local
 * platform server that Host.platform starts and routes HTTP to through the JVM's proxy properties.
 * Before each test launch starts that server, grants the manifest's permissions, starts the game
 * activity, waits until a view with id float_id shows in some window and advances the main looper
 * two seconds; after each test the server stops. Many results come from other threads and are read
 * back from log lines, which heard polls for. signIn fills the login screen and waits until the
 * engine hears of the sign-in.
 */
package com.quavarel.Ourplam.Channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavarel.Ourplam.PayManager;
import com.quavarel.Ourplam.PaymentUtils;
import com.sydelia.p710.Host;
import com.torberio.game.proxy.XMExtDataListenerImpl;
import com.vellalin.activity.MGLoginActivity;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarolix.poem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** The game's channel as the engine drives it through poem's static calls. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	private PlatformServer server;
	private poem game;

	@Before
	public void launch() throws Exception {
		server = Host.platform();
		Host.grantInstallPermissions();
		game = Robolectric.buildActivity(poem.class).setup().get();
		// The float_id view may appear after setup returns, so await keeps running the main looper
		// until some window holds it.
		Host.await(() -> Host.inWindows(ResourceUtil.getId(game, "float_id")));
		// Moves the main looper's clock two seconds so work posted with a delay up to then runs
		// before the test body.
		Host.later(2);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The last line that a tag logged, waiting for it when it comes from another thread. */
	private static String heard(final String tag, final String start) {
		return Host.await(() -> {
			// Returns the first line of the tag starting with the prefix; null makes await run the
			// looper and poll again, for up to 10 s.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.startsWith(start)) {
					return item.msg;
				}
			}
			return null;
		});
	}

	private Activity signInScreen() {
		// idle runs the posted work so the start of the login screen is recorded on the game
		// activity.
		poem.accountLogin();
		Host.idle();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(MGLoginActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start, so the login activity is built here from that intent
		// to receive its extras.
		return Robolectric.buildActivity(MGLoginActivity.class, started).setup().get();
	}

	private void signIn() {
		Activity login = signInScreen();
		((EditText) login.findViewById(ResourceUtil.getId(login, "mg_login_username"))).setText("knight");
		((EditText) login.findViewById(ResourceUtil.getId(login, "mg_login_password"))).setText("pw");
		// Clicks the view showing that text; the sign-in answer arrives on another thread, hence
		// the wait for toLoginSucced.
		Host.click(login.getWindow().getDecorView(), "注册");
		heard("game", "toLoginSucced");
	}

	@Test
	public void launchRunsTheChannelInitThroughToTheToolbar() {
		heard("XMStat", "applicationInit");
		heard("XMStat", "onCreate");
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void metaDataIsReadFromTheManifest() {
		assertEquals("", PaymentUtils.getMetaData("appId"));
		// The test expects appId to read as "" through getMetaData but as the number 110 through
		// getMetaDataObj; a missing key like channel gives "" and null.
		assertEquals(110, PaymentUtils.getMetaDataObj("appId"));
		assertEquals("TEST0000", PaymentUtils.getMetaData("appKey"));
		assertEquals("", PaymentUtils.getMetaData("channel"));
		assertNull(PaymentUtils.getMetaDataObj("channel"));
	}

	@Test
	public void accountLoginHandsTheSignedInAccountToTheEngine() {
		signIn();
		String sig = Util.getValueFromSharedPreferencesSave("mg_prefix_sig", game);
		// The line starts with the signature saved under mg_prefix_sig, followed by the account
		// id, the user name typed in and fixed values.
		assertEquals("toLoginSucced " + sig + ",10001,knight,vellalin,10001,110", heard("game", "toLoginSucced"));
	}

	@Test
	public void cancelledSignInToastsTheFailure() {
		signInScreen().onBackPressed();
		// Leaving the login screen with back, without signing in, is expected to end in the
		// failure toast.
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountSwitchSignsOutAndTellsTheEngine() {
		signIn();
		poem.accountSwitch();
		heard("game", "platFormLoginOut");
		assertEquals("已成功登出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payHandsTheOrderToBillingWhichAnswersUnpaid() {
		// The expected line traces the arguments: price 6.0 becomes 600 fen (times 100) and 60
		// coins (times 10), and the extra field joins the third, fourth and first arguments as
		// 3,42,A1.
		poem.Pay("A1", 6.0f, 3, 42, "Hero", "knight", 1, 0);
		Host.idle();
		assertEquals("pay 600 fen, 60 金币, ext 3,42,A1, notify http://web.example/android/sdk/lingjing/pay_callback: unpaid",
				heard("GameProxy", "pay"));
	}

	@Test
	public void enterServerReportSendsTheZoneAndOtherTagsChangeNothing() {
		signIn();
		poem.loginSuccedEven("r1", "Hero", "10", 5, "Zone5", "enterServer", "100", "vip1");
		// Waits until the server records zone 5 for account 10001, as the report is sent from
		// another thread.
		Host.await(() -> "5".equals(server.serverCodeOf("10001")));
		assertEquals("5", XMExtDataListenerImpl.zoneId);
		assertEquals("Hero", XMExtDataListenerImpl.roleName);
		poem.loginSuccedEven("r1", "Other", "11", 9, "Zone9", "levelUp", "100", "vip1");
		Host.idle();
		// A tag other than enterServer leaves the static zone and role name as the first report
		// set them.
		assertEquals("5", XMExtDataListenerImpl.zoneId);
		assertEquals("Hero", XMExtDataListenerImpl.roleName);
	}

	@Test
	public void backLeadsThroughTheEngineToTheQuitDialogAndQuitFinishes() {
		game.onBackPressed();
		Host.idle();
		heard("game", "openGameQuitWindow");
		Host.idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The quit dialog alone does not finish the game; only quitApplication does.
		assertFalse(game.isFinishing());
		poem.quitApplication();
		Host.idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void platformCallsThatDoNothingAndTheSdkType() {
		assertEquals(38, PayManager.getSdkType());
		poem.enterPlatform();
		PayManager.EnterUserCenter();
		PayManager.RunCustomeMethod("any");
		Host.idle();
		// The three platform calls are expected to start no activity and show no dialog.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
