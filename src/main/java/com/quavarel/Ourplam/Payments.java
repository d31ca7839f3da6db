/*
 * Abstract base for a platform SDK adapter: PayManager invokes its abstract methods, while
 * ExitUser and toLoginSucced pass events back through PayManager's native methods.
 * logoutPlatformAccount does nothing unless a subclass overrides it.
 */
package com.quavarel.Ourplam;

import android.os.Bundle;

public abstract class Payments {
	public abstract void SDKInit();
	public abstract void ToLogin();
	public abstract void ToAccountSwitch();
	public void ExitUser() {
		PayManager.ExitUser();
	}
	public void logoutPlatformAccount(){};
	public abstract int ToSdkType();
	public abstract void ToPlatFormQuit();
	public abstract void ToFinish();
	public abstract void EnterUserCenter();
	public abstract void ToPay(Bundle b) ;
	public abstract void RunCustomeMethod(String arg);
	public abstract void ToLoginSuccedEvent(Bundle b);
	public void toLoginSucced(String openid,String openkey,String loginData,String token,String pfKey,String gameRoleOrder)
	{
		PayManager.toLoginSucced(openid,openkey,loginData,token,pfKey,gameRoleOrder);
	}
}
