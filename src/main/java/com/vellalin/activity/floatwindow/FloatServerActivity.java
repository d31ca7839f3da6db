/*
 * Fills the customer service screen from constants only: the phone and QQ from Constants, the
 * message from Constant. No request is made.
 */
package com.vellalin.activity.floatwindow;

import android.os.Bundle;
import android.widget.TextView;

import com.vellalin.activity.BaseActivity;
import com.vellalin.common.Constants;
import com.vellalin.mg.Constant;

/**
 * Customer service: the service phone and QQ, and the platform's message.
 */
public class FloatServerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_server_at", "客服中心");
		((TextView) view("float_server_phone_tv")).setText("客服电话：" + Constants.SERVER_PHONE);
		((TextView) view("float_server_qq_tv")).setText("客服QQ：" + Constants.SERVER_QQ);
		((TextView) view("float_server_message_tv")).setText(Constant.MG_MESSAGE);
	}
}
