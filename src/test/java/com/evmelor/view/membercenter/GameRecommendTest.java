/*
 * Robolectric tests of the game recommendation screens: downloading a listed game with pause and
 * resume, installing and opening it, the dialogs when the list request fails or is refused, and
 * parallel downloads on the second screen version. The server double drives each case:
 * cutDownloads(true) stalls a download partway, while failNext and answerNext replace the next
 * reply to a named call. cleanUp lifts the stall, stops screens and removes every download record
 * with its file, so each test starts with an empty download list.
 */
package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.server;
import static com.evmelor.testsupport.SdkTestSupport.stopScreens;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static com.evmelor.view.membercenter.MemberScreens.ballMenu;
import static com.evmelor.view.membercenter.MemberScreens.list;
import static com.evmelor.view.membercenter.MemberScreens.nextDialog;
import static com.evmelor.view.membercenter.MemberScreens.rowCount;
import static com.evmelor.view.membercenter.MemberScreens.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ming.testxutils.download.DownloadInfos;
import com.ming.testxutils.download.DownloadManager;
import com.ming.testxutils.download.DownloadService;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRecommendTest {
	@After
	public void cleanUp() throws Exception {
		server().cutDownloads(false);
		stopScreens();
		DownloadManager downloads = DownloadService.getDownloadManager(null);
		for (DownloadInfos d : downloads.getDownloadInfoList()) {
			downloads.removeDownload(d);
			new File(d.getFileSavePath()).delete();
		}
	}

	/** The first game's row, once the list from the ball's item 106 has loaded. */
	private static View firstGame(AppActivity app) {
		// Item 106 starts GameRecommendActivity; its list loads asynchronously, and three games
		// are expected.
		ballMenu(app).findViewById(106).performClick();
		ListView games = list(open(GameRecommendActivity.class).getWindow().getDecorView());
		waitFor(() -> rowCount(games) == 3);
		return rows(games).get(0);
	}

	/** Lets the screen's 2 s refresh of the download rows run until row shows text. */
	private static void refreshedUntil(View row, String text) {
		waitFor(() -> {
			// Advancing the looper clock by 2 s lets the screen's timed refresh run once per poll.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return texts(row).contains(text);
		});
	}

	@Test
	public void gameIsDownloadedPausedResumedThenInstalledAndOpened() throws Exception {
		AppActivity app = login("j17_games", "pw1234");
		// Downloads stall before the first tap, so the progress halts at 50% and the pause state
		// can be seen.
		server().cutDownloads(true);
		View row = firstGame(app);
		assertTrue(texts(row).startsWith("仙境传说\n经典角色扮演\n下载\n"));
		// A second tap on a queued game is refused with its own toast, so a game enters the pool
		// once.
		row.findViewById(205).performClick();
		assertEquals("游戏成功添加到下载池", ShadowToast.getTextOfLatestToast());
		row.findViewById(205).performClick();
		assertEquals("该游戏已经添加到下载池中", ShadowToast.getTextOfLatestToast());
		DownloadInfos download = DownloadService.getDownloadManager(app).getDownloadInfoList().get(0);
		File apk = new File(download.getFileSavePath());
		// The file is saved in the xUtils folder of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "xUtils"), apk.getParentFile());

		refreshedUntil(row, "50%");
		assertTrue(texts(row).contains("暂停"));
		// View 206 pauses; with the stall lifted, tapping it again on the continue label resumes
		// to 100%.
		row.findViewById(206).performClick();
		server().cutDownloads(false);
		refreshedUntil(row, "继续");
		row.findViewById(206).performClick();
		refreshedUntil(row, "安装");
		assertTrue(texts(row).contains("100%"));
		// The saved file must match the served bytes exactly.
		try (InputStream served = new URL("http://127.0.0.1:18080/Down/game1.apk").openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// On the install label, view 206 starts the package installer with the file's URI and the
		// APK MIME type.
		row.findViewById(206).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Registering the package with a launcher activity makes the reopened list see the game as
		// installed: the row shows the open label, the file is gone, and view 205 starts the game.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game.one";
		packages.installPackage(game);
		ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		row = firstGame(app);
		assertTrue(texts(row).contains("打开"));
		assertFalse(apk.exists());
		row.findViewById(205).performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void aListThatDoesNotComeIsToldAndTheClosedScreenStopsItsRefresh() {
		login("j17_nolist", "pw1234");
		server().failNext("Game.GameList");
		ActivityController<GameRecommendActivity> failed = Robolectric.buildActivity(GameRecommendActivity.class).setup();
		// nextDialog(null) accepts any showing non-progress dialog; a failed request brings the
		// network-error text.
		assertTrue(texts(nextDialog(null)).contains("偶出了点小问题"));
		// A reply with Status 0 and a message brings the parse-error text instead; before keeps
		// the older dialog from counting.
		server().answerNext("Game.GameList", "{\"Status\":0,\"Err_Msg\":\"维护中\"}");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ActivityController<GameRecommendActivity> refused = Robolectric.buildActivity(GameRecommendActivity.class).setup();
		assertTrue(texts(nextDialog(before)).contains("解析出现点小问题"));
		server().failNext("Game.GameList");
		before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(GameRecommendActivity2.class).setup();
		assertTrue(texts(nextDialog(before)).contains("偶出了点小问题"));

		// Only the first two screens are destroyed, and the main looper must then hold no
		// scheduled task, so no refresh stays queued.
		failed.destroy();
		refused.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void secondVersionDownloadsTwoGamesEachToItsOwnFileAndInstallsIt() throws Exception {
		login("j17_two", "pw1234");
		GameRecommendActivity2 screen = Robolectric.buildActivity(GameRecommendActivity2.class).setup().get();
		ListView games = list(screen.getWindow().getDecorView());
		waitFor(() -> rowCount(games) == 3);
		rows(games).get(0).findViewById(205).performClick();
		rows(games).get(1).findViewById(205).performClick();
		List<Intent> installs = new ArrayList<>();
		// Started intents are drained and only ACTION_VIEW ones kept, until two install requests
		// have come.
		waitFor(() -> {
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
				installs.add(started);
			}
			return installs.size() == 2;
		});
		for (Intent install : installs) {
			// The file's last path segment names the served game, so each file is compared with
			// its own download, and the two URIs must differ.
			String game = install.getData().getLastPathSegment();
			try (InputStream served = new URL("http://127.0.0.1:18080/Down/" + game).openStream()) {
				assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			}
		}
		assertFalse(installs.get(0).getData().equals(installs.get(1).getData()));
	}
}
