/*
 * Sample host screen that drives the SDK through MGBaseAbstract. It initialises the SDK in
 * onCreate, builds a vertical column of seven buttons in code, and releases the SDK in onDestroy.
 * Each button fetches the instance again with getInstance, Vellalin.class, the context and an id
 * and key. The info, server-id and payment buttons read mid, username and game id from shared
 * preferences, under the same mg_prefix keys that the login bundle uses. Results are shown through
 * Util toasts and alerts.
 */
package com.vellalin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.common.PaymentTO;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.listener.ServiceListener;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.Util;

public class DemoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//CP方调用此方法初始化id-key
		MGBaseAbstract instance = MGBaseAbstract.getInstance(Vellalin.class, this, "110", "TEST0000");
		// false is passed as mgInit's second argument. The callback treats code 200 as success and
		// otherwise shows msg in the toast.
		instance.mgInit(this, false, new MGCallbackListener() {

			@Override
			public void callback(int code, String msg) {
				Util.showToast(DemoActivity.this, code == 200 ? "init:初始化成功" : "init:" + msg);
			}
		});
		
		// 添加控件
        Button test = new Button(this);
        // Login button: on completion it alerts the bundle's mg_prefix_mid and mg_prefix_sig
        // values and toasts its state value.
        test.setText("登录");
        test.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
       test.setLayoutParams(params);
       test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click fetches the SDK instance again from the clicked view's context, with
				// the same id and key that onCreate passed.
				Context context = v.getContext();
				
				MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgLogin(context, new DialogListener() {
					
					@Override
					public void onCannel() {
						
					}
					
					@Override
					public void onComplete(Bundle bundle) {
						Util.alert(context, "mid:"+bundle.getString("mg_prefix_mid")+"token: "+bundle.getString("mg_prefix_sig"));
						Util.showToast(context, "登录state:"+bundle.getString("state"));
					}
					
					@Override
					public void onVellalinError(VellalinError mError) {
						// SDK errors give their text through getMErrorMessage, while dialog errors
						// use getMessage.
						Util.alert(context, "onVellalinError:"+mError.getMErrorMessage());
					}
					
					@Override
					public void onError(DialogError e) {
						Util.alert(context, "onError:"+e.getMessage());
					}
				});
			}
		});
       
    // 添加控件
       Button read = new Button(this);
       // Info button only reads shared preferences and calls no SDK method, so it shows whatever
       // values are stored under those keys.
       read.setText("个人信息");
       read.setVisibility(View.VISIBLE);
       LinearLayout.LayoutParams paramsRead = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
      read.setLayoutParams(paramsRead);
      read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				
				String mid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);
				String username = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
				String token = Util.getValueFromSharedPreferencesSave("mg_prefix_sig", context);
				Util.alert(context, "get from share preference info: mid="+mid+"  username:"+username+" token:"+token);
			}
		});
      //CP方通知蘑菇CP自己的服务器id
      Button send = new Button(this);
      send.setText("向蘑菇发送服务器id");
      send.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams paramsSend = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.MATCH_PARENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);
     send.setLayoutParams(paramsSend);
     send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// Reports server id "1" for the stored mid. No listener is given, so the screen
				// shows nothing on success or failure.
				MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgSendCpSid(context, Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context), "1");
			}
		});
     
     // 添加控件
        Button logout = new Button(this);
        logout.setText("注销");
        logout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
       logout.setLayoutParams(params1);
       logout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Context context = v.getContext();
					// Unlike login's listener, ServiceListener's onError takes an Error rather
					// than a DialogError, and it has no cancel case.
					MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgLogout(context, new ServiceListener() {
						
						@Override
						public void onComplete(Bundle bundle) {
							Util.alert(context, "logout ok");
						}
						
						@Override
						public void onVellalinError(VellalinError error) {
							Util.alert(context, "onError:"+error.getMessage());
							
						}
						
						@Override
						public void onError(Error e) {
							Util.alert(context, "onError:"+e.getMessage());
						}
					});
					
				}
			});
       
       Button payment = new Button(this);
       payment.setText("商品支付");
       payment.setVisibility(View.VISIBLE);
       LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
      payment.setLayoutParams(param2);
      payment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// uid, usn and gid come from preferences and the other fields are fixed strings;
				// both money fields are "0".
				PaymentTO paymentTO = new PaymentTO();
				paymentTO.uid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", context);
				paymentTO.usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
				paymentTO.gid = Util.getValueFromSharedPreferencesSave("mg_prefix_gameid", context);
				paymentTO.sid = "1";
				paymentTO.eif = "eif";
				paymentTO.nickname = "nickname";
				paymentTO.fixedmoney = "0";
				paymentTO.paymoney = "0";
				// This call passes the literal strings YOUR_APP_ID and YOUR_APP_KEY, not the "110"
				// and "TEST0000" that every other getInstance call here uses.
				MGBaseAbstract.getInstance(Vellalin.class, context, "YOUR_APP_ID", "YOUR_APP_KEY").mgPayment(context, paymentTO, new PaymentListener(){

					@Override
					public void onComplete(Bundle bundle) {
						Util.alert(context, "MgPayDialog onComplete state:"+bundle.getString("state"));
					}

					@Override
					public void onVellalinError(VellalinError error) {
						Util.alert(context, "onVellaLinError:"+error.getMessage());
					}

					@Override
					public void onError(Error e) {
						Util.alert(context, "error:"+e.getMessage());
					}
				});
			}
		});
       
       Button showToolbar = new Button(this);
       showToolbar.setText("显示悬浮窗");
       showToolbar.setVisibility(View.VISIBLE);
       LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
      showToolbar.setLayoutParams(param3);
      showToolbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				// Showing and hiding the toolbar take no context or listener; they act only on the
				// instance that getInstance returns.
				MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgShowToolbar();
			}
		});
      
      
      Button hideToolbar = new Button(this);
      hideToolbar.setText("隐藏悬浮窗");
      hideToolbar.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.MATCH_PARENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);
     hideToolbar.setLayoutParams(param4);
     hideToolbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgHideToolbar();
			}
		});
     
        // 设置布局，添加控件
        LinearLayout frame = new LinearLayout(this);
        // Buttons are added in this order, so from top to bottom they read: login, info, send id,
        // logout, payment, show and hide.
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.addView(test);
        frame.addView(read);
        frame.addView(send);
        frame.addView(logout);
        frame.addView(payment);
        frame.addView(showToolbar);
        frame.addView(hideToolbar);
        setContentView(frame);
	}
	
	@Override
	protected void onDestroy() {
		//CP调用此方法 关闭SDK
		Context context = DemoActivity.this;
		// mgDestroy runs before super.onDestroy, while this activity is still passed to the SDK as
		// its context.
		MGBaseAbstract.getInstance(Vellalin.class, context, "110", "TEST0000").mgDestroy(context);
		super.onDestroy();
	}
}
