/*
 * Base screen for the floating-window pages. It shows a loading dialog while a platform request
 * runs, sizes a body view to the display, and wires the title and close controls. request shows
 * the dialog and sets done as the listener of a VellalinTask, whose background step calls
 * VellalinControl; onPostExecute then dismisses the dialog before running the base task's own
 * post-execute step. showFloatScreen sets the layout first, so every later view lookup depends on
 * it, and then registers the activity with FloatApplication. onStop and onResume flip
 * isAppForeground between them.
 */
package com.vellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellalin.activity.floatwindow.FloatApplication;
import com.vellalin.data.VellalinControl;
import com.vellalin.mgutil.FxUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskParams;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.Map;

public class BaseActivity extends Activity {
	/**
	 * Holds the dialog from the latest showLoading; hideLoading dismisses it and sets it to null,
	 * so a second hideLoading does nothing.
	 */
	private Dialog mDialog;
	/**
	 * Set to false in onStop only when Util reports the app is not in the foreground, and set back
	 * to true in onResume.
	 */
	private boolean isAppForeground = true;
	/** * dialog取消键处理 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Search and Home are consumed here; every other key, Back included, falls through to
			// the dialog's normal handling.
			if (keyCode == KeyEvent.KEYCODE_SEARCH
					|| keyCode == KeyEvent.KEYCODE_HOME) {
				return true; // 拦截
			} else {
				return false; // 不拦截
			}
		}
	};

	protected void showLoading(String tips) {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		View view = getLayoutInflater().inflate(
				ResourceUtil.getLayoutId(this, "mg_dialog"), null);

		// With null or empty tips, which is what request passes, the layout's own text is kept.
		if (!TextUtils.isEmpty(tips)) {
			TextView textView = view.findViewById(ResourceUtil
					.getId(this, "mg_loading_process_dialog_textView"));
			textView.setText(tips);
		}
		// 注意此处要放在show之后 否则会报异常
		mDialog.setContentView(view);
	}

	protected void hideLoading() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Sends one platform request with the loading dialog up; the answer goes to done on the UI
	 * thread.
	 */
	protected void request(String url, Map<String, Object> params, TaskAdapter done) {
		showLoading(null);
		VellalinTask task = new VellalinTask() {
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				// params[0] is the one TaskParams given to execute. The request runs off the UI
				// thread, and its raw answer is wrapped in a TaskResult.
				return new TaskResult(VellalinControl.getInstance(BaseActivity.this, FxUtil.getAppId(),
						FxUtil.getAppKey()).request(params[0].url, params[0].params));
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// The dialog is closed first, and then the base task finishes its post-execute
				// step.
				hideLoading();
				super.onPostExecute(result);
			}
		};
		task.setListener(done);
		task.execute(new TaskParams(url, params));
	}

	/** The view of this screen with that id name. */
	protected <T extends View> T view(String name) {
		return findViewById(ResourceUtil.getId(this, name));
	}

	/**
	 * Shows a screen of the floating window: its layout and title, tracked for closing together,
	 * its body sized to the screen and its title bar wired.
	 */
	protected void showFloatScreen(String layout, String title) {
		// FxUtil.getLandscape decides the orientation, and the same flag picks the body sizes in
		// loadingBodyWindow.
		setRequestedOrientation(FxUtil.getLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(ResourceUtil.getLayoutId(this, layout));
		FloatApplication.getInstance().addActivity(this);
		((TextView) view("tv_title_back")).setText(title);
		loadingBodyWindow(FxUtil.getLandscape());
		loadingCloseWindow();
	}

	protected void loadingCloseWindow() {
		TextView tv_title_back = findViewById(ResourceUtil.getId(
				this, "tv_title_back"));
		View closte_view = findViewById(ResourceUtil.getId(this, "close_btn"));
		if (closte_view != null) {
			closte_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// exit(false) runs only when FloatApplication tracks at least one activity;
					// finish is called in either case.
					if (FloatApplication.getInstance().getActivityList() != null
							&& FloatApplication.getInstance().getActivityList()
									.size() > 0) {
						FloatApplication.getInstance().exit(false);
					}
					finish();
				}
			});

		}

		if (tv_title_back != null) {
			tv_title_back.getPaint().setFakeBoldText(true);
			tv_title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void loadingBodyWindow(boolean isLandscape) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;
		View body_lay = findViewById(ResourceUtil.getId(this, "body_lay"));
		System.out.println("分辨率:" + screenW + "*" + screenH);
		if (body_lay != null) {
			// The cast needs body_lay's layout params to be FrameLayout params.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) body_lay
					.getLayoutParams();
			// Landscape on a 1920x1080 display: the width is over 480, so height = 1080*0.84 =
			// 907, width = 1920*0.48 = 921, and the top and bottom margins are 1080/25 = 43.
			if (isLandscape) {// 横屏
				if (screenW <= 480) {
					lp.height = (int) (screenH * 0.92f);
					lp.width = (int) (screenW * 0.52f);
				} else {
					lp.height = (int) (screenH * 0.84f);
					lp.width = (int) (screenW * 0.48f);
				}
				lp.setMargins(0, screenH / 25, 0, screenH / 25);
			} else {

				// Portrait on a 720x1280 display: the width is between 480 and 1080, so height =
				// 1280*0.48 = 614, width = 720*0.84 = 604, and the side margins are 720/20 = 36.
				if (screenW >= 1080) {
					lp.height = (int) (screenH * 0.48f);
					lp.width = (int) (screenW * 0.9f);
				} else {
					if (screenW <= 480) {
						lp.height = (int) (screenH * 0.54f);
						lp.width = (int) (screenW * 0.92f);
					} else {
						lp.height = (int) (screenH * 0.48f);
						lp.width = (int) (screenW * 0.84f);
					}
				}

				lp.setMargins(screenW / 20, 0, screenW / 20, 0);
			}
			body_lay.setLayoutParams(lp);
		} else {
			System.out.println("body_lay:null");
		}
	}

	protected void onStop() {
		super.onStop();
		if (!Util.isAppOnForeground(this)) {
			isAppForeground = false;// app进入后台
		}
	}

	protected void onResume() {
		super.onResume();
		if (!isAppForeground) {// 判断app是否进入后台，若是后台,则进入前台
			isAppForeground = true;// app进入前台
		}
	}
}
