package com.evmelor.view.login;

import static com.evmelor.testsupport.SdkTestSupport.call;
import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.setUp;
import static com.evmelor.testsupport.SdkTestSupport.signUp;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.login.LoginSteps.ballShown;
import static com.evmelor.view.login.LoginSteps.box;
import static com.evmelor.view.login.LoginSteps.game;
import static com.evmelor.view.login.LoginSteps.phone;
import static com.evmelor.view.login.LoginSteps.saved;
import static com.evmelor.view.login.LoginSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ShenYou_SDKInstace;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4 one-key registration, J5 phone registration and binding, J6 old-user bind. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@After
	public void restoreInitReply() {
		server().setInitReply(1, null);
	}

	@Test
	public void quickRegisterThenBindPhone() {
		AppActivity app = startApp();
		open(MemberLogin.class).findViewById(112).performClick();
		LoginSteps.Game game = game();
		QuickRegister reg = open(QuickRegister.class);
		View root = reg.getWindow().getDecorView();
		EditText account = edit(root, "请输入账号");
		// Before any input, the screen proposes a nine-digit account name.
		assertTrue(account.getText().toString().matches("\\d{9}"));
		edit(root, "请输入密码").setText("abc");
		reg.findViewById(113).performClick();
		// "abc" is too short and is turned down by a toast, with no request waited on.
		assertEquals("密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。", ShadowToast.getTextOfLatestToast());

		String name = unique("j4_");
		account.setText(name);
		edit(root, "请输入密码").setText("quick123");
		reg.findViewById(113).performClick();
		waitFor(reg::isFinishing);
		assertTrue(game.userId > 0);
		assertEquals(name, saved(app).get(0).UserName);
		assertTrue(ballShown(app));

		// J5, selectRegOrBind 2: "立即绑定" binds a phone to the new account
		open(BindPhoneSelectActivity.class).findViewById(112).performClick();
		MobileRegister bind = open(MobileRegister.class);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("手机绑定"));
		String phone = phone();
		edit(bind.getWindow().getDecorView(), "请输入手机号").setText(phone);
		sendCode(bind);
		edit(bind.getWindow().getDecorView(), "请输入验证码").setText(server().lastSmsCode(phone));
		bind.findViewById(113).performClick();
		assertEquals("恭喜您,绑定手机操作成功!", box());
		assertEquals(phone, ShenYou_SDKInstace.uEntity.Mobile);
		String reply = call(cb -> UserHttpBiz.UserLogin(name, CommonUntilImpl.GetMD5Code("quick123"), cb));
		// The reply starts with id and name; cutting at the second '|' turns "123|j4_x|…" into
		// "123|j4_x", and field 3 must hold the bound phone.
		assertEquals(game.userId + "|" + name, reply.substring(0, reply.indexOf('|', reply.indexOf('|') + 1)));
		assertEquals(phone, reply.split("\\|")[3]);
	}

	@Test
	public void phoneRegistrationWithTheSmsCode() {
		AppActivity app = startApp();
		open(MemberLogin.class).findViewById(111).performClick();
		LoginSteps.Game game = game();
		MobileRegister reg = open(MobileRegister.class);
		assertTrue(texts(reg.getWindow().getDecorView()).contains("手机注册"));
		String phone = phone();
		edit(reg.getWindow().getDecorView(), "请输入手机号").setText(phone);
		sendCode(reg);
		EditText code = edit(reg.getWindow().getDecorView(), "请输入验证码");
		// "12345" is not the issued code, so registration is refused with a toast before the real
		// code is entered.
		code.setText("12345");
		reg.findViewById(113).performClick();
		assertEquals("验证码校验失败", ShadowToast.getTextOfLatestToast());

		code.setText(server().lastSmsCode(phone));
		reg.findViewById(113).performClick();
		waitFor(reg::isFinishing);
		assertTrue(game.userId > 0);
		// Phone registration uses the phone number itself as the account name.
		assertEquals(phone, ShenYou_SDKInstace.uEntity.UserName);
		assertEquals(phone, saved(app).get(0).UserName);
		assertTrue(ballShown(app));
	}

	@Test
	public void oldUserBindsANameAndPassword() {
		String taken = unique("j6t");
		setUp();
		signUp(taken, CommonUntilImpl.GetMD5Code("taken123"));
		// With init reply 3, the test expects start to open QuickRegister with the old account's
		// UserID extra.
		server().setInitReply(3, null);
		AppActivity app = startApp();
		QuickRegister bind = open(QuickRegister.class);
		long oldId = bind.getIntent().getLongExtra("UserID", 0);
		EditText account = edit(bind.getWindow().getDecorView(), "请输入要绑定的账号");
		account.setText(taken);
		edit(bind.getWindow().getDecorView(), "请输入密码").setText("bind1234");
		bind.findViewById(113).performClick();
		// A name that is already registered is refused with a box; the same screen then retries
		// with a fresh name.
		assertEquals("对不起,账号名已存在!", box());

		String name = unique("j6_");
		account.setText(name);
		bind.findViewById(113).performClick();
		assertEquals("恭喜您,绑定用户操作成功!", box());
		assertEquals(name, saved(app).get(0).UserName);
		// Logging in under the new name returns the old UserID first, so the bind attached the
		// name to the existing account.
		assertTrue(call(cb -> UserHttpBiz.UserLogin(name, CommonUntilImpl.GetMD5Code("bind1234"), cb)).startsWith(oldId + "|"));
	}

	/** Taps "发送验证码" and waits until the code has come (the button then counts down). */
	private static void sendCode(MobileRegister screen) {
		screen.findViewById(106).performClick();
		// The button turning disabled marks the answered request, so lastSmsCode is ready when the
		// test reads it.
		waitFor(() -> !screen.findViewById(106).isEnabled());
	}
}
