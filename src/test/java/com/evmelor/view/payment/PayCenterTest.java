/*
 * One Robolectric test of the pay centre opened by PaySupport.payCenter: the order summary, the
 * amount limits 6 and 100000 shown as toasts, the product text following the typed amount, and the
 * PayType each payment tile sets on PayActionControl.pEntity.
 */
package com.evmelor.view.payment;

import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmelor.biz.control.PayActionControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void payCentreShowsTheOrderKeepsTheAmountInBoundsAndSelectsEachMethod() {
		NewPayCenterActivity center = PaySupport.payCenter("pay_j18", true);
		String shown = texts(center.getWindow().getDecorView());
		assertTrue(shown, shown.contains("账号：\npay_j18\n") && shown.contains("商品：\n60元宝\n") && shown.contains("余额：\n0个平台币\n")
				&& shown.contains("钱包：\n0元\n"));
		assertEquals("6", center.confirmPayValue.getText().toString());

		// Setting the text runs the check at once; the toast is reset so view 801 must show it
		// again.
		center.confirmPayValue.setText("3");
		assertEquals("充值不能小于6", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		center.findViewById(801).performClick();
		assertEquals("充值不能小于6", ShadowToast.getTextOfLatestToast());
		center.confirmPayValue.setText("200000");
		assertEquals("充值不能超过100000", ShadowToast.getTextOfLatestToast());
		// Typing 3 then 0 gives 30, and the product follows at 10 per unit: 30 × 10 = 300, as 6
		// gave 60.
		center.confirmPayValue.setText("");
		center.confirmPayValue.append("3");
		center.confirmPayValue.append("0");
		assertEquals("300元宝", center.productValue.getText().toString());

		// Each pair holds a tile id and the PayType its click must set.
		int[][] tiles = { { 401, 21 }, { 501, 2 }, { 601, 4 }, { 701, 7 }, { 301, 1 } };
		for (int[] tile : tiles) {
			center.findViewById(tile[0]).performClick();
			assertEquals("tile " + tile[0], tile[1], PayActionControl.pEntity.PayType);
		}
	}
}
