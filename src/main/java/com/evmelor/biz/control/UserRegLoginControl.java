package com.evmelor.biz.control;

import android.app.Activity;
import android.content.Intent;

import com.evmelor.callback.ShenYou_LoginCallBack;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.login.FastLogin;
import com.evmelor.view.login.MemberLogin;

import java.util.List;

/***
 * 登录注册
 */
public class UserRegLoginControl
{
	/**
	 * Set by Show and cleared by Close. It is null outside a login flow.
	 */
	public static ShenYou_LoginCallBack callBack;

	/**
	 * 登录入口: with a saved account the quick login of the newest one, else the login screen
	 */
	public static void Show(ShenYou_LoginCallBack _callBack)
	{
		callBack = _callBack;
		// ShenYou_SDKInstace.Context must already be set, or this constructor gets a null context.
		DBUtilImpl dbUtil = new DBUtilImpl(ShenYou_SDKInstace.Context);
		List<UserInfoEntity> users = dbUtil.SelectAll();
		// The list is already in memory, so the database is closed before any screen opens.
		dbUtil.close();
		if (users.size() > 0)
		{
			// SelectAll orders by LoginDate, newest first, so index 0 is the most recent login.
			UserInfoEntity user = users.get(0);
			new FastLogin(ShenYou_SDKInstace.Context, user.UserName, user.PassWord).showDialog();
		}
		else
		{
			UserLoginActivity();
		}
	}

	public static void UserLoginActivity()
	{
		Intent info = new Intent(ShenYou_SDKInstace.Context, MemberLogin.class);
		ShenYou_SDKInstace.Context.startActivity(info);
	}

	/**
	 * Fills ShenYou_SDKInstace.uEntity from the login reply
	 * UserID|UserName|Token|Mobile|QuesType|Money|QQ|Email|RealName|IDNum
	 * (UserName there is not used: the account is saved under the name it logged in with)
	 * and saves the account as the newest one. PassWord is the MD5 of the password; isSaved tells
	 * that the account is already saved (quick login).
	 */
	public static void BindUserLoginInfo(String result, String UserName, String PassWord, boolean isSaved, Activity activity)
	{
		// A limit of -1 keeps trailing empty fields, so "5|a||" gives four entries, not two.
		String[] info = result.split("\\|", -1);
		// The first field must be a number, or Long.valueOf throws NumberFormatException.
		// LoginDate is the current milliseconds as text, which is what SelectAll sorts on.
		UserInfoEntity user = new UserInfoEntity(Long.valueOf(info[0]), UserName, PassWord,
				field(info, 2), String.valueOf(System.currentTimeMillis()), true);
		user.Mobile = field(info, 3);
		user.QuesType = field(info, 4);
		user.Money = toMoney(field(info, 5));
		user.QQ = field(info, 6);
		user.Email = field(info, 7);
		user.RealName = field(info, 8);
		user.IDNum = field(info, 9);
		ShenYou_SDKInstace.uEntity = user;

		DBUtilImpl dbUtil = new DBUtilImpl(activity);
		// UpdateUser changes no row when this UserID is not saved. InsertUser replaces a row with
		// the same UserID.
		if (isSaved)
		{
			dbUtil.UpdateUser(user);
		}
		else
		{
			dbUtil.InsertUser(user);
		}
		dbUtil.close();
	}

	private static String field(String[] info, int index)
	{
		// Fields missing at the end of the reply read as "" instead of throwing.
		return index < info.length ? info[index] : "";
	}

	private static float toMoney(String text)
	{
		try
		{
			// " 12.5 " gives 12.5. Empty or non-numeric text gives 0.
			return Float.parseFloat(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static void MsgBoxShow(String title, String msg, Activity activity)
	{
		CommonControl.MsgBoxShow(title, msg, activity);
	}

	public static void Close()
	{
		callBack = null;
	}
}
