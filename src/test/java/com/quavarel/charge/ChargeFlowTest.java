/*
 * Walks the card-charge screens under Robolectric: the game opens a type list through Normal,
 * picking a type shows a wait dialog and then starts a card list, picking a card starts a form,
 * and the form's submit shows the charge answer. Robolectric only records each start, so every
 * screen is built by hand from the intent the one before recorded, and results are handed back
 * with receiveResult to check how each screen finishes. BaseActivity.Channel_id is static and is
 * reset to 0 after each test so a channel set by one test does not reach the next.
 */
package com.quavarel.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarel.Normal;
import com.sydelia.p710.Host;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quarolix.R;
import org.quarolix.poem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargeFlowTest {

	@After
	public void resetChannel() {
		BaseActivity.Channel_id = 0;
	}

	/** The game opens the type list as its engine does, and the list screen is started. */
	private static SelectChargeTypeActivity openTypeList(int channel) {
		poem game = Robolectric.buildActivity(poem.class).setup().get();
		// The channel passed here is expected to land in BaseActivity.Channel_id, which the @After
		// resets.
		Normal.init(game, channel);
		// Two types with ids 3 and 5; the first one's text gives amount 12, which later shows in
		// the form as "您购买的是：12" and, after the card name "充值卡3", as "充值卡312".
		Normal.showSelectChargeUI(new int[] {3, 5}, new String[] {"移动卡+12", "联通卡+13"});
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// The type list must be started for a result with REQUEST_CODE_CHARGE.
		assertEquals(Normal.REQUEST_CODE_CHARGE, started.requestCode);
		return Robolectric.buildActivity(SelectChargeTypeActivity.class, started.intent).setup().get();
	}

	private static void pick(Activity screen, int position) {
		ListView list = Host.find(screen.getWindow().getDecorView(), ListView.class);
		// performItemClick needs the row's view, so one is built from the adapter for that
		// position, with the position also used as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent awaitStarted(final Activity from) {
		// The next screen starts only after the wait dialog's work is done, so this polls the
		// recorded starts while running the main looper.
		return Host.await(() -> {
			ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
			return started == null ? null : started.intent;
		});
	}

	@Test
	public void chargeRunsFromTypeListToTheUnpaidAnswer() {
		SelectChargeTypeActivity types = openTypeList(0);
		ListView typeList = Host.find(types.getWindow().getDecorView(), ListView.class);
		assertEquals(2, typeList.getAdapter().getCount());
		// The list's name field holds only the part before the plus sign, "联通卡" for the second
		// type.
		assertEquals("联通卡", ((Map<?, ?>) typeList.getAdapter().getItem(1)).get("name"));

		pick(types, 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		Intent cardsIntent = awaitStarted(types);
		// The wait dialog must be closed once the card list has been started.
		assertFalse(wait.isShowing());

		SelectCardTypeActivity cards = Robolectric.buildActivity(SelectCardTypeActivity.class, cardsIntent)
				.setup().get();
		ListView cardList = Host.find(cards.getWindow().getDecorView(), ListView.class);
		assertEquals("充值卡3", ((Map<?, ?>) cardList.getAdapter().getItem(0)).get("CARD_NAME"));
		pick(cards, 0);
		Intent formIntent = shadowOf(cards).getNextStartedActivityForResult().intent;

		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class, formIntent).setup().get();
		String prompt = ((TextView) form.findViewById(R.id.textView1)).getText().toString();
		assertEquals("您购买的是：12\n本次充值充值卡312，请输入卡号密码", prompt);
		EditText number = (EditText) form.findViewById(R.id.editText1);
		EditText password = (EditText) form.findViewById(R.id.editText2);
		assertEquals("卡号", number.getHint().toString());

		Dialog before = ShadowDialog.getLatestDialog();
		number.setText("1234567890");
		form.findViewById(R.id.button1).performClick();
		// With the password still empty, submitting shows no new dialog.
		assertSame(before, ShadowDialog.getLatestDialog());

		password.setText("0000");
		form.findViewById(R.id.button1).performClick();
		Dialog chargeWait = ShadowDialog.getLatestDialog();
		// With both fields filled, submitting shows a new wait dialog, which must be closed once
		// the answer arrives.
		assertNotSame(before, chargeWait);
		AlertDialog answer = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("本次充值未完成，未扣费。", shadowOf(answer).getMessage().toString());
		assertFalse(chargeWait.isShowing());
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Closing the unpaid answer leaves the form open for another try.
		assertFalse(form.isFinishing());
	}

	@Test
	public void tag100AnswerEndsTheScreensWithOkUpTheChain() {
		SelectChargeTypeActivity types = openTypeList(0);
		pick(types, 1);
		Intent cardsIntent = awaitStarted(types);
		SelectCardTypeActivity cards = Robolectric.buildActivity(SelectCardTypeActivity.class, cardsIntent)
				.setup().get();
		pick(cards, 0);
		Intent formIntent = shadowOf(cards).getNextStartedActivityForResult().intent;
		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class, formIntent).setup().get();

		// Tag 100 is the answer that the positive button turns into the form finishing with
		// RESULT_OK.
		BaseActivity.showDialog("充值成功", "ok", 100, 2);
		Host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		shadowOf(cards).receiveResult(formIntent, Activity.RESULT_OK, null);
		// An OK result from the form finishes the card list with OK too.
		assertTrue(cards.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
		shadowOf(types).receiveResult(cardsIntent, Activity.RESULT_CANCELED, null);
		assertTrue(types.isFinishing());
		// A cancelled result from the card list finishes the type list, and it passes
		// RESULT_CANCELED on.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(types).getResultCode());
	}

	@Test
	public void openUrlClosesTheWaitAndStartsTheBrowser() {
		SelectChargeTypeActivity types = openTypeList(0);
		BaseActivity.showWait();
		Dialog wait = ShadowDialog.getLatestDialog();
		// OpenURL is expected to hide the wait dialog and start a view of that address from the
		// current screen.
		BaseActivity.OpenURL("http://pay.example/card");
		Host.idle();
		assertFalse(wait.isShowing());
		assertEquals("http://pay.example/card", shadowOf(types).getNextStartedActivity().getDataString());
	}

	@Test
	public void baiduChannelAddsItsTexts() {
		SelectChargeTypeActivity types = openTypeList(BaseActivity.CHANNEL_BAIDU);
		// With this channel each of the three screens adds the service contact line to its usual
		// texts.
		assertTrue(Host.texts(types.getWindow().getDecorView()).contains("多酷客服联系方式：4000826898"));
		pick(types, 0);
		SelectCardTypeActivity cards = Robolectric.buildActivity(SelectCardTypeActivity.class, awaitStarted(types))
				.setup().get();
		assertTrue(Host.texts(cards.getWindow().getDecorView()).contains("适用范围:全国通用充值卡"));
		pick(cards, 0);
		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class,
				shadowOf(cards).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(((TextView) form.findViewById(R.id.textView1)).getText().toString()
				.contains("多酷客服联系方式：4000826898"));
	}
}
