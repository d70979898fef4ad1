// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves; only the
// members this app calls. It never reaches the network and pays nothing.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	/**
	 * Billing answers not paid. Only a test sets this to true, to have the next payments come back
	 * paid ("resultCode" "success").
	 */
	public static boolean testPaid = false;

	public static final int REQUEST_CODE = 0x1001;

	/**
	 * Opens the pay page for the prepaid order; its answer comes back to the activity's
	 * onActivityResult with the extra "resultCode".
	 */
	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Intent intent = new Intent(activity, PayStandInActivity.class);
		intent.putExtra("token_id", msg.getTokenId());
		intent.putExtra("trade_type", msg.getTradeType());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
