/*
 * Builds a change-password screen in code and submits the change to the server. onCreate fills a
 * container from the inherited layout with three password rows and a submit button. The click
 * handler checks the three inputs and turns each error code into a toast. On success it MD5-hashes
 * both passwords, shows a blocking progress dialog and calls UserHttpBiz.UserPassUpdate. Its
 * callback either stores the new hash in the shared user entity and local database, or shows the
 * server's error text.
 */
package com.evmelor.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.base.BaseActivity;

/**
 * 修改密码
 * */
public class AlertPwdActivity extends BaseActivity {

	/**
	 * Fields rather than locals so the anonymous click listener can read the typed text when the
	 * button is pressed.
	 */
	private EditText currentPwdEdit;
	private EditText newPwdEdit;
	private EditText checkPwdEdit;
	/**
	 * Created in onCreate and used only later in the success callback to persist the updated user,
	 * so it is always set before any request can finish.
	 */
	private DBUtilImpl dbUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		dbUtil = new DBUtilImpl(this);

		// These numeric ids are looked up in the current content view and cast. A missing id
		// returns null, and the setText or addView calls below would then throw.
		LinearLayout outLayout = (LinearLayout) this.findViewById(100);
		TextView cmTv = (TextView) this.findViewById(1012);
		cmTv.setText("修改密码");
		
		LinearLayout mainlaLayout = (LinearLayout) this.findViewById(201);

		LinearLayout alertPwdBodyLayout = new LinearLayout(this);
		alertPwdBodyLayout.setId(301);
		alertPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams alertPwdBodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 10dp top margin belongs to the whole body, which is added to mainlaLayout at the end
        // of onCreate.
        alertPwdBodyParams.topMargin = dip2px(10);
		
		RelativeLayout currentPwdFrameLayout = new RelativeLayout(this);
		currentPwdFrameLayout.setId(301);
		currentPwdFrameLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams currentPwdFrameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		
		// Full-width 1dp grey rule. With no position rules it sits at the top-left of the first
		// row, forming the top border of the form.
		View geLineup = new View(this);
		geLineup.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		
		TextView currentPwdText = new TextView(this);
		currentPwdText.setId(3012);
		currentPwdText.setGravity(Gravity.CENTER_VERTICAL);
		currentPwdText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams currentPwdTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		currentPwdText.setText("当前密码：");
		currentPwdTextParams.leftMargin = dip2px(15);
		
		currentPwdEdit = new EditText(this);
		currentPwdEdit.setId(3013);
		currentPwdEdit.setSingleLine(true);
		currentPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);

		currentPwdEdit.setTextSize(13);
		currentPwdEdit.setTextColor(Color.BLACK);
		currentPwdEdit.setBackgroundDrawable(null);
		currentPwdEdit.setHint("请输入当前密码");
		RelativeLayout.LayoutParams currentPwdEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		currentPwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		// RIGHT_OF needs the label's id to be set before this rule is added. The field then takes
		// the width left after the wrap-content label.
		currentPwdEditParams.addRule(RelativeLayout.RIGHT_OF, currentPwdText.getId());
		
		View geLine = new View(this);
		geLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		// The 15dp side margins inset the row divider so it lines up with the label's left margin
		// instead of spanning the full width.
		geLineParams.setMargins(dip2px(15), 0, dip2px(15), 0);
		geLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, currentPwdFrameLayout.getId());
		
		currentPwdFrameLayout.addView(geLineup, geLineupParams);
		currentPwdFrameLayout.addView(currentPwdText, currentPwdTextParams);
		currentPwdFrameLayout.addView(currentPwdEdit, currentPwdEditParams);
		currentPwdFrameLayout.addView(geLine, geLineParams);
		
		RelativeLayout newPwdFrameLayout = new RelativeLayout(this);
		newPwdFrameLayout.setId(401);
		newPwdFrameLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams newlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		
		TextView newPwdText = new TextView(this);
		newPwdText.setId(4011);
		newPwdText.setTextColor(Color.BLACK);
		newPwdText.setText("新  密  码：");
		newPwdText.setGravity(Gravity.CENTER_VERTICAL);
		newPwdText.setTextSize(13);
		RelativeLayout.LayoutParams newPwdTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		newPwdTextParams.leftMargin = dip2px(15);
		
		newPwdEdit = new EditText(this);
		newPwdEdit.setId(4012);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		newPwdEdit.setTextSize(13);
		newPwdEdit.setTextColor(Color.BLACK);
		newPwdEdit.setBackgroundDrawable(null);
		newPwdEdit.setHint("请输入新密码");
		RelativeLayout.LayoutParams newPwdEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		newPwdEditParams.addRule(RelativeLayout.RIGHT_OF, newPwdText.getId());

		View geLine2 = new View(this);
		geLine2.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		geLineParams2.setMargins(dip2px(15), 0, dip2px(15), 0);
		geLineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, currentPwdFrameLayout.getId());
		
		// The field is added before its label, but RIGHT_OF positions by id, so the order in which
		// children are added does not change the layout.
		newPwdFrameLayout.addView(newPwdEdit, newPwdEditParams);
		newPwdFrameLayout.addView(newPwdText, newPwdTextParams);
		newPwdFrameLayout.addView(geLine2, geLineParams2);
		
		
		RelativeLayout checkPwdFrameLayout = new RelativeLayout(this);
		checkPwdFrameLayout.setId(311);
		checkPwdFrameLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams checklayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		
		
		TextView checkPwdText = new TextView(this);
		checkPwdText.setId(313);
		checkPwdText.setText("确认密码：");
		checkPwdText.setTextSize(13);
		checkPwdText.setTextColor(Color.BLACK);
		checkPwdText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams checkPwdTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Passing an id to CENTER_VERTICAL only switches the verb on. The label is already
		// match-parent tall and vertically centred by its gravity.
		checkPwdTextParams.addRule(RelativeLayout.CENTER_VERTICAL, checkPwdFrameLayout.getId());
		checkPwdTextParams.leftMargin = dip2px(15);
		
		checkPwdEdit = new EditText(this);
		checkPwdEdit.setId(312);
		checkPwdEdit.setSingleLine(true);
		checkPwdEdit.setTextSize(13);
		checkPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		checkPwdEdit.setTextColor(Color.BLACK);
		checkPwdEdit.setBackgroundDrawable(null);
		checkPwdEdit.setHint("请再次输入密码，与新密码一致");
		RelativeLayout.LayoutParams checkPwdEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		checkPwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL, checkPwdFrameLayout.getId());
		checkPwdEditParams.addRule(RelativeLayout.RIGHT_OF, checkPwdText.getId());

		View geLine3 = new View(this);
		geLine3.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
		// Unlike the other two dividers, this one has no side margins, so the last row's bottom
		// line runs edge to edge.
		geLineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, currentPwdFrameLayout.getId());
		
		checkPwdFrameLayout.addView(checkPwdEdit, checkPwdEditParams);
		checkPwdFrameLayout.addView(checkPwdText, checkPwdTextParams);
		checkPwdFrameLayout.addView(geLine3, geLineParams3);

		Button submit = new Button(this);
		submit.setId(314);
		submit.setBackgroundColor(Color.WHITE);
		submit.setText("确认提交");
		submit.setTextColor(Color.BLACK);
		submit.setTextSize(12);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(45));
		submitParams.topMargin = dip2px(20);
		submit.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				final String oldPass=currentPwdEdit.getText().toString();//原密码
				final String newPass=newPwdEdit.getText().toString();//新密码
				String checkPass=checkPwdEdit.getText().toString();//确认密码
				// Validation lives in macthInfoIsNull and returns a code. 0 means all inputs pass.
				// Codes 1 to 6 each pick one toast below. Any other non-zero code shows nothing
				// and does not submit.
				int result = macthInfoIsNull(oldPass, newPass, checkPass);
				
				switch(result) {
					case 1:
						Toast.makeText(AlertPwdActivity.this, "当前密码不能为空！", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(AlertPwdActivity.this, "当前密码长度为6-18位！", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(AlertPwdActivity.this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(AlertPwdActivity.this, "新密码长度为6-18位！", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(AlertPwdActivity.this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
						break;
					case 6:
						Toast.makeText(AlertPwdActivity.this, "两次密码不一样！", Toast.LENGTH_SHORT).show();
						break;
				}

				// The request is sent only on result 0, so an invalid form never reaches the
				// server.
				if (result == 0) {//验证通过，进行用户修改密码

					// Both passwords are hashed before sending, so plain text never goes into the
					// request. PassWord is final because the callback later stores this same hash.
					final String oldPassCode=CommonUntilImpl.GetMD5Code(oldPass);
					final String PassWord = CommonUntilImpl.GetMD5Code(newPass);

					
					// The modal progress dialog blocks further taps while the request is running.
					// Each callback must cancel it, otherwise it would stay on screen.
					final Dialog progressDialog=ProgressDialog.show(AlertPwdActivity.this, "提示", "正在与服务器通信...");

					UserHttpBiz.UserPassUpdate(oldPassCode, PassWord, new ShenYou_HttpDataCallBack(){

						@Override
						public void HttpSuccess(String _result) {

							progressDialog.cancel();
							
							// Parses the response as an integer, falling back to -1. A
							// non-negative value counts as success. Anything else, including text
							// that is not a number, goes to the error branch.
							int SDKResult=ParseInt.ConvertInt(_result, -1);
							if(SDKResult>=0){
								// Updating the shared in-memory entity first means the local
								// database save that follows writes the new hash, not the old one.
								ShenYou_SDKInstace.uEntity.PassWord=PassWord;
								dbUtil.UpdateUser(ShenYou_SDKInstace.uEntity);
								// The finishing message box is shown only after both the memory
								// and database updates are done.
								CommonControl.MsgBoxShowFinish("修改成功", "恭喜您,修改密码操作成功!", AlertPwdActivity.this);
							}else if(SDKResult<0){
								// Error replies are expected as a code, a pipe, then a message.
								// For example, "-2|密码错误" has its pipe at index 2, splits into
								// ["-2", "密码错误"], and shows "密码错误". A pipe at index 0 or no pipe
								// at all gives the generic error instead.
								if(_result.indexOf("|")>0){
									CommonControl.MsgBoxShow("操作失败",_result.split("\\|")[1], AlertPwdActivity.this);
								}else{
									CommonControl.ServerTranErrNOErrCode(AlertPwdActivity.this);
								}
							}

						}

						@Override
						public void HttpFail(int ErrCode) {
							// Network failures also close the dialog before handing the numeric
							// error code to the shared error display.
							progressDialog.cancel();
							CommonControl.ServerTranError(ErrCode, AlertPwdActivity.this, false);
						}

					});

				}

			}

		});
		
		// The rows are stacked in the vertical body in the order current, new, confirm, then
		// submit.
		alertPwdBodyLayout.addView(currentPwdFrameLayout, currentPwdFrameLayoutParams);
		alertPwdBodyLayout.addView(newPwdFrameLayout, newlayoutParams);
		alertPwdBodyLayout.addView(checkPwdFrameLayout, checklayoutParams);
		alertPwdBodyLayout.addView(submit, submitParams);		
		mainlaLayout.addView(alertPwdBodyLayout, alertPwdBodyParams);
		// The content view is set again to the outer layout looked up at the start, which now
		// holds the added form.
		setContentView(outLayout);
	}

}
