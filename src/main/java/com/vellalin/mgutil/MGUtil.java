/*
 * Static helpers for a login client on Android. It copies a login response into Bundles under
 * "mg_prefix_" keys and into UserTO records written through DatabaseUtil, makes random strings,
 * creates and deletes directories on external storage, and counts the days between dates. It also
 * covers clipboard, keyboard, stream copying, running-task checks, and reflective reads of the
 * window manager's view list. No mutable state is shared; only the path constants are common, and
 * delete hands off to deleteFile or to deleteDirectory, which recurses.
 */
package com.vellalin.mgutil;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vellalin.db.DatabaseUtil;
import com.vellalin.to.ResponseTo;
import com.vellalin.to.UserTO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The annotation turns off lint's API-level warnings for the whole class; methods that need newer
 * APIs branch on Build.VERSION.SDK_INT themselves.
 */
@SuppressLint("NewApi")
public class MGUtil {

	/**
	 * 缓存文件
	 */
	public static final String CACHE_PATH = "/mogu/cache/";
	/**
	 * 主目录
	 */
	public static final String ROOT_PATH = "/mogu/";
	/** APK扩展名 */
	public static final String APKSUXXIF = ".apk";

	/**
	 * Copies the login response into a new Bundle; gameID and sig come from the caller, not from
	 * the response. isBind becomes text by string concatenation, and response must not be null.
	 */
	public static Bundle saveInfoToBundle(ResponseTo  response, String gameID, String sig){
		Bundle retBundle = new Bundle();
		retBundle.putString("mg_prefix_gameid", gameID);
		retBundle.putString("mg_prefix_mid", response.mid);
		retBundle.putString("mg_prefix_nickname", response.nickname);
		retBundle.putString("mg_prefix_username", response.username);
		retBundle.putString("mg_prefix_submitapps", response.submitapps);
		retBundle.putString("mg_prefix_sig", sig);
		retBundle.putString("mg_prefix_mobile", response.mobile);
		retBundle.putString("mg_prefix_isbind", response.isBind+"");
		return retBundle;
	}
	
	/**
	 * Writes the same six keys as the response-based overload but no "mg_prefix_mobile" or
	 * "mg_prefix_isbind", so reads of those keys from this bundle find nothing.
	 */
	public static Bundle saveInfoToBundle(String gameID,String mid,String nickName,String userName,String submitapps,String sig){
		Bundle retBundle = new Bundle();
		retBundle.putString("mg_prefix_gameid", gameID);
		retBundle.putString("mg_prefix_mid", mid);
		retBundle.putString("mg_prefix_nickname", nickName);
		retBundle.putString("mg_prefix_username", userName);
		retBundle.putString("mg_prefix_submitapps", submitapps);
		retBundle.putString("mg_prefix_sig", sig);
		return retBundle;
	}

	/**
	 * Description:把获取的用户信息保存到本地数据库
	 * @param ctx
	 * @param response
	 * @param sig
	 */
	public static void saveInfoToDB(Context ctx,ResponseTo response,String sig){
		UserTO to = new UserTO();
		// Long.parseLong throws NumberFormatException on a null or non-numeric mid before anything
		// reaches the database; sig is stored in the password field.
		to.mid = Long.parseLong(response.mid);
		to.userName = response.username;
		to.password = sig;
		to.nickName = response.nickname;
		to.lastLoginTime = System.currentTimeMillis();
		DatabaseUtil.getInstance(ctx).inserUser(to);
	}
	/**
	 * Builds the same record as saveInfoToDB but hands it to updateOrInsert instead of inserUser;
	 * both stamp lastLoginTime with the current epoch milliseconds.
	 */
	public static void updateOrInsertDB(Context ctx,ResponseTo response,String sig){
		UserTO to = new UserTO();
		to.mid = Long.parseLong(response.mid);
		to.userName = response.username;
		to.password = sig;
		to.nickName = response.nickname;
		to.lastLoginTime = System.currentTimeMillis();
		DatabaseUtil.getInstance(ctx).updateOrInsert(to);
	}

	/**
	 * Description:更新必要的用户信息到数据库
	 * @param ctx
	 * @param response
	 */
	public static void updateInfoToDB(Context ctx,ResponseTo response){
		// Only mid and lastLoginTime are set, and the other UserTO fields keep their defaults;
		// updateUser decides how that record is applied.
		UserTO user=new UserTO();
		user.mid=Long.parseLong(response.mid);
		user.lastLoginTime=System.currentTimeMillis();
		DatabaseUtil.getInstance(ctx).updateUser(user);
		
		
	}
	/**
	 * Passes the caller's ContentValues to updateUser3 unchanged, with no checks here.
	 */
	public static void saveInfoToDB3(Context ctx,ContentValues c){
		DatabaseUtil.getInstance(ctx).updateUser3(c);
	}

	/**
	 * Description: 随机产生六位由数字及字母组成的密码
	 * @return
	 */
	public static String randomPsd() {
		// The alphabet has 60 characters: the digits 1 to 9, all 26 lowercase letters and 25
		// uppercase letters, with no "0" and no "O". SecureRandom.nextInt(60) picks each position
		// evenly.
		String x = "123456789poiuytrewqasdfghjklmnbvcxzQWERTYUIPLKJHGFDSAZXCVBNM";
		int l = 6;
		SecureRandom random = new SecureRandom();
		StringBuffer temBuffer = new StringBuffer();
		for (int i = 0; i < l; ++i) {
			temBuffer.append(x.charAt(random.nextInt(x.length())));
		}
		return temBuffer.toString();
	}

	/**
	 * The first character comes from the 51 letters only, so the result always starts with a
	 * letter. Math.random()*4 truncated gives 0 to 3, so 5 to 8 more characters follow, for 6 to 9
	 * in all.
	 */
	public static String randomUId() {
		StringBuffer temBuffer = new StringBuffer();
		String xindex = "poiuytrewqasdfghjklmnbvcxzQWERTYUIPLKJHGFDSAZXCVBNM";
		// The index is ceil(r*100000000) modulo the alphabet length. For r=0.123456789 that is
		// 12345679 % 51 = 7, which is 'e'.
		temBuffer.append(xindex.charAt((int) (Math.ceil(Math.random() * 100000000)% xindex.length())));
		String xremain = "123456789poiuytrewqasdfghjklmnbvcxzQWERTYUIPLKJHGFDSAZXCVBNM";
		int l = (int) (Math.random() * 4) + 5;
		for (int i = 0; i < l; ++i) {
			temBuffer.append(xremain.charAt((int) (Math.ceil(Math.random() * 100000000)% xremain.length())));
		}
		return temBuffer.toString();
	}
	

	/**
	 * Returns true only when external storage is MEDIA_MOUNTED; the results of mkdirs are not
	 * consulted, so true reflects the mount state alone.
	 */
	public static boolean isCreateDir(){
		boolean result=false;
		if(Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())){
			String ROOT=Environment.getExternalStorageDirectory().getPath();
            // Both constants start with "/", so they join straight onto the storage root. mkdirs
            // also creates missing parents.
            File path = new File(ROOT + ROOT_PATH);
            if (!path.exists()) {
				path.mkdirs();
			}
            File cachePath = new File(ROOT + CACHE_PATH);
            if (!cachePath.exists()) {
				cachePath.mkdirs();
			}
			result = true;
		}
		return result;
	}

	
	/****
	 * 删除文件或文件夹
	 * @param fileName
	 * */
	public static boolean delete(String fileName) {
		// Returns false for a path that does not exist. Anything that is not a plain file goes to
		// deleteDirectory, which returns false for non-directories.
		File file = new File(fileName);
		
		if (!file.exists()) {
			return false;
		}else{
			if (file.isFile()) {
				return deleteFile(fileName);
			}
			else {
				return deleteDirectory(fileName);
			}
		}
	}
	
	/**
	 * 删除文件
	 * @param fileName
	 * @return
	 */
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		
		// Gives false for directories and missing paths; otherwise it returns File.delete's
		// result.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		else {
			return false;
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(File file) {
		// Same rule as the String overload, applied to the File directly.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		else {
			return false;
		}
	}
	
	/**
	 * 删除目录(包括:目录里的所有文件)
	 * @param dir
	 * @return
	 */
	public static boolean deleteDirectory(String dir) {
		//如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		File dirFile = new File(dir);
		//如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || (!dirFile.isDirectory())) {
			return false;
		}
		boolean flag = true;
		//删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// listFiles returns null on an I/O error; the method then returns false without touching
		// the directory.
		if (files == null) return false;
		// Depth-first. Files are deleted and subdirectories recurse, and the first failure stops
		// the loop and leaves the remaining entries in place. The directory itself is removed only
		// after it is empty, because File.delete does not remove a non-empty directory.
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) break;
			}
			//删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;
		//删除当前目录
		if (dirFile.delete()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
    /**
     * Returns date2 minus date1 in whole days, negative when date2 is earlier; the division
     * truncates toward zero. With date2 ten days after date1: 864000000 ms / 86400000 = 10. A
     * ParseException is printed and 0 is returned, the same as for equal dates.
     */
    public static int quotDate(String date1,String date2){
    	int qutDate=0;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	// Days are counted in UTC, where every day has 24 hours
    	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date_1 = sdf.parse(date1);
			Date date_2 = sdf.parse(date2);
			// 1000*3600*24 = 86400000 fits in int, and the subtraction is done in long before the
			// cast.
			qutDate=(int) ((date_2.getTime()-date_1.getTime())/(1000*3600*24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return qutDate;
    }
    
    @SuppressLint("NewApi")
	public static void  copyClip(Context c,String copyStr){
   	    // Below HONEYCOMB the older android.text.ClipboardManager takes plain text. Newer versions
   	    // use android.content.ClipboardManager with a ClipData labelled "label". Both come from
   	    // CLIPBOARD_SERVICE.
   	    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
   			ClipboardManager clip=(ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
   			clip.setText(copyStr);//复制文本到剪切板
   		}else{
   			android.content.ClipboardManager clip=(android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
   		     ClipData clipdata=ClipData.newPlainText("label", copyStr);
   			clip.setPrimaryClip(clipdata);
   		}
    }
    public static void hideKeyboard(Context c,View v){
			// Hides the soft keyboard for the window that v belongs to; the flag 0 passes no hide
			// options.
			InputMethodManager imm=(InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    
	}
    

    
    public static void CopyStream(InputStream is, OutputStream os) throws IOException{
    	try{
    		final int buffer_size=1024;
    		byte[] bytes=new byte[buffer_size];
    		while(true){
    			// Reads up to 1024 bytes at a time until end of stream. An error is passed on to the
    			// caller, and neither stream is closed here.
    			int count=is.read(bytes, 0, buffer_size);
    			if(count==-1){
    				break;
    			}
    			os.write(bytes, 0, count);
    		}
    	}catch (Exception e) {
    		// Rethrows unchanged. Because the try block can only throw IOException or unchecked
    		// exceptions, Java's precise rethrow lets the declared IOException cover it.
    		throw e;
		}
    }
    /**
     * Scans up to 100 entries from getRunningTasks and matches targetPackage against each task's
     * top or base activity. It logs the first match and stops.
     */
    public static boolean checkAppRunning(Context c,String targetPackage) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(targetPackage)
					|| info.baseActivity.getPackageName().equals(targetPackage)) {
				isAppRunning = true;
				Log.i("tag", info.topActivity.getPackageName()
						+ " info.baseActivity.getPackageName()="
						+ info.baseActivity.getPackageName());
				break;
			}
		}
		return isAppRunning;
	}
    // 检测是否存在 悬浮窗口	
	public static boolean checkIsExsistFloatWindow(Context c,View v){
           	// Reads the private view list of the process-wide window manager by reflection and
           	// reports whether v is one of its entries, using equals. The field names are chosen by
           	// SDK version.
           	boolean isExsistFloatWindow=false;
    	try {  
    	    Class<?> windowManagerClass = null; 
    	    Field fieldViews = null;
    	    Constructor<?> con = null; 
    	    Object o = null;
    	    
    	        // From ICE_CREAM_SANDWICH up to JELLY_BEAN_MR1 it reads
    	        // WindowManagerImpl.sWindowManager; from JELLY_BEAN_MR1 on,
    	        // WindowManagerGlobal.sDefaultWindowManager; earlier versions use
    	        // WindowManagerImpl.mWindowManager. The freshly built instance serves only as the
    	        // receiver for Field.get, and for a static field that receiver is ignored.
    	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH&&Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){        
    	            windowManagerClass= Class.forName("android.view.WindowManagerImpl");   
    	            con = windowManagerClass.getDeclaredConstructor();  
    	            con.setAccessible(true);  
    	            o = con.newInstance();  
    	            Field fieldWhm =windowManagerClass.getDeclaredField("sWindowManager");
    	            fieldWhm.setAccessible(true);
    	            o=fieldWhm.get(o);
    	            fieldViews =   windowManagerClass.getDeclaredField("mViews");     
    	            fieldViews.setAccessible(true); 
    	        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
    	            windowManagerClass= Class.forName("android.view.WindowManagerGlobal");   
    	            con = windowManagerClass.getDeclaredConstructor();  
    	            con.setAccessible(true);  
    	            o = con.newInstance();
    	            windowManagerClass.getMethod("getInstance");
    	            Field fieldWhm =windowManagerClass.getDeclaredField("sDefaultWindowManager");
    	            fieldWhm.setAccessible(true);
    	            o=fieldWhm.get(o); 
    	            fieldViews = windowManagerClass.getDeclaredField("mViews");     
    	            fieldViews.setAccessible(true); 
    	        }else{
    	            windowManagerClass= Class.forName("android.view.WindowManagerImpl");   
    	            con = windowManagerClass.getDeclaredConstructor();  
    	            con.setAccessible(true);  
    	            o = con.newInstance();
    	            Field fieldWhm =windowManagerClass.getDeclaredField("mWindowManager");
    	            fieldWhm.setAccessible(true);
    	            o=fieldWhm.get(o); 
    	            fieldViews =   windowManagerClass.getDeclaredField("mViews");     
    	            fieldViews.setAccessible(true); 
    	        }           
    	         // mViews is either an ArrayList or a View[]. Any other type leaves the result
    	         // false. The scan has no break, so it visits every entry.
    	         if(fieldViews.get(o) instanceof ArrayList ){
    	          ArrayList<View> viewList = (ArrayList<View>) fieldViews.get(o);
    	          for(int i=0;i<viewList.size();i++){
    	        	  if(viewList.get(i).equals(v)){
    	        		  isExsistFloatWindow=true;
    	        	  }
    	          }
    	    }else if(fieldViews.get(o)instanceof View[]){
    	        View[] views=(View[])fieldViews.get(o);
    	        for(int i=0;i<views.length;i++){
    	        	if(views[i].equals(v)){
  	        		    isExsistFloatWindow=true;
  	        	    }
    	        }
    	    }
    	        
    	}catch (ClassNotFoundException e) { 
    	    // Each listed reflective exception is printed, and the method then returns false.
    	    e.printStackTrace();  
    	} catch (NoSuchMethodException e) {  
    	    e.printStackTrace();  
    	} catch (IllegalAccessException e) {  
    	    e.printStackTrace();  
    	} catch (IllegalArgumentException e) {  
    	    e.printStackTrace();  
    	} catch (InvocationTargetException e) {  
    	    e.printStackTrace();  
    	} catch (InstantiationException e) {  
    	    e.printStackTrace();  
    	} catch (NoSuchFieldException e) {  
    	    e.printStackTrace();  
    	}
    	System.out.println("悬浮窗是否存在:"+isExsistFloatWindow);
    	return isExsistFloatWindow;
    }
	public static int getWindowManagerViewsCount(Context c){
		// -1 means the reflective lookup threw one of the caught exceptions or mViews was neither
		// an ArrayList nor a View[]; otherwise the result is the number of views.
		int result=-1;
		 try {  
	    	    Class<?> windowManagerClass = null; 
	    	    Field fieldViews = null;
	    	    Constructor<?> con = null; 
	    	    Object o = null;
	    	    
	    	        // Same version-based choice of class and fields as in
	    	        // checkIsExsistFloatWindow, so a change to one lookup should be made in both.
	    	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH&&Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){        
	    	            windowManagerClass= Class.forName("android.view.WindowManagerImpl");   
	    	            con = windowManagerClass.getDeclaredConstructor();  
	    	            con.setAccessible(true);  
	    	            o = con.newInstance();  
	    	            Field fieldWhm =windowManagerClass.getDeclaredField("sWindowManager");
	    	            fieldWhm.setAccessible(true);
	    	            o=fieldWhm.get(o);
	    	            fieldViews =   windowManagerClass.getDeclaredField("mViews");     
	    	            fieldViews.setAccessible(true); 
	    	        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
	    	            windowManagerClass= Class.forName("android.view.WindowManagerGlobal");   
	    	            con = windowManagerClass.getDeclaredConstructor();  
	    	            con.setAccessible(true);  
	    	            o = con.newInstance();
	    	            windowManagerClass.getMethod("getInstance");
	    	            Field fieldWhm =windowManagerClass.getDeclaredField("sDefaultWindowManager");
	    	            fieldWhm.setAccessible(true);
	    	            o=fieldWhm.get(o); 
	    	            fieldViews = windowManagerClass.getDeclaredField("mViews");     
	    	            fieldViews.setAccessible(true); 
	    	        }else{
	    	            windowManagerClass= Class.forName("android.view.WindowManagerImpl");   
	    	            con = windowManagerClass.getDeclaredConstructor();  
	    	            con.setAccessible(true);  
	    	            o = con.newInstance();
	    	            Field fieldWhm =windowManagerClass.getDeclaredField("mWindowManager");
	    	            fieldWhm.setAccessible(true);
	    	            o=fieldWhm.get(o); 
	    	            fieldViews =   windowManagerClass.getDeclaredField("mViews");     
	    	            fieldViews.setAccessible(true); 
	    	        }           
	    	         // Reports the size of the list or array, whichever form the field holds.
	    	         if(fieldViews.get(o) instanceof ArrayList ){
	    	          ArrayList<View> viewList = (ArrayList<View>) fieldViews.get(o);
	    	          result=viewList.size();
	    	    }else if(fieldViews.get(o)instanceof View[]){
	    	        View[] views=(View[])fieldViews.get(o);
	    	        result=views.length;
	    	    }
	    	    System.out.println("windowManager的view数量:"+result);
	    	        
	    	}catch (ClassNotFoundException e) { 
	    	    e.printStackTrace();  
	    	} catch (NoSuchMethodException e) {  
	    	    e.printStackTrace();  
	    	} catch (IllegalAccessException e) {  
	    	    e.printStackTrace();  
	    	} catch (IllegalArgumentException e) {  
	    	    e.printStackTrace();  
	    	} catch (InvocationTargetException e) {  
	    	    e.printStackTrace();  
	    	} catch (InstantiationException e) {  
	    	    e.printStackTrace();  
	    	} catch (NoSuchFieldException e) {  
	    	    e.printStackTrace();  
	    	}
		return result;
	}



}
