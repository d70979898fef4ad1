package com.evmelor.view.login;

import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.setUp;
import static com.evmelor.testsupport.SdkTestSupport.signUp;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.login.LoginSteps.ballShown;
import static com.evmelor.view.login.LoginSteps.box;
import static com.evmelor.view.login.LoginSteps.game;
import static com.evmelor.view.login.LoginSteps.saved;
import static com.evmelor.view.login.LoginSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.UserInfoEntity;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: log in with account and password on MemberLogin; saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void rightPasswordLogsInAndMistakesShowTheirReasons() {
		String name = unique("j2_");
		// setUp gives the SDK a Context and reads the config, which signUp's HTTP call needs.
		setUp();
		long id = signUp(name, CommonUntilImpl.GetMD5Code("right123")).UserID;
		AppActivity app = startApp();
		MemberLogin screen = open(MemberLogin.class);
		LoginSteps.Game game = game();
		EditText account = edit(screen.getWindow().getDecorView(), "请输入账号/手机号");
		EditText pwd = edit(screen.getWindow().getDecorView(), "请输入密码");
		account.setText(name);
		screen.findViewById(113).performClick();
		// The toast is read with no waitFor: an empty password is rejected by the click handler
		// itself.
		assertEquals("请填密码!", ShadowToast.getTextOfLatestToast());

		pwd.setText("wrong123");
		screen.findViewById(113).performClick();
		assertEquals("原因：用户密码错误!", box());
		account.setText(name + "x");
		screen.findViewById(113).performClick();
		assertEquals("原因：注册信息不存在!", box());

		account.setText(name);
		pwd.setText("right123");
		screen.findViewById(113).performClick();
		waitFor(screen::isFinishing);
		assertEquals(id, game.userId);
		// The callback token equals the one in uEntity and is non-empty, so the login reply filled
		// both.
		assertEquals(ShenYou_SDKInstace.uEntity.Token, game.token);
		assertFalse(game.token.isEmpty());
		UserInfoEntity newest = saved(app).get(0);
		assertEquals(name, newest.UserName);
		// The saved list is newest first, and it stores the MD5 of the password rather than the
		// text typed.
		assertEquals(CommonUntilImpl.GetMD5Code("right123"), newest.PassWord);
		assertTrue(ballShown(app));
	}

	/** The mended slip: a valid e-mail account logs in (the break stood outside the inner if). */
	@Test
	public void emailAccountLogsIn() {
		String mail = unique("m") + "@example.com";
		// login() fails in waitFor if MemberLogin never finishes, so reaching the assertion means
		// the address-style name was accepted.
		login(mail, "mail1234");
		assertEquals(mail, ShenYou_SDKInstace.uEntity.UserName);
	}

	@Test
	public void savedAccountsFillTheBoxAndArePickedAndDeleted() {
		String first = unique("j2a"), second = unique("j2b");
		AppActivity app = login(first, "first123");
		long firstId = ShenYou_SDKInstace.uEntity.UserID;
		// Only the first account has logged in through the screen, so the welcome box and the
		// prefilled field show first.
		signUp(second, CommonUntilImpl.GetMD5Code("second12"));
		MemberLogin screen = switchAccount();
		assertEquals(first, edit(screen.getWindow().getDecorView(), "请输入账号/手机号").getText().toString());
		edit(screen.getWindow().getDecorView(), "请输入账号/手机号").setText(second);
		edit(screen.getWindow().getDecorView(), "请输入密码").setText("second12");
		screen.findViewById(113).performClick();
		waitFor(screen::isFinishing);

		screen = switchAccount();
		LoginSteps.Game game = game();
		EditText account = edit(screen.getWindow().getDecorView(), "请输入账号/手机号");
		EditText pwd = edit(screen.getWindow().getDecorView(), "请输入密码");
		assertEquals(second, account.getText().toString());
		// A saved account fills the password field with "######" instead of its real password.
		assertEquals("######", pwd.getText().toString());
		ListView list = accounts(screen);
		// Position 1 is the older account: after second logged in, the newest-first list holds
		// second at 0 and first at 1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(first, account.getText().toString());
		assertEquals("######", pwd.getText().toString());

		// the list recycles the row of the first account for the second one's position
		list = accounts(screen);
		// Position 0 is rendered with the view of position 1 as its convertView; the recycled row
		// must show second's name, so its delete control acts on second.
		View row = list.getAdapter().getView(0, list.getChildAt(1), list);
		assertEquals(second, ((TextView) row.findViewById(201)).getText().toString());
		((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(second));
		LoginSteps.ok();
		assertEquals(1, saved(app).size());

		// Submitting with the masked "######" still logs in first, so the saved password is what
		// gets sent.
		screen.findViewById(113).performClick();
		waitFor(screen::isFinishing);
		assertEquals(firstId, game.userId);
		assertEquals(first, saved(app).get(0).UserName);
	}

	/** Restarts the game and takes "切换其他账号" on the welcome box. */
	private static MemberLogin switchAccount() {
		startApp();
		LoginSteps.welcome().findViewById(1408).performClick();
		return open(MemberLogin.class);
	}

	/** Opens the saved-accounts drop-down (triangle 106) and returns its list, rows made. */
	private static ListView accounts(MemberLogin screen) {
		// 106 opens the popup, and the idle lets it show; populateItems makes the ListView create
		// rows so getChildAt returns them.
		screen.findViewById(106).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
		shadowOf(list).populateItems();
		return list;
	}
}
