/*
 * Builds the screen for binding a security question to the signed-in account, or, once one is
 * bound, a line naming it. onCreateView picks the branch from the shared user entity's QuesType:
 * empty gives a form with a question picker, an answer field, a current-password field and a
 * submit button. Tapping the picker opens a drop-down list whose choice is kept in clickPosition.
 * Submitting checks the fields, compares the MD5 of the typed password with the stored one, then
 * sends the 1-based question number and the answer. On success it writes that number back into
 * QuesType.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.base.ListViewAdapter;

import java.util.ArrayList;

/**
 * 绑定问题密保
 */
public class BindQquestionFragment extends BaseFragment {
	/**
	 * Zero-based index into list of the chosen question. It stays 0 until the user picks from the
	 * popup, so an untouched picker submits question "1".
	 */
	private int clickPosition = 0;
	RelativeLayout oneLayout;
	TextView questionValue;
	/**
	 * Question texts from CommonControl.GetQuesList(). They are set only in the form branch of
	 * onCreateView, and both the popup and the submit path read them.
	 */
	ArrayList<String> list;
	/**
	 * Rebuilt on every showPopUp call; the item click handler dismisses whichever instance was
	 * built last.
	 */
	PopupWindow pw;
	EditText answerValue,pwdValue;
	LinearLayout outLayout;

	/**
	 * All views are built in code, so every id set below is what the RelativeLayout rules and the
	 * click listener's switch depend on.
	 */
	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		outLayout = new LinearLayout(getActivity());
		outLayout.setOrientation(LinearLayout.VERTICAL); 
		LinearLayout.LayoutParams outLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		outLayout.setLayoutParams(outLayoutParams);
		
		// An empty QuesType means no question is bound yet, so the input form is built. Any other
		// value must parse as a 1-based question number for the else branch.
		if(ShenYou_SDKInstace.uEntity.QuesType.length()<1){
			ScrollView sView = new ScrollView(getActivity());
			sView.setVerticalScrollBarEnabled(false);
			LinearLayout.LayoutParams sViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			
			LinearLayout inLayout = new LinearLayout(getActivity());
			inLayout.setOrientation(LinearLayout.VERTICAL); 
			inLayout.setPadding(0, dip2px(10), 0, 0);
			LinearLayout.LayoutParams inLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			inLayout.setLayoutParams(outLayoutParams);
			/*****************************oneLayout Start********************************/
			oneLayout = new RelativeLayout(getActivity());
			oneLayout.setOnClickListener(listener);
			// Id 101 is matched in the listener's switch, so a tap anywhere on this row opens the
			// question list.
			oneLayout.setId(101);
			oneLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams oneLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(50));
			
			TextView questionText = new TextView(getActivity());
			questionText.setId(1011);
			questionText.setText("密保问题");
			questionText.setTextColor(Color.BLACK);
			questionText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams questionTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			questionText.setPadding(dip2px(15), 0, 0, 0);
			
			questionValue = new TextView(getActivity());
			questionValue.setId(1012);
			questionValue.setTextColor(Color.BLACK);
			questionValue.setOnClickListener(listener);
			questionValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams questionValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// RIGHT_OF resolves through questionText's id, so that id must be set before this rule
			// is added.
			questionValueParams.addRule(RelativeLayout.RIGHT_OF,questionText.getId());
			questionValueParams.leftMargin = dip2px(20);
			// Defaults the shown question to the first entry, matching clickPosition's initial 0;
			// an empty list would throw here.
			list = CommonControl.GetQuesList();
			questionValue.setText(list.get(0));
			
			ImageView downSelect = new ImageView(getActivity());
			downSelect.setBackgroundDrawable(getLogoDrawable("down_select.png"));
			RelativeLayout.LayoutParams downSelectParams = new RelativeLayout.LayoutParams(
					dip2px(14),dip2px(8));
			// ALIGN_PARENT_RIGHT and CENTER_VERTICAL are boolean rules, so any non-zero subject,
			// here 101, turns them on.
			downSelectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, oneLayout.getId());
			downSelectParams.addRule(RelativeLayout.CENTER_VERTICAL, oneLayout.getId());
			downSelectParams.rightMargin = dip2px(15);
			
			View line = new View(getActivity());
			line.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));
			lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, oneLayout.getId());
			
			
			
			oneLayout.addView(questionText, questionTextParams);
			oneLayout.addView(questionValue, questionValueParams);
			oneLayout.addView(downSelect, downSelectParams);
			oneLayout.addView(line, lineParams);
			/*****************************oneLayout End********************************/
			
			/*****************************twoLayout Start********************************/
			RelativeLayout twoLayout = new RelativeLayout(getActivity());
			twoLayout.setId(201);
			twoLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(50));
			
			TextView answerText = new TextView(getActivity());
			answerText.setId(2011);
			answerText.setText("密保答案");
			answerText.setTextColor(Color.BLACK);
			answerText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams answerTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			answerTextParams.leftMargin = dip2px(15);
			
			answerValue = new EditText(getActivity());
			answerValue.setId(2012);
			answerValue.setTextColor(Color.BLACK);
			answerValue.setTextSize(12);
			answerValue.setHint("请输入问题答案");
			answerValue.setBackground(null);
			answerValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams answerValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			answerValueParams.addRule(RelativeLayout.RIGHT_OF,answerText.getId());
			answerValueParams.leftMargin = dip2px(10);
			
			View line2 = new View(getActivity());
			line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));
			lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoLayout.getId());
			
			
			twoLayout.addView(answerText, answerTextParams);
			twoLayout.addView(answerValue, answerValueParams);
			twoLayout.addView(line2, lineParams2);
			/*****************************twoLayout End********************************/
			
			/*****************************threeLayout Start********************************/
			RelativeLayout threeLayout = new RelativeLayout(getActivity());
			threeLayout.setId(301);
			threeLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(50));
			
			TextView pwdText = new TextView(getActivity());
			pwdText.setId(3011);
			pwdText.setText("当前密码");
			pwdText.setTextColor(Color.BLACK);
			pwdText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams pwdTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			pwdTextParams.leftMargin = dip2px(15);
			
			pwdValue = new EditText(getActivity());
			pwdValue.setId(3012);
			pwdValue.setTextColor(Color.BLACK);
			pwdValue.setTextSize(12);
			pwdValue.setHint("请输入当前密码");
			// Combining the text class with the password variation masks the typed characters.
			pwdValue.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
			pwdValue.setBackground(null);
			pwdValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams pwdValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			pwdValueParams.addRule(RelativeLayout.RIGHT_OF,pwdText.getId());
			pwdValueParams.leftMargin = dip2px(10);
			
			View line3 = new View(getActivity());
			line3.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(1));
			lineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoLayout.getId());
			
			
			threeLayout.addView(pwdText, pwdTextParams);
			threeLayout.addView(pwdValue, pwdValueParams);
			threeLayout.addView(line3, lineParams3);
			/*****************************threeLayout End********************************/
			
			/*****************************submit Start********************************/
			Button submit = new Button(getActivity());
			submit.setId(401);
			submit.setOnClickListener(listener);
			submit.setBackgroundColor(Color.WHITE);
			submit.setText("确认提交");
			submit.setTextColor(Color.BLACK);
			submit.setTextSize(12);
			LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,dip2px(45));
			submitParams.topMargin = dip2px(20);
			
			/*****************************submit End********************************/

			inLayout.addView(oneLayout, oneLayoutParams);
			inLayout.addView(twoLayout, twoLayoutParams);
			inLayout.addView(threeLayout, threeLayoutParams);
			inLayout.addView(submit, submitParams);
			
			sView.addView(inLayout, inLayoutParams);
			outLayout.addView(sView, sViewParams);
		}else{
			TextView sucessText = new TextView(getActivity());
			// QuesType holds a 1-based question number, so "3" gives index 2 on the next line. A
			// value that isn't numeric makes Integer.valueOf throw.
			int QuesType = Integer.valueOf(ShenYou_SDKInstace.uEntity.QuesType);
			String value = "亲您绑定的密保问题是： "+CommonControl.GetQuesList().get(QuesType-1);
			sucessText.setText(setTextBold(value));
			sucessText.setTextColor(Color.parseColor("#ff8a2c"));
			LinearLayout.LayoutParams sucessTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			sucessTextParams.setMargins(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
			outLayout.addView(sucessText, sucessTextParams);
		}
		return outLayout;
	}
	//设置文字加粗方法
	private SpannableString setTextBold(String text){
		// Bolds only the fixed prefix, characters 0 to 7. The text must be at least 8 characters
		// long or setSpan throws; the one caller's prefix alone is longer than that.
		SpannableString spanableInfo = new SpannableString(text);
		int start = 0;
		// Exclusive start and inclusive end: text inserted at index 8 would also turn bold.
		int end = 8;
		spanableInfo.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, 
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanableInfo;
	}
	/*****************************show question list start******************************/
	private void showPopUp(View v){
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setBackgroundColor(Color.WHITE);
		ListView listView = new ListView(getActivity());
		listView.setDividerHeight(0);
		// Full width and content height, so the list grows with the number of questions.
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(listView);
		
		listView.setAdapter(new ListViewAdapter(getActivity(),list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the picked text right away; submit later sends clickPosition + 1, not this
				// text.
				questionValue.setText(list.get(position));
				if(clickPosition != position){
					clickPosition = position;
				}
				// Closes the popup so the next tap on the row can open a fresh one.
				pw.dismiss();
			}
		});
		// The popup matches the width of the question value view. If that view hasn't been laid
		// out yet, getWidth() returns 0.
		pw = new PopupWindow(layout,questionValue.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the focusable, outside-touchable popup close when the user
		// taps outside it or presses back.
		pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        int[] location = new int[2];
		 v.getLocationOnScreen(location);
        //显示在questionValue的下方
		pw.showAsDropDown(questionValue);
	}

	/*****************************show question list end******************************/
	/*****************************事件处理 start******************************/
	View.OnClickListener listener = new View.OnClickListener() {
		// Requests are sent from id 401 only. Ids 101 and 1012 both open the same list, anchored
		// to the question value view.
		public void onClick(View v) {
			switch(v.getId()){
			case 101:
			case 1012:
				showPopUp(oneLayout);
				break;
			case 401:
				// Converts the zero-based pick to the server's 1-based number: position 0 becomes
				// "1", position 4 becomes "5".
				String question = String.valueOf(clickPosition+1);
				String answer = answerValue.getText().toString();
				String pwd = pwdValue.getText().toString();
				if(question == null || question.equals("")){
					Toast.makeText(getActivity(), "密保问题不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(answer == null || answer.equals("")){
					Toast.makeText(getActivity(), "密保答案不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(pwd == null || pwd.equals("")){
					Toast.makeText(getActivity(), "密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The stored password is compared as an MD5 hash, so the typed text is hashed
				// first. A mismatch stops before any request goes out.
				pwd = CommonUntilImpl.GetMD5Code(pwd);
				if(!pwd.equals(ShenYou_SDKInstace.uEntity.PassWord)){
					Toast.makeText(getActivity(), "密码输入错误!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The progress dialog blocks the screen until one of the two callbacks cancels it.
				// Both must cancel it, or it stays open.
				final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
				UserHttpBiz.UserQuesBind(question, answer,new ShenYou_HttpDataCallBack() { 
					public void HttpSuccess(String result) {
						progressDialog.cancel();
						// The reply is parsed as an integer with -1 as the fallback. Zero or more
						// counts as success, so "0" and "12" both bind.
						int _result = ParseInt.ConvertInt(result, -1);
						if(_result >= 0){
							// Storing the number makes QuesType non-empty, so the next
							// onCreateView shows the bound question instead of the form.
							ShenYou_SDKInstace.uEntity.QuesType = question;
							CommonControl.MsgBoxShowFinish("成功", "恭喜您,设置密保操作成功!", getActivity());
						}else if(result.indexOf("|") > 0){
							CommonControl.MsgBoxShow("操作失败", result.split("\\|")[1], getActivity());
						}else{
							// Handles replies that don't parse as an integer and have no bar after
							// the first character, so there is no message to show.
							CommonControl.ServerTranErrNOErrCode(getActivity());
						}
					}
					// Transport failures report only an error code, which is passed on together
					// with the false flag.
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
						CommonControl.ServerTranError(ErrCode, getActivity(),false);
					}
				});
				break;
			}
		}
	};

	/*****************************事件处理 end******************************/
}
