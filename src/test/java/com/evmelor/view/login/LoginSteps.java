package com.evmelor.view.login;

import static com.evmelor.testsupport.SdkTestSupport.edit;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.callback.ShenYou_LoginCallBack;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.entity.UserInfoEntity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Steps the login and account tests share. */
final class LoginSteps {
	/** The game's login callback: keeps the last Success. */
	static final class Game implements ShenYou_LoginCallBack {
		/**
		 * Stays 0 until Success. Tests read it on the main thread after waitFor.
		 */
		long userId;
		String token;

		@Override
		public void Success(long UserID, String Token) {
			userId = UserID;
			token = Token;
		}

		@Override
		public void Fail(String code) {
		}
	}

	private LoginSteps() {
	}

	/** Takes the place of the callback the game handed to the login entry. */
	static Game game() {
		Game game = new Game();
		// The field is static, so only the Game set last receives Success. Tests set it after
		// startApp.
		UserRegLoginControl.callBack = game;
		return game;
	}

	/** A name no other test of this run uses: prefix and 7 base-36 digits. */
	static String unique(String prefix) {
		// The last 7 base-36 digits of nanoTime wrap every 36^7 = 78,364,164,096 ns, about 78 s.
		// For example, "j2_" gives a 10-character name.
		String t = Long.toString(System.nanoTime(), 36);
		return prefix + t.substring(t.length() - 7);
	}

	/** A mobile number no other test of this run uses. */
	static String phone() {
		// Microseconds mod 10^8, padded to 8 digits, e.g. 1234567 µs gives "13901234567". The
		// number repeats every 100 s.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Waits for the message box (not a progress box) a click led to; returns its message. */
	static String box() {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Progress boxes are passed over, so the wait lasts until the request's result box
			// shows.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for FastLogin's welcome box (the one with "切换其他账号", 1408) and returns it. */
	static AlertDialog welcome() {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Found by view 1408 rather than by type, since other boxes may be shown.
			return d != null && d.isShowing() && d.findViewById(1408) != null;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks "确定" on the latest box. */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle lets the click's posted work run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the floating ball (layout 1 holding button 100) is on the game's window. */
	static boolean ballShown(Activity app) {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getWindowManager())).getViews()) {
			// Needs both layout id 1 and a child 100.
			if (v.getId() == 1 && v.findViewById(100) != null) {
				return true;
			}
		}
		return false;
	}

	/** The accounts saved on the device, newest first. */
	static List<UserInfoEntity> saved(Context context) {
		DBUtilImpl db = new DBUtilImpl(context);
		try {
			return db.SelectAll();
		} finally {
			// Closed even when SelectAll throws.
			db.close();
		}
	}

	/** Starts the app and logs in on MemberLogin with name and password; returns the game's callback. */
	static Game logIn(String name, String password) {
		startApp();
		MemberLogin screen = open(MemberLogin.class);
		Game game = game();
		edit(screen.getWindow().getDecorView(), "请输入账号/手机号").setText(name);
		edit(screen.getWindow().getDecorView(), "请输入密码").setText(password);
		screen.findViewById(113).performClick();
		waitFor(screen::isFinishing);
		return game;
	}
}
