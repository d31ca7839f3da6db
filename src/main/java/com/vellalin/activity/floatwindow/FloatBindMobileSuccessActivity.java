/*
 * Shows the number held in FloatApplication.user.mobile, which FloatBindMobileActivity sets just
 * before opening this screen.
 */
package com.vellalin.activity.floatwindow;

import android.os.Bundle;
import android.widget.TextView;

import com.vellalin.activity.BaseActivity;

/**
 * Shows the mobile number bound to the signed-in account.
 */
public class FloatBindMobileSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_bind_mobile_success_at", "绑定手机");
		((TextView) view("float_bind_mobile_tv")).setText("已绑定手机：" + FloatApplication.user.mobile);
	}
}
