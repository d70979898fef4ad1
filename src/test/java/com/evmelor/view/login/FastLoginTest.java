/*
 * Drives the saved-account start path end to end. A first login through login() leaves a saved
 * account, so the next startApp() shows the welcome box holding view 1408. The test swaps in a
 * fresh Game callback and checks that it stays at 0 after 3 s of looper time, then that the Timer
 * thread's login hands it the same UserID and the floating ball appears. A second start taps 1408
 * and expects MemberLogin prefilled with the saved name, with the replacement callback given no
 * Success.
 */
package com.evmelor.view.login;

import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.login.LoginSteps.ballShown;
import static com.evmelor.view.login.LoginSteps.game;
import static com.evmelor.view.login.LoginSteps.unique;
import static com.evmelor.view.login.LoginSteps.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.evmelor.core.ShenYou_SDKInstace;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J3: the login entry with a saved account: welcome box, log-in after the 3 s countdown, switch account. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginTest {
	@After
	public void closeScreens() {
		// Cancels the Timers that screens built by open() and the floating ball hold, so a
		// countdown cannot post into the setup of the next test.
		stopScreens();
	}

	@Test
	public void savedAccountLogsInAfterTheCountdownOrSwitches() {
		String name = unique("j3_");
		// login() registers and logs in, leaving uEntity set; its UserID is the one the automatic
		// login must report later.
		login(name, "fast1234");
		long id = ShenYou_SDKInstace.uEntity.UserID;

		AppActivity app = startApp();
		AlertDialog welcome = welcome();
		// Installed after the box appears but before the countdown ends, so the automatic login
		// reports to this Game and not to the callback the launcher set.
		LoginSteps.Game game = game();
		assertTrue(texts(welcome.getWindow().getDecorView()).contains("欢迎\n" + name + "\n回来！"));
		// The countdown runs on the Timer's own thread: the looper's clock alone does not end it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, game.userId);
		// waitFor idles the looper until the Timer thread's work has been posted and run.
		waitFor(() -> game.userId != 0);
		assertEquals(id, game.userId);
		assertFalse(welcome.isShowing());
		assertTrue(ballShown(app));

		startApp();
		// Tapping 1408 must cancel the pending automatic login: the last check shows the
		// replacement callback never got Success.
		welcome().findViewById(1408).performClick();
		LoginSteps.Game other = game();
		MemberLogin screen = open(MemberLogin.class);
		assertEquals(name, edit(screen.getWindow().getDecorView(), "请输入账号/手机号").getText().toString());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, other.userId);
	}
}
