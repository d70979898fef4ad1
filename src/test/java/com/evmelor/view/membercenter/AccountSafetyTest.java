/*
 * Robolectric tests of the account-safety screens reached from the user centre: changing the
 * password, binding a security question and a phone, and filling in the profile. Each test logs in
 * its own account, opens a screen by tapping a user-centre row, types into fields that edit
 * locates by prompt text, and then checks toasts, result dialogs, the local database or the state
 * after a relaunch. Dialog results go through tapForDialog, which waits past any progress box, and
 * are closed with tapInDialog.
 */
package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.centre;
import static com.evmelor.view.membercenter.MemberScreens.relaunch;
import static com.evmelor.view.membercenter.MemberScreens.tapForDialog;
import static com.evmelor.view.membercenter.MemberScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ShenYou_SDKInstace;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	/**
	 * Clicks the user centre's view 401, which the UserCenterTest row table shows starts
	 * AlertPwdActivity, and fills the form there.
	 */
	private static AlertPwdActivity passwordScreen(AppActivity app, String current, String next, String again) {
		centre(app).findViewById(401).performClick();
		AlertPwdActivity screen = open(AlertPwdActivity.class);
		fill(screen, current, next, again);
		return screen;
	}

	/**
	 * Sets all three fields on every call, so each call replaces earlier text; the mistakes test
	 * relies on this to reuse one screen.
	 */
	private static void fill(AlertPwdActivity screen, String current, String next, String again) {
		View root = screen.getWindow().getDecorView();
		edit(root, "请输入当前密码").setText(current);
		edit(root, "请输入新密码").setText(next);
		edit(root, "请再次输入密码，与新密码一致").setText(again);
	}

	@Test
	public void passwordChangeIsSavedOnTheDeviceAndTheNewOneLogsIn() {
		AppActivity app = login("j11_pass", "pw1234");
		AlertPwdActivity screen = passwordScreen(app, "pw1234", "newpw5678", "newpw5678");
		// View 314 submits the form, and confirming the success dialog finishes the screen.
		assertTrue(texts(tapForDialog(screen.findViewById(314))).contains("恭喜您,修改密码操作成功!"));
		tapInDialog("确定");
		assertTrue(screen.isFinishing());
		// The local database keeps the MD5 of the new password, not its text, and its first row
		// must be this account.
		String md5 = CommonUntilImpl.GetMD5Code("newpw5678");
		assertEquals(md5, new DBUtilImpl(app).SelectAll().get(0).PassWord);

		// relaunch clears the in-game flag and waits for the quick login of the saved account, so
		// the SDK's user entity must then carry the new hash.
		relaunch();
		assertEquals("j11_pass", ShenYou_SDKInstace.uEntity.UserName);
		assertEquals(md5, ShenYou_SDKInstace.uEntity.PassWord);
	}

	@Test
	public void eachPasswordFormMistakeShowsItsToast() {
		AlertPwdActivity screen = passwordScreen(login("j11_mistakes", "pw1234"), "", "", "");
		// Each row holds the current, new and confirmation text and the toast expected; each row
		// gets one field further than the row before, so the table also fixes the order of the
		// checks. For example, pw12 has 4 characters, below 6.
		String[][] mistakes = { { "", "", "", "当前密码不能为空！" }, { "pw12", "", "", "当前密码长度为6-18位！" },
				{ "pw1234", "", "", "新密码不能为空！" }, { "pw1234", "new-pw!", "", "新密码长度为6-18位！" },
				{ "pw1234", "newpw5678", "", "确认密码不能为空！" }, { "pw1234", "newpw5678", "newpw5679", "两次密码不一样！" } };
		for (String[] m : mistakes) {
			fill(screen, m[0], m[1], m[2]);
			screen.findViewById(314).performClick();
			assertEquals(m[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void questionAndPhoneAreBoundThenShownInsteadOfTheForms() {
		AppActivity app = login("j12_safe", "pw1234");
		centre(app).findViewById(601).performClick();
		SetAccountSafeActivity safe = open(SetAccountSafeActivity.class);
		// Idling commits the fragment transaction, so fragment 203 holds the question form.
		shadowOf(Looper.getMainLooper()).idle();
		View question = safe.getSupportFragmentManager().findFragmentById(203).getView();
		question.findViewById(1012).performClick();
		// View 1012 opens a popup whose first child is the question list; position 2 is the
		// question the later visit shows.
		ListView questions = (ListView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView()).getChildAt(0);
		questions.performItemClick(null, 2, 2);
		edit(question, "请输入问题答案").setText("李梅");
		// A wrong current password is refused with a toast before anything is bound.
		edit(question, "请输入当前密码").setText("pw12345");
		question.findViewById(401).performClick();
		assertEquals("密码输入错误!", ShadowToast.getTextOfLatestToast());
		edit(question, "请输入当前密码").setText("pw1234");
		assertTrue(texts(tapForDialog(question.findViewById(401))).contains("恭喜您,设置密保操作成功!"));
		tapInDialog("确定");

		centre(app).findViewById(601).performClick();
		safe = open(SetAccountSafeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(safe.getWindow().getDecorView()).contains("亲您绑定的密保问题是： 我的妈妈叫？"));
		// View 302 switches fragment 203 to the phone form, and idling commits the switch.
		safe.findViewById(302).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View phone = safe.getSupportFragmentManager().findFragmentById(203).getView();
		edit(phone, "请输入您的手机号").setText("13700001201");
		// View 2013 requests an SMS code; the wait ends when it turns disabled, and the server
		// double then holds the code it sent.
		phone.findViewById(2013).performClick();
		waitFor(() -> !phone.findViewById(2013).isEnabled());
		String code = server().lastSmsCode("13700001201");
		// The wrong code keeps the length: the first digit moves off and 9 is appended, or 0 when
		// that digit was 9, so it always differs; 123456 becomes 234569.
		edit(phone, "请输入验证码").setText(code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
		edit(phone, "请输入您的密码").setText("pw1234");
		phone.findViewById(401).performClick();
		assertEquals("验证码校验失败!", ShadowToast.getTextOfLatestToast());
		edit(phone, "请输入验证码").setText(code);
		assertTrue(texts(tapForDialog(phone.findViewById(401))).contains("恭喜您,绑定手机操作成功!"));
		tapInDialog("确定");

		centre(app).findViewById(601).performClick();
		safe = open(SetAccountSafeActivity.class);
		safe.findViewById(302).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(safe.getWindow().getDecorView()).contains("亲您已绑定手机号码： 137****1201"));
	}

	@Test
	public void profileIsSavedOnTheServerAndShownLockedOnTheNextVisit() {
		AppActivity app = login("j13_info", "pw1234");
		centre(app).findViewById(701).performClick();
		ImportInfo info = open(ImportInfo.class);
		View root = info.getWindow().getDecorView();
		// The letter makes the QQ number invalid, and the email toast only shows once QQ passes.
		edit(root, "请输入QQ号码").setText("1234567a");
		edit(root, "请输入电子邮箱").setText("j13@example");
		edit(root, "请输入姓名").setText("张三");
		edit(root, "请输入身份证号码").setText("11010519491231002X");
		info.findViewById(419).performClick();
		assertEquals("请输入正确QQ号码！", ShadowToast.getTextOfLatestToast());
		edit(root, "请输入QQ号码").setText("12345678");
		info.findViewById(419).performClick();
		assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
		edit(root, "请输入电子邮箱").setText("j13@example.com");
		assertTrue(texts(tapForDialog(info.findViewById(419))).contains("恭喜您,完善个人资料操作成功!"));
		tapInDialog("确定");

		// After a relaunch, each id in fields pairs by index with a value in values; all four come
		// back filled and disabled, and submit view 419 is disabled too.
		centre(relaunch()).findViewById(701).performClick();
		info = open(ImportInfo.class);
		int[] fields = { 403, 407, 413, 417 };
		String[] values = { "12345678", "j13@example.com", "张三", "11010519491231002X" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], ((android.widget.EditText) info.findViewById(fields[i])).getText().toString());
			assertFalse(info.findViewById(fields[i]).isEnabled());
		}
		assertFalse(info.findViewById(419).isEnabled());
	}
}
