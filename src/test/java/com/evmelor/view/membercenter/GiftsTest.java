/*
 * Robolectric tests of the gift centre: the gift list with paging, claiming a gift and copying its
 * code, the player's own gifts, and a pull-to-refresh of own gifts that fails or is refused. Lists
 * live in fragments found by tag, so shownList idles the main looper to commit the fragment, then
 * waits until the list has rows.
 */
package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.ballMenu;
import static com.evmelor.view.membercenter.MemberScreens.byText;
import static com.evmelor.view.membercenter.MemberScreens.list;
import static com.evmelor.view.membercenter.MemberScreens.loadMore;
import static com.evmelor.view.membercenter.MemberScreens.rowCount;
import static com.evmelor.view.membercenter.MemberScreens.rows;
import static com.evmelor.view.membercenter.MemberScreens.tapForDialog;
import static com.evmelor.view.membercenter.MemberScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evmelor.biz.control.CommonControl;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	private static ListView shownList(GiftCenterActivity centre, String tag) {
		// Without this idle the fragment transaction is not committed and the tag lookup finds no
		// fragment.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = list(centre.getSupportFragmentManager().findFragmentByTag(tag).getView());
		waitFor(() -> rowCount(list) > 0);
		return list;
	}

	/** Pulls the list down past its header and lets go, as a player starts a refresh. */
	private static void pull(ListView list) {
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	@Test
	public void aFailedOrRefusedRefreshOfMyGiftsEnds() {
		ballMenu(login("j16_pull", "pw1234")).findViewById(103).performClick();
		GiftCenterActivity centre = open(GiftCenterActivity.class);
		// View 302 switches to the own-gifts tab; the wait ends when the list footer says
		// everything is loaded.
		centre.findViewById(302).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView mine = list(centre.getSupportFragmentManager().findFragmentByTag("myGiftFragment").getView());
		waitFor(() -> byText(mine, "已全部加载") != null);
		// The refresh request fails, yet the header must go from refreshing back to its pull
		// state.
		server().failNext("User.UserGiftList");
		pull(mine);
		assertNotNull(byText(mine, "正在刷新..."));
		waitFor(() -> byText(mine, "下拉刷新") != null);
		// A reply with Status 0 and no list is refused, and the refresh must end the same way.
		server().answerNext("User.UserGiftList", "{\"Status\":0}");
		pull(mine);
		waitFor(() -> byText(mine, "下拉刷新") != null);
	}

	@Test
	public void giftsPageOnAreClaimedAndCopiedAndListedAsMine() {
		AppActivity app = login("j16_gifts", "pw1234");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		ballMenu(app).findViewById(103).performClick();
		GiftCenterActivity centre = open(GiftCenterActivity.class);
		ListView gifts = shownList(centre, "gameGiftFragment");
		// The first page has 10 rows; after loading more there are 12, so the second page adds 2.
		assertEquals(10, rowCount(gifts));
		loadMore(gifts);
		waitFor(() -> rowCount(gifts) == 12);

		// Scrolling back to the top makes row 0 the first gift.
		gifts.setSelection(0);
		View first = rows(gifts).get(0);
		assertTrue(texts(first).startsWith("新手礼包1\n金币x100，体力x10\n领取\n"));
		String shown = texts(tapForDialog(byText(first, "领取")));
		assertTrue(shown.startsWith("恭喜您！领取成功\n兑换码G1"));
		// The second line of the dialog, minus its label, is the code, starting with G1.
		String code = shown.split("\n")[1].substring("兑换码".length());
		tapInDialog("复制礼包码");
		assertEquals(code, clipboard.getText().toString());
		assertEquals("礼包复制成功噢，马上去游戏使用!", ShadowToast.getTextOfLatestToast());
		// Claiming the same gift again fails with the already-claimed text.
		assertTrue(texts(tapForDialog(byText(first, "领取"))).startsWith("抱歉！领取失败\n您已领取过该礼包\n"));
		tapInDialog("关闭");

		// The clipboard is cleared so the next check proves the copy from own gifts.
		clipboard.setText("");
		centre.findViewById(302).performClick();
		ListView mine = shownList(centre, "myGiftFragment");
		// One claimed gift gives one row, which shows the game name rather than the gift name.
		assertEquals(1, rowCount(mine));
		View gift = rows(mine).get(0);
		assertTrue(texts(gift).startsWith("仙境传说\n金币x100，体力x10\n复制\n"));
		byText(gift, "复制").performClick();
		assertEquals(code, clipboard.getText().toString());
		assertEquals("礼包复制成功喽，马上去游戏使用!", ShadowToast.getTextOfLatestToast());

		// CommonControl.UserCenterActivity(3) opens GiftBoxActivity, with the same two tabs and a
		// first page of 10 gifts.
		CommonControl.UserCenterActivity(3);
		GiftBoxActivity box = open(GiftBoxActivity.class);
		assertTrue(texts(box.getWindow().getDecorView()).startsWith("礼包中心\n礼包列表\n我的礼包\n"));
		assertEquals(10, rowCount(shownList(box, "gameGiftFragment")));
	}
}
