package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.ballMenu;
import static com.evmelor.view.membercenter.MemberScreens.list;
import static com.evmelor.view.membercenter.MemberScreens.loadMore;
import static com.evmelor.view.membercenter.MemberScreens.rowCount;
import static com.evmelor.view.membercenter.MemberScreens.rows;
import static com.evmelor.view.membercenter.MemberScreens.end;
import static com.evmelor.view.membercenter.MemberScreens.tapForDialog;
import static com.evmelor.view.membercenter.MemberScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evmelor.entity.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	/** The message centre from the ball, after its tab (301 all, 302 unread, 303 read) has loaded its first page. */
	private static ListView tab(MessageCenterActivity centre, int id, String tag) {
		centre.findViewById(id).performClick();
		centre.getSupportFragmentManager().executePendingTransactions(); // the old tab is left before a reply queued on the looper runs
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = list(centre.getSupportFragmentManager().findFragmentByTag(tag).getView());
		waitFor(() -> rowCount(list) > 0);
		return list;
	}

	private static String message(ListView list, int row) {
		// Adapter positions count the header, so the row index is offset by it.
		return ((MessageInfo) list.getItemAtPosition(row + list.getHeaderViewsCount())).getMessageContext();
	}

	/** Whether the row's read state icon (202) shows the image name from the SDK's assets. */
	private static boolean icon(View row, String name) throws IOException {
		// The icon is set as a background and compared pixel by pixel with the asset image.
		Bitmap shown = ((BitmapDrawable) row.findViewById(202).getBackground()).getBitmap();
		try (InputStream in = row.getContext().getAssets().open("WuYouSDK/Images/" + name)) {
			return shown.sameAs(BitmapFactory.decodeStream(in));
		}
	}

	@Test
	public void tabsListTheMessagesPageOnAndATapShowsTheDetail() throws IOException {
		ballMenu(login("j15_msgs", "pw1234")).findViewById(102).performClick();
		MessageCenterActivity centre = open(MessageCenterActivity.class);
		ListView all = tab(centre, 301, "allMessageFragment");
		assertEquals(10, rowCount(all));
		assertTrue(texts(rows(all).get(0)).startsWith("系统消息1：欢迎来到游戏，祝您游戏愉快。\n2024-05-01\n"));
		// Checking both images guards against a match that would hold for either one.
		assertTrue(icon(rows(all).get(0), "noread.png") && !icon(rows(all).get(0), "read.png"));
		// Opening a detail marks the message read. The reloaded tab must show row 0 as read and
		// row 1 as still unread.
		assertTrue(texts(tapForDialog(rows(all).get(0).findViewById(201))).contains("消息详情\n系统消息1：欢迎来到游戏，祝您游戏愉快。"));
		tapInDialog("关闭");
		ListView again = tab(centre, 301, "allMessageFragment");
		assertTrue(icon(rows(again).get(0), "read.png") && icon(rows(again).get(1), "noread.png"));

		ListView unread = tab(centre, 302, "noReadMessageFragment");
		assertEquals(10, rowCount(unread));
		// Message 1 is now read, so unread starts at message 2. There are 11 unread: 10 on the
		// first page, then 1 more.
		assertEquals("系统消息2：欢迎来到游戏，祝您游戏愉快。", message(unread, 0));
		loadMore(unread);
		waitFor(() -> rowCount(unread) == 11);
		assertTrue(end(unread).endsWith("系统消息12：欢迎来到游戏，祝您游戏愉快。\n2024-05-12\n已全部加载\n"));

		ListView read = tab(centre, 303, "readedMessageFragment");
		// Only the message opened above is read.
		assertEquals(1, rowCount(read));
		assertEquals("系统消息1：欢迎来到游戏，祝您游戏愉快。", message(read, 0));
	}

	@Test
	public void aFailedOrRefusedPageCanBeLoadedAgain() {
		ballMenu(login("j15_retry", "pw1234")).findViewById(102).performClick();
		ListView unread = tab(open(MessageCenterActivity.class), 302, "noReadMessageFragment");
		// A failed load and a Status 0 load must both leave "加载更多" for another try. The third load
		// must bring the 12 unread.
		server().failNext("User.SysMsgList");
		loadMore(unread);
		waitFor(() -> end(unread).endsWith("加载更多\n"));
		server().answerNext("User.SysMsgList", "{\"Status\":0}");
		loadMore(unread);
		waitFor(() -> end(unread).endsWith("加载更多\n"));
		loadMore(unread);
		waitFor(() -> rowCount(unread) == 12);
		assertTrue(end(unread).endsWith("系统消息12：欢迎来到游戏，祝您游戏愉快。\n2024-05-12\n已全部加载\n"));
	}

	@Test
	public void aDetailThatComesAfterTheTabIsLeftShowsNothing() {
		ballMenu(login("j15_leave", "pw1234")).findViewById(102).performClick();
		MessageCenterActivity centre = open(MessageCenterActivity.class);
		// Opening and closing a detail records the latest dialog for the check below.
		tapForDialog(rows(tab(centre, 301, "allMessageFragment")).get(0).findViewById(201));
		tapInDialog("关闭");
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// The tab is left right after the tap. A detail that arrives after that must open no
		// dialog.
		rows(tab(centre, 303, "readedMessageFragment")).get(0).findViewById(201).performClick();
		tab(centre, 301, "allMessageFragment");
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void allTabShowsTheLastPageAfterLoadMore() {
		ballMenu(login("j15_all", "pw1234")).findViewById(102).performClick();
		ListView all = tab(open(MessageCenterActivity.class), 301, "allMessageFragment");
		loadMore(all);
		// The last page of the all tab holds messages 11 and 12, for 12 rows in total.
		waitFor(() -> end(all).endsWith("已全部加载\n"));
		assertEquals(12, rowCount(all));
		assertTrue(end(all).endsWith("系统消息11：欢迎来到游戏，祝您游戏愉快。\n2024-05-11\n系统消息12：欢迎来到游戏，祝您游戏愉快。\n2024-05-12\n已全部加载\n"));
	}
}
