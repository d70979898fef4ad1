package com.evmelor.view.payment;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.ShenYou_PayOrderModel;

import java.util.UUID;

/**
 * WeChat pay through the pay plug-in: the request body of the gateway's prepay call.
 */
public class WXPay {

	/**
	 * The gateway's XML request for the current order (PayActionControl.pEntity): the order
	 * number, what is bought, the amount in fen and the payer's address.
	 */
	public static String getParams() {
		// PayActionControl.pEntity must hold the order before this runs.
		ShenYou_PayOrderModel order = PayActionControl.pEntity;
		StringBuilder xml = new StringBuilder("<xml>");
		append(xml, "service", "pay.weixin.wappay");
		append(xml, "out_trade_no", order.OrderNo);
		append(xml, "body", order.MName);
		// For example, UserID 1001, ServerNo s1 and OutPayNo cp-1 give "1001|s1|cp-1".
		append(xml, "attach", order.UserID + "|" + order.ServerNo + "|" + order.OutPayNo);
		append(xml, "total_fee", String.valueOf(order.Money * 100));
		append(xml, "mch_create_ip", ShenYou_SDKInstace.sEntity.Ip);
		// A fresh 32-hex-character nonce on every call.
		append(xml, "nonce_str", UUID.randomUUID().toString().replace("-", ""));
		xml.append("</xml>");
		return xml.toString();
	}

	private static void append(StringBuilder xml, String name, String value) {
		// Each value is wrapped in CDATA; null gives an empty element.
		xml.append('<').append(name).append("><![CDATA[").append(value == null ? "" : value)
				.append("]]></").append(name).append('>');
	}
}
