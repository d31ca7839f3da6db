/*
 * Base class for platform adapters behind the SDK's init, payment and toolbar interfaces. It
 * stores the app id and key, declares mgInit as abstract, and gives empty or null-returning
 * defaults for the other hooks, so a subclass overrides only what its platform needs. getInstance
 * creates a single process-wide instance reflectively from a given subclass and reuses it
 * afterwards.
 */
package com.vellalin.appserver;

import android.content.Context;
import android.view.View;

import com.vellalin.bean.UserInfo;
import com.vellalin.bean.UserTokenInfo;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.ServiceListener;

import java.lang.reflect.Constructor;

public abstract class MGBaseAbstract implements MGBaseInterface, MGPaymentInterface,
		MGToolbarInterface {

	/**
	 * app id
	 */
	protected String appId;
	/**
	 * app key
	 */
	protected String appKey;
	
	/**
	 * 实例
	 */
	private static MGBaseAbstract  vellalin;

	/**
	 * getInstance calls this through reflection, so every subclass needs a public constructor
	 * taking exactly these two strings.
	 */
	public MGBaseAbstract(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 *            上下文
	 * @param orientation
	 *            屏幕方向
	 * @param listener
	 *            回调监听器
	 */
	public abstract void mgInit(Context context, boolean orientation,
			MGCallbackListener listener);

	/**
	 * 切换账号
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调监听器
	 */
	@Override
	public void mgSwitchAccount(Context context, final DialogListener listener) {
	}

	@Override
	public void mgAntiAddiction(String qihooUserId, String accessToken) {
	}

	/**
	 * 显示悬浮按钮
	 */
	@Override
	public void mgShowToolbar(View toolBar) {
	}

    /**
     * 隐藏悬浮按钮
     */
    @Override
    public void mgHideToolbar(View toolBar) {

    }

    /**
     * 显示悬浮按钮
     */
    public void mgShowToolbar(Context context) {
	}

    /**
     * 隐藏悬浮按钮
     */
    public void mgHideToolbar(Context context) {
    }

	/**
	 * 显示悬浮按钮（低版本接口）
	 */
	public void mgShowToolbar() {
	}

    /**
     * 隐藏悬浮按钮（低版本接口）
     */
    public void mgHideToolbar() {
    }

	/**
	 * 设置悬浮窗回调
	 * 
	 * @param context 上下文
	 * @param dialogListener 回调监听器
	 */
	public void setDkSuspendWindowCallBack(Context context, DialogListener dialogListener) {
	}

	/**
	 * 设置登出监听器
	 * 
	 * @param mgLogoutListener 登出监听器
	 */
	public void setMgLogoutListener(ServiceListener mgLogoutListener) {
	}

	/**
	 * 获取自己实例
	 * 
	 * @return MGBaseAbstract
	 */
	public static MGBaseAbstract getInstance(Class<?> cls, Context context, String appId, String appKey) {
	    try {
	        // Only the first call builds the instance; later calls return it and ignore cls,
	        // context, appId and appKey.
	        if(vellalin == null) {
	            Constructor<?> cts =  cls.getConstructor(String.class, String.class);
	            vellalin = (MGBaseAbstract)cts.newInstance(appId, appKey);
	        }
            return vellalin;
        } catch ( Exception e) {
            throw new IllegalArgumentException(e);
        }
	}

	/**
	 * 提交游戏用户数据
	 * @param userInfo 游戏用户信息
	 */
	public void mgSubmitExtendData(UserInfo userInfo) {
	}
	/**
	 * SDK销毁
	 */
	@Override
	public void mgDestroy(Context context) {
	}

	/**
	 * 其他回调
	 */
	@Override
	public void mgOther(Context context, DialogListener dialogListener) {
	}

	public void mgPause(Context context){
		
	}
	
	public void mgResume(Context context){
		
	}
	
	/**
	 * Returns null unless a subclass overrides it, so callers have to handle a null result.
	 */
	public  UserTokenInfo mgGetUserInfo(){
		return null;
		
	}
	
}
