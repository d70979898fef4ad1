package org.cocos2dx.lua;

import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmelor.core.ShenYou_SDKInstace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the launcher under Robolectric (this tree's Android host) against
 * the SDK server stand-in and prints each screen it opens. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		startApp();
		// The IP arrives later than the other device fields. Waiting means the line below prints
		// it.
		waitFor(() -> !ShenYou_SDKInstace.sEntity.Ip.isEmpty());
		System.out.println("== device: " + ShenYou_SDKInstace.sEntity.DeviceModel + ", IP " + ShenYou_SDKInstace.sEntity.Ip
				+ ", DeviceID " + ShenYou_SDKInstace.sEntity.DeviceID);
		Intent intent;
		// Each get takes one intent off the queue. Screens whose setup starts more screens add to
		// it, so those are printed too.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("== screen " + screen.getSimpleName() + ":\n" + texts(shown.getWindow().getDecorView()));
		}
	}
}
