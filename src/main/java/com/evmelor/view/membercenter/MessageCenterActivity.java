/*
 * Builds a message-center screen with a row of three equal tabs (all, unread, read) above a
 * container with id 203, which shows one message-list fragment at a time. onCreate schedules
 * AllMessageFragment into the container and starts with the first tab highlighted. Each tab click
 * recolors the text and underline of all three tabs so only the chosen one uses
 * NeedChangeValue.text_bgColor. It then replaces the container's fragment with a new instance of
 * the matching fragment. The label and underline fields are shared between onCreate and the
 * listener, and the manager and transaction fields are refreshed on every switch.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.NeedChangeValue;

public class MessageCenterActivity extends NewBaseFragmentActivity {

	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	private TextView allText;
	private View line;
	
	private TextView noReadText;
	private View noReadLine;
	
	private TextView readedMsgText;
	private View readedMsgLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//外间布局
		LinearLayout outLayout = (LinearLayout) findViewById(100);
		
		//标题布局
		TextView title = (TextView) findViewById(1012);
		title.setText("消息中心");
		
		//内边距布局
		LinearLayout inLayout = (LinearLayout) findViewById(201);
		
		//一级选择布局，全部、未读、已读的选择
		LinearLayout oneLinearLayout = new LinearLayout(MessageCenterActivity.this);
		oneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		oneLinearLayout.setBackgroundColor(Color.WHITE);
		// The tab bar is 50 dip tall, made of a 49 dip label plus a 1 dip underline in each tab.
		LinearLayout.LayoutParams oneLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(50));
		
		//全部布局
		LinearLayout AllLayout = new LinearLayout(MessageCenterActivity.this);
		AllLayout.setId(301);
		AllLayout.setOnClickListener(listener);
		AllLayout.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 on all three tabs splits the bar into equal thirds, e.g. a
		// 1080 px bar gives each tab 360 px.
		LinearLayout.LayoutParams AllLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		AllLayoutParams.weight = 1;
		
		allText = new TextView(MessageCenterActivity.this);
		allText.setText("全部");
		allText.setGravity(Gravity.CENTER);
		// The first tab starts in the selected color to match the AllMessageFragment loaded below.
		// The other two tabs start black with grey underlines.
		allText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		LinearLayout.LayoutParams allTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(49));
		
		line = new View(MessageCenterActivity.this);
		line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		
		AllLayout.addView(allText, allTextParams);
		AllLayout.addView(line, lineParams);
		
		
		//未读布局
		LinearLayout NoReadLayout = new LinearLayout(MessageCenterActivity.this);
		NoReadLayout.setId(302);
		NoReadLayout.setOnClickListener(listener);
		NoReadLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams NoReadLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		NoReadLayoutParams.weight = 1;
		
		noReadText = new TextView(MessageCenterActivity.this);
		noReadText.setText("未读");
		noReadText.setTextColor(Color.BLACK);
		noReadText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams noReadTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(49));
		
		noReadLine = new View(MessageCenterActivity.this);
		noReadLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		LinearLayout.LayoutParams noReadLineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		
		NoReadLayout.addView(noReadText, noReadTextParams);
		NoReadLayout.addView(noReadLine, noReadLineParams);
		
		
		//已读布局
		LinearLayout ReadedMsgLayout = new LinearLayout(MessageCenterActivity.this);
		ReadedMsgLayout.setId(303);
		ReadedMsgLayout.setOnClickListener(listener);
		ReadedMsgLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ReadedMsgLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		ReadedMsgLayoutParams.weight = 1;
		
		readedMsgText = new TextView(MessageCenterActivity.this);
		readedMsgText.setText("已读");
		readedMsgText.setTextColor(Color.BLACK);
		readedMsgText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams readedMsgTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(49));
		
		readedMsgLine = new View(MessageCenterActivity.this);
		readedMsgLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		LinearLayout.LayoutParams readedMsgLineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		
		ReadedMsgLayout.addView(readedMsgText, readedMsgTextParams);
		ReadedMsgLayout.addView(readedMsgLine, readedMsgLineParams);
		
		//内容显示布局
		LinearLayout contextLayout = new LinearLayout(MessageCenterActivity.this);
		// Id 203 is the container every fragment transaction targets, so this view must be in the
		// tree when a transaction runs.
		contextLayout.setId(203);
		contextLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
	    AllMessageFragment allMessageFragment = new AllMessageFragment();
	    transaction.replace(203, allMessageFragment,"allMessageFragment");
		// commit only schedules the transaction, which runs later on the main thread. By then
		// contextLayout has been attached below and set as part of the content view.
		transaction.commit();
		
		oneLinearLayout.addView(AllLayout, AllLayoutParams);
		oneLinearLayout.addView(NoReadLayout, NoReadLayoutParams);
		oneLinearLayout.addView(ReadedMsgLayout, ReadedMsgLayoutParams);
		inLayout.addView(oneLinearLayout, oneLinearLayoutParams);
		inLayout.addView(contextLayout, contextLayoutParams);
		
		setContentView(outLayout);
	}

	
	
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// Ids 301, 302 and 303 are the three tab layouts. Each case sets all six label and
			// underline colors, so the look never depends on which tab was selected before.
			switch(view.getId()){
				case 301://全部
					allText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
					line.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
					//其余的颜色
					noReadText.setTextColor(Color.BLACK);
					noReadLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
					
					readedMsgText.setTextColor(Color.BLACK);
					readedMsgLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
					
					// A FragmentTransaction can be committed only once, so each click begins a new
					// one. A fresh fragment is created every time, even when the tapped tab is
					// already selected.
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					AllMessageFragment allMessageFragment = new AllMessageFragment();
					transaction.replace(203, allMessageFragment,"allMessageFragment");
					transaction.commit();
					
					break;
				case 302://未读
					noReadText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
					noReadLine.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
					//其余的颜色
					allText.setTextColor(Color.BLACK);
					line.setBackgroundColor(Color.parseColor("#CDCDCD"));
					
					readedMsgText.setTextColor(Color.BLACK);
					readedMsgLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
					
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					NoReadMessageFragment noReadMessageFragment = new NoReadMessageFragment();
					// Each fragment type is added under its own tag, and replace removes whichever
					// fragment the container held before.
					transaction.replace(203, noReadMessageFragment,"noReadMessageFragment");
					transaction.commit();
					
					break;
				case 303://已读
					// In this case the unread tab is reset first, but the order does not matter
					// because each view's color is set exactly once.
					noReadText.setTextColor(Color.BLACK);
					noReadLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
					//其余的颜色
					allText.setTextColor(Color.BLACK);
					line.setBackgroundColor(Color.parseColor("#CDCDCD"));
					
					readedMsgText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
					readedMsgLine.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));
					
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					ReadedMessageFragment readedMessageFragment = new ReadedMessageFragment();
					transaction.replace(203, readedMessageFragment,"readedMessageFragment");
					transaction.commit();
					
					break;
			}
		}
	};
	
}
