/*
 * Changes the password with a single request. The button posts the old and new passwords as typed,
 * with no local check, and the platform decides. An accepted answer shows a success toast and
 * closes the screen; a refusal shows the platform's message and leaves both fields for another
 * try.
 */
package com.vellalin.activity.floatwindow;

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
 * Changes the signed-in account's password; the platform checks the old one.
 */
public class FloatUpdatePwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_update_pwd_at", "修改密码");
		final EditText oldEt = view("float_old_pwd_et");
		final EditText newEt = view("float_new_pwd_et");
		view("float_update_pwd_btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are not trimmed, so spaces typed around a password are sent as part
				// of it, unlike in MGLoginActivity, which trims.
				MGUtil.hideKeyboard(FloatUpdatePwdActivity.this, newEt);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("old_password", oldEt.getText().toString());
				params.put("new_password", newEt.getText().toString());
				request(Constant.FLOAT_UPDATE_PASSWORD_URL, params, new TaskAdapter() {
					@Override
					public void onPostExecute(VellalinTask task, TaskResult result) {
						if (result.response.isOk()) {
							Util.showToast(FloatUpdatePwdActivity.this, "密码修改成功");
							finish();
						} else {
							Util.showToast(FloatUpdatePwdActivity.this, result.response.response_msg);
						}
					}
				});
			}
		});
	}
}
