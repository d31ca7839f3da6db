/*
 * Signs a player in from a form of name and password. The sign-in button posts them to the login
 * address and the register button to the register address; the quick button first fills the form
 * with a random name and password, then registers. Every click goes through submit, which checks
 * the fields and posts them through BaseActivity.request. On an accepted answer it records the
 * account locally and hands over to signedIn, which MGLoginingActivity shares, so both screens end
 * the same way. The static listener must be set before the screen opens, because it is read when
 * an answer arrives or back is pressed.
 */
package com.vellalin.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vellalin.activity.floatwindow.FloatApplication;
import com.vellalin.activity.floatwindow.FloatGiftActivity;
import com.vellalin.activity.floatwindow.FloatUserActivity;
import com.vellalin.listener.DialogListener;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.to.ResponseTo;
import com.vellalin.to.UserTO;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in screen: signs in with a name and a password, registers the typed account, or makes
 * a quick one. Extras: app_id, app_key, orientation_landscape, and forward ("userActivity" or
 * "giftActivity"), the floating window's screen to open after signing in.
 */
public class MGLoginActivity extends BaseActivity {

	/**
	 * Static, so the caller sets it before starting this screen. It stays set for later screens
	 * until replaced, and every use checks it for null.
	 */
	public static DialogListener listener;

	private EditText usernameEt;
	private EditText passwordEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getBooleanExtra("orientation_landscape", false)
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(ResourceUtil.getLayoutId(this, "mg_login"));
		usernameEt = findViewById(ResourceUtil.getId(this, "mg_login_username"));
		passwordEt = findViewById(ResourceUtil.getId(this, "mg_login_password"));
		// Prefills the name saved under mg_prefix_username, so a returning player only has to type
		// the password.
		usernameEt.setText(Util.getValueFromSharedPreferencesSave("mg_prefix_username", this));
		findViewById(ResourceUtil.getId(this, "mg_login_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(Constant.MEMBER_LOGIN_URL);
			}
		});
		findViewById(ResourceUtil.getId(this, "mg_register_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(Constant.MEMBER_REGISTER_URL);
			}
		});
		findViewById(ResourceUtil.getId(this, "mg_quick_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quick account fills the visible fields first, so submit reads them like
				// typed input and the player sees the name and password that were registered.
				usernameEt.setText(MGUtil.randomUId());
				passwordEt.setText(MGUtil.randomPsd());
				submit(Constant.MEMBER_REGISTER_URL);
			}
		});
	}

	private void submit(final String url) {
		String username = usernameEt.getText().toString().trim();
		String password = passwordEt.getText().toString().trim();
		// Both fields are trimmed before this check, so a name made only of spaces counts as empty
		// and no request is sent.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Util.showToast(this, "用户名和密码不能为空");
			return;
		}
		MGUtil.hideKeyboard(this, passwordEt);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		request(url, params, new TaskAdapter() {
			@Override
			public void onPostExecute(VellalinTask task, TaskResult result) {
				ResponseTo response = result.response;
				if (!response.isOk()) {
					Util.showToast(MGLoginActivity.this, response.response_msg);
				} else {
					// The url passed in picks the local record call: a registration goes to
					// saveInfoToDB, while a sign-in, which may match an account already on this
					// device, goes to updateOrInsertDB.
					if (Constant.MEMBER_REGISTER_URL.equals(url)) {
						MGUtil.saveInfoToDB(MGLoginActivity.this, response, response.sig);
					} else {
						MGUtil.updateOrInsertDB(MGLoginActivity.this, response, response.sig);
					}
					signedIn(MGLoginActivity.this, response, listener);
				}
			}
		});
	}

	/**
	 * Saves the signed-in account, tells the listener, opens the screen the extra "forward"
	 * names and ends the sign-in screen.
	 */
	static void signedIn(BaseActivity screen, ResponseTo response, DialogListener listener) {
		// Reads app_id here and forward below from the screen passed in, not from this class, so
		// MGLoginingActivity's own extras apply when it calls this.
		Bundle values = MGUtil.saveInfoToBundle(response, screen.getIntent().getStringExtra("app_id"),
				response.sig);
		Util.saveToSharedPreferences(screen, values);
		UserTO user = new UserTO();
		// Long.parseLong throws NumberFormatException when the answer has no mid or a non-numeric
		// one, since parse leaves a missing mid null.
		user.mid = Long.parseLong(response.mid);
		user.userName = response.username;
		user.nickName = response.nickname;
		user.mobile = response.mobile;
		FloatApplication.user = user;
		// The listener receives the saved account values with state set to "success".
		values.putString("state", "success");
		if (listener != null) {
			listener.onComplete(values);
		}
		// Any other forward value, including none, opens nothing and only closes the screen passed
		// in.
		String forward = screen.getIntent().getStringExtra("forward");
		if ("userActivity".equals(forward)) {
			screen.startActivity(new Intent(screen, FloatUserActivity.class));
		} else if ("giftActivity".equals(forward)) {
			screen.startActivity(new Intent(screen, FloatGiftActivity.class));
		}
		screen.finish();
	}

	@Override
	public void onBackPressed() {
		// Back counts as cancelling the sign-in, and the listener hears it before the screen
		// closes.
		if (listener != null) {
			listener.onCannel();
		}
		super.onBackPressed();
	}
}
