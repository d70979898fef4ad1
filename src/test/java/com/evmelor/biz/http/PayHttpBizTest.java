/*
 * Checks that an order's pay result reads as unpaid, stays unpaid on a repeated query, and turns
 * successful once the test server marks that order paid.
 */
package com.evmelor.biz.http;

import static com.evmelor.testsupport.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmelor.testsupport.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHttpBizTest {
	@Test
	public void orderPollsUnpaidUntilMarkedPaid() {
		SdkTestSupport.setUp();
		// The nanoTime suffix keeps repeated runs from reusing an existing account name.
		SdkTestSupport.signUp("pay" + System.nanoTime() % 1000000000L, "0123456789abcdef0123456789abcdef");
		// After splitting on "|", field 0 is the status and field 1 is the order number passed to
		// GetPayResult.
		String[] order = call(cb -> UserHttpBiz.UserPayAction("cp-1", "s1", 1, 6, 60, cb)).split("\\|");
		assertEquals("0", order[0]);
		assertEquals("-2|订单尚未支付", call(cb -> PayHttpBiz.GetPayResult(order[1], 1, cb)));
		assertEquals("-2|订单尚未支付", call(cb -> PayHttpBiz.GetPayResult(order[1], 1, cb)));
		SdkTestSupport.server().markOrderPaid(order[1]);
		assertTrue(call(cb -> PayHttpBiz.GetPayResult(order[1], 1, cb)).startsWith("0|"));
	}
}
