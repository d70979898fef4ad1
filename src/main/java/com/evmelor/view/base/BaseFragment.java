package com.evmelor.view.base;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the member and password fragments: the same helpers as the base activities.
 */
public class BaseFragment extends Fragment {

	public int dip2px(float dipValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	protected BitmapDrawable getLogoDrawable(String string) {
		AssetManager asset = getActivity().getAssets();
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = asset.open("WuYouSDK/Images/" + string);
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
		BitmapDrawable bmpDraw = new BitmapDrawable(bm);
		return bmpDraw;
	}

	/** 生成button背景颜色 */
	protected GradientDrawable getButtonBg(String color, boolean yuanjiao, int radius,
			String storkC) {
		int bgcolor = 0;
		int strokc = 0;
		int strokeWidth = 2;
		if (storkC != null) {
			strokc = Color.parseColor(storkC);
		}
		if (yuanjiao) {
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			gd.setCornerRadius(dip2px(radius));
			gd.setStroke(strokeWidth, strokc);
			return gd;
		} else {
			bgcolor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(bgcolor);
			return gd;
		}
	}

	/** 密码（6到18位数字或字母的组合） */
	public boolean checkPassword(String newpwd) {
		String regex = "^[0-9a-zA-Z]{6,18}$";
		return newpwd.matches(regex);
	}

	/** 验证码验证（6位数字） */
	public boolean checkValidate(String checkcode) {
		String regex = "[0-9]{6}";
		return checkcode.matches(regex);
	}

	/** 手机号正则表达式验证 */
	public boolean checkString(String mobile) {
		String regex = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|5|6|7|8|9])\\d{8}$";
		return mobile.matches(regex);
	}
}
