/*
 * Runs the account calls against the test server prepared before each test: registration by name
 * followed by password login, phone registration through an SMS code, and the failure string for
 * an unreachable server. Each reply is split on "|" and checked field by field.
 */
package com.evmelor.biz.http;

import static com.evmelor.testsupport.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.LoadConfigImpl;
import com.evmelor.testsupport.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHttpBizTest {
	@Before
	public void setUp() {
		SdkTestSupport.setUp();
	}

	@Test
	public void registrationThenLoginWithRightAndWrongPassword() {
		// The nanoTime suffix gives each run a fresh name, so the first registration does not hit
		// a leftover account.
		String name = "reg" + System.nanoTime() % 1000000000L;
		String md5 = CommonUntilImpl.GetMD5Code("secret88");
		String[] reg = call(cb -> UserHttpBiz.UserReg(name, md5, "", cb)).split("\\|");
		assertEquals(name, reg[1]);
		// Registering a name that already exists returns the bare reply "0" with no other fields.
		assertEquals("0", call(cb -> UserHttpBiz.UserReg(name, md5, "", cb)));

		// A limit of -1 keeps trailing empty fields, so the reply counts as exactly 10 fields even
		// when its tail is empty.
		String[] login = call(cb -> UserHttpBiz.UserLogin(name, md5, cb)).split("\\|", -1);
		assertEquals(10, login.length);
		assertEquals(reg[0], login[0]);
		assertEquals(name, login[1]);
		assertTrue(login[2].length() > 0);
		// A wrong password and an unknown name give different codes, -2 and -1.
		assertEquals("-2", call(cb -> UserHttpBiz.UserLogin(name, CommonUntilImpl.GetMD5Code("secret89"), cb)));
		assertEquals("-1", call(cb -> UserHttpBiz.UserLogin(name + "x", md5, cb)));
	}

	@Test
	public void smsCodeThenPhoneRegistrationAndLogin() {
		// For a non-negative nanoTime, the suffix lies in 10000000 to 99999999, so "139" plus it
		// always forms 11 digits.
		String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
		// A 5-digit number is refused with a -1 prefix.
		assertTrue(call(cb -> SDKHttpBiz.SendSMS("12345", "", 1, cb)).startsWith("-1|"));
		String[] sms = call(cb -> SDKHttpBiz.SendSMS(phone, "", 1, cb)).split("\\|");
		assertEquals("1", sms[0]);
		assertEquals(SdkTestSupport.server().lastSmsCode(phone), sms[1]);

		// Phone registration passes an empty password and the phone as the third argument. Field 3
		// of the reply is then used as the login password.
		String[] reg = call(cb -> UserHttpBiz.UserReg(phone, "", phone, cb)).split("\\|");
		assertEquals(phone, reg[1]);
		assertTrue(call(cb -> UserHttpBiz.UserLogin(phone, reg[3], cb)).startsWith(reg[0] + "|"));
		// A second SMS request for the now-registered number returns -2.
		assertTrue(call(cb -> SDKHttpBiz.SendSMS(phone, "", 1, cb)).startsWith("-2|"));
	}

	@Test
	public void unreachableServerFailsWithMinus404() {
		UserHttpBizBase.BaseUrl = "http://127.0.0.1:9";
		try {
			assertEquals("fail:-404", call(cb -> UserHttpBiz.GetNotice(cb)));
		} finally {
			// Reloading the config restores BaseUrl for the other tests, even when the assertion
			// fails.
			LoadConfigImpl.Init();
		}
	}
}
