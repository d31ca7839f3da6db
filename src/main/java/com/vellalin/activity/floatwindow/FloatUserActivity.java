/*
 * Shows the signed-in user's account name and whether a mobile number is bound, and routes taps to
 * password change, mobile binding, the gift list, or back to the game. onCreate fixes the
 * orientation, inflates a layout looked up by name, registers the activity with FloatApplication,
 * takes its user and wires the buttons. onResume then refreshes the two labels each time the
 * screen comes back to the front. onResume and onClick use the same bound-mobile test (user
 * present, mobile non-null and non-empty), so the label and the screen opened by the bind button
 * agree.
 */
package com.vellalin.activity.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellalin.activity.BaseActivity;
import com.vellalin.mgutil.FxUtil;
import com.vellalin.to.UserTO;
import com.vellalin.utils.ResourceUtil;

public class FloatUserActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView accountTv;
	private TextView isBindTv;
	private TextView updateBtn;
	private TextView bindBtn;
	private TextView giftBtn;
	private  TextView backBtn;
	private Context context;

	private UserTO user;
	
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置横竖屏
		 this.setRequestedOrientation(FxUtil.getLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//获取布局
		this.setContentView(ResourceUtil.getLayoutId(this, "float_user_at"));
		//添加容器
		


		FloatApplication.getInstance().addActivity(this);
		
		context = this.getBaseContext();
		
		// Keeps the reference taken at creation. If FloatApplication.user is later replaced by a
		// different object, this screen goes on showing the old one until it is recreated.
		user=FloatApplication.user;
		initView();
		 
		 loadingBodyWindow(FxUtil.getLandscape());
		 loadingCloseWindow();
	}

    @Override
    protected void onResume() {
        // Runs on every return to the front, so a change made on another screen to this same
        // UserTO's mobile or userName shows up here.
        super.onResume();
        
       // With no signed-in user the label shows unbound.
       if(user!=null&&user.mobile!=null&&!"".equals(user.mobile)){

    	   isBindTv.setText("已绑定");   
       }else{
    	   isBindTv.setText("未绑定");
       }
       // With a null user the account label keeps whatever text the layout gave it.
       if(user!=null){
          accountTv.setText(user.userName);    
       }
    }
	
	private void initView(){
		accountTv= findViewById(ResourceUtil.getId(this, "tv_user_account"));
		isBindTv= findViewById(ResourceUtil.getId(this, "tv_is_bind"));
		updateBtn= findViewById(ResourceUtil.getId(this, "tv_update_password"));
		bindBtn= findViewById(ResourceUtil.getId(this, "tv_bind_mobile"));
		giftBtn= findViewById(ResourceUtil.getId(this, "tv_my_gift"));
		backBtn= findViewById(ResourceUtil.getId(this, "tv_back_game"));
		titleTv= findViewById(ResourceUtil.getId(this,"tv_title_back"));
		titleTv.setText("用户中心");
		updateBtn.setOnClickListener(this);
		bindBtn.setOnClickListener(this);
		giftBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 Intent intent=new Intent();
		 // Ids are resolved by resource name at runtime, so each branch compares against the same
		 // names wired in initView. A click whose id matches none of them does nothing.
		 if(v.getId()==ResourceUtil.getId(this, "tv_update_password")){
			intent.setClass(context, FloatUpdatePwdActivity.class);
			startActivity(intent);
		 }else if(v.getId()==ResourceUtil.getId(this, "tv_bind_mobile")){
			 // A user who already has a bound mobile gets the success screen instead of the
			 // binding form.
			 if(user!=null&&user.mobile!=null&&!"".equals(user.mobile)){
				 intent.setClass(context, FloatBindMobileSuccessActivity.class);
					startActivity(intent);
		       }else{
			      intent.setClass(context, FloatBindMobileActivity.class);
			      startActivity(intent);
		       }
		 }else if(v.getId()==ResourceUtil.getId(this, "tv_my_gift")){
			intent.setClass(context, FloatMyGiftActivity.class);
			startActivity(intent);
		 }else if(v.getId()==ResourceUtil.getId(this, "tv_back_game")){
			this.finish();
		 }
		
	}
}
