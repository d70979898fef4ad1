/*
 * Holds the single pending payment order in static fields and opens the payment screen for it.
 * Show builds the order from its arguments plus the logged-in user's ID and the current time,
 * starts NewPayCenterActivity, and then stores the caller's callback. Close clears the order, the
 * bank info and the callback together.
 */
package com.evmelor.biz.control;

import android.content.Intent;

import com.evmelor.callback.ShenYou_MemberPayCallBack;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.BankInfoEntity;
import com.evmelor.entity.ShenYou_PayOrderModel;
import com.evmelor.view.payment.NewPayCenterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayActionControl
{
	public static ShenYou_MemberPayCallBack callBack = null;
	public static ShenYou_PayOrderModel pEntity = null;
	public static BankInfoEntity bEntity = null;
 
	/**
	 * 调用支付控制类
	 * @param OutPayNo
	 * @param ServerNo
	 * @param Money
	 * @param PMoney
	 * @param MoneyName
	 * @param isInput
	 */
	public static void Show(String OutPayNo, String ServerNo,int Money,int PMoney,String MoneyName,boolean isInput,int payScale,ShenYou_MemberPayCallBack callBack)
	{
		// Each call replaces the previous order object.
		pEntity = new ShenYou_PayOrderModel();
		pEntity.OutPayNo = OutPayNo;
		// ShenYou_SDKInstace.uEntity must already hold the logged-in user, because its UserID is
		// read here.
		pEntity.UserID = ShenYou_SDKInstace.uEntity.UserID;
		pEntity.ServerNo = ServerNo;
		pEntity.Money = Money;
		pEntity.PMoney=PMoney;
		pEntity.MName=MoneyName;
		pEntity.isInput=isInput;
		pEntity.payScale=payScale;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		pEntity.PayTime = sDateFormat.format(new Date());
		PayActivity();
		PayActionControl.callBack = callBack;
	}

	private static void PayActivity()
	{
		Intent info = new Intent(ShenYou_SDKInstace.Context,NewPayCenterActivity.class);
		ShenYou_SDKInstace.Context.startActivity(info);
	}

	public static void Close()
	{
		pEntity = null;
		bEntity = null;
		callBack = null;
	}
}
