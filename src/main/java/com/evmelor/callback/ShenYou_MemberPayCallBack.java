package com.evmelor.callback;

import com.evmelor.entity.ShenYou_PayOrderModel;

/** Tells the game that an order was paid. */
public interface ShenYou_MemberPayCallBack {
	/**
	 * Only the paid case is reported through this interface.
	 */
	void PaySuccess(ShenYou_PayOrderModel order);
}
