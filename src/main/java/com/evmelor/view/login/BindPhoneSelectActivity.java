/*
 * Builds, entirely in code, a phone-binding prompt: a rounded, semi-transparent white panel with a
 * coloured title bar, five numbered benefit lines and two buttons. onCreate assembles the view
 * tree bottom-up: leaf rows first, then their containers, and finally the root passed to
 * setContentView. onClick routes on the view ids given to the two buttons in onCreate. "Bind now"
 * opens MobileRegister with a mode extra and closes this screen. "Later" only closes it.
 */
package com.evmelor.view.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.NeedChangeValue;

/**
 * 绑定手机选项 弹窗
 *
 */
public class BindPhoneSelectActivity extends NewBaseFragmentActivity implements
		OnClickListener {
	/**
	 *所画的圆角的半径
	 */
	float[] radius = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

	/**
	 * The panel is 260dp tall. Its content stacks an 18dp top margin, a 40dp header, a 10dp margin
	 * plus a 120dp benefit block, and a 55dp footer, which is 243dp. That fits inside the 250dp
	 * left after the 5dp top and bottom padding. Growing any of these heights means raising the
	 * 260dp as well. The same radius array is handed to the panel and to both button backgrounds,
	 * so editing it reshapes all three.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
		outsideRelativeLayout.setId(101);

		LinearLayout insideRelativeLayout = new LinearLayout(this);

		RelativeLayout.LayoutParams insideParams;

		// In portrait the panel spans the full display width. In landscape it takes three fifths
		// of it; for example, 1920 px becomes 1920 * 3 / 5 = 1152 px. Integer arithmetic drops any
		// fraction.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			insideParams = new RelativeLayout.LayoutParams(
					getDisplayWidth(), dip2px(260));
		} else {
			insideParams = new RelativeLayout.LayoutParams(
					getDisplayWidth() * 3 / 5, dip2px(260));

		}
		insideRelativeLayout.setOrientation(LinearLayout.VERTICAL);
		insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20),
				dip2px(5));

		LinearLayout mainLayout = new LinearLayout(this);

		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// The white fill uses the shared radius array. It is the only background with rounded
		// corners inside the panel; the header below is a plain colour.
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius));
		// Alpha is on a 0 to 255 scale, so 200 leaves the white about 78% opaque. It affects only
		// this background drawable, not the child views drawn over it.
		mainLayout.getBackground().setAlpha(200);
		// This margin lowers the panel by 18dp inside the padded outer layout. It is counted in
		// the 260dp height budget.
		mainLayoutParams.topMargin = dip2px(18);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
		// The header colour comes from the shared NeedChangeValue settings. The "bind now" button
		// reads the same value, so both change together.
		headLayout.setBackgroundColor(Color
				.parseColor(NeedChangeValue.text_bgColor));
		headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				insideRelativeLayout.getId());
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayout.setGravity(Gravity.CENTER);
		TextView titleText = new TextView(this);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titleText.setText("绑定手机，享受特权");
		titleText.setTextSize(18);
		titleText.setTextColor(Color.WHITE);

		LinearLayout twoLinearLayout = new LinearLayout(this);
		twoLinearLayout.setId(201);
		twoLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// At 120dp, the block holds the three rows below (40 + 40 + 30 = 110dp), with 10dp spare
		// at the bottom.
		LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(120));
		twoLinearLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20),
				dip2px(0));
		twoLinearLayoutParams.topMargin = dip2px(10);

		LinearLayout contextLayout1 = new LinearLayout(this);
		contextLayout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextLayoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40));

		// Each benefit cell gets width 0 with weight 1. Two cells in one row therefore split the
		// row into equal halves, whatever their text length.
		LinearLayout context1 = new LinearLayout(this);
		context1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextParams1 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		context1.setGravity(Gravity.CENTER_VERTICAL);
		contextParams1.weight = 1;
		TextView xuhao1 = new TextView(this);
		xuhao1.setGravity(Gravity.CENTER);
		xuhao1.setTextColor(Color.WHITE);
		xuhao1.setText("1");
		// Every number badge is a fixed 20x20dp square, with the centred white digit drawn over
		// the xuhao_bg.png image.
		xuhao1.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams1 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));

		TextView teXiang1 = new TextView(this);
		teXiang1.setTextSize(13);
		teXiang1.setTextColor(Color.BLACK);
		teXiang1.setText("手机号可以登录游戏");
		teXiang1.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams1.leftMargin = dip2px(5);
		context1.addView(xuhao1, xuhaoParams1);
		context1.addView(teXiang1, teXiangParams1);

		LinearLayout context2 = new LinearLayout(this);
		context2.setGravity(Gravity.CENTER_VERTICAL);
		context2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextParams2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		contextParams2.weight = 1;
		TextView xuhao2 = new TextView(this);
		xuhao2.setText("2");
		xuhao2.setTextColor(Color.WHITE);
		xuhao2.setGravity(Gravity.CENTER);
		xuhao2.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams2 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));
		TextView teXiang2 = new TextView(this);
		teXiang2.setText("手机号可取回密码");
		teXiang2.setTextSize(13);
		teXiang2.setTextColor(Color.BLACK);
		teXiang2.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams2.leftMargin = dip2px(5);
		context2.addView(xuhao2, xuhaoParams2);
		context2.addView(teXiang2, teXiangParams2);

		LinearLayout contextLayout2 = new LinearLayout(this);
		contextLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40));

		LinearLayout context3 = new LinearLayout(this);
		context3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextParams3 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		context3.setGravity(Gravity.CENTER_VERTICAL);
		contextParams3.weight = 1;
		TextView xuhao3 = new TextView(this);
		xuhao3.setGravity(Gravity.CENTER);
		xuhao3.setTextColor(Color.WHITE);
		xuhao3.setText("3");
		xuhao3.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams3 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));
		xuhao3.setPadding(0, 0, 0, 0);
		TextView teXiang3 = new TextView(this);
		teXiang3.setTextSize(13);
		teXiang3.setTextColor(Color.BLACK);
		teXiang3.setText("专属游戏礼包");
		teXiang3.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams3.leftMargin = dip2px(5);
		context3.addView(xuhao3, xuhaoParams3);
		context3.addView(teXiang3, teXiangParams3);

		LinearLayout context4 = new LinearLayout(this);
		context4.setGravity(Gravity.CENTER_VERTICAL);
		context4.setOrientation(LinearLayout.HORIZONTAL);
		// The fixed 40dp height matches its 40dp parent row, so in this layout it has the same
		// effect as MATCH_PARENT.
		LinearLayout.LayoutParams contextParams4 = new LinearLayout.LayoutParams(
				0, dip2px(40));
		contextParams4.weight = 1;
		TextView xuhao4 = new TextView(this);
		xuhao4.setText("4");
		xuhao4.setTextColor(Color.WHITE);
		xuhao4.setGravity(Gravity.CENTER);
		xuhao4.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams4 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));
		TextView teXiang4 = new TextView(this);
		teXiang4.setText("专属游戏活动");
		teXiang4.setTextSize(13);
		teXiang4.setTextColor(Color.BLACK);
		teXiang4.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams4.leftMargin = dip2px(5);
		context4.addView(xuhao4, xuhaoParams4);
		context4.addView(teXiang4, teXiangParams4);

		LinearLayout contextLayout3 = new LinearLayout(this);
		contextLayout3.setOrientation(LinearLayout.HORIZONTAL);
		// The last row is 30dp, 10dp shorter than the two rows above it.
		LinearLayout.LayoutParams contextLayoutParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		LinearLayout context5 = new LinearLayout(this);
		context5.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextParams5 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		context5.setGravity(Gravity.CENTER_VERTICAL);
		contextParams5.weight = 1;
		TextView xuhao5 = new TextView(this);
		xuhao5.setGravity(Gravity.CENTER);
		xuhao5.setTextColor(Color.WHITE);
		xuhao5.setText("5");
		xuhao5.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams5 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));
		xuhao5.setPadding(0, 0, 0, 0);
		TextView teXiang5 = new TextView(this);
		teXiang5.setTextSize(13);
		teXiang5.setTextColor(Color.BLACK);
		teXiang5.setText("专属MM客服");
		teXiang5.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams5.leftMargin = dip2px(5);
		context5.addView(xuhao5, xuhaoParams5);
		context5.addView(teXiang5, teXiangParams5);

		LinearLayout context6 = new LinearLayout(this);
		context6.setGravity(Gravity.CENTER_VERTICAL);
		context6.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams contextParams6 = new LinearLayout.LayoutParams(
				0, dip2px(30));
		// INVISIBLE, unlike GONE, keeps this cell's space in the layout. Benefit 5 therefore stays
		// at half width, aligned with the left column above, and the placeholder text is never
		// shown.
		context6.setVisibility(View.INVISIBLE);
		contextParams6.weight = 1;
		TextView xuhao6 = new TextView(this);
		xuhao6.setText("2");
		xuhao6.setTextColor(Color.BLACK);
		xuhao6.setGravity(Gravity.CENTER);
		xuhao6.setBackgroundDrawable(getLogoDrawable("xuhao_bg.png"));
		LinearLayout.LayoutParams xuhaoParams6 = new LinearLayout.LayoutParams(
				dip2px(20), dip2px(20));
		TextView teXiang6 = new TextView(this);
		teXiang6.setText("手机号可以登录游戏");
		teXiang6.setTextSize(13);
		teXiang6.setTextColor(Color.BLACK);
		teXiang6.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams teXiangParams6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		teXiangParams6.leftMargin = dip2px(5);
		context6.addView(xuhao6, xuhaoParams6);
		context6.addView(teXiang6, teXiangParams6);

		// Cells are paired into rows in reading order: 1 and 2, 3 and 4, then 5 with the hidden
		// filler.
		contextLayout1.addView(context1, contextParams1);
		contextLayout1.addView(context2, contextParams2);
		contextLayout2.addView(context3, contextParams3);
		contextLayout2.addView(context4, contextParams4);

		contextLayout3.addView(context5, contextParams5);
		contextLayout3.addView(context6, contextParams6);

		twoLinearLayout.addView(contextLayout1, contextLayoutParams1);
		twoLinearLayout.addView(contextLayout2, contextLayoutParams2);
		twoLinearLayout.addView(contextLayout3, contextLayoutParams3);

		LinearLayout fiveRelativeLayout = new LinearLayout(this);
		// The 55dp footer holds the 1dp divider plus the 40dp button row and its 10dp top margin,
		// which is 51dp.
		LinearLayout.LayoutParams fiveRelativeLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(55));
		fiveRelativeLayout.setOrientation(LinearLayout.VERTICAL);

		View view = new View(this);
		// The divider grey is the same #949494 given to the "later" button's background.
		view.setBackgroundColor(Color.parseColor("#949494"));
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));

		LinearLayout fiveLinearLayout = new LinearLayout(this);
		fiveLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fiveLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40));
		fiveLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20),
				dip2px(0));
		Button laterBtn = new Button(this);

		// Ids 111 and 112 are the keys onClick switches on. Changing either id here requires the
		// same change in onClick, or the button stops responding.
		laterBtn.setId(111);
		laterBtn.setOnClickListener(this);
		laterBtn.setText("稍后绑定");
		// In "#00ffffff" the leading 00 is the alpha byte, so that colour is fully transparent.
		// The grey is the one shared with the divider.
		laterBtn.setBackgroundDrawable(getInputDrawable("#949494",
				"#00ffffff", radius));
		laterBtn.setTextColor(Color
				.parseColor(NeedChangeValue.inputText_color));
		laterBtn.setTextSize(15);
		LinearLayout.LayoutParams laterBtnParams = new LinearLayout.LayoutParams(
				dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);

		laterBtnParams.weight = 1;
		laterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		Button bindNowBtn = new Button(this);
		bindNowBtn.setId(112);
		bindNowBtn.setOnClickListener(this);
		bindNowBtn.setText("立即绑定");
		bindNowBtn.setBackgroundDrawable(getButtonBg(
				NeedChangeValue.text_bgColor, true, radius));
		bindNowBtn.setTextColor(Color.WHITE);
		bindNowBtn.setTextSize(15);
		LinearLayout.LayoutParams bindNowBtnParams = new LinearLayout.LayoutParams(
				dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		// Both buttons have width 0 and weight 1, so they split what is left after this 10dp right
		// margin. That margin becomes the gap between them.
		bindNowBtnParams.rightMargin = dip2px(10);
		bindNowBtnParams.weight = 1;
		bindNowBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

		fiveRelativeLayout.addView(view, viewParams);
		// Views are laid out in insertion order, so "bind now" sits on the left and "later" on the
		// right.
		fiveLinearLayout.addView(bindNowBtn, bindNowBtnParams);
		fiveLinearLayout.addView(laterBtn, laterBtnParams);
		fiveRelativeLayout.addView(fiveLinearLayout, fiveLayoutParams);

		headLayout.addView(titleText, titleTextParams);
		mainLayout.addView(headLayout, headLayoutParams);
		mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		mainLayout.addView(fiveRelativeLayout, fiveRelativeLayoutParams);

		insideRelativeLayout.addView(mainLayout, mainLayoutParams);
		// The root's layout params come from the width picked for the current orientation and the
		// fixed 260dp height.
		setContentView(insideRelativeLayout, insideParams);
	}

	/**
	 * Both buttons register this activity as their listener, so every click arrives here and is
	 * told apart only by view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// "Later" just closes this screen and does nothing else.
		case 111:
			finish();
			break;
		case 112:
			intent = new Intent();
			intent.setClass(this, MobileRegister.class);
			// The value 2 under the key "selectRegOrBind" is read by MobileRegister, which is not
			// shown here. Its meaning depends on that class.
			intent.putExtra("selectRegOrBind", 2);
			startActivity(intent);
			// Finishing after startActivity removes this prompt from the back stack. Pressing back
			// in MobileRegister therefore does not return to it.
			finish();
			break;
		// Clicks from views with any other id are ignored.
		default:
			break;
		}

	}

}
