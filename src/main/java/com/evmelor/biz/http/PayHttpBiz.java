package com.evmelor.biz.http;

import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.entity.ShenYou_PayOrderModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * Balances, orders and their results, to /Api/Pay.ashx for the signed-in user.
 */
public class PayHttpBiz extends UserHttpBizBase {

	/** Reply: "0|wallet balance|platform coins" or "-n|reason". */
	public static void GetUserMoney(ShenYou_HttpDataCallBack callBack) {
		// UserParams reads uEntity, so every call here needs a signed-in user. A null uEntity
		// throws before anything is sent.
		Post("Pay", UserParams("GetUserMoney"), callBack);
	}

	/** Share of a card's face value that reaches the account. Reply: "0|ratio" or "-n|reason". */
	public static void GetPayDisCount(int PayType, ShenYou_HttpDataCallBack callBack) {
		RequestParams params = UserParams("GetPayDisCount");
		params.addBodyParameter("PayType", String.valueOf(PayType));
		Post("Pay", params, callBack);
	}

	/** Pays the order with platform coins, then wallet. Reply: "0|OrderNo" or "-n|reason". */
	public static void CHMoneyPay(ShenYou_PayOrderModel order, ShenYou_HttpDataCallBack callBack) {
		// Money here is the order's own amount as text. CardPayToAccount sends the caller's Money
		// instead.
		RequestParams params = OrderParams("CHMoneyPay", order, String.valueOf(order.Money));
		Post("Pay", params, callBack);
	}

	/** Reply: "0|text" paid, "-n|reason" not paid or failed ("n|text" with n > 0: still waiting). */
	public static void GetPayResult(String OrderNo, int PayType, ShenYou_HttpDataCallBack callBack) {
		RequestParams params = UserParams("GetPayResult");
		params.addBodyParameter("OrderNo", OrderNo);
		params.addBodyParameter("PayType", String.valueOf(PayType));
		Post("Pay", params, callBack);
	}

	/** Sends the pay SMS code of an order to the bank phone. Reply: "2|text" or "-n|reason". */
	public static void SendSMSCode(String OrderNo, ShenYou_HttpDataCallBack callBack) {
		RequestParams params = UserParams("SendSMSCode");
		params.addBodyParameter("OrderNo", OrderNo);
		Post("Pay", params, callBack);
	}

	/** Submits the pay SMS code of an order. Reply: "1|text" or "-n|reason". */
	public static void PaySuccess(String OrderNo, String Code, ShenYou_HttpDataCallBack callBack) {
		RequestParams params = UserParams("PaySuccess");
		params.addBodyParameter("OrderNo", OrderNo);
		params.addBodyParameter("Code", Code);
		Post("Pay", params, callBack);
	}

	/** Phone-card rules. Reply: {"CardRuleList":[{"ID","Name","CardValue","CardNoType",...}]}. */
	public static void CardVerifyRule(ShenYou_HttpDataCallBack callBack) {
		Post("Pay", UserParams("CardVerifyRule"), callBack);
	}

	/** Pays the order with a phone card. Reply: "0|OrderNo" or "-n|reason". */
	public static void CardPayToAccount(ShenYou_PayOrderModel order, String Money, String CardNo, String CardMoney,
			String CardPwd, String FrpID, ShenYou_HttpDataCallBack callBack) {
		// Money comes from the caller, not from the order. The card fields are added after the
		// shared order fields.
		RequestParams params = OrderParams("CardPayToAccount", order, Money);
		params.addBodyParameter("CardMoney", CardMoney);
		params.addBodyParameter("CardNo", CardNo);
		params.addBodyParameter("CardPwd", CardPwd);
		params.addBodyParameter("FrpID", FrpID);
		Post("Pay", params, callBack);
	}

	/**
	 * Fields shared by every order call: OutPayNo, ServerNo, PayType and PMoney come from the
	 * order, and Money comes from the caller.
	 */
	private static RequestParams OrderParams(String Action, ShenYou_PayOrderModel order, String Money) {
		RequestParams params = UserParams(Action);
		params.addBodyParameter("OutPayNo", order.OutPayNo);
		params.addBodyParameter("ServerNo", order.ServerNo);
		params.addBodyParameter("PayType", String.valueOf(order.PayType));
		params.addBodyParameter("Money", Money);
		// PMoney always comes from the order, whichever Money is sent.
		params.addBodyParameter("PMoney", String.valueOf(order.PMoney));
		return params;
	}
}
