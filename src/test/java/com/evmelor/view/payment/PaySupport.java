package com.evmelor.view.payment;

import static com.evmelor.testsupport.SdkTestSupport.login;
import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.callback.ShenYou_MemberPayCallBack;
import com.evmelor.entity.ShenYou_PayOrderModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start of every pay job: a login, then the game asking for 6 yuan = 60 元宝 (scale 10). */
final class PaySupport {
	/** The orders the game was told were paid. */
	static final List<ShenYou_PayOrderModel> paid = new ArrayList<>();

	/** Logs name in and opens the pay centre the game asks for. */
	static NewPayCenterActivity payCenter(String name, boolean isInput) {
		login(name, "pw1234");
		return show(isInput);
	}

	/** The game calls PayActionControl.Show; the pay centre opens and shows both balances. */
	static NewPayCenterActivity show(boolean isInput) {
		// Cleared on every show, so a test sees only the payments made after it.
		paid.clear();
		// nanoTime gives each call a fresh cp order id. The game asks for 6 yuan, 60 元宝, scale 10,
		// and paid::add records each paid order.
		PayActionControl.Show("cp-" + System.nanoTime(), "s1", 6, 60, "元宝", isInput, 10, paid::add);
		NewPayCenterActivity center = open(NewPayCenterActivity.class);
		// "个平台币" appears only once the balance reply has filled the screen.
		waitFor(() -> texts(center.getWindow().getDecorView()).contains("个平台币"));
		return center;
	}

	/** Waits for the showing dialog titled title and returns its message. */
	static String dialog(String title) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Matching the title skips an older dialog that may still be the latest one.
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Waits until the app starts an activity of class cls, then builds it as the system would. */
	static <T extends Activity> T started(Class<T> cls) {
		waitFor(() -> {
			// peek, not get, so the intent stays queued.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && cls.getName().equals(next.getComponent().getClassName());
		});
		return open(cls);
	}

	/** The address of the link named text on the page at url, as the page's browser would follow it. */
	static String link(String url, String text) throws Exception {
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// text goes into the pattern as written. The href must be double-quoted and wrap exactly
		// text, and the first match wins.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(page);
		if (!m.find()) {
			throw new AssertionError("no link " + text + " on " + page);
		}
		return m.group(1);
	}
}
