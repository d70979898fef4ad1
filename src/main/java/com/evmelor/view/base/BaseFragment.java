/*
 * Every helper forwards to the hosting activity, which is cast to NewBaseFragmentActivity on each
 * call. A subclass therefore works only while attached to such a host. Before attach or after
 * detach, getActivity returns null and each helper throws a NullPointerException.
 */
package com.evmelor.view.base;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;

/**
 * Base of the member and password fragments: the helpers of their host screen, a
 * NewBaseFragmentActivity.
 */
public class BaseFragment extends Fragment {

	/**
	 * Under any other activity type the cast throws ClassCastException.
	 */
	private NewBaseFragmentActivity host() {
		return (NewBaseFragmentActivity) getActivity();
	}

	public int dip2px(float dipValue) {
		return host().dip2px(dipValue);
	}

	protected BitmapDrawable getLogoDrawable(String fileName) {
		return host().getLogoDrawable(fileName);
	}

	/** 生成button背景颜色 */
	protected GradientDrawable getButtonBg(String color, boolean yuanjiao, int radius, String strokeC) {
		return host().getButtonBg(color, yuanjiao, radius, strokeC);
	}

	/** 密码（6到18位数字或字母的组合） */
	public boolean checkPassword(String newpwd) {
		return host().checkPassword(newpwd);
	}

	/** 验证码验证（6位数字） */
	public boolean checkValidate(String checkcode) {
		return host().checkValidate(checkcode);
	}

	/** 手机号正则表达式验证 */
	public boolean checkString(String mobile) {
		return host().checkString(mobile);
	}
}
