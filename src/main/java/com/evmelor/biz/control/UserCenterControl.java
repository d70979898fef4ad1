/*
 * Stores the member-centre callback in a static field and opens UserCenterActivity from the SDK
 * context; Close clears the callback.
 */
package com.evmelor.biz.control;

import android.content.Intent;

import com.evmelor.callback.ShenYou_MemberCenterCallBack;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.membercenter.UserCenterActivity;

/***
 * 用户中心
 */
public class UserCenterControl
{
	/**
	 * Replaced by each Show call and null after Close.
	 */
	public static ShenYou_MemberCenterCallBack callBack;
	public static void Show(ShenYou_MemberCenterCallBack _callBack)
	{
		callBack=_callBack;
		UserCenterActivity();
	}
	
	private static void UserCenterActivity()
	{
		Intent info = new Intent(ShenYou_SDKInstace.Context,UserCenterActivity.class);
		ShenYou_SDKInstace.Context.startActivity(info);
	}
	
	public static void Close()
	{
		callBack=null;
	}
}
