/*
 * Shows a draggable floating button in an application-level window over an Activity, and a tap on
 * it unfolds a horizontal menu whose items open a forum URL or in-app screens. A single static
 * instance holds the window parameters and the view tree: getInstance builds them through
 * createFloatView, showToolTip adds the root view to the WindowManager, and hideToolTip removes
 * it. Touches on the button either drag the window, updating the static curX/curY so a later
 * instance starts at the same spot, or count as a tap that unfolds the menu. Menu items start an
 * Activity and then fold the menu with a scale animation whose shared listener hides the menu when
 * it ends. The first show plays a short unfold-then-fold demo.
 */
package com.vellalin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellalin.activity.MGLoginActivity;
import com.vellalin.activity.MGLoginingActivity;
import com.vellalin.activity.floatwindow.FloatApplication;
import com.vellalin.activity.floatwindow.FloatGiftActivity;
import com.vellalin.activity.floatwindow.FloatMoreActivity;
import com.vellalin.activity.floatwindow.FloatServerActivity;
import com.vellalin.activity.floatwindow.FloatUserActivity;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.FxUtil;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

public class MGFloatView {

    /**
     * The host Activity; getInstance compares it by reference to decide whether the cached
     * instance can be reused.
     */
    private Context context;
    private WindowManager mWindowManager;
    /**
     * Created once in createFloatView, then changed in place by the drag and snap code and passed
     * back to updateViewLayout each time.
     */
    private LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private View mFloatView;
    /**
     * menuView is the control that folds the menu; menuLay is the container switched between
     * VISIBLE and GONE; menuItemLay is the part that is scaled by the animations.
     */
    private View menuView;
    private LinearLayout menuItemLay;
    private LinearLayout menuLay;

    private View bbsView;
    private View serverView;
    private View userView;
    private View giftView;
    private View moreView;

    /**
     * The single shared instance; destroyToolTip clears it so the next getInstance call builds a
     * new one.
     */
    private static MGFloatView floatView;

    /**
     * Static, so the last dragged or snapped position outlives an instance, and createFloatView
     * seeds wmParams.x/y from it.
     */
    private static int curX = 0;
    private static int curY = 0;

    private static final String TAG = "MGFloatView";

    /**
     * Stops the demo animation from replaying. The demo sets it at its end, showToolTip sets it
     * when the view is already attached, and getInstance sets it when it swaps in an instance for
     * a new Activity.
     */
    private boolean isInit = false;

    private MGFloatView(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached instance only while the same Context is passed; a different Context
     * removes the old view from its window and replaces it with a fresh view tree. The Context
     * must be an Activity, because createFloatView casts it.
     */
    public static MGFloatView getInstance(Context context) {
        if (floatView == null) {
            floatView = new MGFloatView(context);
            floatView.context = context;
            floatView.createFloatView();
        } else if (floatView.context != context) {
            // Takes the old view tree off its window before the old instance is dropped, so it
            // does not stay on screen.
            floatView.hideToolTip(null);
            floatView = new MGFloatView(context);
            floatView.context = context;
            // The demo already ran for an earlier Activity, so the replacement skips it.
            floatView.isInit = true;
            floatView.createFloatView();
        }
        return floatView;
    }

    private void createFloatView() {
        wmParams = new LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The host window's flags are read so that the floating window can match its fullscreen
        // state.
        LayoutParams attrs = ((Activity) context).getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // Kept in fields for the edge-snapping code in the touch handler.
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;

        Log.i(TAG, "mWindowManager--->" + mWindowManager);
        // An application-level window type, so it sits among the host Activity's windows rather
        // than at system level.
        wmParams.type = LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;

        // A fullscreen host gets a fullscreen, laid-out-in-screen float so the status bar stays
        // hidden. FLAG_NOT_FOCUSABLE is set in both branches, so key input keeps going to the
        // Activity.
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner of the screen, which
        // the drag and snap arithmetic assumes.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.x = curX;
        wmParams.y = curY;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);
        mFloatLayout = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "float_layout"),
                null);

        // Inflating with a null parent leaves the root without layout params, so WRAP_CONTENT
        // params are supplied here.
        if (mFloatLayout.getLayoutParams() == null) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mFloatLayout.setLayoutParams(layoutParam);
        }

        mFloatView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_id"));// open menu item
        menuView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_id"));
        menuLay = mFloatLayout.findViewById(ResourceUtil.getId(context, "item_lay"));
        menuItemLay = mFloatLayout.findViewById(ResourceUtil.getId(context, "menu_item"));

        bbsView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_bbs_lay"));
        serverView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_server_lay"));
        userView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_user_lay"));
        giftView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_gift_lay"));
        moreView = mFloatLayout.findViewById(ResourceUtil.getId(context, "float_item_more_lay"));

        // The "more" item is hidden from the menu when the download flag is set.
        if (Constant.MG_GAME_DOWNLOAD_DISABLED) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        System.out.println("mFloatLayout:" + mFloatLayout);
        // Measuring with UNSPECIFIED specs makes the button's measured size available before the
        // view is attached, and the drag and snap math relies on that size.
        mFloatLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
        Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);

        mFloatView.setOnTouchListener(new OnTouchListener() {

            // downRaw holds the screen position of the press; isTap stays true until the finger
            // moves more than 10 px on either axis, and only the next ACTION_DOWN resets it.
            int[] downRaw = new int[2];
            private boolean isTap = true;

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRaw[0] = (int) event.getRawX();
                    downRaw[1] = (int) event.getRawY();
                    ((ImageView) mFloatView).setImageDrawable(v.getContext().getResources().getDrawable(
                            ResourceUtil.getDrawableId(v.getContext(), "floating_view_icon_pressed")));
                    isTap = true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isTap) {
                        // Example: a press at (100,200) followed by a move to (105,212) gives dy =
                        // 12 > 10, so the gesture becomes a drag.
                        if ((Math.abs(event.getRawX() - downRaw[0]) > 10)
                                || (Math.abs(event.getRawY() - downRaw[1]) > 10)) {
                            isTap = false;
                        }
                    }
                    if (!isTap) {
                        // 更新浮动窗口位置参数
                        wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth(); // 相对于屏幕左上角的x坐标
                        curX = wmParams.x;
                        Log.i(TAG, "RawX" + event.getRawX());
                        Log.i(TAG, "X" + event.getX());
                        wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() - 25; // 25是系统状态栏的高度

                        curY = wmParams.y;
                        Log.i(TAG, "RawY" + event.getRawY());
                        Log.i(TAG, "Y" + event.getY());
                        // 刷新显示
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }
                }
                // On release the normal icon comes back whether the gesture was a tap or a drag.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) mFloatView).setImageDrawable(v.getContext().getResources().getDrawable(
                            ResourceUtil.getDrawableId(v.getContext(), "floating_view_icon_normal")));

                    // A tap unfolds the menu; l2r = true pivots the scale at the left edge, so the
                    // items grow rightward.
                    if (isTap) {
                        menuLay.setVisibility(View.VISIBLE);
                        Animation anim = anim(false, true);
                        menuItemLay.setAnimation(anim);
                        menuItemLay.startAnimation(anim);
                    } else {
                        // After a drag, the screen midpoints pick a quadrant, and the window snaps
                        // to whichever of that quadrant's two edges is nearer. Example on
                        // 1080x1920: curX 100, curY 400 is top-left, and 100 < 375, so x becomes
                        // 0.
                        if (curX <= screenW / 2) {// left
                            if (curY <= screenH / 2) {// top
                                if (curX < (curY - 25)) {
                                    wmParams.x = 0;
                                    curX = 0;
                                } else {
                                    wmParams.y = 0;
                                    curY = 0;
                                }
                            } else {
                                // Distance to the bottom edge counts the 25 offset and the button
                                // height. Example: screenH 1920, curY 1500, height 60 gives 335;
                                // with curX 400 the window snaps to y = screenH.
                                if (curX < (screenH - curY - 25 - mFloatView.getMeasuredHeight())) {
                                    wmParams.x = 0;
                                    curX = 0;
                                } else {
                                    wmParams.y = screenH;
                                    curY = screenH;
                                }
                            }
                        } else {
                            if (curY <= screenH / 2) {
                                // The top-right case compares the distance to the right edge with
                                // curY alone, without the 25 offset used on the left side.
                                if ((screenW - curX) < curY) {
                                    wmParams.x = screenW;
                                    curX = screenW;
                                    wmParams.y = curY;
                                } else {
                                    wmParams.y = 0;
                                    curY = 0;
                                }
                            } else {
                                if ((screenW - curX) < (screenH - curY - 25 - mFloatView.getMeasuredHeight())) {
                                    wmParams.x = screenW;
                                    curX = screenW;
                                    wmParams.y = curY;
                                } else {
                                    wmParams.y = screenH;
                                    curY = screenH;
                                }
                            }
                        }
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        // After a drag the menu container is hidden at once, without the fold
                        // animation.
                        menuLay.setVisibility(View.GONE);
                    }
                }
                // Returning true consumes every event, so taps are detected here rather than
                // through a click listener on the button.
                return true;
            }
        });

        // Folds the menu in the same way as foldMenu; animListener hides menuLay once the scale
        // reaches zero.
        menuView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = anim(true, false);
                anim.setAnimationListener(animListener);
                menuItemLay.setAnimation(anim);
                menuItemLay.startAnimation(anim);
            }
        });

        // Opens Constant.MG_BBS_URL with a VIEW intent, so whichever app handles that URI shows
        // the page, and then folds the menu.
        bbsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Constant.MG_BBS_URL);
                intent.setData(content_url);
                v.getContext().startActivity(intent);

                foldMenu();
            }
        });

        userView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a user already in FloatApplication.user, the user screen opens directly.
                // Otherwise a login screen opens, with the "forward" extra naming the screen to
                // show afterwards.
                if (FloatApplication.user != null) {
                    System.out.println("FloatApplication.user非空");
                    Intent intent = new Intent(v.getContext(), FloatUserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);

                    foldMenu();
                } else {
                    foldMenu();
                    System.out.println("FloatApplication.user空");
                    String usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username",
                            v.getContext());
                    String sig = Util.getValueFromSharedPreferencesSave("mg_prefix_sig",
                            v.getContext());
                    Intent intent;
                    // A saved username and sig, both non-empty, lead to MGLoginingActivity; if
                    // either is empty, MGLoginActivity is used instead.
                    if (!TextUtils.isEmpty(usn) && !TextUtils.isEmpty(sig)) {
                        intent = new Intent(v.getContext(), MGLoginingActivity.class);
                    } else {
                        intent = new Intent(v.getContext(), MGLoginActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_id", FxUtil.getAppId());
                    intent.putExtra("app_key", FxUtil.getAppKey());
                    intent.putExtra("orientation_landscape", FxUtil.getLandscape());
                    intent.putExtra("forward", "userActivity");
                    v.getContext().startActivity(intent);
                }
            }
        });

        // Opens the server screen with no user check, then folds the menu.
        serverView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FloatServerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                foldMenu();
            }
        });

        giftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same login fallback as the user item, but forwards to "giftActivity";
                // here the menu folds after the activity starts instead of before.
                if (FloatApplication.user != null) {
                    Intent intent = new Intent(v.getContext(), FloatGiftActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);

                    foldMenu();
                } else {
                    String usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username",
                            v.getContext());
                    String sig = Util.getValueFromSharedPreferencesSave("mg_prefix_sig",
                            v.getContext());
                    Intent intent;
                    if (!TextUtils.isEmpty(usn) && !TextUtils.isEmpty(sig)) {
                        intent = new Intent(v.getContext(), MGLoginingActivity.class);
                    } else {
                        intent = new Intent(v.getContext(), MGLoginActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_id", FxUtil.getAppId());
                    intent.putExtra("app_key", FxUtil.getAppKey());
                    intent.putExtra("orientation_landscape", FxUtil.getLandscape());
                    intent.putExtra("forward", "giftActivity");
                    v.getContext().startActivity(intent);
                    foldMenu();
                }
            }
        });

        // Opens the "more" screen; the item can only be tapped when the download flag left it
        // visible.
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FloatMoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);

                foldMenu();
            }
        });
    }

    /**
     * Set from the default display's metrics in createFloatView and read only by the snapping
     * code.
     */
    int screenW;
    int screenH;

    /**
     * Shared fold step for the menu items: it scales the items down toward their right edge, and
     * animListener then hides the container.
     */
    private void foldMenu() {
        Animation anim = anim(true, false);
        anim.setAnimationListener(animListener);
        menuItemLay.setAnimation(anim);
        menuItemLay.startAnimation(anim);
    }

    /**
     * Attached only to fold animations, so menuLay becomes GONE after a fold; unfold animations
     * carry no listener and leave the container visible.
     */
    private AnimationListener animListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            menuLay.setVisibility(View.GONE);
        }
    };

    /**
     * Scales on X only: hide goes 1 to 0 with AnticipateInterpolator, and show goes 0 to 1 with
     * OvershootInterpolator, over 200 ms. l2r picks the pivot at the left edge (0) or the right
     * edge (1); the Y pivot of 0.5 has no effect because Y stays at 1.
     */
    private synchronized Animation anim(boolean hide, boolean l2r) {
        float fromScale, toScale;
        Interpolator interpolator;
        if (hide) {
            fromScale = 1.0f;
            toScale = 0.0f;
            interpolator = new AnticipateInterpolator();
        } else {
            fromScale = 0.0f;
            toScale = 1.0f;
            interpolator = new OvershootInterpolator();
        }

        Animation scaleAnim = new ScaleAnimation(fromScale, toScale, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                l2r ? 0.0f : 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(interpolator);
        return scaleAnim;
    }

    /**
     * Adds the layout only when MGUtil reports it is not already in the window, and runs the demo
     * only on an add while isInit is false. Any exception from the add is logged and swallowed.
     */
    public synchronized void showToolTip() {
        try {
            if (!MGUtil.checkIsExsistFloatWindow(context, mFloatLayout)) {
                mWindowManager.addView(mFloatLayout, wmParams);
                if (!isInit) {
                    initShowFloat();
                }
            } else {
                isInit = true;
            }
        } catch (Exception e) {
            Log.e("ToolBar", "显示工具条错误:" + e.getMessage());
            System.out.println("显示工具条错误:" + e.getMessage());
        }
    }

    /**
     * WindowManager.removeView throws for a view that is not attached; that exception is caught
     * and logged, so hiding twice does not crash.
     */
    public synchronized void hideToolTip(Context context) {
        try {
            mWindowManager.removeView(mFloatLayout);
        } catch (Exception e) {
            Log.e("ToolBar", "隐藏工具条错误:" + e.getMessage());
        }
    }

    /**
     * Clears the singleton as well, so the next getInstance builds a fresh instance with isInit
     * false, and the demo plays again; curX/curY keep the last position.
     */
    public void destroyToolTip() {
        hideToolTip(null);
        floatView = null;
    }

    /**
     * Demo sequence: after 1 s the menu unfolds, and after another 1 s it folds and isInit becomes
     * true. new Handler() binds to the calling thread's Looper, so this has to be called on a
     * thread that has one, such as the UI thread.
     */
    private void initShowFloat() {
        if (!isInit) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLay.setVisibility(View.VISIBLE);
                    Animation anim = anim(false, true);
                    menuItemLay.setAnimation(anim);
                    menuItemLay.startAnimation(anim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation anim = anim(true, false);
                            anim.setAnimationListener(animListener);
                            menuItemLay.setAnimation(anim);
                            menuItemLay.startAnimation(anim);
                            isInit = true;
                        }
                    }, 1000);
                }
            }, 1000);
        }
    }
}
