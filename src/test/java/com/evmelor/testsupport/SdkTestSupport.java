package com.evmelor.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.LoadConfigImpl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.entity.UserInfoEntity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import sdkserver.SdkServer;

/** Shared set-up for Robolectric tests that talk to the SDK server stand-in (stubs/server). */
public final class SdkTestSupport {
	private static SdkServer server;

	/** The stand-in on 127.0.0.1:18080 (the shipped config's address), started once per class loader. */
	public static synchronized SdkServer server() {
		if (server == null) {
			server = SdkServer.start(18080);
		}
		return server;
	}

	/** Starts the stand-in, makes a new Activity the SDK's Context, resets sEntity and reads the config. */
	public static Activity setUp() {
		server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShenYou_SDKInstace.Context = activity;
		ShenYou_SDKInstace.sEntity = new SDKInfoEntity();
		LoadConfigImpl.Init();
		return activity;
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no answer within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs one biz call and returns its reply, "fail:<code>" on HttpFail; the answer must come on the main thread. */
	public static String call(Consumer<ShenYou_HttpDataCallBack> call) {
		final String[] reply = new String[1];
		call.accept(new ShenYou_HttpDataCallBack() {
			public void HttpSuccess(String result) {
				answer("" + result);
			}

			public void HttpFail(int ErrCode) {
				answer("fail:" + ErrCode);
			}

			private void answer(String text) {
				assertTrue("answer off the main thread", Looper.myLooper() == Looper.getMainLooper());
				reply[0] = text;
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers name with the MD5 password md5 and makes it the signed-in uEntity. */
	public static UserInfoEntity signUp(String name, String md5) {
		String[] f = call(cb -> UserHttpBiz.UserReg(name, md5, "", cb)).split("\\|");
		assertEquals("registration of " + name, 4, f.length);
		ShenYou_SDKInstace.uEntity = new UserInfoEntity(Long.parseLong(f[0]), f[1], md5, f[2], "", true);
		return ShenYou_SDKInstace.uEntity;
	}
}
