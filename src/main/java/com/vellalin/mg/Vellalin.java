/*
 * Implements the SDK entry points on top of MGBaseAbstract. mgInit must run first, because it
 * stores the context, the landscape flag and the toolbar setting that the login, payment and
 * toolbar methods read later. Login picks one of two activities depending on saved credentials and
 * hands the listener over through a static field. Logout and server reporting run as AsyncTasks
 * against VellalinControl. Payment builds a GET URL from the PaymentTO and shows it in an
 * MGDialog, whose WebViewClient turns the redirect back into a PaymentListener result. Toolbar
 * show and hide delegate to FxUtil, which holds the shared display state.
 */
package com.vellalin.mg;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellalin.activity.MGInitActivity;
import com.vellalin.activity.MGLoginActivity;
import com.vellalin.activity.MGLoginingActivity;
import com.vellalin.activity.floatwindow.FloatApplication;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.common.PaymentTO;
import com.vellalin.data.VellalinControl;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.listener.ServiceListener;
import com.vellalin.mgutil.FxUtil;
import com.vellalin.mgutil.ImageLoader;
import com.vellalin.to.ResponseTo;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;
import com.vellalin.view.MGDialog;
import com.vellalin.view.MGFloatView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Vellalin extends MGBaseAbstract {

	/**
	 * Set only by mgInit; the no-argument toolbar methods do nothing while it is null.
	 */
	private Context context;
	
	/**
	 * Static so other classes can reach the loader; each mgInit call replaces it.
	 */
	public static ImageLoader imageLoader;
	private boolean isLandscape;
	/**
	 * Whether the floating toolbar is enabled, read from the mg_displayToolTip string resource; it
	 * also decides how mgDestroy tears down.
	 */
	private boolean diaplay;
	private LogoutTask logoutTask;
	
	public Vellalin(String appId, String appKey) {
		super(appId, appKey);
	}

	@Override
	public void mgInit(Context context, boolean isLandscape,MGCallbackListener callback) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		// The callback is stored statically on both MGInitActivity and MGInit, so a later mgInit
		// call replaces the listener of an earlier one.
		MGInitActivity.callbackListener = callback;
		
		this.isLandscape = isLandscape;
		// Must come after the context assignment, because it reads resources through this.context.
		setDisplayToolTip();
		
		MGInit.callbackListener = callback;
		MGInit mInit = new MGInit();
		mInit.init(context,isLandscape, appId, appKey);
	}

	/**
	 * 获取是否显示工具条
	 */
	private void setDisplayToolTip(){
		diaplay = true;
		try{
			String diaplayToolBar = context.getResources().getString(ResourceUtil.getStringId(context, "mg_displayToolTip"));
			// Boolean.parseBoolean gives false for any text other than "true" in any letter case,
			// so only a failed resource lookup keeps the default of true.
			diaplay = Boolean.parseBoolean(diaplayToolBar);
		}catch(Exception e){
			diaplay = true;
		}
		
		System.out.println("diaplayToolBar:"  + diaplay);
		// Pushes the flag into FxUtil, where showFloatWindow does nothing while it is false.
		FxUtil.setIsDialpayFloatWindow(diaplay);
	}
	
	@Override
	public void mgLogin(Context context, DialogListener listener) {
		
		String username = Util.getValueFromSharedPreferencesSave("mg_prefix_username", context);
		String sig = Util.getValueFromSharedPreferencesSave("mg_prefix_sig", context);
		Intent intent = null;
		
		// Both a saved username and a saved sig are needed to skip the login form; for example, a
		// saved username with an empty sig still opens MGLoginActivity.
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(sig)){
			/**
			 * 缺少用户名或signature时，调用登陆界面。
			 */
			MGLoginActivity.listener = listener;
			intent = new Intent(context, MGLoginActivity.class);
		} else {
			
			/**
			 * 有用户名和signature，直接调用登录中界面。
			 */
			MGLoginingActivity.listener = listener;
			intent = new Intent(context, MGLoginingActivity.class);
		}
		
		// NEW_TASK lets this start from a non-Activity context; the extras carry orientation and
		// app credentials to whichever activity was chosen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("orientation_landscape", isLandscape);
		intent.putExtra("app_id", appId);
		intent.putExtra("app_key", appKey);
		context.startActivity(intent);

	}
	
	@Override
	public void mgSendCpSid(Context context,String userId,String server) {
		SendCpSid cpSid = new SendCpSid(context);
		// Parameter order matters: doInBackground reads index 0 as the URL, 1 as the user id and 2
		// as the server code.
		cpSid.execute(Constant.MEMVER_FETCH_SERVER_URL,userId,server);
	}

	@Override
	public void mgLogout(Context context,ServiceListener listener) {
		// A fresh task is built on each call, since an AsyncTask instance can be executed only
		// once.
		LogoutTask logoutTask = new LogoutTask(context,listener);
		logoutTask.execute(Constant.MEMBER_LOGOUT_URL);
	}

	class LogoutTask extends AsyncTask<String, Void, ResponseTo>{ 
		Context context;
		ServiceListener listener;
		
		LogoutTask(Context context,ServiceListener listener){
			this.context = context;
			this.listener = listener;
		}
		
		@Override
		protected ResponseTo doInBackground(String... params) {
			
			// The logout request carries an empty body map.
			Map<String, Object> bodyParams = new HashMap<String, Object>();
			
			ResponseTo response = null;
			
			try {
				response = VellalinControl.getInstance(context, appId, appKey).logout(params[0], bodyParams);
			} catch (JSONException e) {
				// A JSON failure becomes a response whose code is not "000", so onPostExecute
				// reports it through onVellalinError instead of throwing.
				response = new ResponseTo();
        		response.response_msg = e.getMessage();
        		response.response_code = "VellalinError";
			}
			return response;
		}
        
		@Override
	    protected void onPostExecute(ResponseTo result) {
	    	// Only the code "000" counts as success; any other code, including the one set on a
	    	// JSON failure, goes to onVellalinError with the response message.
	    	if ("000".equals(result.response_code)) {
	    		//把悬浮窗的授权信息无效
	    		FloatApplication.user = null;
	    		// 删除本地保存的用户名和密码
	    		Util.clearFormSharedPreferences(context);
	    		if(listener != null){
	    			listener.onComplete(new Bundle());
	    		}
	    	} else {
	    		if(listener != null){
	    			listener.onVellalinError(new VellalinError(result.response_msg));
	    		}
	    	}
	    }
	}
	
	
	/**
	 * Reports the user's game server code in the background; no result is returned or passed to a
	 * listener.
	 */
	class SendCpSid extends AsyncTask<String, Void, Void>{ 
		Context context;
		
		SendCpSid(){
			
		}
		
		SendCpSid(Context context){
			this.context = context;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			Map<String, Object> bodyParams = new HashMap<String, Object>();
			bodyParams.put("user_id", params[1]);
			bodyParams.put("cp_game_server_code", params[2]);
			
			VellalinControl.getInstance(context, appId, appKey).fetchServerId(params[0], bodyParams);
			
			return null;
		}
	}
	
	
	@Override
	public void mgUserInfo() {
		
	}
	

	@Override
	public void mgPayment(Context context, PaymentTO pto, final PaymentListener listener) {
		
		// 获取请求支付的URL地址
		String url = null;
		// An mg_debug_mode value of "1" selects the test payment host; any other value selects the
		// production host.
		String debugmode = context.getString(ResourceUtil.getStringId(context,"mg_debug_mode"));
		if("1".equals(debugmode)){
			url = "http://test.payserver.example:8080/vellalin/payment.jsp";
		}else{
			url = "http://app.payserver.example:8080/vellalin/payment.jsp";
		}
		
		// Without INTERNET permission the user sees an alert and no payment dialog is created.
		if(context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)!=PackageManager.PERMISSION_GRANTED){
			Util.alert(context, "Application require permission to access the Internet");
			return;
		}
		
		String channel = Util.getChannel(context);
		// The channel string is split on '|': for example, "A01|B02" gives channelcode "A01" and
		// adcode "B02".
		String temp[] = channel.split("\\|");
		pto.channelcode = temp[0]; // 通过渠道获取渠道代码
		pto.adcode = temp[1]; // 通过渠道获取广告代码
		pto.bakurl = Constant.REDIRECT_URI_PAYMENT;
		// Milliseconds since the epoch, sent as the timestamp query parameter.
		pto.timestamp = String.valueOf(System.currentTimeMillis()); // 时间戳
		
		
		MGDialog mgdialog = new MGDialog(context, isLandscape, genUrl(url, pto), listener);

		// The client gets the dialog so it can dismiss it when the payment redirect or a load
		// error arrives.
		WebViewClient webViewClient = new MGPayWebViewClient(listener, mgdialog);
		mgdialog.setWebViewClient(webViewClient);
		// Not cancelable, so the dialog closes only through the WebViewClient, which is the path
		// that reports a result to the listener.
		mgdialog.setCancelable(false);
		mgdialog.setCanceledOnTouchOutside(false);
		mgdialog.show();
	}
	
	/**
     * 数据拼接成 get 方式请求需要的参数
     */
    private String genUrl(String url, PaymentTO pto) {
    	
    	// Parameters are joined in a fixed order with '&'. For example, uid 7 and gid 3 start the
    	// string as "uid=7&gid=3&", and it ends with paymoney and no trailing '&'. usn and
    	// nickname go through URLEncoder.encode.
    	StringBuffer params = new StringBuffer();
    	
    	// 用户编号
    	params.append("uid=").append(pto.uid).append("&");
    	// 道具编号
    	params.append("gid=").append(pto.gid).append("&");
    	// 购买道具时的服务器名称
    	params.append("sid=").append(pto.sid).append("&");
    	// 用户帐号
    	params.append("usn=").append(URLEncoder.encode(pto.usn)).append("&");
    	// 用户昵称
    	params.append("nickname=").append(URLEncoder.encode(pto.nickname)).append("&");
    	// 时间戳
    	params.append("timestamp=").append(pto.timestamp).append("&");
    	// 扩展参数
    	params.append("eif=").append(pto.eif).append("&");
    	// 计费渠道号
    	params.append("channelcode=").append(pto.channelcode).append("&");
    	// 计费点代码
    	params.append("adcode=").append(pto.adcode).append("&");
    	// 支付成功跳转地址
    	params.append("bakurl=").append(pto.bakurl).append("&");
    	// 道具定额价格
    	params.append("fixedmoney=").append(pto.fixedmoney).append("&");
    	// 道具固定价格
    	params.append("paymoney=").append(pto.paymoney);
    	
        // 判断是否已经有了参数
        if(url.indexOf("?")>-1){
        	url += params.toString();
        }else{
        	// Neither payment URL chosen in mgPayment contains '?', so payment requests take this
        	// branch.
        	url += "?" + params.toString();
        }

		return url;
	}
	
	
	
	/**
	 * Redirects to REDIRECT_URI_PAYMENT become a state Bundle, load errors become onError, and a
	 * progress dialog covers each page load.
	 */
	class MGPayWebViewClient extends WebViewClient {

        private PaymentListener listener;
        private ProgressDialog progressDialog;
        private Dialog dialog;

        public MGPayWebViewClient(PaymentListener listener, Dialog dialog) {
        	
        	// Built on the payment dialog's context and reused for every page load.
        	progressDialog = new ProgressDialog(dialog.getContext());
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage("正在加载...");
        	
        	this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
            super.shouldOverrideUrlLoading(view, url);
            // Because this method returns true, the WebView never navigates on its own; any URL
            // that is not the redirect is loaded explicitly below.
            if (url.startsWith(Constant.REDIRECT_URI_PAYMENT)) {
                Bundle vals = new Bundle();
                // pay_success is tested first, so a URL containing both markers reports success; a
                // redirect with neither marker reports back.
                if (url.contains("pay_success")) {
                	vals.putString("state", "success");
                }else if (url.contains("pay_fail")) {
                	vals.putString("state", "fail");
                }else{
                	vals.putString("state", "back");
                }
                // The listener is notified before the dialog closes.
                listener.onComplete(vals);
                dialog.dismiss();
                
            } else {
                view.loadUrl(url);
            }
            return true;
        }
        
        @Override
    	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        	super.onReceivedError(view, errorCode, description, failingUrl);
        	Log.d("mgdialog", "[description:"+ description + "] [errorCode:"+errorCode+"] [failingUrl:"+failingUrl+"]");
        	// Any load error ends the payment: the listener gets onError with the description, and
        	// the dialog closes.
        	listener.onError(new Error(description));
        	dialog.dismiss();
    	}
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on each page start and dismissed on each finish.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
		
	}

	@Override
	public void mgShowToolbar() {
		try{
			if(context != null){
				// Clearing the flag first makes showFloatWindow create the toolbar even if FxUtil
				// recorded it as shown; passing isInitCall as false skips the re-init teardown.
				FxUtil.setShow(false);
				FxUtil.showFloatWindow(context, appId, appKey, isLandscape,false);
			}
		}catch(Exception e){
			Log.e("ToolBar", "显示工具条错误:" + e.getMessage());
		}
		
	}

	@Override
	public void mgHideToolbar() {
		try{
			if(context != null){
				// Setting the flag first makes cancelFloatWindow run hideToolTip even if FxUtil
				// recorded the toolbar as hidden.
				FxUtil.setShow(true);
				FxUtil.cancelFloatWindow(context);
			}
		}catch(Exception e){
			Log.e("ToolBar", "隐藏工具条错误:" + e.getMessage());
		}
	}

	@Override
	public void mgShowToolbar(Context mcontext) {
		// Works like the no-argument version but uses the given context instead of the one stored
		// by mgInit.
		if(mcontext != null){
			try{
				FxUtil.setShow(false);
				FxUtil.showFloatWindow(mcontext, appId, appKey, isLandscape,false);
			}catch(Exception e){
				Log.e("ToolBar", "显示工具条错误:" + e.getMessage());
			}
		}
	}

	@Override
	public void mgHideToolbar(Context mcontext) {
		if(mcontext != null){
			try{
				FxUtil.setShow(true);
				FxUtil.cancelFloatWindow(mcontext);
			}catch(Exception e){
				Log.e("ToolBar", "隐藏工具条错误:" + e.getMessage());
			}
		}
		
	}

	/**
	 * 该回调方法需要在onDestroy()中使用
	 * 目的：结束工具条服务
	 */
	@Override
	public void mgDestroy(Context mcontext) {
		// With the toolbar enabled, a null context skips both the tooltip teardown and
		// super.mgDestroy; with it disabled, super.mgDestroy runs whatever the context.
		if (diaplay){
			if(mcontext!=null){
				MGFloatView.getInstance(mcontext).destroyToolTip();
				super.mgDestroy(mcontext);
			}
		}else{
			super.mgDestroy(mcontext);
		}
	}
}
