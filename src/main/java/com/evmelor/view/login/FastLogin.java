/*
 * Shows a centred welcome dialog for a stored account and logs that account in, either when the
 * user taps the login button or automatically about three seconds after the object is built. The
 * constructor starts a Timer whose ticks go to a Handler. Both the tick that carries zero and the
 * button cancel the timer before calling UserQuickLogin. That method sends the stored name and
 * password through UserHttpBiz and, on success, binds the reply, reports the user ID and token and
 * opens the floating panel. The dialog lives in a static field, so showDialog must run before
 * dismiss.
 */
package com.evmelor.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FastLogin {
	private String UserName;
	private String PassWord;
	Activity activity;
	private int seconds;
	public Timer timer;
	/**
	 * Static, so it is shared by every FastLogin; dismiss closes whichever dialog showDialog built
	 * last, and the field stays null until showDialog runs.
	 */
	public static AlertDialog dialog;
	/**
	 * Set only by the switch-account link; once true, a successful login reply still binds the
	 * account but skips the success callback, the closing steps and the floating panel.
	 */
	public Boolean isSwitch = false;
	/**
	 * Eight values, an x and a y radius for each of the four corners, in pixels; getButtonBg
	 * applies them to the card and button backgrounds.
	 */
	float[] radius = new float[] { 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };
	/**
	 * Created without a Looper argument, so it posts to the thread that builds this FastLogin, and
	 * the automatic login starts there rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// countdown reached zero: log in automatically
			if (msg.what == 0) {
				// Without the cancel the timer would keep posting -1, -2 and so on, which the
				// check above ignores, so cancelling makes the automatic login fire once.
				timer.cancel();
				UserQuickLogin();
			}
		}

	};
	public FastLogin(Activity activity,String userName,String Password) {
		this.activity = activity;
		this.UserName = userName;
		this.PassWord = Password;
		seconds = 3;
		// The countdown starts here, not in showDialog, so the automatic login runs about three
		// seconds after construction whether or not the dialog is shown yet.
		timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Delay 0 and period 1000 ms give ticks carrying 3, 2, 1 and 0 at about 0, 1, 2
                // and 3 seconds; the post-decrement sends each value before lowering it.
                handler.sendEmptyMessage(seconds--);
            }
        }, 0, 1000);
	}
	public void showDialog(){
		RelativeLayout outsideLayout = new RelativeLayout(activity);
		outsideLayout.setId(1423);
		RelativeLayout.LayoutParams outsideParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		RelativeLayout mainLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				dip2px(300), dip2px(130));
		mainLayout.setBackgroundDrawable(getButtonBg("#FFFFFF", true, radius));
		// An alpha of 200 out of 255 leaves the white card slightly see-through.
		mainLayout.getBackground().setAlpha(200);
		// CENTER_HORIZONTAL is a boolean rule, so only the fact that the id 1423 is nonzero
		// matters; it centres the card horizontally.
		mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				outsideLayout.getId());
		mainLayout.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
		// 内容
		LinearLayout contextLayout = new LinearLayout(activity);
		contextLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contextLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(90));
		contextLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// LOGO
		ImageView logo = new ImageView(activity);
		logo.setImageDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
				(dip2px(209) / 2), (dip2px(61) / 2));

		// 账号
		LinearLayout accountLayout = new LinearLayout(activity);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(50));
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		accountLayoutParams.leftMargin = dip2px(15);

		// 账号内容1
		TextView account1 = new TextView(activity);
		account1.setId(1404);
		account1.setText("欢迎");
		account1.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams accountParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		account1.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));
		// 账号内容2
		TextView account2 = new TextView(activity);
		account2.setId(1404);
		account2.setText(UserName);
		account2.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		RelativeLayout.LayoutParams accountParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		account2.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));

		// 账号内容3
		TextView account3 = new TextView(activity);
		account3.setId(1404);
		account3.setText("回来！");
		account3.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams accountParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		account3.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(5));
		accountLayout.addView(account1, accountParams1);
		accountLayout.addView(account2, accountParams2);
		accountLayout.addView(account3, accountParams3);
		contextLayout.addView(logo, logoLayoutParams);
		contextLayout.addView(accountLayout, accountLayoutParams);
		// 立即登录布局
		RelativeLayout changeLoginLayout = new RelativeLayout(activity);
		changeLoginLayout.setId(201);
		RelativeLayout.LayoutParams changeLoginLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, dip2px(40));
		// mainLayout has no id set, so getId() gives View.NO_ID (-1); being nonzero, it still
		// turns on ALIGN_PARENT_BOTTOM and pins the button row to the bottom of the card.
		changeLoginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				mainLayout.getId());
		View line = new View(activity);
		line.setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(0.5f));

		// 立即登录按钮
		Button loginBtn = new Button(activity);
		loginBtn.setText("立即登录");
		loginBtn.setTextSize(10);
		RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(
				dip2px(74), dip2px(21));
		loginBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				changeLoginLayout.getId());
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling first keeps the countdown from starting a second login after this
				// one.
				timer.cancel();
				UserQuickLogin();
			}
		});
		loginBtn.setBackgroundDrawable(getButtonBg(
				NeedChangeValue.text_bgColor, true, radius));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setPadding(dip2px(5), dip2px(4), dip2px(5), dip2px(4));
		// 切换其它账号
		TextView changeAccount = new TextView(activity);
		changeAccount.setId(1408);
		changeAccount.setText("切换其他账号");
		changeAccount.setTextSize(13);
		changeAccount.setTextColor(Color.parseColor("#949494"));
		RelativeLayout.LayoutParams changeAccountParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		changeAccountParams.rightMargin = dip2px(10);
		changeAccountParams.bottomMargin = dip2px(5);
		changeAccountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				changeLoginLayout.getId());
		changeAccountParams.addRule(RelativeLayout.CENTER_VERTICAL, changeLoginLayout.getId());
		changeAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timer.cancel();
				// The flag is set before leaving so that a login still pending from the button
				// does not report success afterwards; the dialog then closes and the full login
				// screen opens instead.
				isSwitch = true;
				dismiss();
				UserRegLoginControl.UserLoginActivity();
			}
		});
		changeLoginLayout.addView(line, lineParams);
		changeLoginLayout.addView(loginBtn, loginBtnParams);
		changeLoginLayout.addView(changeAccount, changeAccountParams);
		mainLayout.addView(contextLayout, contextLayoutParams);
		mainLayout.addView(changeLoginLayout, changeLoginLayoutParams);
		outsideLayout.addView(mainLayout, mainLayoutParams);
		dialog = new AlertDialog.Builder(activity).create();
		// show() comes before setContentView because the AlertDialog installs its own content when
		// it is first shown, which would replace a view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(outsideLayout, outsideParams);
		// Full width, with the height wrapped to the content and the dialog centred by the gravity
		// below.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private void UserQuickLogin()
	{
		// The progress dialog is cancelled in both callbacks, so it closes whatever the server
		// replies.
		final Dialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");

					UserHttpBiz.UserLogin(UserName, PassWord, new ShenYou_HttpDataCallBack() {
						@Override
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							// A reply with '|' after its first character counts as success; for
							// example, "123|abc" gives index 3. With no '|', or one at index 0,
							// the reply is read as an error number.
							if(_result.indexOf('|')>0){
								UserRegLoginControl.BindUserLoginInfo(_result, UserName, PassWord, true,activity);
								if(isSwitch==false){
									// The ID and token are read from ShenYou_SDKInstace.uEntity
									// after BindUserLoginInfo has been given this reply.
									UserRegLoginControl.callBack.Success(ShenYou_SDKInstace.uEntity.UserID,ShenYou_SDKInstace.uEntity.Token);
									UserRegLoginControl.Close();
									dismiss();
									FloatingPanel.singleton().createFloatView(ShenYou_SDKInstace.Context);
								}
							}else{
								 int errNum = Integer.valueOf(_result);
								 // -1 gives the account-not-registered message, and every other
								 // number gives the wrong-password message.
								 UserRegLoginControl.MsgBoxShow("失败", errNum==-1?"原因：注册信息不存在!":"原因：用户密码错误!",activity);
								dismiss();
							}
						}
						@Override
						public void HttpFail(int ErrCode) {
							progressDialog.cancel();
							dismiss();
							CommonControl.ServerTranError(ErrCode,activity,false);
						}
					});
	}
	/**
	 * Converts dip to pixels by scaling with the screen density and adding 0.5 before truncating,
	 * which rounds the result; density 1.5 turns 300 into 450 and 0.5 into 1.
	 */
	private int dip2px(float dipValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Loads an image from the assets folder WuYouSDK/Images. If the asset cannot be opened, the
     * stack trace is printed and the drawable wraps a null bitmap; the finally block closes the
     * stream on both paths.
     */
    protected BitmapDrawable getLogoDrawable(String str) {
        AssetManager am = activity.getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open("WuYouSDK/Images/" + str);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new BitmapDrawable(bitmap);
    }
    /**
     * Builds a solid fill from a colour string accepted by Color.parseColor; flag true also
     * applies the corner radii, while false leaves square corners and ignores radius.
     */
    protected GradientDrawable getButtonBg(String color, boolean flag, float[] radius) {
        int fillColor;
        GradientDrawable gd;
        if (flag) {
            fillColor = Color.parseColor(color);
            gd = new GradientDrawable();
            gd.setColor(fillColor);
            gd.setCornerRadii(radius);
            return gd;
        } else {
            fillColor = Color.parseColor(color);
            gd = new GradientDrawable();
            gd.setColor(fillColor);
            return gd;
        }
    }

}
