/*
 * Builds a card layout in code: a bold title, a centred message, and a row of two weighted buttons
 * that start hidden. The AlertDialog is created and shown inside the constructor, and only then
 * does its window get this layout and a 300 dp width. So the dialog is already on screen when any
 * setter runs, and the setters fill views that are already visible. The context must be able to
 * host a dialog window, such as an activity.
 */
package com.evmelor.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog with a title, a message and up to two buttons (each shown once set); it shows
 * itself when built.
 */
public class MyAlertDialog {
	private Context context;
	private AlertDialog dialog;
	private TextView titleText;
	private TextView messageText;
	/**
	 * A grey button placed first in the row, hidden until setNegativeButton is called.
	 */
	private Button negativeButton;
	/**
	 * A button in the shared highlight colour, placed second in the row.
	 */
	private Button positiveButton;

	public MyAlertDialog(Context context) {
		this.context = context;
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff"));
		mainLayout.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));

		titleText = new TextView(context);
		titleText.setTextSize(17);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		titleText.setGravity(Gravity.CENTER);
		mainLayout.addView(titleText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		messageText = new TextView(context);
		messageText.setTextSize(15);
		messageText.setTextColor(Color.BLACK);
		messageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageParams.setMargins(0, dip2px(15), 0, dip2px(15));
		mainLayout.addView(messageText, messageParams);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The order of creation sets the order in the row: negative on the left, positive on the
		// right.
		negativeButton = newButton("#949494", buttonLayout);
		positiveButton = newButton(NeedChangeValue.text_bgColor, buttonLayout);
		mainLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40)));

		dialog = new AlertDialog.Builder(context).create();
		// show must come before setContentView, because an AlertDialog installs its own content
		// when it is first shown and would replace a view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(mainLayout);
		// The width is fixed at 300 dp and the height follows the content. Like the content view,
		// this is applied after show.
		window.setLayout(dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		// A button appears only once it has text and a listener. When just one is set, its weight
		// of 1 lets it take the full row width.
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		// This closes the dialog built in the constructor; no method here shows it again.
		dialog.dismiss();
	}

	private Button newButton(String color, LinearLayout parent) {
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(getButtonBg(color));
		button.setVisibility(View.GONE);
		// A width of 0 with weight 1 splits the row evenly between the visible buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		// Side margins of 5 dp leave a 10 dp gap between two buttons.
		params.setMargins(dip2px(5), 0, dip2px(5), 0);
		parent.addView(button, params);
		return button;
	}

	private GradientDrawable getButtonBg(String color) {
		GradientDrawable gd = new GradientDrawable();
		// A malformed colour string makes Color.parseColor throw IllegalArgumentException.
		gd.setColor(Color.parseColor(color));
		gd.setCornerRadius(dip2px(5));
		return gd;
	}

	private int dip2px(float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 15 dp at density 3 gives 45.5, which becomes 45.
		return (int) (dipValue * scale + 0.5f);
	}
}
