package com.evmelor.view.login;

import static com.evmelor.testsupport.SdkTestSupport.call;
import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.setUp;
import static com.evmelor.testsupport.SdkTestSupport.signUp;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.login.LoginSteps.box;
import static com.evmelor.view.login.LoginSteps.logIn;
import static com.evmelor.view.login.LoginSteps.ok;
import static com.evmelor.view.login.LoginSteps.phone;
import static com.evmelor.view.login.LoginSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.core.CommonUntilImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J7 find password by security question, J8 by SMS; both from MemberLogin id 108. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void securityQuestionSetsANewPassword() {
		String name = unique("j7_");
		setUp();
		long id = signUp(name, CommonUntilImpl.GetMD5Code("old12345")).UserID;
		// A reply of "1" marks the bind as accepted; "may1st" is the answer the recovery form must
		// later match.
		assertEquals("1", call(cb -> UserHttpBiz.UserQuesBind("1", "may1st", cb)));
		View root = findPwd().getWindow().getDecorView();
		edit(root, "手机/无忧玩账号").setText(name);
		edit(root, "1-5个中文或1-10个英文").setText("june1st");
		edit(root, "请输入新密码").setText("new12345");
		edit(root, "请再次输入密码，与新密码一致").setText("new12345");
		root.findViewById(418).performClick();
		assertEquals("原因：密保问题或答案不正确!", box());

		edit(root, "1-5个中文或1-10个英文").setText("may1st");
		root.findViewById(418).performClick();
		assertEquals("恭喜您,找回密码操作成功!", box());
		ok();
		assertEquals(id, logIn(name, "new12345").userId);
	}

	@Test
	public void smsCodeToTheBoundPhoneSetsANewPassword() {
		String name = unique("j8_"), phone = phone();
		setUp();
		long id = signUp(name, CommonUntilImpl.GetMD5Code("old12345")).UserID;
		// The SMS send reply is not checked; binding the number to the signed-in account must
		// answer "1".
		call(cb -> SDKHttpBiz.SendSMS(phone, "", 2, cb));
		assertEquals("1", call(cb -> UserHttpBiz.UserMobileUpdate(phone, cb)));
		FindPwdActivity find = findPwd();
		// After the click on 302 and an idle, the fields searched next carry the SMS hints, so the
		// idle must come before the lookups.
		find.findViewById(302).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View root = find.getWindow().getDecorView();
		edit(root, "手机注册用户请输入手机号码").setText(name);
		edit(root, "请输入手机号码").setText(phone);
		root.findViewById(419).performClick();
		waitFor(() -> !root.findViewById(419).isEnabled());
		edit(root, "请输入收到的短信验证码").setText(server().lastSmsCode(phone));
		edit(root, "请输入新密码").setText("new12345");
		edit(root, "请再次输入密码，与新密码一致").setText("new54321");
		root.findViewById(418).performClick();
		// The mismatch is read right after the click with no waitFor, so this toast comes straight
		// from the click handler.
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());

		edit(root, "请再次输入密码，与新密码一致").setText("new12345");
		root.findViewById(418).performClick();
		assertEquals("恭喜您,找回密码操作成功!", box());
		ok();
		assertEquals(id, logIn(name, "new12345").userId);
	}

	/** Starts the app and takes "?" (108) on MemberLogin. */
	private static FindPwdActivity findPwd() {
		// open() skips other started activities until a MemberLogin, and the idle runs the tasks
		// FindPwdActivity posted during setup.
		startApp();
		open(MemberLogin.class).findViewById(108).performClick();
		FindPwdActivity find = open(FindPwdActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return find;
	}
}
