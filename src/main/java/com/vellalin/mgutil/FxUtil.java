/*
 * Keeps process-wide static state for the floating toolbar: whether it may be shown, whether it is
 * showing, and the app id, key and orientation it was created with. showFloatWindow and
 * cancelFloatWindow are synchronized on the class and toggle isShow around MGFloatView's
 * showToolTip and hideToolTip, so repeated calls are ignored. setShow lets callers override that
 * flag beforehand.
 */
package com.vellalin.mgutil;

import android.content.Context;

import com.vellalin.view.MGFloatView;

public class FxUtil {

	private static String appId;
	private static String appKey;
	private static boolean isLandscape;
	private static boolean isShow = false;
	/**
	 * Set through setIsDialpayFloatWindow; while it is false, showFloatWindow does nothing.
	 */
	private static boolean isDiaplayFloatWindow = true;
	/**
	 * @param context 当前Activity上下文
	 * @param appId 应用ID
	 * @param appKey 应用Key
	 * @param screenOrientation 界面使用横竖屏标志
	 * @param isInitCall 是否为初始化时调用
	 * @safe 该方法线程安全，创建浮动窗口
	 */
	public synchronized static void showFloatWindow(Context context, String appId, String appKey,boolean screenOrientation,boolean isInitCall) {
		
		if(isDiaplayFloatWindow){
			// With isInitCall true, a toolbar that is already shown is torn down and then
			// recreated.
			if(isInitCall && isShow){
				 // 如果当前工具条已经显示，那么在重新初始化时，销毁已经存在的实例，然后创建新的实例
				 cancelFloatWindow(context);
		    	 isShow = false;
			}
			if(!isShow){
				// appId and appKey keep their first non-null values and later ones are ignored,
				// while the orientation is updated on each show.
				if(FxUtil.appId == null ){
					FxUtil.appId = appId;
				}
				
				if(FxUtil.appKey == null){
					FxUtil.appKey = appKey;
				}
				
				FxUtil.isLandscape = screenOrientation;
				
			    MGFloatView.getInstance(context).showToolTip();
			    isShow = true;
			}
		}
	}

	/**
	 * @param context 当前Activity上下文
	 * @safe 该方法线程安全，清除悬浮窗口
	 */
	public synchronized static void cancelFloatWindow(Context context) {
		System.out.println("进到cancelFloat---isShow" + isShow);
		if (isShow) {
			//清除悬浮窗口
			MGFloatView.getInstance(context).hideToolTip(context);
			isShow = false;
		}
	}

	/**
	 * @param isDiaplayFloatWindow 是否显示悬浮窗口
	 */
	public static void setIsDialpayFloatWindow(boolean isDiaplayFloatWindow){
		FxUtil.isDiaplayFloatWindow = isDiaplayFloatWindow;
	}
	
	public static String getAppId(){
		return appId;
	}
	
	public static String getAppKey(){
		return appKey;
	}
	
	public static boolean getLandscape(){
		return isLandscape;
	}

	public static void setShow(boolean isShow) {
		FxUtil.isShow = isShow;
	}
}
