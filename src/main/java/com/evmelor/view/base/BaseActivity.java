/*
 * Builds an activity screen in code: a coloured header bar with a back button and a fixed title,
 * above a scrollable content column that starts empty. The other methods are shared helpers for
 * sizing from display metrics, loading images from the app's assets, and regex checks for
 * passwords, six-digit codes, phone numbers, e-mail addresses and ID numbers. macthInfoIsNull
 * chains checkPassword into numbered result codes.
 */
package com.evmelor.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmelor.view.common.NeedChangeValue;

import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends Activity {
	
	/**
	 * Views get fixed ids so later code can find them with findViewById; 201 is the content column
	 * inside the ScrollView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final LinearLayout outLayout = new LinearLayout(this);
		outLayout.setOrientation(LinearLayout.VERTICAL);
		outLayout.setId(100);
		outLayout.setBackgroundColor(Color.parseColor("#ececec"));
		LinearLayout.LayoutParams outLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		final RelativeLayout topRelativeLayout = new RelativeLayout(this);
		// The header colour goes through Color.parseColor, which throws IllegalArgumentException
		// if NeedChangeValue.text_bgColor is not a colour string it knows.
		topRelativeLayout.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
		topRelativeLayout.setId(101);
		// Header height is 50 dp converted to pixels, e.g. 100 px at density 2.0.
		RelativeLayout.LayoutParams topRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(50));

		ImageView back = new ImageView(this);
		back.setId(1011);
		// If back.png cannot be read, the button gets a drawable wrapping a null bitmap, but a
		// click still finishes the activity.
		back.setBackgroundDrawable(getLogoDrawable("back.png"));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dip2px(48), dip2px(48));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL, topRelativeLayout.getId());
		topRelativeLayout.addView(back, backParams);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		TextView title = new TextView(this);
		title.setId(1012);
		title.setText("用户中心");
		title.setTextSize(15f);
		title.setTextColor(0xffffffff);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT,topRelativeLayout.getId());
		topRelativeLayout.addView(title, titleParams);

		// inLayout
		final LinearLayout inLayout = new LinearLayout(this);
		inLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		final LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setId(201);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The content column sits inside the ScrollView, so only the area under the header
		// scrolls.
		inLayout.addView(scrollView, scrollViewParams);
		scrollView.addView(mainLayout, mainLayoutParams);

		// 设置布局
		outLayout.addView(topRelativeLayout, topRelativeParams);
		outLayout.addView(inLayout,	inLayoutParams);
		setContentView(outLayout, outLayoutParams);
	}

	
	/**
	 * Scales by screen height over 1280 and truncates: 30 on a screen 1920 px tall gives 45. In
	 * landscape the height is the short side, so the same input comes out smaller.
	 */
	public static int getFontSize(Context context, int fontSize) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return (int) (fontSize * screenHeight / 1280f);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast: 45 dp at density 1.5 is 67.5,
	 * giving 68.
	 */
	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns the default display width in pixels.
	 */
	protected int getDisplayWidth() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		return mDisplay.getWidth();

	}

	protected int getDisplayHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;

	}

	/**
	 * Reads from assets under WuYouSDK/Images/. An IOException is only logged, the stream is
	 * closed in finally, and the result then wraps a null bitmap instead of throwing.
	 */
	protected BitmapDrawable getLogoDrawable(String fileName) {
		AssetManager asset = getAssets();
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = asset.open("WuYouSDK/Images/" + fileName);
			bm = BitmapFactory.decodeStream(is);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		return new BitmapDrawable(bm);
	}
	
	
	/** 正则匹配资料不能为空 */
	public int macthInfoIsNull(String oldpwd, String newpwd, String chekpwd) {
		// Returns the first failing step, checked in order: 1 old password empty, 2 old password
		// not 6-18 letters or digits, 3 new password empty, 4 new password fails that pattern, 5
		// confirmation empty, 6 confirmation differs from the new password, and 0 if all pass.
		// E.g. ("abc123", "abc1234", "abc1235") gives 6.
		int result = 0;
		if (oldpwd == null || oldpwd.equals("")) {
			result = 1;
			return result;
		} else if (oldpwd != null || !oldpwd.equals("")) {
			if (!checkPassword(oldpwd)) {
				result = 2;
				return result;
			}
			if (newpwd == null || newpwd.equals("")) {
				result = 3;
				return result;
			} else if (newpwd != null || !newpwd.equals("")) {
				if (!checkPassword(newpwd)) {
					result = 4;
					return result;
				}
				if (chekpwd == null || chekpwd.equals("")) {
					result = 5;
					return result;
				} else if (chekpwd != null || !chekpwd.equals("")) {
					if (!newpwd.equals(chekpwd)) {
						result = 6;
						return result;
					}
				}
			}
		}
		return result;
	}

	/** 密码（6到18位数字或字母的组合） */
	public boolean checkPassword(String newpwd) {
		// matches needs the whole string to fit, so only 6 to 18 ASCII letters or digits pass; a
		// null argument throws NullPointerException.
		String regex = "^[0-9a-zA-Z]{6,18}$";
		return newpwd.matches(regex);
	}
	

	/** 验证码验证（6位数字） */
	public boolean checkValidate(String checkcode) {
		// No anchors are needed because matches tests the whole string: "123456" passes, "1234567"
		// fails.
		String regex = "[0-9]{6}";
		return checkcode.matches(regex);
	}

	/** 手机号正则表达式验证 */
	public boolean checkString(String mobile) {
		// Any 11 digits starting with 1 pass, because the first alternative covers every 1
		// followed by two digits; 20000000000 fails.
		String regex = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|5|6|7|8|9])\\d{8}$";
		return mobile.matches(regex);
	}

	/** 邮箱 */
	public boolean checkEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return email.matches(regex);
	}

	/** 身份证号 */
	public boolean checkIdCard(String idcard) {
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
		String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		return idcard.matches(regex);
	}
}
