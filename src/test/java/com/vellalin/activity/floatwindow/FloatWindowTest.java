/*
 * Checks the SDK's floating toolbar and the screens its menu opens, with DemoActivity as the host
 * and a PlatformServer behind it. Before each test the static user is cleared, a server is started
 * and the demo is launched, then the test waits until the toolbar is up. After each test the
 * toolbar is removed and the server stopped. Menu items are reached by resource id through
 * toolbarView. open builds each new screen from the intent the previous screen started, so extras
 * such as the forward target travel along as in the app.
 */
package com.vellalin.activity.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelia.p710.Host;
import com.vellalin.activity.DemoActivity;
import com.vellalin.activity.MGLoginActivity;
import com.vellalin.mg.Constant;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.view.MGFloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private PlatformServer server;
	private ActivityController<DemoActivity> host;
	private DemoActivity demo;

	@Before
	public void showToolbar() throws Exception {
		// FloatApplication.user is static and is set by a sign-in, so it is cleared here so that
		// each test starts signed out.
		FloatApplication.user = null;
		server = Host.platform();
		Host.grantInstallPermissions();
		host = Robolectric.buildActivity(DemoActivity.class).setup();
		demo = host.get();
		Host.await(() -> toolbarView("float_id"));
		// The three Host.later steps after the toolbar appears let start-up finish before the test
		// touches anything.
		Host.later(3);
	}

	@After
	public void stopServer() {
		// The toolbar is taken down through MGFloatView so that it does not stay in a window into
		// the next test.
		MGFloatView.getInstance(demo).destroyToolTip();
		server.stop();
	}

	private View toolbarView(String id) {
		return Host.inWindows(ResourceUtil.getId(demo, id));
	}

	private void menu(String item) {
		toolbarView(item).performClick();
		// Host.idle runs what the click posted, such as starting the next screen.
		Host.idle();
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// The started intent is awaited, since a screen may start later; its class is checked
		// before the screen is built with it.
		Intent started = Host.await(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static void type(Activity screen, String field, String text) {
		((EditText) screen.findViewById(ResourceUtil.getId(screen, field))).setText(text);
	}

	private static void press(Activity screen, String text) {
		Host.click(screen.getWindow().getDecorView(), text);
	}

	private static String text(Activity screen, String id) {
		return ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).getText().toString();
	}

	private static String toastAfter(Activity screen, String button) {
		// Clearing toasts first keeps an earlier toast with the same text from satisfying the
		// wait.
		ShadowToast.reset();
		press(screen, button);
		return Host.await(() -> ShadowToast.getTextOfLatestToast());
	}

	/** Opens the user entry while signed out, registers there and lands on the user centre. */
	private FloatUserActivity signInFromTheToolbar() {
		menu("float_item_user_lay");
		Activity login = open(demo, MGLoginActivity.class);
		// The forward extra names where to go after signing in; here, registering leads to
		// FloatUserActivity.
		assertEquals("userActivity", login.getIntent().getStringExtra("forward"));
		type(login, "mg_login_username", "hero");
		type(login, "mg_login_password", "old-pw");
		press(login, "注册");
		return open(login, FloatUserActivity.class);
	}

	private static void touch(View view, int action, int x, int y) {
		// Down time and meta state are both 0; only the action and the x, y position are varied.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void tapOpensTheMenuAndDragSnapsToTheNearerEdge() {
		View button = toolbarView("float_id");
		assertEquals(View.GONE, toolbarView("item_lay").getVisibility());
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		// A move of only 2 pixels between down and up counts as a tap and opens the menu.
		touch(button, MotionEvent.ACTION_UP, 12, 12);
		assertEquals(View.VISIBLE, toolbarView("item_lay").getVisibility());

		touch(button, MotionEvent.ACTION_DOWN, 200, 400);
		touch(button, MotionEvent.ACTION_MOVE, 100, 300);
		touch(button, MotionEvent.ACTION_UP, 100, 300);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
		// Released at x 100, the button snaps to the left edge, x 0. Its y becomes the raw 300
		// less the button's measured height less 25, so a 50 pixel button would sit at 225.
		assertEquals(0, at.x);
		assertEquals(300 - button.getMeasuredHeight() - 25, at.y);
		// A drag also closes the menu that the tap opened.
		assertEquals(View.GONE, toolbarView("item_lay").getVisibility());
	}

	@Test
	public void bbsOpensTheBrowserAndServiceShowsTheContacts() {
		menu("float_item_bbs_lay");
		assertEquals(Constant.MG_BBS_URL, shadowOf(demo).getNextStartedActivity().getDataString());
		menu("float_item_server_lay");
		Activity service = open(demo, FloatServerActivity.class);
		assertEquals("客服电话：000-00000000", text(service, "float_server_phone_tv"));
		assertEquals("客服QQ：10000000", text(service, "float_server_qq_tv"));
		assertEquals(Constant.MG_MESSAGE, text(service, "float_server_message_tv"));
	}

	@Test
	public void giftEntrySignsInFirstThenOpensTheGiftCentre() {
		menu("float_item_gift_lay");
		Activity login = open(demo, MGLoginActivity.class);
		// Signed out, the gift entry leads to sign-in with forward giftActivity; once signed in,
		// the same entry opens the gift centre directly.
		assertEquals("giftActivity", login.getIntent().getStringExtra("forward"));
		press(login, "快速注册");
		open(login, FloatGiftActivity.class);
		menu("float_item_gift_lay");
		open(demo, FloatGiftActivity.class);
	}

	@Test
	public void userCentreChangesThePassword() {
		FloatUserActivity centre = signInFromTheToolbar();
		assertEquals("hero", text(centre, "tv_user_account"));
		assertEquals("未绑定", text(centre, "tv_is_bind"));
		press(centre, "修改密码");
		Activity change = open(centre, FloatUpdatePwdActivity.class);
		type(change, "float_old_pwd_et", "wrong");
		type(change, "float_new_pwd_et", "new-pw");
		assertEquals("原密码错误", toastAfter(change, "确认修改"));
		type(change, "float_old_pwd_et", "old-pw");
		assertEquals("密码修改成功", toastAfter(change, "确认修改"));
		assertTrue(change.isFinishing());

		// Built with no intent, this sign-in screen gets only the new password typed, so the name
		// must come from what the screen fills in itself; its finishing proves the new password
		// works.
		Activity login = Robolectric.buildActivity(MGLoginActivity.class).setup().get();
		type(login, "mg_login_password", "new-pw");
		press(login, "登录");
		Host.await(() -> login.isFinishing());
	}

	@Test
	public void userCentreBindsAMobileWithTheTextedCode() {
		FloatUserActivity centre = signInFromTheToolbar();
		press(centre, "绑定手机");
		Activity bind = open(centre, FloatBindMobileActivity.class);
		type(bind, "float_mobile_et", "13800000000");
		assertEquals("验证码已发送", toastAfter(bind, "发送验证码"));
		// The server's last log line carries the texted code, and its last six characters are
		// typed in as the code.
		String sms = server.log.get(server.log.size() - 1);
		assertTrue(sms, sms.startsWith("SMS to 13800000000: 验证码 "));
		type(bind, "float_code_et", "abc");
		assertEquals("验证码错误", toastAfter(bind, "绑定"));
		type(bind, "float_code_et", sms.substring(sms.length() - 6));
		press(bind, "绑定");
		Activity bound = open(bind, FloatBindMobileSuccessActivity.class);
		assertEquals("已绑定手机：13800000000", text(bound, "float_bind_mobile_tv"));

		// onResume is called by hand so that the centre refreshes its bind state after binding.
		centre.onResume();
		assertEquals("已绑定", text(centre, "tv_is_bind"));
		press(centre, "绑定手机");
		open(centre, FloatBindMobileSuccessActivity.class);
	}

	@Test
	public void giftCodeIsCopiedAndListedUnderMyGifts() {
		FloatUserActivity centre = signInFromTheToolbar();
		menu("float_item_gift_lay");
		Activity gifts = open(demo, FloatGiftActivity.class);
		// The wait ends once two gift rows are in the list.
		Host.await(() -> ((android.view.ViewGroup) gifts.findViewById(ResourceUtil.getId(gifts, "float_gift_list_lay")))
				.getChildCount() == 2);
		assertTrue(Host.texts(gifts.getWindow().getDecorView()).contains("新手礼包\n金币x1000，体力x50\n领取\n"));
		Host.click(gifts.getWindow().getDecorView(), "领取");
		String alert = Host.await(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence message = latest == null ? null : shadowOf(latest).getMessage();
			return message != null && message.toString().startsWith("礼包码：") ? message.toString() : null;
		});
		// The code runs from just after the prefix up to the first line break of the alert
		// message.
		String code = alert.substring("礼包码：".length(), alert.indexOf('\n'));
		assertEquals(code, clipboard());

		press(centre, "我的礼包");
		Activity mine = open(centre, FloatMyGiftActivity.class);
		ListView list = Host.find(mine.getWindow().getDecorView(), ListView.class);
		Host.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Host.texts(row).startsWith("新手礼包\n有效期剩余"));
		((ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
		row.findViewById(ResourceUtil.getId(mine, "float_gift_copy_tv")).performClick();
		assertEquals(code, clipboard());
	}

	private String clipboard() {
		ClipboardManager clip = (ClipboardManager) demo.getSystemService(Context.CLIPBOARD_SERVICE);
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void userCentreWithNobodySignedInShowsUnbound() {
		// Built while nobody is signed in, the centre shows unbound, and its bind button still
		// opens the bind screen.
		FloatUserActivity centre = Robolectric.buildActivity(FloatUserActivity.class).setup().get();
		assertEquals("未绑定", text(centre, "tv_is_bind"));
		press(centre, "绑定手机");
		open(centre, FloatBindMobileActivity.class);
	}

	@Test
	public void toolbarMovesToAnotherScreenWithoutStayingBehind() {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		MGFloatView.getInstance(other).showToolTip();
		Host.idle();
		// After the toolbar is shown over another screen, exactly one window holds it.
		assertEquals(1, Host.windows().stream().filter(root -> root.findViewById(
				ResourceUtil.getId(demo, "float_id")) != null).count());
	}

	@Test
	public void closeEndsTheTrackedScreens() {
		FloatUserActivity centre = signInFromTheToolbar();
		press(centre, "修改密码");
		Activity change = open(centre, FloatUpdatePwdActivity.class);
		press(change, "关闭");
		assertTrue(change.isFinishing());
		assertTrue(centre.isFinishing());
		// Closing from the password screen finishes both it and the user centre, and empties
		// FloatApplication's list of tracked screens.
		assertTrue(FloatApplication.getInstance().getActivityList().isEmpty());
	}

	@Test
	public void moreGamesListsTheServersGamesWithIconsAndOpensOne() {
		menu("float_item_more_lay");
		Activity more = open(demo, FloatMoreActivity.class);
		android.view.ViewGroup list = (android.view.ViewGroup) more.findViewById(
				ResourceUtil.getId(more, "float_more_list_lay"));
		Host.await(() -> list.getChildCount() == 2);
		assertEquals("蘑菇三国\n蘑菇西游\n", Host.texts(list));
		ImageView icon = (ImageView) list.getChildAt(1).findViewById(ResourceUtil.getId(more, "float_more_item_icon"));
		// The second game's icon is awaited before the row is tapped, and the tap opens that
		// game's download address.
		Host.await(() -> icon.getDrawable());
		list.getChildAt(1).performClick();
		assertEquals("http://games.gamehub.example/download/2.apk",
				shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreIsHiddenWhenTheServerDisablesDownloads() throws Exception {
		server.downloadsDisabled = true;
		// The host is restarted so that a new start-up reads downloadsDisabled from the server.
		host.pause().stop().destroy();
		demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		Host.await(() -> Constant.MG_GAME_DOWNLOAD_DISABLED);
		assertNotNull(Host.await(() -> toolbarView("float_item_more_lay").getVisibility() == View.GONE));
		// The static flag is set back so that later tests see downloads enabled.
		Constant.MG_GAME_DOWNLOAD_DISABLED = false;
	}
}
