/*
 * Builds a password-recovery screen with two tabs, security question and phone, on top of views
 * the base activity creates, and shows the chosen tab's fragment in a container below them.
 * onCreate adds the tab row and the container, then commits the security-question fragment as the
 * default. The shared click listener recolours both tabs and swaps the fragment when either tab is
 * tapped. Subclasses can change what each tab shows by overriding tabFragment.
 */
package com.evmelor.view.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.NeedChangeValue;

public class FindPwdActivity extends NewBaseFragmentActivity {

	/**
	 * Each tab's text and underline are kept as fields so the listener can recolour them; line
	 * belongs to the question tab.
	 */
	protected TextView phoneText,questionText;
	private View phoneLine,line;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ids 100, 1012 and 201 are looked up right after super.onCreate, so the base activity's
		// layout must already hold views with those ids.
		LinearLayout outLayout = (LinearLayout) findViewById(100);
		final TextView title = (TextView) findViewById(1012);
		title.setText("找回密码");
		LinearLayout inLayout = (LinearLayout) findViewById(201);
		final LinearLayout oneLinearLayout = new LinearLayout(this);
		oneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		oneLinearLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams oneLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(50));
		final LinearLayout QuestionLinearLayout = new LinearLayout(this);
		QuestionLinearLayout.setId(301);
		// listener is a field initialiser, so it is already set here even though it is declared
		// below onCreate.
		QuestionLinearLayout.setOnClickListener(listener);
		QuestionLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 on both halves splits the row evenly between the two tabs.
		LinearLayout.LayoutParams QuestionLinearLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		QuestionLinearLayoutParams.weight = 1;
		questionText = new TextView(this);
		questionText.setText("密保找回");
		questionText.setGravity(Gravity.CENTER);
		// The question tab starts selected, with accent-coloured text and underline, to match the
		// fragment committed below.
		questionText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		LinearLayout.LayoutParams questionTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,dip2px(49));
		line = new View(this);
		line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(1));
		
		QuestionLinearLayout.addView(questionText, questionTextParams);
		QuestionLinearLayout.addView(line, lineParams);
        final LinearLayout PhoneLinearLayout = new LinearLayout(this);
        PhoneLinearLayout.setId(302);
        PhoneLinearLayout.setOnClickListener(listener);
        PhoneLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams PhoneLinearLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.FILL_PARENT);
        PhoneLinearLayoutParams.weight = 1;
        phoneText = new TextView(this);
        phoneText.setText("手机找回");
        phoneText.setTextColor(Color.BLACK);
        phoneText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,dip2px(49));
		phoneLine = new View(this);
		phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		LinearLayout.LayoutParams phoneLineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(1));
        PhoneLinearLayout.addView(phoneText, phoneTextParams);
        PhoneLinearLayout.addView(phoneLine, phoneLineParams);
		final LinearLayout contextPwdLayout = new LinearLayout(this);
		contextPwdLayout.setId(203);
		contextPwdLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contextPwdLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// commit only schedules the replace, so the container with id 203 is attached to inLayout
		// by the time the fragment is placed in it.
		transaction.replace(203, tabFragment(301),"findPwdByQues");
		transaction.commit();
		oneLinearLayout.addView(QuestionLinearLayout,QuestionLinearLayoutParams);
		oneLinearLayout.addView(PhoneLinearLayout,PhoneLinearLayoutParams);
		inLayout.addView(oneLinearLayout,oneLinearLayoutParams);
		inLayout.addView(contextPwdLayout, contextPwdLayoutParams);
		setContentView(outLayout);
	}
	
	/** The fragment of tab 301 (security question) or 302 (phone); the account safety screen gives its own. */
	protected Fragment tabFragment(int tab) {
		return tab == 301 ? new FindPwdByQues() : new FindPwdByMsg();
	}

	/**
	 * A transaction can be committed only once, so each tap begins a new one; tapping the tab that
	 * is already selected still replaces its fragment with a fresh instance from tabFragment.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 301 and 302 are the ids given to the two tab layouts in onCreate; a click from any
			// other view changes nothing.
			switch (v.getId()) {
			case 301:
				questionText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
				line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
				phoneText.setTextColor(Color.BLACK);
				phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
				manager = getSupportFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(203, tabFragment(301),"findPwdByQues");
				transaction.commit();
				break;
			case 302:
				phoneText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
				phoneLine.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
				questionText.setTextColor(Color.BLACK);
				line.setBackgroundColor(Color.parseColor("#CDCDCD"));
				manager = getSupportFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(203, tabFragment(302),"findPwdByMsg");
				transaction.commit();
				break;

			default:
				break;
			}
			
		}
	};
	
}
