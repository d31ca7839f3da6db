/*
 * Signs the last account in without a form. It posts the name saved under mg_prefix_username, with
 * no password, to the login address, relying on the saved sig that VellalinControl adds to every
 * request. An accepted answer is recorded and finished through MGLoginActivity.signedIn. A refusal
 * shows its message and opens MGLoginActivity with a copy of this screen's intent, so app_id,
 * orientation_landscape and forward carry over, after handing that screen this one's listener.
 */
package com.vellalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.vellalin.listener.DialogListener;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.to.ResponseTo;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the saved account in by itself with its saved name and sig; when the platform refuses,
 * the sign-in screen takes over with the same extras.
 */
public class MGLoginingActivity extends BaseActivity {

	public static DialogListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "mg_logining"));
		String username = Util.getValueFromSharedPreferencesSave("mg_prefix_username", this);
		((TextView) findViewById(ResourceUtil.getId(this, "mg_logining_text"))).setText(username + " 正在登录...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		request(Constant.MEMBER_LOGIN_URL, params, new TaskAdapter() {
			@Override
			public void onPostExecute(VellalinTask task, TaskResult result) {
				ResponseTo response = result.response;
				if (response.isOk()) {
					MGUtil.updateInfoToDB(MGLoginingActivity.this, response);
					MGLoginActivity.signedIn(MGLoginingActivity.this, response, listener);
				} else {
					Util.showToast(MGLoginingActivity.this, response.response_msg);
					// The sign-in screen reads only its own static listener, so this one must be
					// copied before that screen starts, or the caller would not hear how the
					// sign-in ends.
					MGLoginActivity.listener = listener;
					startActivity(new Intent(getIntent()).setClass(MGLoginingActivity.this, MGLoginActivity.class));
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (listener != null) {
			listener.onCannel();
		}
		super.onBackPressed();
	}
}
