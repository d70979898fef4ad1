/*
 * Decodes the Base64 extra as UTF-8 text and turns it into a list of title and content pairs. It
 * then builds a dimmed full-screen layout holding a 300 dp white card with the title, a scrolling
 * content area and one button. index walks the list: each click moves it forward and either shows
 * the next pair or finishes the activity. With no extra, or nothing usable in it, the activity
 * finishes right after building its layout.
 */
package com.evmelor.view.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The game notices: extra "Content" is the Base64 of the notice reply, either the JSON of the
 * notice list ({"NoticeList":[{"Title":..,"Content":..},..]}) or one notice's plain text. The
 * notices are shown one after the other; the last one's button closes the panel.
 */
public class NoticePanel extends Activity {
	/**
	 * Each entry is a pair of title and content, filled once in onCreate before any view exists.
	 */
	private List<String[]> notices = new ArrayList<String[]>();
	/**
	 * The position of the notice on screen; only the button click moves it forward.
	 */
	private int index = 0;
	private TextView titleText;
	private TextView contentText;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String content = getIntent().getStringExtra("Content");
		if (content != null) {
			// android.util.Base64 throws IllegalArgumentException on input that is not Base64, and
			// that exception is not caught here.
			readNotices(new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8));
		}

		LinearLayout outLayout = new LinearLayout(this);
		outLayout.setGravity(Gravity.CENTER);
		outLayout.setBackgroundColor(Color.parseColor("#80000000"));

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dip2px(5));
		mainLayout.setBackgroundDrawable(bg);
		mainLayout.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));

		titleText = new TextView(this);
		titleText.setTextSize(17);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		titleText.setGravity(Gravity.CENTER);
		mainLayout.addView(titleText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ScrollView scrollView = new ScrollView(this);
		contentText = new TextView(this);
		contentText.setTextSize(15);
		contentText.setTextColor(Color.BLACK);
		scrollView.addView(contentText);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(200));
		scrollParams.setMargins(0, dip2px(10), 0, dip2px(10));
		mainLayout.addView(scrollView, scrollParams);

		button = new Button(this);
		button.setTextColor(Color.WHITE);
		GradientDrawable btnBg = new GradientDrawable();
		btnBg.setColor(Color.parseColor(NeedChangeValue.text_bgColor));
		btnBg.setCornerRadius(dip2px(5));
		button.setBackgroundDrawable(btnBg);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With two notices, the first click sets index to 1 and shows the second one. The
				// next click sets it to 2 and finishes.
				index++;
				if (index < notices.size()) {
					showNotice();
				} else {
					finish();
				}
			}
		});
		mainLayout.addView(button, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40)));

		outLayout.addView(mainLayout, new LinearLayout.LayoutParams(dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(outLayout);

		// An empty list closes the panel at once, which keeps showNotice from reading entry 0 of
		// an empty list.
		if (notices.isEmpty()) {
			finish();
		} else {
			showNotice();
		}
	}

	private void readNotices(String text) {
		try {
			// This throws JSONException when the text is not a JSON object or has no NoticeList
			// array. The catch then treats the whole text as one plain notice.
			JSONArray list = new JSONObject(text).getJSONArray("NoticeList");
			for (int i = 0; i < list.length(); i++) {
				// optJSONObject returns null for an entry that is not an object, such as a bare
				// string. That entry gets the default title and its string form as the content.
				JSONObject notice = list.optJSONObject(i);
				if (notice != null) {
					// optString returns an empty string for a missing key, so a notice with no
					// Title shows a blank title.
					notices.add(new String[] { notice.optString("Title"), notice.optString("Content") });
				} else {
					notices.add(new String[] { "公告", list.optString(i) });
				}
			}
		} catch (JSONException e) {
			// Empty text adds nothing, so the panel closes. Any other text that is not JSON
			// becomes one notice with the default title.
			if (text.length() > 0) {
				notices.add(new String[] { "公告", text });
			}
		}
	}

	private void showNotice() {
		titleText.setText(notices.get(index)[0]);
		contentText.setText(notices.get(index)[1]);
		// The button on the last notice shows the close text and every other notice shows the next
		// text, matching the click handler that finishes past the end.
		button.setText(index < notices.size() - 1 ? "下一条" : "关闭");
	}

	private int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
