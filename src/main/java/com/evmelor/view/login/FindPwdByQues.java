/*
 * Builds a fragment screen, entirely in code, where a user resets a password by answering a
 * security question. onCreateView lays out five labeled rows (account, question, answer, new
 * password, confirmation) and a submit button in one vertical column. The question row is a
 * read-only text field that opens a dropdown through showPopUp. The dropdown writes the chosen
 * text back and records its index in clickPosition, which submit turns into a 1-based question
 * type. Submit validates the fields in a fixed order and shows a toast for the first failure.
 * Otherwise it sends the account, type, answer and transformed password through
 * UserHttpBiz.QuesPassUpdate while a progress dialog is up, and reads the result string in the
 * callback.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.base.ListViewAdapter;

import java.util.ArrayList;

/**
 * 通过密保找回密码
 */
public class FindPwdByQues extends BaseFragment {
	private EditText gameAccountEdit;
	private TextView securityQuestionEdit;
	private EditText answerEdit;
	private EditText newPwdEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Question texts from CommonControl.GetQuesList; a position here is the same index the
	 * dropdown reports and clickPosition stores.
	 */
	ArrayList<String> list;
	/**
	 * Replaced with a new window on every showPopUp call; the item-click handler dismisses
	 * whichever one is current.
	 */
	PopupWindow popupWindow;
	/**
	 * Zero-based index of the chosen question. It starts at 0 to match the default text
	 * list.get(0), and submit sends clickPosition + 1, so index 2 is sent as "3".
	 */
	int clickPosition=0;
	/**
	 * Kept as a field, unlike the other rows, because the drop-down arrow's rules are built from
	 * its id.
	 */
	RelativeLayout SecurityQuestionRelativeLayout;
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Ids are assigned by hand throughout because RelativeLayout rules such as RIGHT_OF find
		// siblings by id.
		RelativeLayout findPwdLayout = new RelativeLayout(getActivity());
		findPwdLayout.setId(400);

		LinearLayout findPasswordBySecurityQuestionMainLayout = new LinearLayout(
				getActivity());
		findPasswordBySecurityQuestionMainLayout.setId(401);
		findPasswordBySecurityQuestionMainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams findPasswordBySecurityQuestionMainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout gameAccountRelativeLayout = new RelativeLayout(
				getActivity());
		gameAccountRelativeLayout.setId(403);
		gameAccountRelativeLayout.setBackgroundColor(Color.WHITE);
		// Every form row uses this fixed 50dp height with full width.
		LinearLayout.LayoutParams gameAccountRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		gameAccountRelativeLayout.setPadding(0, dip2px(10), 0, dip2px(0));

		TextView gameAccountText = new TextView(
				getActivity());
		gameAccountText.setId(405);
		gameAccountText.setText("游戏账号：");
		gameAccountText.setTextSize(14);
		gameAccountText.setTextColor(Color.BLACK);
		gameAccountText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LinearLayout.LayoutParams gameAccountTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gameAccountEdit = new EditText(
				getActivity());
		gameAccountEdit.setId(404);
		gameAccountEdit.setSingleLine(true);
		gameAccountEdit.setTextSize(14);
		gameAccountEdit.setHint("手机/无忧玩账号");
		gameAccountEdit.setTextColor(Color.BLACK);
		gameAccountEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		gameAccountEdit.setPadding(dip2px(10), dip2px(10), dip2px(0),
				dip2px(10));
		gameAccountEdit.setBackground(null);
		RelativeLayout.LayoutParams gameAccountEditParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Puts the input to the right of the label inside the same row, so the label must also be
		// added to this row for the rule to resolve.
		gameAccountEditParams.addRule(RelativeLayout.RIGHT_OF,
				gameAccountText.getId());

		View line = new View(getActivity());
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		// For ALIGN_PARENT_BOTTOM the second argument only has to be non-zero, so passing the row
		// id switches the rule on and pins the 1dp divider to the row's bottom edge.
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				gameAccountRelativeLayout.getId());


		// The edit field is added before its label, which works because RelativeLayout resolves
		// RIGHT_OF by id, not by the order children are added.
		gameAccountRelativeLayout.addView(gameAccountEdit,
				gameAccountEditParams);
		gameAccountRelativeLayout.addView(gameAccountText,
				gameAccountTextParams);
		gameAccountRelativeLayout.addView(line, lineParams);

		SecurityQuestionRelativeLayout = new RelativeLayout(getActivity());
		SecurityQuestionRelativeLayout.setId(406);
		LinearLayout.LayoutParams SecurityQuestionRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		SecurityQuestionRelativeLayout.setBackgroundColor(Color.WHITE);
		TextView SecurityQuestionText = new TextView(getActivity());

		SecurityQuestionText.setId(408);
		SecurityQuestionText.setText("密保问题：");
		SecurityQuestionText.setTextSize(14);
		SecurityQuestionText.setTextColor(Color.BLACK);
		SecurityQuestionText.setPadding(dip2px(20), dip2px(10), dip2px(0),
				dip2px(10));
		RelativeLayout.LayoutParams SecurityQuestionTextParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		securityQuestionEdit = new TextView(
				getActivity());
		securityQuestionEdit.setId(407);
		securityQuestionEdit.setSingleLine(true);
		securityQuestionEdit.setTextSize(14);
		securityQuestionEdit.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		securityQuestionEdit.setTextColor(Color.BLACK);
		securityQuestionEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		securityQuestionEdit.setBackgroundDrawable(null);
		// A non-focusable TextView cannot take typing, so a tap only reaches the click listener
		// below, and the question can change only through the dropdown.
		securityQuestionEdit.setFocusable(false);
		RelativeLayout.LayoutParams securityQuestionEditParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		securityQuestionEditParams.addRule(RelativeLayout.RIGHT_OF, SecurityQuestionText.getId());
		// list.get(0) on the next line requires GetQuesList to return at least one question, or
		// building the view fails.
		list=CommonControl.GetQuesList();
		securityQuestionEdit.setText(list.get(0));
		ImageView dropDownImage=new ImageView(getActivity());
		dropDownImage.setId(419);
		dropDownImage.setBackgroundDrawable(getLogoDrawable("down_select.png"));
		RelativeLayout.LayoutParams dropDownImageParams = new RelativeLayout.LayoutParams(dip2px(14), dip2px(8));
		dropDownImageParams.setMargins(0, dip2px(0), dip2px(20), dip2px(10));
		// Right-aligns the 14x8dp arrow and centres it vertically in the question row, with a 20dp
		// right margin.
		dropDownImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, SecurityQuestionRelativeLayout.getId());
		dropDownImageParams.addRule(RelativeLayout.CENTER_VERTICAL, SecurityQuestionRelativeLayout.getId());
		// A tap on the question text opens the dropdown list anchored below this field.
		securityQuestionEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUp(v);
			}
		});

		View line2 = new View(getActivity());
		line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		lineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				SecurityQuestionRelativeLayout.getId());


		SecurityQuestionRelativeLayout.addView(SecurityQuestionText,
				SecurityQuestionTextParams);
		SecurityQuestionRelativeLayout.addView(securityQuestionEdit,
				securityQuestionEditParams);
		SecurityQuestionRelativeLayout.addView(dropDownImage,dropDownImageParams);
		SecurityQuestionRelativeLayout.addView(line2, lineParams2);

		RelativeLayout answerRelativeLayout = new RelativeLayout(
				getActivity());
		answerRelativeLayout.setId(409);
		answerRelativeLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams answerRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		TextView answerText = new TextView(getActivity());
		answerText.setId(411);
		answerText.setText("答        案：");
		answerText.setTextSize(14);
		answerText.setTextColor(Color.BLACK);
		answerText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LinearLayout.LayoutParams answerTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		answerEdit = new EditText(
				getActivity());
		answerEdit.setId(410);
		answerEdit.setSingleLine(true);
		answerEdit.setTextSize(14);
		// Submit only checks that the answer is non-empty, and the answer is then sent exactly as
		// typed.
		answerEdit.setHint("1-5个中文或1-10个英文");
		answerEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		answerEdit.setTextColor(Color.BLACK);
		answerEdit.setPadding(dip2px(10), dip2px(10), dip2px(0),
				dip2px(10));
		answerEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams answerEditParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		answerEditParams.addRule(RelativeLayout.RIGHT_OF, answerText.getId());

		View line3 = new View(getActivity());
		line3.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		lineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				answerRelativeLayout.getId());


		answerRelativeLayout.addView(answerText, answerTextParams);
		answerRelativeLayout.addView(answerEdit, answerEditParams);
		answerRelativeLayout.addView(line3, lineParams3);

		RelativeLayout newPwdRelativeLayout = new RelativeLayout(
				getActivity());
		newPwdRelativeLayout.setId(414);
		newPwdRelativeLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams newlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));

		TextView newPwdText = new TextView(
				getActivity());
		newPwdText.setId(414);
		newPwdText.setText("新  密  码：");
		newPwdText.setTextSize(14);
		newPwdText.setTextColor(Color.BLACK);
		newPwdText.setPadding(dip2px(20), dip2px(10), dip2px(0), dip2px(10));
		LinearLayout.LayoutParams newPwdTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		newPwdEdit = new EditText(
				getActivity());
		newPwdEdit.setId(413);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setTextSize(14);
		newPwdEdit.setHint("请输入新密码");
		// Password variation masks the typed characters; the confirmation field below uses the
		// same type.
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setTextColor(Color.BLACK);
		newPwdEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		newPwdEdit.setPadding(dip2px(10), dip2px(10), dip2px(0),
				dip2px(10));
		// Unlike the account and answer fields, which clear their background, both password fields
		// use this drawable as their background.
		newPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));

		RelativeLayout.LayoutParams newPwdEditParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newPwdEditParams
				.addRule(RelativeLayout.RIGHT_OF, newPwdText.getId());

		View line4 = new View(getActivity());
		line4.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams4 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		lineParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				newPwdRelativeLayout.getId());


		newPwdRelativeLayout.addView(newPwdText, newPwdTextParams);
		newPwdRelativeLayout.addView(newPwdEdit, newPwdEditParams);
		newPwdRelativeLayout.addView(line4, lineParams4);

		RelativeLayout confirmPasswordRelativeLayout = new RelativeLayout(
				getActivity());
		confirmPasswordRelativeLayout.setBackgroundColor(Color.WHITE);
		confirmPasswordRelativeLayout.setId(415);
		LinearLayout.LayoutParams confirmPasswordRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));

		TextView confirmPasswordText = new TextView(
				getActivity());
		confirmPasswordText.setId(417);
		confirmPasswordText.setText("确认密码：");
		confirmPasswordText.setTextSize(14);
		confirmPasswordText.setTextColor(Color.BLACK);
		confirmPasswordText.setPadding(dip2px(20), dip2px(10), dip2px(0),
				dip2px(10));
		LinearLayout.LayoutParams confirmPasswordTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		confirmPasswordEdit = new EditText(
				getActivity());
		confirmPasswordEdit.setId(416);
		confirmPasswordEdit.setSingleLine(true);
		confirmPasswordEdit.setTextSize(14);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setHint("请再次输入密码，与新密码一致");
		confirmPasswordEdit.setTextColor(Color.BLACK);
		confirmPasswordEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		confirmPasswordEdit.setPadding(dip2px(10), dip2px(10), dip2px(0),
				dip2px(10));
		confirmPasswordEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		RelativeLayout.LayoutParams confirmPasswordEditParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		confirmPasswordEditParams.addRule(RelativeLayout.RIGHT_OF,
				confirmPasswordText.getId());

		View line5 = new View(getActivity());
		line5.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams lineParams5 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		lineParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				confirmPasswordRelativeLayout.getId());

		confirmPasswordRelativeLayout.addView(confirmPasswordEdit,
				confirmPasswordEditParams);
		confirmPasswordRelativeLayout.addView(confirmPasswordText,
				confirmPasswordTextParams);
		confirmPasswordRelativeLayout.addView(line5, lineParams5);
		Button submit = new Button(getActivity());
		submit.setId(418);
		submit.setBackgroundColor(Color.WHITE);
		submit.setText("确认提交");
		submit.setTextSize(14);
		submit.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(0));

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are read once per tap, so the request uses what the fields held at the
				// moment of the click.
				String newpwd = newPwdEdit.getText().toString();
				String checkPwd = confirmPasswordEdit.getText().toString();
				String UserName = gameAccountEdit.getText().toString();
				String Answer = answerEdit.getText().toString();
				// Converts the zero-based dropdown index to the 1-based type the request carries,
				// for example first question gives "1".
				final String QuesType = String.valueOf(clickPosition + 1);
				// Checks run in this order: account, question, answer, new password present,
				// password accepted by checkPassword, confirmation present, both passwords equal.
				// The first failure shows its toast and no request is made.
				if (gameAccountEdit.getText().toString() != null
						&& !gameAccountEdit.getText().toString().equals("")) {
					if (securityQuestionEdit.getText().toString() != null
							&& !securityQuestionEdit.getText().toString()
							.equals("")) {
						if (answerEdit.getText().toString() != null
								&& !answerEdit.getText().toString().equals("")) {
							if (newpwd != null && !newpwd.equals("")) {
								// When checkPassword returns false, submission stops with the 6 to
								// 18 characters, no special characters message.
								if (!checkPassword(newpwd)) {
									Toast.makeText(
											getActivity(),
											"新密码长度为6-18位，不能用特殊字符哦！",
											Toast.LENGTH_SHORT).show();
								} else {
									if (checkPwd != null
											&& !checkPwd.equals("")) {
										// The two entries must match exactly, character for
										// character, before anything is sent.
										if (!newpwd.equals(checkPwd)) {
											Toast.makeText(getActivity(),
													"两次密码不一致！",
													Toast.LENGTH_SHORT).show();
										} else {
											// Only the result of GetMD5Code is sent; the typed new
											// password itself is not passed to the request.
											String PassWord= CommonUntilImpl.GetMD5Code(newpwd);
											// Shown before the request and cancelled first thing
											// in both HttpSuccess and HttpFail, so it closes on
											// either outcome.
											final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示","正在与服务器通信...");
											UserHttpBiz.QuesPassUpdate(
													UserName,
													QuesType,
													Answer,
													PassWord,new ShenYou_HttpDataCallBack() {
												@Override
												public void HttpSuccess(String _result) {
													progressDialog.cancel();
													// -1 is the fallback handed to ConvertInt, so a
													// result that does not convert lands in the failure
													// branches. Any result converting to 0 or more
													// counts as success.
													int errNum= ParseInt.ConvertInt(_result,-1);
													if (errNum>=0){
														AlertDialog.Builder builder = new AlertDialog.Builder(
																getActivity());
														builder.setTitle("成功");
														builder.setMessage("恭喜您,找回密码操作成功!");
														builder.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																		// Confirming the success dialog closes the whole
																		// hosting activity, not just this fragment.
																		getActivity().finish();
																	}
																});
														builder.show();
													}
													else if (_result.indexOf("|") > 0) {
														String[] ReturnInfo = _result.split("\\|");
														CommonControl.MsgBoxShow("失败","原因：" + ReturnInfo[1] + "!", getActivity());
													} else {
														// Any other non-success response gets the generic
														// server error that carries no code.
														CommonControl.ServerTranErrNOErrCode(getActivity());
													}
												}

												@Override
												public void HttpFail(int ErrCode) {
													progressDialog.cancel();
													// Network or transport failures pass the numeric
													// error code on to the shared error handler.
													CommonControl.ServerTranError(ErrCode,getActivity(),false);
												}
											});
										}
									} else {
										Toast.makeText(getActivity(),
												"确认密码不能为空！",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(getActivity(),
										"新密码不能为空！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(),
									"密保答案不能为空！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(),
								"密保问题不能为空！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							"游戏账号不能为空！",
							Toast.LENGTH_SHORT).show();

				}
			}



		});

		// Rows are added top to bottom in display order; changing the order here changes the
		// on-screen order.
		findPasswordBySecurityQuestionMainLayout.addView(
				gameAccountRelativeLayout, gameAccountRelativeLayoutParams);
		findPasswordBySecurityQuestionMainLayout
				.addView(
						SecurityQuestionRelativeLayout,
						SecurityQuestionRelativeLayoutParams);
		findPasswordBySecurityQuestionMainLayout.addView(
				answerRelativeLayout, answerRelativeLayoutParams);
		findPasswordBySecurityQuestionMainLayout.addView(
				newPwdRelativeLayout, newlayoutParams);
		findPasswordBySecurityQuestionMainLayout.addView(
				confirmPasswordRelativeLayout,
				confirmPasswordRelativeLayoutParams);
		findPasswordBySecurityQuestionMainLayout.addView(submit,
				submitParams);
		findPwdLayout.addView(findPasswordBySecurityQuestionMainLayout,
				findPasswordBySecurityQuestionMainParams);
		return findPwdLayout;
	}

	/**
	 * Builds a fresh list and popup on each call, filled from the same list the question field
	 * uses.
	 */
	private void showPopUp(View v) {
		LinearLayout layout = new LinearLayout(
				getActivity());
		layout.setBackgroundColor(Color.WHITE);
		final ListView listView = new ListView(getActivity());
		// A zero divider height hides the separators between the dropdown entries.
		listView.setDividerHeight(0);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(listView);


		// The adapter wraps the same list, so the clicked position indexes list directly in the
		// item handler.
		ListViewAdapter adapter=new ListViewAdapter(getActivity(),list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				securityQuestionEdit.setText(list.get(position));
				// Stores the chosen index for submit to use. Tapping the already selected entry
				// leaves it unchanged.
				if(clickPosition!=position){
					clickPosition=position;
				}
				// The popup closes on any pick, including a re-pick of the current question.
				popupWindow.dismiss();
			}
		});


		// The popup is sized to the question field's current width, which is already measured
		// because this only runs from a click.
		popupWindow=new PopupWindow(layout,securityQuestionEdit.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置弹出窗体可获得焦点
		popupWindow.setFocusable(true);
		// With the background and focus set above, a tap outside closes the popup without a pick,
		// leaving the text and clickPosition unchanged.
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Opens directly below the question field, so the list lines up with it.
		popupWindow.showAsDropDown(securityQuestionEdit);
	}

}
