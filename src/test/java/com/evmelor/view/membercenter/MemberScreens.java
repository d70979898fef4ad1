package com.evmelor.view.membercenter;

import static com.evmelor.testsupport.SdkTestSupport.open;
import static com.evmelor.testsupport.SdkTestSupport.startApp;
import static com.evmelor.testsupport.SdkTestSupport.texts;
import static com.evmelor.testsupport.SdkTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finding and tapping what a player sees on the member screens: the ball, dialogs, list rows. */
final class MemberScreens {
	private MemberScreens() {
	}

	/** The floating ball's window, which FloatingPanel adds through the WindowManager of activity. */
	static ViewGroup ball(Activity activity) {
		// The ball is the view added through this WindowManager that holds both 100 and 200.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (v.findViewById(100) != null && v.findViewById(200) != null) {
				return (ViewGroup) v;
			}
		}
		throw new AssertionError("no floating ball on " + activity);
	}

	/** Taps the ball and returns its menu. */
	static View ballMenu(Activity activity) {
		ball(activity).findViewById(100).performClick();
		// The menu is the latest popup of the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The TextView (or button) under root whose text starts with text, or null. */
	static TextView byText(View root, String text) {
		// Matches by prefix, so "领取" also matches a longer label. Depth-first order decides the
		// match. Only a TextView's own visibility is checked, so one inside a hidden parent can
		// still match.
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).getText().toString().startsWith(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The newest dialog's window content; fails when no dialog shows. */
	static View dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog stays the latest, so it counts as no dialog.
		if (d == null || !d.isShowing()) {
			fail("no dialog shows");
		}
		return d.getWindow().getDecorView();
	}

	/** Taps the button labelled text on the newest dialog. */
	static void tapInDialog(String text) {
		TextView button = byText(dialog(), text);
		assertNotNull("no " + text + " on the dialog", button);
		button.performClick();
		// Lets the click's effects and the dismissal run before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a box other than before and other than a progress box, and returns its content. */
	static View nextDialog(AlertDialog before) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog, so without this check a progress box would be
			// taken for the answer. With before null, any showing dialog counts.
			return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return dialog();
	}

	/** Taps v and returns the content of the box it brings (after any progress box). */
	static View tapForDialog(View v) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		return nextDialog(before);
	}

	/** Opens the user centre from the ball's first item. */
	static UserCenterActivity centre(Activity app) {
		ballMenu(app).findViewById(101).performClick();
		return open(UserCenterActivity.class);
	}

	/** Starts the app again and waits until the quick login of the saved account has gone through. */
	static AppActivity relaunch() {
		// Resets the flag so the wait is not met by the previous start's true.
		AppActivity.ingame = false;
		AppActivity app = startApp();
		waitFor(() -> AppActivity.ingame);
		return app;
	}

	/** Scrolls the list to its end and returns the texts shown there. */
	static String end(ListView list) {
		// getCount includes header and footers. With 1 header, 12 rows and 1 footer, the count is
		// 14 and position 12 is the last data row.
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		return shown(list);
	}

	/** Scrolls the list to its end and taps "加载更多" there. */
	static void loadMore(ListView list) {
		end(list);
		TextView more = byText(list, "加载更多");
		assertNotNull("no 加载更多 at the end of the list", more);
		more.performClick();
	}

	/** The first AutoListView2 (or other ListView) under root. */
	static ListView list(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = list(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows the list shows now (header and footer left out), laid out as on the screen. */
	static List<View> rows(ListView list) {
		// Lets pending layout and adapter changes apply before the children are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children are only the rows on screen. Offsetting by the first visible position gives
			// the adapter position, which is used to leave out header and footer.
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** The texts under view once the screen has drawn its latest changes. */
	static String shown(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return texts(view);
	}

	/** The number of data rows of the list (header and footer left out). */
	static int rowCount(ListView list) {
		// For example, 14 entries with 1 header and 1 footer give 12 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
