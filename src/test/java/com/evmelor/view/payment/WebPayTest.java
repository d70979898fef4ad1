package com.evmelor.view.payment;

import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.callback.SQ_AliPayCallBack;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayStandInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	/**
	 * PayPlugin.testPaid is static, so it is reset here; otherwise a paid answer set by the WeChat
	 * test would carry into later tests.
	 */
	@After
	public void billingUnpaidAgain() {
		PayPlugin.testPaid = false;
	}

	@Test
	public void alipayPageReturnPollsUnpaidThenPaid() throws Exception {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j19a", false);
		center.findViewById(301).performClick();
		center.findViewById(801).performClick();
		AliPayActivity page = PaySupport.started(AliPayActivity.class);
		String url = shadowOf(page.payWeb).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18080/Api/AliPay.ashx?OrderNo=" + PayActionControl.pEntity.OrderNo + "&SDKVersion=1.3", url);
		// Following the completion link makes the page finish and poll the order, which is still
		// unpaid.
		shadowOf(page.payWeb).getWebViewClient().shouldOverrideUrlLoading(page.payWeb, PaySupport.link(url, "我已完成支付"));
		assertTrue(page.isFinishing());
		assertEquals("原因：订单尚未支付", PaySupport.dialog("支付失败"));
		// An unpaid poll must not reach the game's callback.
		assertTrue(PaySupport.paid.isEmpty());

		// Confirming again creates a new order, which is read after the page opens so that it is
		// the one marked paid.
		center.findViewById(801).performClick();
		page = PaySupport.started(AliPayActivity.class);
		String order = PayActionControl.pEntity.OrderNo;
		server().markOrderPaid(order);
		shadowOf(page.payWeb).getWebViewClient().shouldOverrideUrlLoading(page.payWeb,
				PaySupport.link(shadowOf(page.payWeb).getLastLoadedUrl(), "我已完成支付"));
		assertEquals("支付成功，祝您游戏愉快!", PaySupport.dialog("支付成功"));
		// Once the success dialog's positive button is pressed, the game hears of the order and
		// the pay centre finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !PaySupport.paid.isEmpty());
		assertEquals(order, PaySupport.paid.get(0).OrderNo);
		assertTrue(center.isFinishing());
	}

	@Test
	public void pollingFailureWithAnEmptyReasonShowsTheFailure() throws Exception {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j19c", false);
		// With no tile clicked, confirming leads to the Alipay page.
		center.findViewById(801).performClick();
		AliPayActivity page = PaySupport.started(AliPayActivity.class);
		server().answerNext("Pay.GetPayResult", "-2|");
		shadowOf(page.payWeb).getWebViewClient().shouldOverrideUrlLoading(page.payWeb,
				PaySupport.link(shadowOf(page.payWeb).getLastLoadedUrl(), "我已完成支付"));
		assertEquals("原因：", PaySupport.dialog("支付失败"));
	}

	@Test
	public void bankPageReturnToTheErrorAddressCallsFail() throws Exception {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j19b", false);
		center.findViewById(501).performClick();
		center.findViewById(801).performClick();
		YiBaoPayActivity page = PaySupport.started(YiBaoPayActivity.class);
		String url = shadowOf(page.payWeb).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18080/Api/YeePay.ashx?OrderNo=" + PayActionControl.pEntity.OrderNo + "&SDKVersion=1.3", url);

		// A one-element array lets the anonymous callback record the code it receives.
		String[] failed = new String[1];
		SQ_AliPayCallBack app = YiBaoPayActivity.callBack;
		// Wraps the static callBack so the test can record the failure code while both results
		// still reach the app's own callback.
		YiBaoPayActivity.callBack = new SQ_AliPayCallBack() {
			public void Success() {
				app.Success();
			}

			public void Fail(String code) {
				failed[0] = code;
				app.Fail(code);
			}
		};
		String cancel = PaySupport.link(url, "取消支付");
		assertEquals("http://127.0.0.1:18080/?Error=cancel", cancel);
		// Returning false hands the cancel address back to the WebView, yet the page calls Fail
		// with 9999 and finishes. The last loaded URL stays the pay page, since the shadow records
		// only loadUrl calls.
		assertFalse(shadowOf(page.payWeb).getWebViewClient().shouldOverrideUrlLoading(page.payWeb, cancel));
		assertEquals("9999", failed[0]);
		assertTrue(page.isFinishing());
		assertEquals(url, shadowOf(page.payWeb).getLastLoadedUrl());
	}

	@Test
	public void weChatPluginAnswersUnpaidThenPollingReportsThePayment() {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j20", false);
		center.findViewById(401).performClick();
		center.findViewById(801).performClick();
		plugin(center);
		// With testPaid false the plug-in answers unpaid, which the pay centre shows as this
		// toast.
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());

		PayPlugin.testPaid = true;
		String unpaid = PayActionControl.pEntity.OrderNo;
		center.findViewById(801).performClick();
		// A second confirm makes a new order; waiting for the number to change keeps markOrderPaid
		// from marking the old one.
		waitFor(() -> !unpaid.equals(PayActionControl.pEntity.OrderNo));
		server().markOrderPaid(PayActionControl.pEntity.OrderNo);
		plugin(center);
		assertEquals("支付成功，祝您游戏愉快!", PaySupport.dialog("支付成功"));
	}

	/** Builds the plug-in's pay page and hands its result back to the pay centre, as the system would. */
	private static void plugin(NewPayCenterActivity center) {
		PayStandInActivity page = PaySupport.started(PayStandInActivity.class);
		assertTrue(page.isFinishing());
		// receiveResult delivers that result to the centre's onActivityResult, as the system
		// would.
		shadowOf(center).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}
}
