/*
 * Checks the static helpers of the poem activity: device ids and device info, opening a URL, the
 * wake lock, the loading dialog, analytics logging and the quit confirmation. Every test launches
 * poem first and reads the effects of the static calls from that instance, its dialogs or the
 * shadow services.
 */
package org.quarolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.sydelia.p710.Host;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PoemTest {

	/**
	 * Runs poem through create, start and resume and returns the instance.
	 */
	private static poem launch() {
		return Robolectric.buildActivity(poem.class).setup().get();
	}

	private static void setTelephonyId(String id) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is put on the shadow TelephonyManager before launch, so the telephony id
		// is there when poem reads it.
		shadowOf(tm).setDeviceId(id);
	}

	@Test
	public void launchReadsVersionAndTakesThePseudoIdWithoutTelephonyId() {
		launch();
		assertEquals(1, poem.getVersionCode());
		// Without a telephony id, getDeviceId_2 falls back to the pseudo id, which is exactly 13
		// digits.
		assertEquals(poem.genPseudoId(), poem.getDeviceId_2());
		assertTrue(poem.genPseudoId().matches("\\d{13}"));
		// The launch alone has already created a wake lock.
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void deviceIdAndDeviceInfoPreferTheTelephonyId() throws Exception {
		setTelephonyId("867530900000001");
		poem p = launch();
		assertEquals("867530900000001", poem.getDeviceId_2());
		JSONObject info = new JSONObject(poem.getDeviceInfo(p));
		assertEquals("867530900000001", info.getString("device_id"));
		assertTrue(info.has("mac"));
	}

	@Test
	public void deviceInfoFallsBackToTheMac() throws Exception {
		poem p = launch();
		JSONObject info = new JSONObject(poem.getDeviceInfo(p));
		// Without a telephony id, device_id in the info JSON repeats the mac value.
		assertEquals(info.getString("mac"), info.getString("device_id"));
	}

	@Test
	public void openUrlStartsTheBrowser() {
		poem p = launch();
		poem.openURL("http://game.example/notice");
		Intent started = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://game.example/notice", started.getDataString());
	}

	@Test
	public void wakeLockIsTakenOnceAndReleased() {
		launch();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(poem.acquireWakeLock());
		// Two acquires both succeed, and a single release leaves the lock no longer held; a
		// further release still returns true.
		assertTrue(poem.acquireWakeLock());
		assertTrue(lock.isHeld());
		assertTrue(poem.releaseWakeLock());
		assertFalse(lock.isHeld());
		assertTrue(poem.releaseWakeLock());
	}

	@Test
	public void loadingDialogShowsAndHides() {
		launch();
		poem.showLoading("loading");
		// The dialog is checked only after Host.idle, both for showing and for hiding.
		Host.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());
		poem.hideLoading();
		Host.idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void analyticsCallsReachUmengWithTheirValues() {
		launch();
		poem.payCoinUmeng(6.0, 60.0, 2);
		poem.setPlayerLevelUmeng("12");
		poem.bonusItemUmeng("sword", 1, 3.5, 4);
		poem.onEventBeginUmeng("boss");
		List<String> events = new ArrayList<String>();
		// The analytics calls are checked through log lines under the UMGameAgent tag. Each
		// message is the call name and its arguments joined by spaces, so payCoinUmeng(6.0, 60.0,
		// 2) logs pay 6.0 60.0 2.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
			events.add(item.msg);
		}
		// No call in this test logs init, so that line comes from the launch.
		assertTrue(events.contains("init"));
		assertTrue(events.contains("pay 6.0 60.0 2"));
		assertTrue(events.contains("setPlayerLevel 12"));
		assertTrue(events.contains("bonus sword 1 3.5 4"));
		assertTrue(events.contains("onEventBegin boss"));
	}

	@Test
	public void quitConfirmOkFinishes() {
		poem p = launch();
		poem.quitConfirm();
		Host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button finishes the activity; the negative one, in the next test, only
		// closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(p.isFinishing());
	}

	@Test
	public void quitConfirmCancelOnlyCloses() {
		poem p = launch();
		poem.quitConfirm();
		Host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		assertFalse(p.isFinishing());
	}
}
