package com.evmelor.view.payment;

import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;

import com.evmelor.biz.control.PayActionControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneCardPayTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void telecomCardFollowsTheRulesAndTopsUpTheWalletOncePaid() {
		PhoneCardPayActivity cards = cards("pay_j22a");
		cards.findViewById(303).performClick();
		assertEquals(View.VISIBLE, cards.face8.getVisibility());
		assertEquals("500元", cards.face8.getText().toString());
		cards.findViewById(405).performClick();
		String shown = texts(cards.getWindow().getDecorView());
		assertTrue(shown, shown.contains("应支付金额：\n100元\n") && shown.contains("温馨提示:应到账金额95.0元 -含手续费：5.0元"));
		cards.findViewById(501).performClick();

		// View 501 starts the card input screen, and started() waits for that intent before
		// building it.
		PhoneInputUPActivity input = PaySupport.started(PhoneInputUPActivity.class);
		View root = input.getWindow().getDecorView();
		assertTrue(texts(root).contains("电信100元"));
		edit(root, "请输入卡号").setText("1234567");
		edit(root, "请输入密码").setText("123456789012345678");
		// The password field must mask its text, so its input type is plain text plus the password
		// variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit(root, "请输入密码").getInputType());
		input.findViewById(501).performClick();
		// A 7-digit number is refused on the phone with a toast asking for 19 digits, and no order
		// is made.
		assertEquals("卡号必须为19位纯数字！", ShadowToast.getTextOfLatestToast());
		edit(root, "请输入卡号").setText("1234567890123456789");
		input.findViewById(501).performClick();
		waitFor(() -> PayActionControl.pEntity.OrderNo != null);
		assertEquals("原因：订单尚未支付", PaySupport.dialog("支付失败"));

		// markNextOrderPaid marks the order that the next submit creates, so sending the same form
		// again is reported paid.
		server().markNextOrderPaid();
		input.findViewById(501).performClick();
		assertEquals("钱包充值成功，您现在可以用账号余额进行游戏充值!", PaySupport.dialog("充值成功"));
		// Reopening the pay centre shows the wallet at 95元, which is the arrival amount after the
		// fee and not the 100元 face value.
		assertTrue(texts(PaySupport.show(false).getWindow().getDecorView()).contains("钱包：\n95元\n"));
	}

	@Test
	public void mobileAfterUnicomShowsTheSeventhAmountAgain() {
		PhoneCardPayActivity cards = cards("pay_j22b");
		cards.findViewById(302).performClick();
		// face7 is hidden for the card type behind view 302 and shown again, holding 500元, once
		// view 301 is chosen.
		assertEquals(View.INVISIBLE, cards.face7.getVisibility());
		cards.findViewById(301).performClick();
		assertEquals(View.VISIBLE, cards.face7.getVisibility());
		assertEquals("500元", cards.face7.getText().toString());
		cards.face7.performClick();
		// Clicking face7 stores its amount in the static money field.
		assertEquals(500, PhoneCardPayActivity.money);
	}

	/** The pay centre's phone-card tile, then the card screen once the stand-in's discount and rules are in. */
	private static PhoneCardPayActivity cards(String name) {
		NewPayCenterActivity center = PaySupport.payCenter(name, false);
		// View 601 picks the phone-card tile and 801 confirms it, which starts
		// PhoneCardPayActivity.
		center.findViewById(601).performClick();
		center.findViewById(801).performClick();
		PhoneCardPayActivity cards = PaySupport.started(PhoneCardPayActivity.class);
		waitFor(() -> cards.CardValueArray != null && texts(cards.getWindow().getDecorView()).contains("应到账金额9.5元"));
		return cards;
	}
}
