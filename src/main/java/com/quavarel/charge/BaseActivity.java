/*
 * Provides the shared base for the charge screens, with static state that all of them use: the
 * host activity, the front screen in app, the channel id and one progress dialog. showWait,
 * closeWait and showDialog post their UI work to app through runOnUiThread, so app must already be
 * set by a subclass's onCreate or onResume. A showDialog with tag 100 ends any of the three charge
 * screens with RESULT_OK, which the list screens pass back up the chain.
 */
package com.quavarel.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class BaseActivity extends Activity{
	/**
	 * Host activity from init; OpenURL and showSZFUI fall back to it when app is null.
	 */
	public static Activity activity;
	/**
	 * The charge screen in front; each subclass sets it in both onCreate and onResume.
	 */
	public static BaseActivity app;
	public static final int CHANNEL_BAIDU = 8;
	
	/**
	 * One shared reference, so closeWait cancels only the dialog most recently shown.
	 */
	private static ProgressDialog progressDialog;
	
	public static native void initSDK(String ver, int channel);
	public static native void okPressed(int type);
	public static native void cancelPressed(int type);
		
	/**
	 * Stays 0 unless the two-argument init sets it; screens compare it with CHANNEL_BAIDU to add
	 * extra notice text.
	 */
	public static int Channel_id = 0;
	/**
	 * Shared by both startActivityForResult paths and checked in both onActivityResult overrides.
	 */
	public final static int REQUEST_CODE_CHARGE = 10086;
	
	public BaseActivity(){
	}

	public static void init(Activity activity)
	{
		BaseActivity.activity = activity;
	}

	public static void init(Activity activity,int channelId)
	{
		BaseActivity.activity = activity;
		Channel_id = channelId;
	}
	
	public static void showWait(){
		Log.i("test","showWait");
		Log.i("test", "showWait aaa");
		// If app is null, runOnUiThread throws, and the exception is caught and printed here.
		try {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Built inside runOnUiThread so it is created on the UI thread whatever thread
					// calls showWait.
					progressDialog = new ProgressDialog(app);
					progressDialog.setMessage("正在加载...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void closeWait(){
		Log.i("test","closeWait");
		Log.i("test", "closeWait aaa");
		try {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A second closeWait finds null and does nothing.
					if (progressDialog != null){
						progressDialog.cancel();
						progressDialog = null;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showDialog(final String title, final String text, final int tag,final int btnCount)
	{
		// The close is posted first, so the loading dialog is gone before the alert appears.
		closeWait();
		
		Log.i("test", "BaseActivity showDialog title = " + title + ", text = " + text + ", tag = " + tag + ", btnCount = " + btnCount);
		
		// Unlike showWait, this call is not wrapped in try, so a null app throws back to the
		// caller.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(app).setTitle(title).setMessage(text);
				// The cancel button appears only when btnCount > 1; with btnCount 1 only the
				// confirm button shows.
				if(btnCount > 1){alert.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With tag 100, either button finishes the front charge screen with
						// RESULT_OK; other tags just dismiss the dialog.
						if (tag == 100)
						{
							if ( app instanceof SelectChargeTypeActivity || app instanceof SelectCardTypeActivity || app instanceof ChargeActivity)
							{
								try {
									app.setResult(RESULT_OK);
									app.finish();
								} catch (Exception e) {
								}
							}
						}
					}
				});}
				
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (tag == 100)
						{
							if ( app instanceof SelectChargeTypeActivity || app instanceof SelectCardTypeActivity || app instanceof ChargeActivity)
							{
								try {
									app.setResult(RESULT_OK);
									app.finish();
								} catch (Exception e) {
								}
							}
						}
					}
				});
				alert.show();
			}
		});
	}
	
	public static void OpenURL(final String url){
		try {
			closeWait();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("test","open url = " + url);
		try {
			
			Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
			// Prefers app and falls back to activity; when both are null, no intent is started.
			if ( app != null)
			{
				app.startActivity(myIntent);
			}
			else if (activity != null)
			{
				activity.startActivity(myIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
