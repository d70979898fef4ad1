/*
 * Builds a phone-binding screen in code and runs its two actions. When the signed-in user has no
 * mobile number, it shows rows for phone, verification code and current password plus a submit
 * button; otherwise it shows the bound number with its middle digits masked. The code button asks
 * SDKHttpBiz.SendSMS for a code, stores the returned code in SMSCode and starts a 60-second
 * countdown that a Timer thread drives through the Handler. Submit checks the inputs locally
 * against SMSCode, seconds and the stored password, then calls UserHttpBiz.UserMobileUpdate and,
 * on success, writes the new number into ShenYou_SDKInstace.uEntity.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.view.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneFragment extends BaseFragment {
	private EditText phoneValue;
	EditText pwdValue, YZValue;
	private String SMSCode;
	Button YZBtn;
	private Timer timer;
	private int seconds;
	/**
	 * Created with the no-argument constructor, so messages run on the thread that built the
	 * fragment; the timer thread uses it to change the button. msg.what carries the seconds left:
	 * at 0 the button is re-enabled and the timer stopped, otherwise the label shows the
	 * countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==0){
				YZBtn.setEnabled(true);
				YZBtn.setText("重新获取");				
				timer.cancel();
			}
			else{
				YZBtn.setText(msg.what+"秒后再次获取");
			}			
		};
	};
	
	/**
	 * Shared by the submit button and the code button, and dispatches on view id, so the ids 401
	 * and 2013 given in onCreateView must match these case labels.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 401:
				String phone1=phoneValue.getText().toString();
				String passWord=pwdValue.getText().toString();
				final String CodeNum=YZValue.getText().toString();
				// Checks run in a fixed order (phone empty, phone format, code empty, password
				// empty, expiry, code match, password match) and each failure shows a toast and
				// stops before any network call.
				if(phone1==null||phone1.equals(""))
				{
					Toast.makeText(getActivity(), "手机号码不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!checkString(phone1))
				{
					Toast.makeText(getActivity(), "手机号码不正确!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(ValidateUtilImpl.isEmpty(CodeNum))
				{
					Toast.makeText(getActivity(), "请填验证码!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(ValidateUtilImpl.isEmpty(passWord))
				{
					Toast.makeText(getActivity(), "请填输入密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				// seconds starts at 0, so submit is refused until a code has been sent; after the
				// countdown the timer leaves it at 0 or below, so an expired code is refused the
				// same way.
				if(seconds<=0)
				{
					Toast.makeText(getActivity(), "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!CodeNum.equals(SMSCode))
				{
					Toast.makeText(getActivity(), "验证码校验失败!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The typed password is hashed with GetMD5Code before comparing, so
				// uEntity.PassWord must hold the value in the same form for a correct password to
				// match.
				passWord=CommonUntilImpl.GetMD5Code(passWord);
				if(!passWord.equals(ShenYou_SDKInstace.uEntity.PassWord))
				{
					Toast.makeText(getActivity(), "密码输入错误!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The progress dialog is cancelled first in both callbacks, so it closes whether
				// the request succeeds or fails.
				final Dialog progressDialog1 = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
				UserHttpBiz.UserMobileUpdate(phone1, new ShenYou_HttpDataCallBack() {				
					@Override
					public void HttpSuccess(String _result) {
						progressDialog1.cancel();
						// A non-negative parsed reply counts as success.
						int result=ParseInt.ConvertInt(_result, -1);
						if(result>=0)
						{
							// Updating the in-memory user makes onCreateView take the bound-number
							// branch the next time the fragment builds its view.
							ShenYou_SDKInstace.uEntity.Mobile=phone1;
							CommonControl.MsgBoxShowFinish("成功", "恭喜您,绑定手机操作成功!", getActivity());
						}
						else
						{
							// A pipe after the first character means the reply carries a reason;
							// for example "x|reason" shows "reason" in the dialog. Any other
							// failed reply gets the generic server error.
							if(_result.indexOf("|")>0)
							{
								CommonControl.MsgBoxShow("操作失败", _result.split("\\|")[1], getActivity());							
							}
							else
							{
								CommonControl.ServerTranErrNOErrCode(getActivity());
							}
						}
						
					}
					
					@Override
					public void HttpFail(int ErrCode) {
						progressDialog1.cancel();
						CommonControl.ServerTranError(ErrCode, getActivity(), false);
					}
				});
				break;
			case 2013:
				String phone2=phoneValue.getText().toString();
				if(phone2==null||phone2.equals(""))
				{
					Toast.makeText(getActivity(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!checkString(phone2))
				{
					Toast.makeText(getActivity(), "手机号码不正确！", Toast.LENGTH_SHORT).show();
					return;
				}				
				final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "验证码发送中..");
				 SDKHttpBiz.SendSMS(phone2, "",2, new ShenYou_HttpDataCallBack() {					
					@Override
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						// The reply is read as status and payload split on "|"; status "1" means
						// the payload is the code, anything else means it is a failure reason. A
						// reply without a pipe after its first character only closes the dialog.
						if(_result.indexOf('|')>0)
						{
							String[] ReturnInfo=_result.split("\\|");
							if(ReturnInfo[0].equals("1"))
							{
								SMSCode=ReturnInfo[1];
								
								// Resetting seconds before scheduling makes the first tick, which
								// fires at once, show 60.
								seconds = 60;
								 // Disabled so no second request can start while the countdown
								 // runs; the handler enables it again at 0.
								 YZBtn.setEnabled(false);								 
								 timer = new Timer();
								 timer.schedule(new TimerTask() {
									public void run() {
										// Post-decrement sends the current value and then lowers
										// it, so the messages go 60, 59, down to 0, and seconds is
										// 0 or below once the handler cancels the timer.
										handler.sendEmptyMessage(seconds--);
									}
								}, 0, 1000);
								
							}
							else
								CommonControl.MsgBoxShow("发送失败", "原因："+ReturnInfo[1], getActivity());
						}					
					}
					
					@Override
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
						CommonControl.ServerTranError(ErrCode, getActivity(), false);						
					}
				});
				break;
			default:
				break;
			}

		}
	};
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout outLayout = new LinearLayout(getActivity());
		outLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams outLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		outLayout.setLayoutParams(outLayoutParams);
		// Mobile must be non-null; an empty string selects the binding form, any other value the
		// bound-number view.
		if (ShenYou_SDKInstace.uEntity.Mobile.length() < 1) {
			ScrollView scrollView = new ScrollView(getActivity());
			scrollView.setVerticalScrollBarEnabled(false);
			LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout inLayout = new LinearLayout(getActivity());
			inLayout.setOrientation(LinearLayout.VERTICAL);
			inLayout.setPadding(0, dip2px(10), 0, 0);
			LinearLayout.LayoutParams inLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			inLayout.setLayoutParams(outLayoutParams);
			// 第一行
			RelativeLayout oneLayout = new RelativeLayout(getActivity());
			oneLayout.setId(101);
			oneLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams oneLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(50));
			TextView phoneText = new TextView(getActivity());
			phoneText.setId(1011);
			phoneText.setText("手机号码");
			phoneText.setTextColor(Color.BLACK);
			phoneText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams phoneTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			phoneText.setPadding(dip2px(15), 0, 0, 0);
			phoneValue = new EditText(getActivity());
			phoneValue.setId(1012);
			phoneValue.setTextColor(Color.BLACK);
			phoneValue.setTextSize(12);
			phoneValue.setHint("请输入您的手机号");
			phoneValue.setBackground(null);
			phoneValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams phoneValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			phoneValueParams.addRule(RelativeLayout.RIGHT_OF,
					phoneText.getId());
			phoneValueParams.leftMargin = dip2px(10);
			View line = new View(getActivity());
			line.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(1));
			// For ALIGN_PARENT_BOTTOM the anchor argument only has to be non-zero, so passing the
			// row id pins the divider to the row's bottom edge.
			lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					oneLayout.getId());
			oneLayout.addView(phoneText, phoneTextParams);
			oneLayout.addView(phoneValue, phoneValueParams);
			oneLayout.addView(line, lineParams);
			// 第二行
			RelativeLayout twoLayout = new RelativeLayout(getActivity());
			twoLayout.setId(201);
			twoLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(50));
			TextView YZText = new TextView(getActivity());
			YZText.setId(2011);
			YZText.setText("验  证  码");
			YZText.setTextColor(Color.BLACK);
			YZText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams YZTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			YZTextParams.leftMargin = dip2px(15);
			YZValue = new EditText(getActivity());
			YZValue.setId(2012);
			YZValue.setTextColor(Color.BLACK);
			YZValue.setTextSize(12);
			YZValue.setHint("请输入验证码");
			YZValue.setBackground(null);
			YZValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams YZValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			YZValueParams.addRule(RelativeLayout.RIGHT_OF,
					YZText.getId());
			YZValueParams.leftMargin = dip2px(10);

			// Kept in a field because the handler and the SMS callback change its text and enabled
			// state after this method returns.
			YZBtn = new Button(getActivity());
			YZBtn.setId(2013);
			YZBtn.setOnClickListener(listener);
			YZBtn.setBackgroundColor(Color.parseColor("#ff8a2c"));
			YZBtn.setText("获取验证码");
			YZBtn.setTextColor(Color.WHITE);
			YZBtn.setTextSize(12);			
			RelativeLayout.LayoutParams YZBtnParams =  new RelativeLayout.LayoutParams(
					dip2px(100),
					RelativeLayout.LayoutParams.MATCH_PARENT);
		    YZBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					twoLayout.getId());

			View line2 = new View(getActivity());
			line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(1));
			// Same non-zero rule as the first divider: this line sits at the bottom of the code
			// row.
			lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					twoLayout.getId());
			twoLayout.addView(YZText, YZTextParams);
			twoLayout.addView(YZValue, YZValueParams);
			twoLayout.addView(YZBtn, YZBtnParams);
			twoLayout.addView(line2, lineParams2);
			// 第三行
			RelativeLayout threeLayout = new RelativeLayout(getActivity());
			threeLayout.setId(301);
			threeLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(50));
			TextView pwdText = new TextView(getActivity());
			pwdText.setId(3011);
			pwdText.setText("当前密码");
			pwdText.setTextColor(Color.BLACK);
			pwdText.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams pwdTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			pwdTextParams.leftMargin = dip2px(15);
			pwdValue = new EditText(getActivity());
			pwdValue.setId(3012);
			pwdValue.setTextColor(Color.BLACK);
			pwdValue.setTextSize(12);
			pwdValue.setHint("请输入您的密码");
			pwdValue.setBackground(null);
			pwdValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams pwdValueParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			pwdValueParams.addRule(RelativeLayout.RIGHT_OF,
					pwdText.getId());
			pwdValueParams.leftMargin = dip2px(10);

			View line3 = new View(getActivity());
			line3.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					dip2px(1));
			lineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					twoLayout.getId());
			threeLayout.addView(pwdText, pwdTextParams);
			threeLayout.addView(pwdValue, pwdValueParams);
			threeLayout.addView(line3, lineParams3);

			// Id 401 routes its clicks to the submit branch of the listener.
			Button submit = new Button(getActivity());
			submit.setId(401);
			submit.setOnClickListener(listener);
			submit.setBackgroundColor(Color.WHITE);
			submit.setText("确认提交");
			submit.setTextColor(Color.BLACK);
			submit.setTextSize(12);
			LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					dip2px(45));
			submitParams.topMargin = dip2px(20);
			// Rows are stacked in order phone, code, password, then submit, inside a scroll view.
			inLayout.addView(oneLayout, oneLayoutParams);
			inLayout.addView(twoLayout, twoLayoutParams);
			inLayout.addView(threeLayout, threeLayoutParams);
			inLayout.addView(submit, submitParams);
			scrollView.addView(inLayout, inLayoutParams);
			outLayout.addView(scrollView, scrollViewParams);
		} else {
			TextView sucessText = new TextView(getActivity());
			String Mobile = ShenYou_SDKInstace.uEntity.Mobile;
			// Keeps the first three characters and everything from index 7, replacing four
			// characters with asterisks; for 12345678901 the text ends in 123****8901. The number
			// must have at least seven characters for substring(7) to succeed.
			sucessText.setText(setTextBold("亲您已绑定手机号码： "
					+ Mobile.substring(0, 3) + "****"
					+ Mobile.substring(7)));
			sucessText.setTextColor(Color.parseColor("#ff8a2c"));			
			LinearLayout.LayoutParams sucessTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			sucessTextParams.setMargins(dip2px(15), dip2px(15), dip2px(15), dip2px(15));			
			outLayout.addView(sucessText, sucessTextParams);
		}
		return outLayout;
	}
	/**
	 * Bolds characters 0 to 7 of the text, which here covers the first eight characters of the
	 * fixed prefix; any text shorter than eight characters would make setSpan throw
	 * IndexOutOfBoundsException.
	 */
	private SpannableString setTextBold(String text) {
		SpannableString spanableInfo = new SpannableString(text);
		spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), 0, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
