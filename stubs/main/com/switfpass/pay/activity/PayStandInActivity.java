// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves: its pay
// page. It never reaches the network and answers at once.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers the payment and closes: "resultCode" is "success" only when a test set
 * PayPlugin.testPaid and the order has a token, else "fail".
 */
public class PayStandInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String token = getIntent().getStringExtra("token_id");
		boolean paid = PayPlugin.testPaid && token != null && token.length() > 0;
		Intent data = new Intent();
		data.putExtra("resultCode", paid ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
