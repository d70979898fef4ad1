package com.evmelor.biz.http;

import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.SDKInfoEntity;
import com.lidroid.xutils.http.RequestParams;

/**
 * Device init and SMS codes, to /Api/SDK.ashx.
 */
public class SDKHttpBiz extends UserHttpBizBase {

	/**
	 * Registers the device of sEntity. Reply: "1|DeviceID"; "2|DeviceID|upgrade URL",
	 * "3|DeviceID|old UserID", "4|DeviceID|notice text"; "-n|reason" when refused.
	 */
	public static void InitSDK(ShenYou_HttpDataCallBack callBack) {
		// sEntity must be filled before this call, or it throws NullPointerException.
		SDKInfoEntity device = ShenYou_SDKInstace.sEntity;
		// This uses Params, not UserParams, so no signed-in user is needed.
		RequestParams params = Params("InitSDK");
		params.addBodyParameter("DeviceNo", device.DeviceNo);
		params.addBodyParameter("IMEI", device.IMEI);
		params.addBodyParameter("DeviceModel", device.DeviceModel);
		params.addBodyParameter("Ip", device.Ip);
		Post("SDK", params, callBack);
	}

	/**
	 * Sends an SMS code to Mobile; Type 1 registration, 2 phone binding, 3 password recovery of
	 * UserName. Reply: "1|code" or "-n|reason".
	 */
	public static void SendSMS(String Mobile, String UserName, int Type, ShenYou_HttpDataCallBack callBack) {
		// The form has no UserID or Token, so this works before login.
		RequestParams params = Params("SendSMS");
		params.addBodyParameter("Mobile", Mobile);
		params.addBodyParameter("UserName", UserName);
		params.addBodyParameter("Type", String.valueOf(Type));
		Post("SDK", params, callBack);
	}
}
