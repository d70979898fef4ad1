package org.cocos2dx.lua;

import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.common.NoticePanel;
import com.evmelor.view.login.MemberLogin;
import com.evmelor.view.login.QuickRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@After
	public void closeScreens() {
		stopScreens();
	}

	@After
	public void restoreInitReply() {
		server().setInitReply(1, null);
	}

	@Test
	public void startReachesTheLoginScreenWithTheDeviceFilled() {
		startApp();
		MemberLogin login = open(MemberLogin.class);
		assertTrue(ShenYou_SDKInstace.sEntity.IsInit);
		// DeviceID is set once init is done, but the IP is filled in later, so the test waits for
		// it.
		assertTrue(ShenYou_SDKInstace.sEntity.DeviceID > 0);
		waitFor(() -> "127.0.0.1".equals(ShenYou_SDKInstace.sEntity.Ip));
		assertTrue(texts(login.getWindow().getDecorView()).contains("[请输入账号/手机号]"));
	}

	@Test
	public void refusedInitShowsItsReason() {
		server().setInitReply(-1, "设备已被禁止登录");
		startApp();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the reason text from the reply, and init stays false.
		assertEquals("设备已被禁止登录", ((TextView) box.findViewById(android.R.id.message)).getText().toString());
		assertFalse(ShenYou_SDKInstace.sEntity.IsInit);
	}

	@Test
	public void upgradeOldUserAndNoticeRepliesOpenTheirScreens() {
		server().setInitReply(3, null);
		startApp();
		QuickRegister bind = open(QuickRegister.class);
		// QuickRegister receives the account's user ID as an extra.
		assertTrue(bind.getIntent().getLongExtra("UserID", 0) > 0);

		server().setInitReply(4, "今晚维护");
		startApp();
		NoticePanel notice = open(NoticePanel.class);
		if (!texts(notice.getWindow().getDecorView()).contains("今晚维护")) { // the notice list came after it
			notice = open(NoticePanel.class);
		}
		assertTrue(texts(notice.getWindow().getDecorView()).contains("今晚维护"));

		server().setInitReply(2, null);
		startApp();
		waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must hold data.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void upgradeWhoseDownloadIsGoneStillReachesTheLogin() {
		// An address with nothing behind it must not stop the start at the upgrade step.
		server().setInitReply(2, "http://127.0.0.1:18080/gone.apk");
		startApp();
		open(MemberLogin.class);
	}
}
