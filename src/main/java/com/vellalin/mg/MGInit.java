/*
 * Runs the SDK start-up for a host Activity: it covers the screen with a splash view, checks for a
 * newer version in the background, then either offers an update or shows the floating window and
 * reports success. The version result lands in the shared verInfoTo field, which
 * checkVersionListener reads to copy server settings into Constant and FxUtil and to choose a
 * path. An update download runs on its own thread and reports to the handler with codes 110
 * (done), 111 (progress) and 112 (failure). Declining an optional update re-enters the normal
 * path.
 */
package com.vellalin.mg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.vellalin.data.VellalinControl;
import com.vellalin.mgutil.FxUtil;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.VellalinTask;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskParams;
import com.vellalin.task.TaskResult;
import com.vellalin.to.VerInfoTo;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;
import com.vellalin.view.MGFloatView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class MGInit {

	private static MGFloatView floatView;

	/**
	 * Window origin for the splash overlay; both stay 0, so it is placed at the top-left corner.
	 */
	private static int curX = 0;

	private static int curY = 0;
	private ProgressDialog pBar;
	/**
	 * Bytes downloaded so far; written by the download thread and read by the handler to move the
	 * progress bar.
	 */
	private int currentSize;
	private LinearLayout menuLay;
	private LinearLayout menuItemLay;
	private View  menuView;
	private View serverView;
	private View  userView;
	private View giftView;
	private View  moreView;
	private View  bbsView;
	private Dialog dialog;
	private Context context;
	private static final String TAG = "MGFloatView";
	private boolean  mIsLandscape;
	
	private LinearLayout mFloatLayout;
	private View mFloatView;
	private WindowManager  mWindowManager;

	private VerInfoTo verInfoTo;

	private VellalinTask checkVersionTask;

	//屏幕宽度、高度
	int screenW;
	int screenH;
	
	private WindowManager.LayoutParams attrs;
	private WindowManager.LayoutParams wmParams;
	
	private String appId;
	private String appKey;
	
	/**
	 * Must be set before init finishes, because the delayed success step calls it with no null
	 * check.
	 */
	public static com.vellalin.appserver.MGCallbackListener callbackListener;
	
	private boolean initSuccess = false;
	
	/**
	 * Tracks whether mFloatLayout is attached to the WindowManager, so it is added or removed at
	 * most once per show/hide.
	 */
	private boolean isShow = false;
	
	/**
	 * The Context is cast to Activity to read its window flags, so passing any other Context fails
	 * here.
	 */
	public void init(final Context context, boolean isLandscape, String app_id, final String app_key){
		this.context = context;
		this.mIsLandscape = isLandscape;
		this.attrs = ((Activity)context).getWindow().getAttributes();
		this.appId = app_id;
		this.appKey = app_key;
		
		createFloatView();
		
		showToolTip();
		
		if(Util.checkNet(context)){
			// Skips starting a second check while one is still running.
			if(checkVersionTask ==null ||
								checkVersionTask.getStatus()!= AsyncTask.Status.RUNNING){
				checkVersionTask = new CheckVersionTask();
				checkVersionTask.setListener(checkVersionListener);
				checkVersionTask.execute();
			}
		}else{
			// No network: init goes on as when the version check gets no answer
			checkVersionListener.onPostExecute(null, null);
		}
		
	}
	
	private void createFloatView() {
		
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics dm = new DisplayMetrics();  
		mWindowManager.getDefaultDisplay().getMetrics(dm);  
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		
		Log.i(TAG, "mWindowManager--->" + mWindowManager);
		//设置window type
		wmParams.type = LayoutParams.TYPE_APPLICATION;   
		//设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888; 	
		//设置浮动窗口不可聚焦（能够响应back等操作）
		if((attrs.flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)==
				WindowManager.LayoutParams.FLAG_FULLSCREEN){
			// Mirrors the host window: if the Activity is fullscreen, the splash also covers the
			// status bar; not focusable either way, so key events reach the Activity behind it.
			wmParams.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN| LayoutParams.FLAG_NOT_FOCUSABLE;
		}else{
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		
		wmParams.gravity = Gravity.LEFT|Gravity.TOP; 
		wmParams.screenOrientation = mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		//设置悬浮窗口长宽数据   
		wmParams.x = curX;
        wmParams.y = curY;
		// Fills the whole screen so the splash hides the game until start-up ends.
		wmParams.width = LayoutParams.FILL_PARENT;
		wmParams.height = LayoutParams.FILL_PARENT;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		mFloatLayout = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(context, "mg_splashscreen"), null);
		
	}

	/**
	 * Guarded by isShow because adding a view that is already attached to the WindowManager
	 * throws.
	 */
	public synchronized void showToolTip() {
		if(!isShow){
			mWindowManager.addView(mFloatLayout, wmParams);
			isShow = true;
		}
	}

	/**
	 * Can be reached more than once, for example from declineUpdate and then from the delayed
	 * success step, so the guard turns later calls into no-ops.
	 */
	public synchronized void hideToolTip() {
		if(isShow){
			mWindowManager.removeView(mFloatLayout); 
			
			isShow = false;
		}
	}
	
	private TaskAdapter checkVersionListener = new TaskAdapter(){

		@Override
		public String getName() {
			return "CheckVersionTask";
		}

		@Override
		public void onPostExecute(VellalinTask task, TaskResult result) {
			
			// Runs on the main thread after the check, or directly when there is no network; a
			// null verInfoTo leaves every default in place.
			if (verInfoTo != null) {
				if (verInfoTo.bbsUrl != null && !"".equals(verInfoTo.bbsUrl)) {
					Constant.MG_BBS_URL = verInfoTo.bbsUrl;
				}
				if (verInfoTo.message != null && !"".equals(verInfoTo.message)) {
					Constant.MG_MESSAGE = verInfoTo.message;
				}
				Constant.MG_GAME_DOWNLOAD_DISABLED = verInfoTo.disabledDownloadOpen;
				// The server sends a disable flag, so it is inverted: disableFloatDisplay true
				// hides the floating window.
				FxUtil.setIsDialpayFloatWindow(!verInfoTo.disableFloatDisplay);
			}			
			
			// Picks case 1 only when info arrived and reports a newer version; a null result, a
			// JSON error or a declined update all fall to case 0.
			switch (verInfoTo != null && verInfoTo.isNewVersion ? 1 : 0) {
			case 1:
				doNewVersionUpdate();
				break;
			case 0:
				//默认初始化浮动窗口
				FxUtil.showFloatWindow(context, appId, appKey, mIsLandscape, true);
				
				// Waits 2000 ms before reporting success, hiding the splash and setting
				// initSuccess, so the splash stays visible at least that long.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					
					public void run() {
						callbackListener.callback(200, "succeed");
						
						initSuccess = true;
						
						hideToolTip();
					}
				}, 2000);
				break;
			}
		}			
		
	};


    class CheckVersionTask extends VellalinTask{
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				// On a JSONException verInfoTo keeps its old value, null on a first run, and the
				// listener takes the normal path; the returned result is not read.
				verInfoTo = VellalinControl.getInstance(context, appId, appKey).checkVersionUpdate(Constant.CHECK_VERSION_URL);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private void doNewVersionUpdate() {
		String verName = verInfoTo.mgSdkVersionName;
		// For version name 4.1 and size 12M this builds 发现新版本:V4.1/12M.
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本:");
		sb.append("V");
		sb.append(verName);
		sb.append("/");
		sb.append(verInfoTo.apkSize);
		
		// A forced update offers only the upgrade button, and pressing back leaves the app instead
		// of closing the dialog.
		if (verInfoTo.forceUpdate) {
			dialog = new AlertDialog.Builder(context).setTitle("升级提示")
					.setMessage(sb.toString())
					.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							pBar = new ProgressDialog(context);
							// 设置点击进度对话框外的区域对话框不消失
							pBar.setCanceledOnTouchOutside(false);
							pBar.setTitle("正在下载");
							pBar.setMessage("请稍候...");
							pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							downFile();
						}
					}).create();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {  
                    case KeyEvent.KEYCODE_BACK:  
                       exitApp();  
                        break;  
                    default:  
                        break;  
                    }  
					// Returning false lets the dialog also handle the key as usual.
					return false;
				}
			});

		} else {
			dialog = new AlertDialog.Builder(context).setTitle("升级提示")
					.setMessage(sb.toString())
					.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							pBar = new ProgressDialog(context);
							// 设置点击进度对话框外的区域对话框不消失
							pBar.setCanceledOnTouchOutside(false);
							pBar.setTitle("正在下载");
							pBar.setMessage("请稍候...");
							pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							downFile();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							hideToolTip();
							declineUpdate();
						}
					}).create();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {  
                    case KeyEvent.KEYCODE_BACK:  
                    	hideToolTip();
                    	// Back sends both a down and an up event; declineUpdate runs only on the
                    	// up so start-up resumes once per press.
                    	if (event.getAction() == KeyEvent.ACTION_UP) {
                    		declineUpdate();
                    	}
                        break;  
                    default:  
                        break;  
                    }  
					return false;
				}
			});

		}

		// With outside taps ignored, the dialog closes only through its buttons or the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/** The optional update was declined: init goes on as without a new version. */
	private void declineUpdate() {
		// Clearing the flag makes the listener's switch choose the normal path; the server
		// settings are applied again, with the same values.
		verInfoTo.isNewVersion = false;
		checkVersionListener.onPostExecute(checkVersionTask, null);
	}
	

	protected void downFile() {
		// The package keeps only the last part of the server's name, so it stays in the cache folder
		verInfoTo.apkName = new File(verInfoTo.apkName).getName();
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(verInfoTo.mgDownloadUrl);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength is -1 when the server sends no length; the progress
					// messages below are then skipped, but the download still completes.
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					is = entity.getContent();
					if (is != null) {
						MGUtil.isCreateDir();
						File file = new File(
								Environment.getExternalStorageDirectory()
										.getPath() + MGUtil.CACHE_PATH,
								verInfoTo.apkName + MGUtil.APKSUXXIF);
						fileOutputStream = new FileOutputStream(file);
						// Copies in 1 KB chunks and sends one progress message per chunk.
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							currentSize += ch;
							if (length > 0) {
								handler.sendEmptyMessage(111);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Sent only after the whole body is written, so update never sees a partial
					// file from this path.
					handler.sendEmptyMessage(110);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(112);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(112);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds MGInit and runs the dialog calls there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 110:
				// 下载完毕，取消进度对话框
				pBar.cancel();
				update();
				break;
			case 111:
				pBar.setProgress(currentSize);
				break;
			case 112:
				// 下载失败，取消进度对话框，再次显示升级提示
				pBar.cancel();
				// Resets the counter so a retry starts its progress from zero, then shows the
				// update dialog again to allow another attempt.
				currentSize = 0;
				dialog.show();
				break;
			}
		}
	};
	
	
	

	/**
	 * Rebuilds the same cache path downFile wrote to, so apkName must not change in between; the
	 * ACTION_VIEW intent with the package-archive MIME type opens the system installer.
	 */
	protected void update() {
		File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory()
							.getPath() + MGUtil.CACHE_PATH,
							verInfoTo.apkName + MGUtil.APKSUXXIF);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(Environment.getExternalStorageDirectory()
									.getPath() + MGUtil.CACHE_PATH,
									verInfoTo.apkName + MGUtil.APKSUXXIF)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);

		} catch (Exception e) {
			// If the installer cannot be started, the downloaded file is deleted.
			if (file != null) {
				MGUtil.deleteFile(file);
			}
		}
	}
	
	/**
	 * Sends the user to the home screen, then ends the whole process with System.exit.
	 */
	protected void exitApp() {
		Intent i= new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		System.exit(0);
	}
}
