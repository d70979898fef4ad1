/*
 * One Robolectric test of the floating ball: where it starts, that each tapped menu item starts
 * its member screen, and that a drag to the left brings it to x 0 in its docked state. The ball's
 * window params are read once and polled while the panel moves the ball.
 */
package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.ball;
import static com.evmelor.view.membercenter.MemberScreens.ballMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmelor.view.common.FloatingPanel;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingPanelTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@Test
	public void ballOpensTheMemberScreensThenIsDraggedAndDocks() {
		AppActivity app = login("j9_ball", "pw1234");
		ViewGroup ball = ball(app);
		// The drag checks poll x on this same params object.
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
		int width = app.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(View.VISIBLE, ball.findViewById(100).getVisibility());
		// The ball starts at the right edge, x equal to the display width.
		assertEquals(width, at.x);

		View menu = ballMenu(app);
		int[] items = { 101, 102, 103, 105, 106 };
		Class<?>[] screens = { UserCenterActivity.class, MessageCenterActivity.class, GiftCenterActivity.class,
				KeFuActivity.class, GameRecommendActivity.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// start from its own tap.
			assertEquals(screens[i].getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}

		View button = ball.findViewById(100);
		// The drag goes from near the right edge to x 120; after release the ball moves to x 0.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 400, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 120, 300, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 120, 300, 0));
		waitFor(() -> at.x == 0);

		// Once docked, view 200 shows instead of view 100 and the menu popup is closed.
		waitFor(() -> ball.findViewById(200).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, button.getVisibility());
		assertEquals(0, at.x);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
