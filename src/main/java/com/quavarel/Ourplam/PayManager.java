/*
 * Static bridge between native code and one Payments implementation: the native methods are
 * implemented outside Java, and the rest forward to the implementation given to setPay. ToLogin,
 * EnterUserCenter, ToPay, ToLoginSuccedEvent and RunCustomeMethod run on the activity's UI thread
 * and do nothing before setPay; ToAccountSwitch, ToPlatFormQuit, ToFinish and getSdkType call
 * straight through on the caller's thread and throw a NullPointerException before setPay.
 */
package com.quavarel.Ourplam;

import android.app.Activity;
import android.os.Bundle;

public class PayManager {
	private static Payments pay;
	public static native String getRoleId();
	public static native String getRoleName();
	public static native String getRoleLv();
	public static native void toLoginSucced(String openid,String openkey,String loginData,String token,String pfKey,String gameRoleOrder);
	public static native void platFormLoginOut();
	public static native void openGameQuitWindow();
	public static native void ExitUser();
	public static native String getPrice();
	private static Activity m_Activity;
	/**
	 * Both fields are set before SDKInit runs, so getActivity already returns the activity during
	 * initialization.
	 */
	public static void setPay(Activity activity,Payments pp)
	{
		pay = pp;
		m_Activity = activity;
		pay.SDKInit();
	}
	public static Activity getActivity()
	{
		return m_Activity;
	}
	public static void ToLogin() {
		if (m_Activity != null && pay != null) {
			// runOnUiThread runs the call at once when already on the UI thread and otherwise
			// posts it, so ToLogin may return before login starts.
			m_Activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					pay.ToLogin();
	            }
	        });
		}
	}

	
	public static void ToAccountSwitch() {
		pay.ToAccountSwitch();
	}
	
	public static void ToPlatFormQuit() {
		pay.ToPlatFormQuit();
	}
	
	public static void ToFinish() {
		pay.ToFinish();
	}
	
	public static int getSdkType() {
		return pay.ToSdkType();
	}
	
	public static void EnterUserCenter() {
		if (m_Activity != null && pay != null) {
			m_Activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					pay.EnterUserCenter();
	            }
	        });
		}
	}
	public static void ToPay(final Bundle b) {
		if (m_Activity != null && pay != null) {
			m_Activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	    			// Any exception from the payment call is printed and dropped, so neither the
	    			// UI thread nor the caller sees it.
	    			try {
	    				pay.ToPay(b);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	            }
	        });
		}
	}
	
	public static void ToLoginSuccedEvent(final Bundle b) {
		if (m_Activity != null && pay != null) {
			m_Activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					try {
						pay.ToLoginSuccedEvent(b);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
	            }
	        });
		}
	}
	
	public static void RunCustomeMethod(final String arg) {
		if (m_Activity != null && pay != null) {
			m_Activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					pay.RunCustomeMethod(arg);
	            }
	        });
		}
	}
}
