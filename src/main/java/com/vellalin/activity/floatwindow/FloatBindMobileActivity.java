/*
 * Binds a mobile number in two requests. The send button posts the typed number to ask for a code;
 * the bind button posts the number with the typed code. Only an accepted second answer reaches
 * bound, which writes the number to FloatApplication.user, to the account's database row and to
 * the saved preferences, then replaces this screen with the success screen. Nothing here makes the
 * first request a precondition of the second; the platform decides whether the code matches.
 */
package com.vellalin.activity.floatwindow;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellalin.activity.BaseActivity;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a mobile number to the signed-in account: the platform texts a code to the number, and
 * the code typed back binds it.
 */
public class FloatBindMobileActivity extends BaseActivity {

	private EditText mobileEt;
	private EditText codeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_bind_mobile_at", "绑定手机");
		mobileEt = view("float_mobile_et");
		codeEt = view("float_code_et");
		view("float_send_code_btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", mobileEt.getText().toString());
				request(Constant.FLOAT_BIND_MOBILE_URL, params, new TaskAdapter() {
					@Override
					public void onPostExecute(VellalinTask task, TaskResult result) {
						Util.showToast(FloatBindMobileActivity.this,
								result.response.isOk() ? "验证码已发送" : result.response.response_msg);
					}
				});
			}
		});
		view("float_bind_btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MGUtil.hideKeyboard(FloatBindMobileActivity.this, codeEt);
				// The number is read once at click time and kept final, so an edit made while the
				// check runs does not change what gets recorded.
				final String mobile = mobileEt.getText().toString();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", mobile);
				params.put("code", codeEt.getText().toString());
				request(Constant.FLOAT_CHECK_BIND_CODE_URL, params, new TaskAdapter() {
					@Override
					public void onPostExecute(VellalinTask task, TaskResult result) {
						if (result.response.isOk()) {
							bound(mobile);
						} else {
							Util.showToast(FloatBindMobileActivity.this, result.response.response_msg);
						}
					}
				});
			}
		});
	}

	private void bound(String mobile) {
		// Dereferences FloatApplication.user, which signedIn sets. The success screen reads the
		// number back from here.
		FloatApplication.user.mobile = mobile;
		ContentValues values = new ContentValues();
		// The mid travels inside the values and selects the account's row, as
		// DatabaseUtil.updateUser3 matches on it.
		values.put("mid", FloatApplication.user.mid);
		values.put("mobile", mobile);
		MGUtil.saveInfoToDB3(this, values);
		Bundle saved = new Bundle();
		saved.putString("mg_prefix_mobile", mobile);
		saved.putString("mg_prefix_isbind", "true");
		Util.saveToSharedPreferences(this, saved);
		startActivity(new Intent(this, FloatBindMobileSuccessActivity.class));
		finish();
	}
}
