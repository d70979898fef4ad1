/*
 * Robolectric tests of the user centre and the customer-service screen: the account header and
 * balances, the screen each row starts, the role name sent by the game, a row's top margin, and
 * the hotline call with and without a number from the server.
 */
package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.ballMenu;
import static com.evmelor.view.membercenter.MemberScreens.centre;
import static com.evmelor.view.membercenter.MemberScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evmelor.view.login.FindPwdActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void centreShowsTheAccountAndBalancesAndEachRowOpensItsScreen() throws Exception {
		AppActivity app = login("j10_centre", "pw1234");
		// Balances are set before the centre opens; they arrive asynchronously, so the test waits
		// for 30 to show.
		server().setBalance("j10_centre", 12, 30);
		UserCenterActivity centre = centre(app);
		View root = centre.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("30元"));
		// Before any role info the header shows its default label; 12 is the wallet and 30 the
		// platform coins, as passed to setBalance.
		assertTrue(texts(root).contains("251玩家\n账号:j10_centre\n12元\n钱包\n30元\n平台币\n"));

		// Row ids pair by index with the screens they start.
		int[] rows = { 401, 501, 601, 701, 801, 901, 1001 };
		Class<?>[] screens = { AlertPwdActivity.class, FindPwdActivity.class, SetAccountSafeActivity.class, ImportInfo.class,
				KeFuActivity.class, GiftCenterActivity.class, MessageCenterActivity.class };
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}

		// After the game reports a role through SendUserInfo, the reopened centre shows the role
		// name in the header.
		app.appInterface.handle("SendUserInfo", "{\"role_name\":\"剑客\",\"zone_id\":\"s1\",\"zone_name\":\"一服\",\"role_id\":\"7\",\"role_level\":\"1\"}", "");
		assertTrue(texts(centre(app).getWindow().getDecorView()).contains("剑客\n账号:j10_centre\n"));
	}

	@Test
	public void accountSafetyRowHasItsOwnTopMargin() {
		UserCenterActivity centre = centre(login("j10_margin", "pw1234"));
		// dip2px(10) gives 10 dp in pixels at the test density; rows 601 and 501 both need that
		// top margin.
		int tenDp = centre.dip2px(10);
		assertEquals(tenDp, ((ViewGroup.MarginLayoutParams) centre.findViewById(601).getLayoutParams()).topMargin);
		assertEquals(tenDp, ((ViewGroup.MarginLayoutParams) centre.findViewById(501).getLayoutParams()).topMargin);
	}

	@Test
	public void serviceShowsItsContactsAndTheHotlineDialogCalls() {
		AppActivity app = login("j14_kefu", "pw1234");
		ballMenu(app).findViewById(105).performClick();
		KeFuActivity kefu = open(KeFuActivity.class);
		View root = kefu.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("客服微信(kefu_weixin)"));
		assertTrue(texts(root).contains("拨打客服热线(4000000000)\n客服QQ(800000000)\n客服邮箱(kefu@example.com)"));

		// View 401 opens a confirm dialog, and confirming starts ACTION_CALL with a tel URI of the
		// hotline.
		kefu.findViewById(401).performClick();
		tapInDialog("确定");
		Intent call = shadowOf(kefu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// With the service info request failed there is no number, so none of the started intents
		// may be a call.
		server().failNext("OtherInfo.MyService");
		KeFuActivity noNumber = Robolectric.buildActivity(KeFuActivity.class).setup().get();
		noNumber.findViewById(401).performClick();
		tapInDialog("确定");
		for (Intent started; (started = shadowOf(noNumber).getNextStartedActivity()) != null;) {
			assertNotEquals(Intent.ACTION_CALL, started.getAction());
		}
	}
}
