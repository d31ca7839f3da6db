/*
 * Keeps one Activity statically, passes it to BaseActivity.init, and later opens
 * SelectChargeTypeActivity for a result from it; showSelectChargeUI needs an init call first or it
 * fails on the null context.
 */
package com.quavarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavarel.charge.BaseActivity;
import com.quavarel.charge.SelectChargeTypeActivity;

public class Normal {
	private static Activity mContext;
	public static final int REQUEST_CODE_CHARGE = 10086;
	
	public static void init(Activity context) {
		mContext = context;
		BaseActivity.init(mContext);
	}
	
	public static void init(Activity context,int order){
		mContext = context;
		BaseActivity.init(mContext,order);
	}

    /**
     * Both arrays must be non-null because their lengths are logged; they go out as extras "k" and
     * "v", and the result comes back to the stored activity under 10086.
     */
    public static void showSelectChargeUI(int[] ks,String[] vs){
    	Log.i("test", "[showSelectChargeUI][length===="+ks.length+",values length===="+vs.length);
		Log.e("test", "context:"+mContext+mContext.isFinishing());
		Intent intent = new Intent(mContext, SelectChargeTypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putIntArray("k", ks);
		bundle.putStringArray("v", vs);
		intent.putExtras(bundle);
		mContext.startActivityForResult(intent, REQUEST_CODE_CHARGE);

    }
}
