/*
 * Builds the same header-and-content screen as BaseActivity, but for a FragmentActivity. Here the
 * header height is a share of the screen height, and the content column with id 201 is not wrapped
 * in a ScrollView. Besides the same sizing, asset-loading and validation helpers, it adds
 * GradientDrawable builders for button and input backgrounds. It also adds a font scale based on
 * the longer screen side.
 */
package com.evmelor.view.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.view.common.NeedChangeValue;

import java.io.IOException;
import java.io.InputStream;

public class NewBaseFragmentActivity extends FragmentActivity {
	/**
	 * Views get fixed ids so code can find them; content column 201 starts empty and fills the
	 * space below the header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout outLayout = new LinearLayout(this);
		outLayout.setOrientation(LinearLayout.VERTICAL);
		outLayout.setId(100);
		outLayout.setBackgroundColor(Color.parseColor("#ececec"));
		LinearLayout.LayoutParams outLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		RelativeLayout topRelativeLayout = new RelativeLayout(this);
		topRelativeLayout.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
		topRelativeLayout.setId(101);
		// The header is a thirteenth of the current screen height, integer-divided: 1920 px gives
		// 147 px, so the header is shorter in landscape.
		RelativeLayout.LayoutParams topRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, getDisplayHeight()/13);
        
		ImageView back = new ImageView(this);
		back.setId(1011);
		// A failed image read leaves a drawable wrapping a null bitmap; a click still finishes the
		// activity.
		back.setBackgroundDrawable(getLogoDrawable("back.png"));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dip2px(48), dip2px(48));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL, topRelativeLayout.getId());
		topRelativeLayout.addView(back, backParams);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewBaseFragmentActivity.this.finish();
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

		LinearLayout inLayout = new LinearLayout(this);
		inLayout.setId(201);
		inLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// 设置布局
		outLayout.addView(topRelativeLayout, topRelativeParams);
		outLayout.addView(inLayout,	inLayoutParams);
		setContentView(outLayout, outLayoutParams);
	}
	
	/**
	 * Converts dp to pixels with round-to-nearest: 45 dp at density 1.5 is 67.5, and adding 0.5
	 * gives 68.
	 */
	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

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
	 * On IOException it logs, closes the stream in finally, and returns a drawable wrapping a null
	 * bitmap rather than throwing.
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
		// Returns the first failing step: 1 old password empty, 2 old password fails the 6-18
		// letter-or-digit pattern, 3 new password empty, 4 new password fails it, 5 confirmation
		// empty, 6 confirmation not equal to the new password, and 0 if all pass.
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

	/** 生成button背景颜色 */
	protected GradientDrawable getButtonBg(String color, boolean yuanjiao, int radius,
			String strokeC) {
		// The stroke width is 2 px, not dp; when strokeC is null, strokeColor stays 0, which is
		// fully transparent in ARGB, so the border does not show.
		int bgcolor = 0;
		int strokeColor = 0;
		int strokeWidth = 2;
		// strokeC is parsed even when yuanjiao is false, so an unknown stroke colour still throws.
		if (strokeC != null) {
			strokeColor = Color.parseColor(strokeC);
		}
		if (yuanjiao) {
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			// radius is in dp and is converted here, e.g. 5 at density 2.0 becomes 10 px.
			gd.setCornerRadius(dip2px(radius));
			gd.setStroke(strokeWidth, strokeColor);
			return gd;
		} else {
			// Without yuanjiao the result is a plain fill with square corners and no border.
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			return gd;
		}
	}
	
	protected GradientDrawable getButtonBg(String color, boolean yuanjiao,
			float[] diffradius) {
		int bgcolor = 0;
		if (yuanjiao) {
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			// setCornerRadii takes eight pixel values, an x/y pair per corner starting at top-left
			// and going clockwise; they are not converted from dp.
			gd.setCornerRadii(diffradius);
			return gd;
		} else {
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			return gd;
		}
	}
	
	/**
	 * strokeC is the 1px border colour and fillC the fill; both must parse with Color.parseColor
	 * or this throws.
	 */
	protected GradientDrawable getInputDrawable(String strokeC, String fillC,
			float[] diffradius) {
		int strokeColor = Color.parseColor(strokeC);
		int bgcolor = Color.parseColor(fillC);
		int strokeWidth = 1;

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bgcolor);
		gd.setStroke(strokeWidth, strokeColor);
		// diffradius is used as given, in pixels, with the same eight-value layout as in
		// getButtonBg.
		gd.setCornerRadii(diffradius);
		return gd;
	}
	

	/**
	 * Scales by the longer screen side over 1280 and truncates, so orientation does not change the
	 * result: 24 on a 1080x1920 screen gives 36 in either orientation.
	 */
	public static int getFontSize(Context context, int fontSize) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		
		int screenHigth = dm.heightPixels;
		// When the width is not larger, the height is used instead, so screenWidth ends up as the
		// larger side.
		if (screenWidth<=screenHigth) {
			screenWidth = screenHigth;
		}
    	return (int) (fontSize * screenWidth / 1280f);
	}
	/** 密码（6到18位数字或字母的组合） */
	public boolean checkPassword(String newpwd) {
		// Whole-string match of 6 to 18 ASCII letters or digits; a null argument throws
		// NullPointerException.
		String regex = "^[0-9a-zA-Z]{6,18}$";
		return newpwd.matches(regex);
	}
	

	/** 验证码验证（6位数字） */
	public boolean checkValidate(String checkcode) {
		// matches tests the whole string, so exactly six digits: "123456" passes, "12345" fails.
		String regex = "[0-9]{6}";
		return checkcode.matches(regex);
	}

	/** 手机号正则表达式验证 */
	public boolean checkString(String mobile) {
		// Any 11 digits starting with 1 pass, because the first alternative covers every 1
		// followed by two digits.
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
		// Accepts 15 digits, 18 digits, or 17 digits ending in X or x.
		String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		return idcard.matches(regex);
	}

}
