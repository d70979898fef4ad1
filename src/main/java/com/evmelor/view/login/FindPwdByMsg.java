/*
 * Builds a password reset form in code: rows for game account, phone number, SMS code, new
 * password and confirmation sit in a vertical LinearLayout above a submit button. The send button
 * checks the account and phone, asks SDKHttpBiz.SendSMS for a code, keeps the returned code in
 * SMSCode and starts a Timer whose ticks reach the handler, which counts the button down from 60.
 * The submit button checks every field in turn and needs seconds above zero and the typed code
 * equal to SMSCode. It then sends the MD5 of the new password through UserHttpBiz.SMSPassUpdate,
 * and onDestroy cancels the Timer.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.common.NeedChangeValue;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdByMsg extends BaseFragment {
	private Button sendValidatedCodeBtn;
	private EditText phoneNumberEdit;
	private EditText gameAccountEdit;
	private EditText validatedCodeEdit;
	private EditText newPwdEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Code from the last successful send, the part after the bar in a reply such as "1|123456". It
	 * is null until then, and equals on a null SMSCode returns false rather than throwing.
	 */
	private String SMSCode;
	/**
	 * Seconds left before the sent code expires. It starts at 0, so submit reports a timeout until
	 * a send succeeds. A success sets it to 60, and the Timer thread decrements it once per tick.
	 */
	private int seconds;
	/**
	 * Countdown timer, replaced by a new one on each successful send. The handler cancels it when
	 * the count reaches zero, and onDestroy cancels it if the fragment goes first.
	 */
	private Timer timer;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Level 0 Control
		RelativeLayout findPwdLayout = new RelativeLayout(getActivity());
		// Views get ids because RelativeLayout rules such as RIGHT_OF look their anchor up by id,
		// and a view without one can't be an anchor.
		findPwdLayout.setId(400);

		// Level 1 Control
		LinearLayout findPasswordByMessageMainLayout = new LinearLayout(
				getActivity());
		findPasswordByMessageMainLayout.setId(401);
		findPasswordByMessageMainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams findPasswordByMessageMainParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Level 2 Control
		// GameAccountLayout
		RelativeLayout gameAccountFrameLayout = new RelativeLayout(
				getActivity());
		gameAccountFrameLayout.setId(403);
		gameAccountFrameLayout.setBackgroundColor(Color.WHITE);
		// Each input row is 50 dp tall, converted to pixels with dip2px, and stretches across the
		// full width of the column.
		LinearLayout.LayoutParams gameAccountFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50f));
		// Level 3 Control
		TextView gameAccountText = new TextView(getActivity());
		gameAccountText.setId(405);
		gameAccountText.setText("游戏账号：");
		gameAccountText.setTextSize(14f);
		gameAccountText.setTextColor(Color.BLACK);
		gameAccountText.setPadding(dip2px(20f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		LinearLayout.LayoutParams gameAccountTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Kept as a field because both click listeners read it, as they do the other EditTexts and
		// the send button.
		gameAccountEdit = new EditText(getActivity());
		gameAccountEdit.setId(404);
		gameAccountEdit.setSingleLine(true);
		gameAccountEdit.setTextSize(14f);
		gameAccountEdit.setHint("手机注册用户请输入手机号码");
		gameAccountEdit.setTextColor(Color.BLACK);
		gameAccountEdit.setBackground(null);
		gameAccountEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		gameAccountEdit.setPadding(dip2px(10f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		RelativeLayout.LayoutParams gameAccountEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Puts the edit box to the right of its label, so the label keeps its wrapped width and
		// the edit box takes the rest of the row; this relies on the label's id set above.
		gameAccountEditParams.addRule(RelativeLayout.RIGHT_OF,
				gameAccountText.getId());

		// Add to GameAccountLayout
		View line = new View(getActivity());
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(1f));
		// For a boolean rule such as ALIGN_PARENT_BOTTOM, RelativeLayout treats any non-zero
		// second argument as true. Passing the row's id (403) therefore just turns the rule on and
		// pins the 1 dp divider to the row's bottom edge; the other rows' dividers work the same
		// way.
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				gameAccountFrameLayout.getId());

		// Children are drawn in the order added, so the divider, added last, draws over whatever
		// it overlaps at the bottom of the row.
		gameAccountFrameLayout.addView(gameAccountText, gameAccountTextParams);
		gameAccountFrameLayout.addView(gameAccountEdit, gameAccountEditParams);
		gameAccountFrameLayout.addView(line, lineParams);

		// PhoneNumberLayout
		RelativeLayout phoneNumberFrameLayout = new RelativeLayout(
				getActivity());
		phoneNumberFrameLayout.setBackgroundColor(Color.WHITE);
		phoneNumberFrameLayout.setId(406);
		LinearLayout.LayoutParams phoneNumberFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50f));
		// Level 3 Control
		TextView phoneNumberText = new TextView(getActivity());
		phoneNumberText.setId(408);
		phoneNumberText.setText("手  机  号：");
		phoneNumberText.setTextSize(14f);
		phoneNumberText.setTextColor(Color.BLACK);
		phoneNumberText.setPadding(dip2px(20f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		RelativeLayout.LayoutParams phoneNumberTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		phoneNumberEdit = new EditText(getActivity());
		phoneNumberEdit.setId(407);
		phoneNumberEdit.setSingleLine(true);
		phoneNumberEdit.setTextSize(14f);
		phoneNumberEdit.setPadding(dip2px(10f), dip2px(10f), 0, dip2px(10f));
		// Number input brings up a numeric keyboard; the text is still checked by checkString on
		// both send and submit.
		phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneNumberEdit.setHint("请输入手机号码");
		phoneNumberEdit.setTextColor(Color.BLACK);
		phoneNumberEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		phoneNumberEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams phoneNumberEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		phoneNumberEditParams.addRule(RelativeLayout.RIGHT_OF,
				phoneNumberText.getId());
		// 发送验证码按钮
		sendValidatedCodeBtn = new Button(getActivity());
		sendValidatedCodeBtn.setId(419);
		sendValidatedCodeBtn.setText("发送验证码");
		sendValidatedCodeBtn.setPadding(dip2px(5), dip2px(5), dip2px(5),
				dip2px(5));

		sendValidatedCodeBtn.setTextSize(14f);
		sendValidatedCodeBtn.setTextColor(Color.WHITE);
		// NeedChangeValue.text_bgColor goes through Color.parseColor, so it must be a form that
		// method accepts, such as "#RRGGBB".
		sendValidatedCodeBtn.setBackgroundColor(Color.parseColor(NeedChangeValue.text_bgColor));

		RelativeLayout.LayoutParams sendValidatedCodeBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The phone row's id only switches ALIGN_PARENT_RIGHT on. The send button therefore sits
		// at the right end, over the right part of the phone field, which also runs to the
		// parent's right edge.
		sendValidatedCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				phoneNumberFrameLayout.getId());
		// Add to PhoneNumberLayout
		View line2 = new View(getActivity());
		line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(1f));
		lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				phoneNumberFrameLayout.getId());

		phoneNumberFrameLayout.addView(phoneNumberText, phoneNumberTextParams);
		phoneNumberFrameLayout.addView(phoneNumberEdit, phoneNumberEditParams);
		phoneNumberFrameLayout.addView(sendValidatedCodeBtn,
				sendValidatedCodeBtnParams);
		phoneNumberFrameLayout.addView(line2, lineParams2);

		// ValidatedCodeLayout
		RelativeLayout validatedCodeFrameLayout = new RelativeLayout(
				getActivity());
		validatedCodeFrameLayout.setBackgroundColor(Color.WHITE);
		validatedCodeFrameLayout.setId(409);
		LinearLayout.LayoutParams validatedCodeFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50f));
		// Level 3 Control
		TextView validatedCodeText = new TextView(getActivity());
		validatedCodeText.setId(411);
		validatedCodeText.setText("验  证  码：");
		validatedCodeText.setTextSize(14f);
		validatedCodeText.setTextColor(Color.BLACK);
		validatedCodeText.setPadding(dip2px(20f), dip2px(10f), dip2px(0f),
				dip2px(0f));
		LinearLayout.LayoutParams validatedCodeTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		validatedCodeEdit = new EditText(getActivity());
		validatedCodeEdit.setId(410);
		validatedCodeEdit.setSingleLine(true);
		validatedCodeEdit.setTextSize(14f);
		validatedCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		validatedCodeEdit.setHint("请输入收到的短信验证码");
		validatedCodeEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		validatedCodeEdit.setTextColor(Color.BLACK);
		validatedCodeEdit.setPadding(dip2px(10f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		validatedCodeEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams validatedCodeEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		validatedCodeEditParams.addRule(RelativeLayout.RIGHT_OF,
				validatedCodeText.getId());

		View line3 = new View(getActivity());
		line3.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(1f));
		lineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				validatedCodeFrameLayout.getId());

		// AddView
		validatedCodeFrameLayout.addView(validatedCodeText,
				validatedCodeTextParams);
		validatedCodeFrameLayout.addView(validatedCodeEdit,
				validatedCodeEditParams);
		validatedCodeFrameLayout.addView(line3, lineParams3);

		// Level 2 Control
		RelativeLayout newPwdFrameLayout = new RelativeLayout(getActivity());
		newPwdFrameLayout.setId(412);
		newPwdFrameLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams newlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50));
		// Level 3 Control
		TextView newPwdText = new TextView(getActivity());
		newPwdText.setId(414);
		newPwdText.setText("新  密  码：");
		newPwdText.setTextSize(14f);
		newPwdText.setTextColor(Color.BLACK);
		newPwdText.setPadding(dip2px(20f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		LinearLayout.LayoutParams newPwdTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		newPwdEdit = new EditText(getActivity());
		newPwdEdit.setId(413);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setTextSize(14f);
		newPwdEdit.setHint("请输入新密码");
		// Combining the text class with the password variation masks the typed characters; the
		// confirmation field gets the same pair.
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setTextColor(Color.BLACK);
		newPwdEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		newPwdEdit.setPadding(dip2px(10f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		newPwdEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams newPwdEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newPwdEditParams.addRule(RelativeLayout.RIGHT_OF, newPwdText.getId());

		// Add to NewPwdLayout
		View line4 = new View(getActivity());
		line4.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(1f));
		lineParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				newPwdFrameLayout.getId());

		newPwdFrameLayout.addView(newPwdText, newPwdTextParams);
		newPwdFrameLayout.addView(newPwdEdit, newPwdEditParams);
		newPwdFrameLayout.addView(line4, lineParams4);

		// Level 2 Control
		RelativeLayout confirmPasswordFrameLayout = new RelativeLayout(
				getActivity());
		confirmPasswordFrameLayout.setBackgroundColor(Color.WHITE);
		confirmPasswordFrameLayout.setId(415);
		LinearLayout.LayoutParams confirmPasswordFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50));
		// Level 3 Control
		TextView confirmPasswordText = new TextView(getActivity());
		confirmPasswordText.setId(417);
		confirmPasswordText.setText("确认密码：");
		confirmPasswordText.setTextSize(14f);
		confirmPasswordText.setTextColor(Color.BLACK);
		confirmPasswordText.setPadding(dip2px(20f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		LinearLayout.LayoutParams confirmPasswordTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		confirmPasswordEdit = new EditText(getActivity());
		confirmPasswordEdit.setId(416);
		confirmPasswordEdit.setSingleLine(true);
		confirmPasswordEdit.setTextSize(14f);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setHint("请再次输入密码，与新密码一致");
		confirmPasswordEdit.setTextColor(Color.BLACK);
		confirmPasswordEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		confirmPasswordEdit.setPadding(dip2px(10f), dip2px(10f), dip2px(0f),
				dip2px(10f));
		confirmPasswordEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams confirmPasswordEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		confirmPasswordEditParams.addRule(RelativeLayout.RIGHT_OF,
				confirmPasswordText.getId());

		View line5 = new View(getActivity());
		line5.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(1f));
		lineParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				confirmPasswordFrameLayout.getId());

		// View 顺序从左到右，从上到下添加
		confirmPasswordFrameLayout.addView(confirmPasswordText,
				confirmPasswordTextParams);
		confirmPasswordFrameLayout.addView(confirmPasswordEdit,
				confirmPasswordEditParams);
		confirmPasswordFrameLayout.addView(line5, lineParams5);

		// 确认提交按钮
		Button submit = new Button(getActivity());
		submit.setId(418);
		submit.setBackgroundColor(Color.WHITE);
		submit.setText("确认提交");
		submit.setTextSize(14f);
		submit.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 10 dp of margin above and below separates the submit button from the last row.
		submitParams.setMargins(0, dip2px(10), 0, dip2px(10));

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// These three values are read once per click, while the account and phone are read
				// again from their fields each time they are tested.
				String newpwd = newPwdEdit.getText().toString();
				String checkPwd = confirmPasswordEdit.getText().toString();
				String CodeNum = validatedCodeEdit.getText().toString();
				// Checks run in a fixed order and stop at the first failure, each with a short
				// toast. The order is: account, phone present, phone format, code present, code
				// format, new password present, password rules, confirmation present, passwords
				// equal, countdown still running, code matches. The request is sent only when all
				// of them pass.
				if (gameAccountEdit.getText().toString() == null
						|| gameAccountEdit.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "游戏账号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (phoneNumberEdit.getText().toString() == null
							|| phoneNumberEdit.getText().toString().equals("")) {
						Toast.makeText(getActivity(), "手机号码不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						// The same checkString test guards the send button, so a number accepted
						// there is accepted here as well.
						if (!checkString(phoneNumberEdit.getText().toString())) {
							Toast.makeText(getActivity(), "手机号码不正确！",
									Toast.LENGTH_SHORT).show();
						} else {
							if (validatedCodeEdit.getText().toString() == null
									|| validatedCodeEdit.getText().toString()
											.equals("")) {
								Toast.makeText(getActivity(), "验证码不能为空！",
										Toast.LENGTH_SHORT).show();
							} else {
								// checkValidate judges the format of the typed code, which the
								// toast describes as six digits.
								if (!checkValidate(validatedCodeEdit.getText()
										.toString())) {
									Toast.makeText(getActivity(), "验证码只能为6为数字！",
											Toast.LENGTH_SHORT).show();
								} else {
									if (newpwd == null || newpwd.equals("")) {
										Toast.makeText(getActivity(), "新密码不能为空！",
												Toast.LENGTH_SHORT).show();
									} else {
										// checkPassword applies the password rules, which the
										// toast gives as a length of 6 to 18 with no special
										// characters.
										if (!checkPassword(newpwd)) {
											Toast.makeText(getActivity(),
													"新密码长度为6-18位，不能用特殊字符哦！",
													Toast.LENGTH_SHORT).show();
										} else {
											if (checkPwd == null
													|| checkPwd.equals("")) {
												Toast.makeText(getActivity(),
														"确认密码不能为空！",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// Exact string comparison, so a trailing space in
												// one field makes the two passwords differ.
												if (!newpwd.equals(checkPwd)) {
													Toast.makeText(
															getActivity(),
															"两次密码不一致！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													// seconds is 0 before any send and -1 once the
													// countdown ends, so both cases report an expired
													// code. Trace: a send succeeds with seconds at 60,
													// the Timer posts 60, then 59 and so on, and about
													// 60 s later it posts 0 and leaves seconds at -1.
													if (seconds <= 0) {
														Toast.makeText(
																getActivity(),
																"验证码已超时,请重新发送!",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														// The typed code is compared with the code the send
														// reply carried, so the update request goes out only
														// after this local match succeeds.
														if (!CodeNum
																.equals(SMSCode)) {
															Toast.makeText(
																	getActivity(),
																	"验证码校验失败!",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															String Mobile = phoneNumberEdit
																	.getText()
																	.toString();
															String UserName = gameAccountEdit
																	.getText()
																	.toString();
															// The update call receives the MD5 of the new
															// password from CommonUntilImpl.GetMD5Code, not the
															// typed text.
															String PassWord = CommonUntilImpl
																	.GetMD5Code(newpwd);

															// The modal dialog covers the form while the request
															// runs, and both the success and the failure
															// callbacks cancel it before doing anything else.
															final Dialog progressDialog = ProgressDialog
																	.show(getActivity(),
																			"提示",
																			"验证码发送中..");
															UserHttpBiz
																	.SMSPassUpdate(
																			UserName,
																			Mobile,
																			PassWord,
																			new ShenYou_HttpDataCallBack() {
																				@Override
																				public void HttpSuccess(
																						String _result) {
																					progressDialog
																							.cancel();
																					// The whole reply is parsed as an integer with -1
																					// passed as the fallback value. A reply such as "0"
																					// counts as success, and any negative value takes
																					// the failure branch.
																					int SDKResult = ParseInt
																							.ConvertInt(
																									_result,
																									-1);
																					// A result of zero or more shows a success message
																					// box through MsgBoxShowFinish with the current
																					// activity.
																					if (SDKResult >= 0) {
																						// 成功，弹出回到主页面
																						CommonControl
																								.MsgBoxShowFinish(
																										"成功",
																										"恭喜您,找回密码操作成功!",
																										getActivity());
																					} else if (SDKResult < 0) {
																						// A failure reply such as "-1|text" shows the part
																						// between the first and second bar. A bar at index
																						// 0, or no bar at all, falls through to the generic
																						// server error instead.
																						if (_result
																								.indexOf("|") > 0) {
																							CommonControl
																									.MsgBoxShow(
																											"操作失败",
																											_result.split("\\|")[1],
																											getActivity());
																							return;
																						} else {
																							CommonControl
																									.ServerTranErrNOErrCode(getActivity());
																							return;
																						}
																					}
																				}

																				@Override
																				public void HttpFail(
																						int ErrCode) {
																					progressDialog
																							.cancel();
																					CommonControl
																							.ServerTranError(
																									ErrCode,
																									getActivity(),
																									false);
																				}
																			});
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});

		sendValidatedCodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The send button repeats the submit's first three checks, so no SMS is requested
				// without an account and a well-formed phone number.
				if (gameAccountEdit.getText().toString() == null
						|| gameAccountEdit.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "游戏账号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (phoneNumberEdit.getText().toString() == null
							|| phoneNumberEdit.getText().toString().equals("")) {
						Toast.makeText(getActivity(), "手机号码不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!checkString(phoneNumberEdit.getText().toString())) {
							Toast.makeText(getActivity(), "手机号码不正确！",
									Toast.LENGTH_SHORT).show();
						} else {
							final Dialog progressDialog = ProgressDialog.show(
									getActivity(), "提示", "验证码发送中..");

							String UserName = gameAccountEdit.getText()
									.toString();
							String Mobile = phoneNumberEdit.getText()
									.toString();
							// Phone, account and the value 3 are passed to SendSMS, and the reply
							// is handled below as a status and a payload joined by a bar.
							SDKHttpBiz.SendSMS(Mobile, UserName, 3,
									new ShenYou_HttpDataCallBack() {
										@Override
										public void HttpSuccess(String _result) {
											progressDialog.cancel();

											// A bar at index 0, or no bar at all, leaves no status
											// to read, so the generic server error is shown. For
											// "1|123456" the split gives status "1" and payload
											// "123456".
											if (_result.indexOf('|') > 0) {
												String[] ReturnInfo = _result
														.split("\\|");
												int errNum = ParseInt
														.ConvertInt(
																ReturnInfo[0],
																-1);
												// Status 1 means the code was sent. Its payload
												// becomes SMSCode, the countdown restarts at 60, and
												// the button is disabled until the count runs out. A
												// negative status shows the payload as the reason,
												// and any other status only closes the dialog.
												if (errNum == 1) {
													SMSCode = ReturnInfo[1];
													seconds = 60;
													sendValidatedCodeBtn
															.setEnabled(false);
													// With delay 0 and period 1000 the first tick fires
													// at once, so the button shows 60 right away and one
													// less each second after that.
													timer = new Timer();
													// 每秒倒计时一次，由 handler 更新按钮
													timer.schedule(
															new TimerTask() {

																@Override
																public void run() {
																	// Views may only be changed on the UI thread, so the
																	// Timer thread posts the current count as the
																	// message's what and then decrements it; posting 60
																	// leaves seconds at 59.
																	handler.sendEmptyMessage(seconds--);
																}
															}, 0, 1000);

												} else if (errNum < 0) {
													CommonControl
															.MsgBoxShow(
																	"发送失败",
																	"原因："
																			+ ReturnInfo[1],
																	getActivity());
												}
											} else {
												CommonControl
														.ServerTranErrNOErrCode(getActivity());
											}
										}

										@Override
										public void HttpFail(int ErrCode) {
											progressDialog.cancel();
											CommonControl.ServerTranError(
													ErrCode, getActivity(),
													false);
										}
									});
						}
					}
				}
			}
		});
		// Level 1 Control
		findPasswordByMessageMainLayout.addView(gameAccountFrameLayout,
				gameAccountFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(phoneNumberFrameLayout,
				phoneNumberFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(validatedCodeFrameLayout,
				validatedCodeFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(newPwdFrameLayout,
				newlayoutParams);
		findPasswordByMessageMainLayout.addView(confirmPasswordFrameLayout,
				confirmPasswordFrameLayoutParams);
		findPasswordByMessageMainLayout.addView(submit, submitParams);

		// Level 0 Control
		findPwdLayout.addView(findPasswordByMessageMainLayout,
				findPasswordByMessageMainParams);

		// The returned root holds the single vertical column, whose rows appear top to bottom in
		// the order they were added just above.
		return findPwdLayout;
	}

	@Override
	public void onDestroy() {
		// The timer is null until a send succeeds, hence the check. Cancelling it stops further
		// ticks from posting updates for a button whose view is being destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor, the handler runs on the looper of the thread that
	 * created the fragment, and the button is updated there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what carries the count before each decrement, so 0 marks the last tick. On that tick
			// the button is enabled again, relabelled for a fresh request, and the timer cancelled
			// so no negative counts appear. Any other value is shown as the seconds left; a count
			// of 42 is shown as 42 followed by the label text.
			if (msg.what == 0) {
				sendValidatedCodeBtn.setEnabled(true);
				sendValidatedCodeBtn.setText("重新获取");
				timer.cancel();
			} else {
				sendValidatedCodeBtn.setText(msg.what + "秒后再次获取");
			}
		}
	};
}
