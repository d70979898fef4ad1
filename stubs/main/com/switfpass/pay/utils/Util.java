// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves; only the
// members this app calls. It never reaches the network.
package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class Util {
	/**
	 * Stands in for the POST to the pay gateway and answers its prepay reply without any network:
	 * status 0 and a token for a request with an order number and an amount above 0, else an
	 * error status. Nothing is paid here.
	 */
	public static byte[] httpPost(String url, String entity) {
		String reply;
		try {
			Map<String, String> request = XmlUtils.parse(entity);
			String orderNo = request.get("out_trade_no");
			long fee = Long.parseLong(String.valueOf(request.get("total_fee")).trim());
			if (orderNo == null || orderNo.length() == 0 || fee <= 0) {
				reply = "<xml><status>400</status><message>out_trade_no or total_fee missing</message></xml>";
			} else {
				reply = "<xml><status>0</status><result_code>0</result_code><out_trade_no>" + orderNo
						+ "</out_trade_no><token_id>" + UUID.randomUUID().toString().replace("-", "")
						+ "</token_id></xml>";
			}
		} catch (Exception e) {
			reply = "<xml><status>400</status><message>bad request</message></xml>";
		}
		return reply.getBytes(StandardCharsets.UTF_8);
	}
}
