package com.evmelor.view.payment;

import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void coinsPayOnlyWithABalanceWhichThenDrops() {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j21", false);
		center.findViewById(701).performClick();
		center.findViewById(801).performClick();
		// A fresh account has no balance, so confirming view 701's option only raises this toast.
		assertEquals("亲,您的平台币或余额不足,不能进行此次支付!", ShadowToast.getTextOfLatestToast());
		assertTrue(PaySupport.paid.isEmpty());
		center.finish();

		// 10 is the wallet in 元 and 4 is the coin count, as the texts checked below show.
		server().setBalance("pay_j21", 10, 4);
		center = PaySupport.show(false);
		String shown = texts(center.getWindow().getDecorView());
		assertTrue(shown, shown.contains("余额：\n4个平台币\n") && shown.contains("钱包：\n10元\n"));
		center.findViewById(701).performClick();
		center.findViewById(801).performClick();
		assertEquals("支付成功，祝您游戏愉快!", PaySupport.dialog("成功"));
		// The game's callback gets the 6 yuan asked for in PaySupport.show, along with a real
		// order number.
		assertEquals(6, PaySupport.paid.get(0).Money);
		assertTrue(PaySupport.paid.get(0).OrderNo.length() > 3);
		center.finish();

		shown = texts(PaySupport.show(false).getWindow().getDecorView());
		// The 4 coins cover 4 of the 6 yuan and the wallet covers the other 2, leaving 0 coins and
		// 10 − 2 = 8元.
		assertTrue(shown, shown.contains("余额：\n0个平台币\n") && shown.contains("钱包：\n8元\n"));
	}
}
