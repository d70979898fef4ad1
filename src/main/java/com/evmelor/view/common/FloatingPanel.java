/*
 * Shows a draggable floating ball over an activity, added through that activity's window manager,
 * with an icon menu that opens beside it and a short welcome hint. createFloatView builds the
 * views and starts an idle timer, and every click or touch on the ball restarts that timer. When
 * the timer fires, the main-thread handler hides the ball and docks a half icon at x = 0 or at the
 * screen width. Dragging rewrites the shared wmParams, and on release a LaunchTask slides the
 * window to the nearer edge. A single instance comes from singleton(), and createFloatView calls
 * close() first, so calling it again replaces the old window.
 */
package com.evmelor.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗口菜单
 */
public class FloatingPanel {

    /**
     * Created on the first singleton() call and returned by every later call.
     */
    private static FloatingPanel instance;
    /**
     * btn is the full ball that drags and opens the menu. btn_LorR is the half icon shown in its
     * place while docked, and only one of the two is visible at a time.
     */
    private Button btn, btn_LorR;
    /**
     * Shared by the handler, both touch listeners and LaunchTask. Because gravity is LEFT|TOP, x
     * and y are the window's top-left corner in screen pixels.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private RelativeLayout mFloatLayout;
    /**
     * Added to the layout as GONE, and no method here makes it visible.
     */
    private ImageView quan;
    /**
     * Replaced each time showPopUp runs; the idle handler dismisses it when the ball docks.
     */
    private PopupWindow pop;
    private Display mDisplay;
    /**
     * Holds the last animation built by changeAnim or changeScaleAnim; showPopUp starts it on the
     * menu right after building it.
     */
    Animation anim;

    /**
     * Screen size in pixels, read in createFloatView and read again on every ACTION_UP; docking
     * uses these values as the left and right edges.
     */
    private int height;
    private int width;

    /**
     * The click listener reads this to choose between opening the menu and dismissing it.
     */
    private boolean showFlag = false;
    private Activity context;
    /**
     * Static, so it outlives the activity that was passed in. It is true between createFloatView
     * and close(), and close() checks it so that it never removes a window that was never added.
     */
    private static boolean ifShowFloating = false;
    /**
     * The idle countdown. Each click or touch cancels it and replaces it, and the handler cancels
     * it after the first fire.
     */
    private Timer timer;
    /**
     * A one-shot timer that closes the hint 5000 ms after creation.
     */
    private Timer hintTimer;
    /**
     * The slide that is running, kept so that ACTION_DOWN can stop it before the finger takes
     * over.
     */
    private LaunchTask launchTask;
    /**
     * Idle delay before docking: 7 gives a first fire after 7000 ms.
     */
    private int seconds = 7;// 悬浮秒数
    /**
     * Set once the hint has been dismissed, so a second 291 message does not dismiss it again;
     * createFloatView resets it.
     */
    private boolean isClose = false;

    /**
     * These match the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2) layout constants.
     */
    private static final int MATCH_PARENT = -1;
    private static final int WRAP_CONTENT = -2;

    private PopupWindow hint_Window;

    private TextView hintText;


    /**
     * Built with no looper argument, so it runs on the thread that creates the instance. Timer
     * threads post to it so that the view changes happen on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg.what: " + msg.what);
            // Only message 291 does anything; any other value is just printed.
            if (msg.what == 291) {
                // Swap the full ball for the docked half icon.
                btn.setVisibility(View.GONE);
                btn_LorR.setVisibility(View.VISIBLE);

                // In landscape the larger of the two stored sizes is used as the screen width,
                // because width and height were read in createFloatView or at the last release and
                // may be from the other orientation.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Example with width 1080: x 700 is at least 540, so x becomes 1080 with the
                    // right-hand icon; x 300 becomes 0 with the left-hand icon.
                    if (wmParams.x < width / 2) {
                        wmParams.x = 0;
                        btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));

                    } else {
                        wmParams.x = width;
                        btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
                    }
                } else {
                    if (width > height) {
                        if (wmParams.x < width / 2) {
                            wmParams.x = 0;
                            btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
                        } else {
                            wmParams.x = width;
                            btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
                        }
                    } else {
                        // Example: stored width 1080 and height 1920 taken in portrait, now in
                        // landscape. The split point is 960, and the right edge is 1920.
                        if (wmParams.x < height / 2) {
                            wmParams.x = 0;
                            btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2l.png"));
                        } else {
                            wmParams.x = height;
                            btn_LorR.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo2r.png"));
                        }
                    }
                }

                // Move the window to the chosen edge, then close the menu so it does not stay open
                // away from the docked icon.
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                // Stops the 1000 ms repeats. The ball stays docked until a touch creates a new
                // timer.
                timer.cancel();
            }

        };
    };

    /**
     * Closes the hint once, whichever comes first: hintTimer after 5 s or a click on the ball.
     */
    private Handler hint_Handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 291) {
                if (!isClose) {
                    // hint_Window is always set by showHintPopUp inside createFloatView before
                    // either sender can run.
                    hint_Window.dismiss();
                    isClose = true;
                }
            }
        };
    };

    /**
     * Lazy creation with no locking.
     */
    public static FloatingPanel singleton() {
        if (instance == null) {
            instance = new FloatingPanel();
        }
        return instance;
    }

    /**
     * Reports the static flag that createFloatView sets and close() clears.
     */
    public static boolean getIfShowFloating() {
        return ifShowFloating;
    }

    /**
     * The steps run in this order: tear down any earlier window and hint, measure the display,
     * build the params and views, add the window, start the idle timer, attach the listeners, then
     * show the hint.
     */
    public void createFloatView(final Activity context) {
        close();
        // hintTimer is set whenever hint_Window is, since both are created by an earlier call.
        if (hint_Window != null) {
            hint_Window.dismiss();
            hintTimer.cancel();
        }
        if (isClose) {
            isClose = false;
        }

        ifShowFloating = true;

        this.context = context;
        // Display.getWidth and getHeight report the size for the current orientation.
        mDisplay = context.getWindowManager().getDefaultDisplay();

        width = mDisplay.getWidth();
        height = mDisplay.getHeight();
        wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys and touches outside the ball still reach the
        // activity underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the right edge, halfway down the screen: on 1080x1920 that is (1080, 960).
        wmParams.x = width;
        wmParams.y = height / 2;


        wmParams.width = WRAP_CONTENT;
        wmParams.height = WRAP_CONTENT;

        btn = new Button(context);
        // The RelativeLayout children get no position rules, so btn, btn_LorR and quan all stack
        // at its top-left corner.
        btn.setId(100);
        btn.setBackgroundDrawable(getLogoDrawable("floating_caohua_logo.png"));

        // 38dp square; at density 3.0 this is 114 px.
        RelativeLayout.LayoutParams btnParams = getRLayoutParams(dip2px(38), dip2px(38));

        quan = new ImageView(context);

        quan.setBackgroundDrawable(getLogoDrawable("quan_up.png"));

        RelativeLayout.LayoutParams quanParams = getRLayoutParams(dip2px(46), dip2px(46));

        quan.setVisibility(View.GONE);

        btn_LorR = new Button(context);
        btn_LorR.setId(200);
        RelativeLayout.LayoutParams btn_LorRParams = getRLayoutParams(dip2px(38), dip2px(38));
        btn_LorR.setVisibility(View.GONE);

        mFloatLayout = new RelativeLayout(context);
        mFloatLayout.setId(1);

        mFloatLayout.addView(btn, btnParams);
        mFloatLayout.addView(btn_LorR, btn_LorRParams);
        mFloatLayout.addView(quan, quanParams);

        mWindowManager = context.getWindowManager();
        // Added to the activity's own window manager with TYPE_APPLICATION, so the ball belongs to
        // that activity's window.
        mWindowManager.addView(mFloatLayout, wmParams);

        timer = new Timer();

        // First fire after seconds * 1000 = 7000 ms, then every 1000 ms until the handler cancels
        // it.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(291);
            }
        }, seconds * 1000, 1000);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click closes the welcome hint right away.
                hint_Handler.sendEmptyMessage(291);
                // Uses the same side test as the handler: the left half builds a 0 to 90 rotation,
                // the right half a 360 to 270 one.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (wmParams.x < width / 2) {
                        changeAnim(0, 90);
                    } else {
                        changeAnim(360, 270);
                    }
                } else {
                    if (width > height) {
                        if (wmParams.x < width / 2) {
                            changeAnim(0, 90);
                        } else {
                            changeAnim(360, 270);
                        }
                    } else {
                        if (wmParams.x < height / 2) {
                            changeAnim(0, 90);
                        } else {
                            changeAnim(360, 270);
                        }
                    }
                }
                if (!showFlag) {
                    showPopUp(v);
                } else {
                    pop.dismiss();
                }
                // Opening or closing the menu restarts the 7 s countdown.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();

                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(291);
                    }
                }, seconds * 1000, 1000);
            }
        });

        /**
         * 悬浮球按下、拖动、离开时执行的动作
         */
        btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The action is not masked, so secondary-pointer events match no case and only
                // reach the timer reset below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stop the countdown and any slide in progress so the finger alone sets
                        // the position.
                        timer.cancel();
                        if (launchTask != null) {
                            launchTask.cancel(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // 获取相对屏幕的坐标，即以屏幕左上角为原点
                        wmParams.x = (int) event.getRawX() - mFloatLayout.getWidth() / 2;
                        // Centres the ball under the finger and raises it a further 40 px.
                        // Example: rawX 500 with a layout width of 114 gives x = 443.
                        wmParams.y = (int) event.getRawY() - mFloatLayout.getHeight() / 2 - 40;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);

                        break;
                    case MotionEvent.ACTION_UP:

                        // On release the ball slides to the nearer side of the screen as it is
                        // now in the background; a new touch stops the slide.
                        width = mDisplay.getWidth();
                        height = mDisplay.getHeight();
                        // A new task for each release, since an AsyncTask instance can run only
                        // once.
                        launchTask = new LaunchTask();
                        launchTask.execute();
                        break;
                }
                // Every event, including each move, restarts the countdown, so the ball docks 7 s
                // after the last touch.
                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(291);
                    }
                }, seconds * 1000, 1000);

                // Returning false leaves the event unconsumed, so a tap also reaches the click
                // listener and toggles the menu.
                return false;

            }

        });

        // On the docked icon, any move brings the full ball back at the same x. Returning true
        // consumes every event, so this icon never receives a click.
        btn_LorR.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("Recycle")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        btn.setVisibility(View.VISIBLE);
                        btn_LorR.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(291);
                    }
                }, seconds * 1000, 1000);
                return true;

            }

        });

        // The hint is anchored to the ball, and hintTimer closes it after 5000 ms unless a click
        // closes it first.
        showHintPopUp(btn);

        hintTimer = new Timer();

        hintTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                hint_Handler.sendEmptyMessage(291);
            }
        }, 5000);
    }

    private void showHintPopUp(View v) {
        // 提示文字弹出框内容
        RelativeLayout hintLayout = new RelativeLayout(context);
        hintLayout.setId(600);
        hintLayout.setGravity(Gravity.CENTER);
        // Uneven padding: 10dp on the left and 15dp on the right.
        hintLayout.setPadding(dip2px(10), dip2px(5), dip2px(15), dip2px(5));

        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText("欢迎来到251游戏世界！");

        RelativeLayout.LayoutParams hintTextParams = getRLayoutParams(MATCH_PARENT, MATCH_PARENT);
        hintTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, hintLayout.getId());

        hintLayout.addView(hintText, hintTextParams);

        // 创建popupwindow
        hint_Window = new PopupWindow(hintLayout, dip2px(220), dip2px(40));

        BitmapDrawable bitmapDrawable = getLogoDrawable("hint_bg.png");

        hint_Window.setBackgroundDrawable(bitmapDrawable);

        // With NO_GRAVITY, x and y are offsets from the screen's top-left corner. Example: width
        // 1080 at density 3 gives x = 1080 - 765 = 315, placing the hint to the left of the ball's
        // start.
        hint_Window.showAtLocation(v, Gravity.NO_GRAVITY, width - dip2px(255), height / 2);

    }

    /**
     * 点击后左右弹出
     * 
     * @param v
     */
    @SuppressLint("NewApi")
    private void showPopUp(final View v) {
        // Builds a row of six icons whose order and growth direction depend on which half of the
        // screen the ball is in, and shows the row in a 236x38dp popup.
        LinearLayout menuLinearLayout = new LinearLayout(context);
        menuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        getLLayoutParams(dip2px(30),
                dip2px(30));

        // Each icon is 20x30dp, with an 18dp gap before it.
        int imageWidth = dip2px(20);
        int imageHeight = dip2px(30);
        int leftMargin = dip2px(18);

        ImageView accountImage = new ImageView(context);
        accountImage.setId(101);
        accountImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each icon passes its own index, 0 through 5, to
                // CommonControl.UserCenterActivity.
                CommonControl.UserCenterActivity(0);
            }

        });
        accountImage.setBackgroundDrawable(getLogoDrawable("user.png"));

        LinearLayout.LayoutParams accountImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        accountImageParams.gravity = Gravity.CENTER;
        accountImageParams.leftMargin = leftMargin;

        ImageView messageImage = new ImageView(context);

        messageImage.setId(102);
        messageImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonControl.UserCenterActivity(1);
            }
        });
        messageImage.setBackgroundDrawable(getLogoDrawable("msg.png"));

        LinearLayout.LayoutParams messageImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        messageImageParams.gravity = Gravity.CENTER;
        messageImageParams.leftMargin = leftMargin;

        ImageView giftImage = new ImageView(context);

        giftImage.setId(103);
        giftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonControl.UserCenterActivity(2);
            }
        });

        giftImage.setBackgroundDrawable(getLogoDrawable("gift.png"));

        LinearLayout.LayoutParams giftImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        giftImageParams.gravity = Gravity.CENTER;
        giftImageParams.leftMargin = leftMargin;

        ImageView boxImage = new ImageView(context);
        boxImage.setId(104);
        // GONE, so it takes no space in the row.
        boxImage.setVisibility(View.GONE);
        boxImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断客户端是否已安装

                if (isInstalled(context, "com.sqnet.wywan")) {
                    PackageManager packageManager = context.getPackageManager();
                    // 获取指定包名的启动Intent
                    Intent intent = packageManager.getLaunchIntentForPackage("com.sqnet.wywan");
                    context.startActivity(intent);
                } else {
                    CommonControl.UserCenterActivity(3);
                }
            }
        });
        boxImage.setBackgroundDrawable(getLogoDrawable("box.png"));

        LinearLayout.LayoutParams boxImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        boxImageParams.gravity = Gravity.CENTER;
        boxImageParams.leftMargin = leftMargin;

        ImageView keFuImage = new ImageView(context);

        keFuImage.setId(105);
        keFuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CommonControl.UserCenterActivity(4);
            }
        });
        keFuImage.setBackgroundDrawable(getLogoDrawable("esq.png"));

        LinearLayout.LayoutParams keFuImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        keFuImageParams.gravity = Gravity.CENTER;
        keFuImageParams.leftMargin = leftMargin;

        ImageView moreImage = new ImageView(context);

        moreImage.setId(106);
        moreImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonControl.UserCenterActivity(5);
            }
        });
        moreImage.setBackgroundDrawable(getLogoDrawable("more.png"));

        LinearLayout.LayoutParams moreImageParams = getLLayoutParams(imageWidth,
                imageHeight);
        moreImageParams.gravity = Gravity.CENTER;
        moreImageParams.leftMargin = leftMargin;

        int location[] = new int[2];

        // The ball's position on screen decides which side the menu opens toward.
        v.getLocationOnScreen(location);

        Display mDisplay = context.getWindowManager().getDefaultDisplay();

        if (location[0] < mDisplay.getWidth() / 2) {
            // On the left half, the first icon gets a 43dp margin so it clears the ball.
            accountImageParams.leftMargin = dip2px(43);

            menuLinearLayout.addView(accountImage, accountImageParams);
            menuLinearLayout.addView(messageImage, messageImageParams);
            menuLinearLayout.addView(giftImage, giftImageParams);
            menuLinearLayout.addView(boxImage, boxImageParams);
            menuLinearLayout.addView(keFuImage, keFuImageParams);
            menuLinearLayout.addView(moreImage, moreImageParams);

            // Scales X from 0 to 1 over 200 ms with the pivot at the left edge, so the row grows
            // to the right.
            changeScaleAnim(0, 1, 1, 1, 200, 0f, 0.5f);

            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            menuLinearLayout.startAnimation(anim);

            pop = new PopupWindow(menuLinearLayout, dip2px(236), dip2px(38));

            BitmapDrawable bitmapDrawable = getLogoDrawable("floating_window.png");
            pop.setBackgroundDrawable(bitmapDrawable);


            // A focusable PopupWindow with a background is dismissed by a touch outside it or by
            // the back key.
            pop.setFocusable(true);

            System.out.println("x: " + location[0] + " -  y: " + location[1]);
            System.out.println("v.getWidth(): " + v.getWidth());

            if (location[0] > 0) {
                location[0] = location[0] / 2;
            }

            if (location[1] > 0) {
                location[1] = location[1] / 2;
            }

            System.out.println("x: " + location[0] + " -  y: " + location[1]);

            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        } else {
            // On the right half the order is reversed, so the account icon ends up nearest the
            // ball, with a 43dp margin on its right.
            accountImageParams.rightMargin = dip2px(43);
            menuLinearLayout.addView(moreImage, moreImageParams);
            menuLinearLayout.addView(keFuImage, keFuImageParams);
            menuLinearLayout.addView(boxImage, boxImageParams);
            menuLinearLayout.addView(messageImage, messageImageParams);
            menuLinearLayout.addView(giftImage, giftImageParams);
            menuLinearLayout.addView(accountImage, accountImageParams);

            pop = new PopupWindow(menuLinearLayout, dip2px(236), dip2px(38));

            BitmapDrawable bitmapDrawable = getLogoDrawable("floating_window_right.png");

            pop.setBackgroundDrawable(bitmapDrawable);
            pop.setFocusable(true);
            // A pivot X of 1.0 keeps the right edge fixed, so the row grows to the left.
            changeScaleAnim(0, 1, 1, 1, 200, 1f, 1f);

            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            menuLinearLayout.startAnimation(anim);

            System.out.println("x: " + location[0] + " -  y: " + location[1]);
            System.out.println("v.getWidth(): " + v.getWidth());

            if (location[0] > 0) {
                location[0] = location[0] / 2;
            }

            if (location[1] > 0) {
                location[1] = location[1] / 2;
            }

            System.out.println("x: " + location[0] + " -  y: " + location[1]);

            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        }

    }

    /**
     * 关闭悬浮窗
     */
    public void close() {
        // The flag guard makes a call before any createFloatView do nothing; without it,
        // mWindowManager would still be null.
        if (ifShowFloating) {
            if (timer != null) {
                timer.cancel();
            }
            mWindowManager.removeView(mFloatLayout);
            ifShowFloating = false;
        }
    }

    /**
     * 旋转动画
     */
    private void changeAnim(float fromDegrees, float toDegrees) {
        // Spins the ball around a point slightly below its centre (0.55 of its height), without
        // end.
        anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.55f);
        // 300 ms per turn, repeating forever once started.
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 弹出弹入动画
     */
    private void changeScaleAnim(float fromX, float toX, float fromY, float toY, long duration, float pivotX,
                                 float pivotY) {
        // pivotX and pivotY are fractions of the view size.
        anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        // A repeat count of 0 plays the scale once.
        anim.setDuration(duration);
        anim.setRepeatCount(0);
    }

    /**
     * 松手后悬浮球滑动贴靠到屏幕边缘
     */
    class LaunchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Steps x by 8 px every 8 ms toward the edge of the half it is in. Example: width 1080
            // and x 300 take 38 steps, about 304 ms, to reach -4; the loop then ends and
            // onPostExecute sets x to 0.
            while (wmParams.x > 0 && wmParams.x < width / 2 && !isCancelled()) {
                wmParams.x -= 8;
                // onProgressUpdate applies each step on the main thread.
                publishProgress();
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Example: x 800 in width 1080 takes 35 steps to reach exactly 1080. An x of exactly
            // width / 2 fails both loops and is resolved by onPostExecute.
            while (wmParams.x < width && wmParams.x > width / 2 && !isCancelled()) {
                wmParams.x += 8;
                publishProgress();
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // After cancel(false), onCancelled runs instead of onPostExecute, so an interrupted
            // slide is left where it stopped.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);

        }

        @Override
        protected void onPostExecute(Void result) {

            // Snaps to the exact edge, absorbing the last step's overshoot; x at width / 2 goes
            // right.
            if (wmParams.x < width / 2) {
                wmParams.x = 0;
            } else {
                wmParams.x = width;
            }
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }

    /**
     * Loads an image from the app's assets under a fixed folder. If the asset cannot be opened,
     * the error is printed and the drawable is built from a null bitmap.
     */
    private BitmapDrawable getLogoDrawable(String drawableName) {
        AssetManager assets = context.getAssets();
        InputStream is = null;
        Bitmap bitmapFromIs = null;
        try {
            is = assets.open("WuYouSDK/Images/" + drawableName);
            bitmapFromIs = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whether or not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new BitmapDrawable(bitmapFromIs);
    }




    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 38dp at density 2.75 gives 104.5 + 0.5 = 105.
        return (int) (dpValue * scale + 0.5f);
    }

    private RelativeLayout.LayoutParams getRLayoutParams(int x, int y) {
        return new RelativeLayout.LayoutParams(x, y);
    }

    private LinearLayout.LayoutParams getLLayoutParams(int x, int y) {
        return new LinearLayout.LayoutParams(x, y);
    }

    /**
     * Lists every installed package and checks whether the name is among them; a null list gives
     * false.
     */
    private boolean isInstalled(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);

    }
}
