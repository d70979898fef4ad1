/*
 * Shows the SDK's modal alert dialogs and opens its member-centre screens. The server-error
 * helpers choose either a preset "title|body" text or the server's own message, and pass it to one
 * of the dialog builders. The builders differ only in what the OK button does: nothing, finish the
 * activity, or finish it and start another screen. New screens are started from the shared
 * ShenYou_SDKInstace.Context rather than from the calling activity.
 */
package com.evmelor.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.membercenter.GameRecommendActivity;
import com.evmelor.view.membercenter.GiftBoxActivity;
import com.evmelor.view.membercenter.GiftCenterActivity;
import com.evmelor.view.membercenter.KeFuActivity;
import com.evmelor.view.membercenter.MessageCenterActivity;
import com.evmelor.view.membercenter.UserCenterActivity;

import java.util.ArrayList;

public class CommonControl
{
	/**
	 * Each preset holds a dialog title and a body separated by "|". Callers split on the escaped
	 * pipe and use index 0 as the title and index 1 as the body.
	 */
	private static final String ErrException = "异常|偶出了点小问题，正在自行恢复中，先闭关一会，休息下再玩吧！";// 系统异常
	private static final String ErrBusy = "拥挤|挤疼偶啦，游戏玩家太多，休息下再玩吧！";
	private static final String ErrManage = "维护|亲，服务器维护啦，休息下再玩吧！";
	private static final String ErrTishiManage = "错误提示|亲，解析出现点小问题,休息下再玩吧！";

	/**
	 * 高级服务器异常错误
	 */
	public static void ServerTranErr(int ErrCode, String message,Activity activity,Boolean isClose)
	{
		// The title is always the exception preset's title. Code -1 with an empty message, or with
		// the literal text "null", shows the preset body and finishes the activity on OK; any
		// other message is shown in a plain dialog whatever isClose says. For other codes, isClose
		// decides: true finishes the activity and uses the preset body when the message is empty
		// or "null". False shows the given message in a plain dialog even when it is empty.
		if (ErrCode == -1)
		{
			if (message.equals("null")||message.equals(""))
			{
				String[] Msg = ErrException.split("\\|");
				MsgBoxCloseGame(Msg[0], Msg[1], activity);
			}
			else
			{
				String[] Msg = ErrException.split("\\|");
				MsgBoxShow(Msg[0], message, activity);
			}
		}
		else
		{
			if (isClose)
			{
				if (message.equals("null")||message.equals(""))
				{
					String[] Msg = ErrException.split("\\|");
					MsgBoxCloseGame(Msg[0], Msg[1], activity);
				}
				else
				{
					String[] Msg = ErrException.split("\\|");
					MsgBoxCloseGame(Msg[0], message, activity);
				}
				
			}
			else
			{
				String[] Msg = ErrException.split("\\|");
				MsgBoxShow(Msg[0], message, activity);
			}
		}
	}
	
	/**
	 * 高级服务器串入的错误码不存在
	 */
	public static void ServerTranErrNOErrCode(Activity activity)
	{
		// SDKControl calls this when a server reply lacks the "|" separator. The resulting dialog
		// finishes the activity on OK.
		String[] Msg = ErrTishiManage.split("\\|");
		MsgBoxShowFinish(Msg[0], Msg[1],activity);
	}

	/**
	 * 高级SDK接口
	 * 
	 * @param ErrCode
	 * @param isClose
	 *            是否关闭类
	 */
	public static void ServerTranError(int ErrCode,Activity activity,Boolean isClose)
	{
		String[] Msg;
		// Maps the code to a preset: -1 is the parse-error text, 404 is maintenance, -404 is busy,
		// and any other code is the generic exception. For example, 404 with isClose false gives a
		// plain dialog titled with the text before "|" in ErrManage.
		switch (ErrCode)
		{
		case -1:
			Msg = ErrTishiManage.split("\\|");
			break;
		case 404:
			Msg = ErrManage.split("\\|");
			break;
		case -404:
			Msg = ErrBusy.split("\\|");
			break;
		default:
			Msg = ErrException.split("\\|");
			break;
		}
		if (isClose)
		{
			MsgBoxShowFinish(Msg[0], Msg[1],activity);
		}
		else
		{
			MsgBoxShow(Msg[0], Msg[1], activity);
		}
		 
	}

	/**
	 * 提示对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public static void MsgBoxShow(String title, String msg,final Activity activity)
	{
		// The OK button has no listener, so pressing it only dismisses the dialog and the activity
		// stays open.
		AlertDialog.Builder builder=new AlertDialog.Builder(activity); 
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		builder.show();
	}
	
	/**
	 * Same dialog as MsgBoxShow, but pressing OK also finishes the given activity.
	 */
	public static void MsgBoxShowFinish(String title, String msg,final Activity activity)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity); 
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.show();
	}
	
	public static void MsgBoxShowOpen(String title, String msg,final Activity activity,final Class<?> openClass)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity); 
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The activity is finished before the new screen is started, and the new screen is
				// launched from the SDK-wide context rather than the finishing activity. A null
				// openClass makes this behave like MsgBoxShowFinish.
				activity.finish();
				if(openClass!=null)
				{
					Intent info = new Intent(ShenYou_SDKInstace.Context,openClass);
					ShenYou_SDKInstace.Context.startActivity(info); 
				}
			}
		});
		builder.show();
	}

	/**
	 * 对话框关闭游戏方法
	 * @param title
	 * @param msg
	 * @param activity
	 */
	public static void MsgBoxCloseGame(String title, String msg,final Activity activity)
	{
		// Builds the same finish-on-OK dialog as MsgBoxShowFinish; ServerTranErr uses this one.
		AlertDialog.Builder builder=new AlertDialog.Builder(activity); 
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.show();
	}

	/**
	 * 打开会员中心页面
	 * @param position
	 */
	public static void UserCenterActivity(int position)
	{
		Intent info = new Intent();
		// Positions map to screens: 0 UserCenterActivity, 1 MessageCenterActivity, 2
		// GiftCenterActivity, 3 GiftBoxActivity, 4 KeFuActivity, 5 GameRecommendActivity. Any
		// other position builds the intent but starts nothing.
		switch (position)
		{
		case 0:
			info.setClass(ShenYou_SDKInstace.Context, UserCenterActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		case 1:
			info.setClass(ShenYou_SDKInstace.Context, MessageCenterActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		case 2:
			info.setClass(ShenYou_SDKInstace.Context, GiftCenterActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		case 3:
			info.setClass(ShenYou_SDKInstace.Context, GiftBoxActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		case 4:
			info.setClass(ShenYou_SDKInstace.Context, KeFuActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		case 5:
			info.setClass(ShenYou_SDKInstace.Context, GameRecommendActivity.class);
			ShenYou_SDKInstace.Context.startActivity(info);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取密码提示问题列表
	 * @return
	 */
	public static ArrayList<String> GetQuesList()
	{
		// A new list is built on each call, so callers may change it without affecting later
		// calls. The five questions always come in this order.
		ArrayList<String> list = new ArrayList<>();
		list.add("我的生日是？");
		list.add("我的高中班主任是？");
		list.add("我的妈妈叫？");
		list.add("我的名字叫？");
		list.add("我的初中班级？");
		return list;
	}
}
