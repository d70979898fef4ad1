package com.evmelor.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.LoadConfigImpl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.login.MemberLogin;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import sdkserver.SdkServer;

/** Shared set-up for Robolectric tests that talk to the SDK server stand-in (stubs/server). */
public final class SdkTestSupport {
	/**
	 * Set once per class loader; after that, server() returns it without starting another.
	 */
	private static SdkServer server;
	private static final List<Object> screens = new ArrayList<>();

	/** The stand-in on 127.0.0.1:18080 (the shipped config's address), started once per class loader. */
	public static synchronized SdkServer server() {
		// Retries every 2 s for up to 600000 ms (10 minutes) while the port stays busy. Any other
		// failure from start passes straight out.
		for (long end = System.currentTimeMillis() + 600000; server == null; ) {
			try {
				server = SdkServer.start(18080);
			} catch (IllegalStateException busy) { // another test run on this machine holds the port: wait for it
				if (System.currentTimeMillis() > end) {
					// After the deadline, the last busy error is rethrown so the port clash shows
					// as the cause.
					throw busy;
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// sleep has already cleared the interrupt flag, so failing here keeps the
					// interrupt from being lost in a retry.
					throw new AssertionError(e);
				}
			}
		}
		return server;
	}

	/** Starts the stand-in, makes a new Activity the SDK's Context, resets sEntity and reads the config. */
	public static Activity setUp() {
		server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShenYou_SDKInstace.Context = activity;
		// Each test gets a new sEntity, so fields a previous test filled are not read back by Init
		// or the biz calls.
		ShenYou_SDKInstace.sEntity = new SDKInfoEntity();
		LoadConfigImpl.Init();
		return activity;
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		// This is a wall-clock limit, not looper time. Replies come from other threads, so idling
		// alone cannot make them arrive.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no answer within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background work time to post to the main looper before the
				// next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs one biz call and returns its reply, "fail:<code>" on HttpFail; the answer must come on the main thread. */
	public static String call(Consumer<ShenYou_HttpDataCallBack> call) {
		// A one-element array lets the anonymous callback set a value that this method then reads.
		final String[] reply = new String[1];
		call.accept(new ShenYou_HttpDataCallBack() {
			public void HttpSuccess(String result) {
				// "" + result turns a null reply into "null", so a null result still ends the
				// wait.
				answer("" + result);
			}

			public void HttpFail(int ErrCode) {
				answer("fail:" + ErrCode);
			}

			private void answer(String text) {
				// Checked on every answer, so a callback delivered on another thread fails the
				// test.
				assertTrue("answer off the main thread", Looper.myLooper() == Looper.getMainLooper());
				reply[0] = text;
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers name with the MD5 password md5 and makes it the signed-in uEntity. */
	public static UserInfoEntity signUp(String name, String md5) {
		// The reply must split on '|' into exactly 4 fields. split drops trailing empty fields, so
		// "5|a|b|" gives 3 and fails the check.
		String[] f = call(cb -> UserHttpBiz.UserReg(name, md5, "", cb)).split("\\|");
		assertEquals("registration of " + name, 4, f.length);
		ShenYou_SDKInstace.uEntity = new UserInfoEntity(Long.parseLong(f[0]), f[1], md5, f[2], "", true);
		return ShenYou_SDKInstace.uEntity;
	}

	/** Starts the launcher against the stand-in and idles until SDK init has answered: a screen started or a box shown. */
	public static AppActivity startApp() {
		server();
		device();
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Init has answered once a screen was started or a box is showing. A ProgressDialog alone
		// means it is still waiting.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return app;
	}

	/** Gives the Robolectric device the Android ID that a real one has. */
	public static void device() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/**
	 * Builds, as the system would, the next started activity of class cls, waiting up to 10 s for it
	 * (the notice list and the init reply race at start); other started ones are dropped.
	 */
	public static <T extends Activity> T open(Class<T> cls) {
		Intent[] intent = new Intent[1];
		// Each pass consumes one started intent and waits up to 10 s for it. Intents of other
		// classes are lost.
		do {
			waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		} while (!cls.getName().equals(intent[0].getComponent().getClassName()));
		T screen = Robolectric.buildActivity(cls, intent[0]).setup().get();
		// Kept so that stopScreens can cancel the Timers this screen holds.
		screens.add(screen);
		return screen;
	}

	/**
	 * For a test's @After: closes the floating ball and cancels each Timer that it, the screens built by open() and
	 * their fragments hold. A countdown left running posts to the main looper, which Robolectric idles while it sets
	 * up the next test, before that test's application exists.
	 */
	public static void stopScreens() {
		FloatingPanel.singleton().close();
		// Works on a copy so screens can be cleared. The copy grows as fragments are appended
		// below.
		List<Object> owners = new ArrayList<>(screens);
		owners.add(FloatingPanel.singleton());
		screens.clear();
		try {
			// An index loop, not an iterator: fragments appended during the loop are visited by it
			// too, and their Timers cancelled.
			for (int i = 0; i < owners.size(); i++) {
				Object owner = owners.get(i);
				if (owner == null) { // a free slot of a fragment manager's list
					continue;
				}
				if (owner instanceof FragmentActivity) {
					Object manager = ((FragmentActivity) owner).getSupportFragmentManager();
					// If the fragment manager has no mActive field, the NoSuchFieldException
					// becomes an AssertionError below.
					Field active = manager.getClass().getDeclaredField("mActive");
					active.setAccessible(true);
					List<?> fragments = (List<?>) active.get(manager);
					if (fragments != null) {
						owners.addAll(fragments);
					}
				}
				// Walks up to Object so that Timer fields declared in superclasses are found as
				// well.
				for (Class<?> c = owner.getClass(); c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						// Matches on the exact type, so a field typed as a Timer subclass is not
						// cancelled. Static Timers are left running.
						if (f.getType() == Timer.class && !Modifier.isStatic(f.getModifiers())) {
							f.setAccessible(true);
							Timer timer = (Timer) f.get(owner);
							if (timer != null) {
								timer.cancel();
							}
						}
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers name/password on the stand-in, then starts the app and logs in through MemberLogin; returns the launcher. */
	public static AppActivity login(String name, String password) {
		setUp();
		device();
		signUp(name, CommonUntilImpl.GetMD5Code(password));
		AppActivity app = startApp();
		MemberLogin screen = open(MemberLogin.class);
		edit(screen.getWindow().getDecorView(), "请输入账号/手机号").setText(name);
		edit(screen.getWindow().getDecorView(), "请输入密码").setText(password);
		screen.findViewById(113).performClick();
		waitFor(screen::isFinishing);
		return app;
	}

	/** The EditText under root whose hint is hint. */
	public static EditText edit(View root, String hint) {
		// Depth-first, taking the first match in child order. Returns null when no EditText has
		// exactly this hint.
		if (root instanceof EditText && ((EditText) root).getHint() != null && hint.equals(((EditText) root).getHint().toString())) {
			return (EditText) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				EditText found = edit(((ViewGroup) root).getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts (and hints of empty fields) of every TextView under view, in order, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			// An empty field shows its hint in brackets, e.g. "[请输入密码]".
			if (t.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				t = "[" + ((EditText) view).getHint() + "]";
			}
			// Empty TextViews add no line.
			if (t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
