/*
 * Builds a profile-completion form entirely in code: four rows (QQ number, email, real name, ID
 * card number) and a submit button, all appended under the existing container with id 201. Each
 * field that ShenYou_SDKInstace.uEntity already holds is shown read-only and counted in BindNum,
 * and when all four are filled the button is disabled. On click the fields are checked in order
 * and the first failure shows a toast and stops. Otherwise the shared entity is overwritten with
 * the form values and UserHttpBiz.UserInfoUpdate is called; a non-negative reply shows success, a
 * negative one puts the earlier values back.
 */
package com.evmelor.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.view.base.BaseActivity;

public class ImportInfo extends BaseActivity {

	/**
	 * The four edit boxes are fields rather than locals because the click listener reads them
	 * after onCreate has returned.
	 */
	private EditText QQEdit;
	
	private EditText emailEdit;
	
	private EditText nameEdit;
	
	private EditText idCardEdit;
	
	/**
	 * Counts how many of the four entity values were non-empty when the form was built; each
	 * prefill block adds at most one, so it ends between 0 and 4, and only the value 4 changes the
	 * submit button.
	 */
	private int BindNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUntilImpl.addActivity(this);
		// Views 1012 and 201 must already exist in the content view once super.onCreate has run;
		// findViewById returns null otherwise and the next call on the result would throw.
		TextView title = (TextView) findViewById(1012);
		title.setText("完善个人资料");
		
		LinearLayout mainlaLayout = (LinearLayout) findViewById(201);
		
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		linearLayout.setId(700);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayoutParams.topMargin = dip2px(10);
		
		//QQ
		RelativeLayout QQRelativeLayout = new RelativeLayout(this);
		QQRelativeLayout.setBackgroundColor(Color.WHITE);
		QQRelativeLayout.setId(404);
		LinearLayout.LayoutParams QQRelativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 最顶上的线条
		View geLineup = new View(this);
		geLineup.setBackgroundColor(Color.parseColor("#CDCDCD"));
		// FILL_PARENT has the same value as MATCH_PARENT, so this line spans the full row width at
		// 1dp high.
		RelativeLayout.LayoutParams geLineupParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		//Q Q号码：
		TextView QQText = new TextView(this);
		QQText.setId(405);
		QQText.setText("Q  Q号码：");
		QQText.setTextSize(12.0F);
		QQText.setGravity(Gravity.CENTER_VERTICAL);
		QQText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams QQTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(45));
		// CENTER_VERTICAL takes no anchor view; RelativeLayout treats any non-zero second argument
		// as true, so the row id here only acts as that flag. The same holds for the
		// ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM rules below.
		QQTextParams.addRule(RelativeLayout.CENTER_VERTICAL, QQRelativeLayout.getId());
		QQTextParams.leftMargin = dip2px(15);
		//QQ号码输入框
		QQEdit = new EditText(this);  
		QQEdit.setId(403); 
		QQEdit.setSingleLine(true);
		QQEdit.setTextSize(12.0F);
		// Restricts the soft keyboard to digits; combined with the 15-character filter below, a
		// typed QQ number holds at most 15 digits.
		QQEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		QQEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		QQEdit.setTextColor(Color.BLACK);
		QQEdit.setHint("请输入QQ号码");
		// Calling length() requires the entity's QQ string to be non-null. A non-empty stored
		// value is shown, locked against editing, and counted toward BindNum.
		if(ShenYou_SDKInstace.uEntity.QQ.length() > 0){
			QQEdit.setText(ShenYou_SDKInstace.uEntity.QQ);
			QQEdit.setEnabled(false);
			BindNum++;
		}
		// Filters are set after setText, so they limit only later edits; a prefilled value longer
		// than 15 characters is shown in full.
		QQEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		// A null background removes the default EditText frame, so the row's white background and
		// divider lines are all that show.
		QQEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams QQEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// RIGHT_OF needs QQText's id (405) to be set and unique within this row, otherwise the
		// edit box cannot be placed beside the label.
		QQEditParams.addRule(RelativeLayout.RIGHT_OF, QQText.getId());
		QQEditParams.addRule(RelativeLayout.CENTER_VERTICAL, QQRelativeLayout.getId());
		// 必填标记
		TextView xing = new TextView(this);
		xing.setId(1102);
		xing.setText("*");
		xing.setTextSize(15.0F);
		xing.setTextColor(Color.RED);
		RelativeLayout.LayoutParams xingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		xingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, QQRelativeLayout.getId());
		xingParams.addRule(RelativeLayout.CENTER_VERTICAL, QQRelativeLayout.getId());
		xingParams.rightMargin = dip2px(15);
		// 最底下的线条
		View geLine = new View(this);
		geLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		geLineParams.setMargins(dip2px(15), 0, dip2px(15), 0);
		geLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,QQRelativeLayout.getId());
		// RelativeLayout resolves position rules through view ids, not through the order of
		// addView, so this order only sets which child draws on top.
		QQRelativeLayout.addView(geLineup, geLineupParams2); 
		QQRelativeLayout.addView(QQEdit, QQEditParams);
		QQRelativeLayout.addView(QQText, QQTextParams);
		QQRelativeLayout.addView(xing, xingParams);
		QQRelativeLayout.addView(geLine, geLineParams);
		//end QQ的部分
		
		
		
		//邮箱部分
		RelativeLayout emailRelativeLayout = new RelativeLayout(this);
		emailRelativeLayout.setId(406);
		emailRelativeLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams emailRelativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView emailText = new TextView(this);
		emailText.setId(408); 
		emailText.setText("电子邮箱：");
		emailText.setGravity(Gravity.CENTER_VERTICAL);
		emailText.setTextSize(12.0F);
		emailText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams emailTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(45));
		emailTextParams.addRule(RelativeLayout.CENTER_VERTICAL, emailRelativeLayout.getId());
		emailTextParams.leftMargin = dip2px(15);
		
		emailEdit = new EditText(this);
		emailEdit.setId(407); 
		emailEdit.setSingleLine(true);
		emailEdit.setTextSize(12.0F);
		emailEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		emailEdit.setTextColor(Color.BLACK);
		emailEdit.setHint("请输入电子邮箱");
		// Same prefill rule as the QQ row. The email box is WRAP_CONTENT wide, while the other
		// three edit boxes fill the rest of their row.
		if(ShenYou_SDKInstace.uEntity.Email.length() > 0){
			emailEdit.setText(ShenYou_SDKInstace.uEntity.Email);
			emailEdit.setEnabled(false);
			BindNum++;
		}
		emailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		emailEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams emailEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emailEditParams.addRule(RelativeLayout.RIGHT_OF, emailText.getId());
		emailEditParams.addRule(RelativeLayout.CENTER_VERTICAL, emailRelativeLayout.getId());
		
		TextView emailXing = new TextView(this);
		emailXing.setId(1103);
		emailXing.setText("*");
		emailXing.setTextSize(14.0F);
		emailXing.setTextColor(Color.RED);
		emailXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
		RelativeLayout.LayoutParams emailXingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emailXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, emailRelativeLayout.getId());
		
		
		// 最底下的水平线
		View geLine2 = new View(this);
		geLine2.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		geLineParams2.setMargins(dip2px(15), 0, dip2px(15), 0);
		geLineParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				emailRelativeLayout.getId());
	
		emailRelativeLayout.addView(emailEdit, emailEditParams);
		emailRelativeLayout.addView(emailText, emailTextParams);
		emailRelativeLayout.addView(geLine2,geLineParams2); 
		//end 邮箱部分
		
		
		//添加真实姓名
		RelativeLayout nameRelativeLayout = new RelativeLayout(this);
		nameRelativeLayout.setId(412);
		nameRelativeLayout.setBackgroundColor(Color.WHITE);
		// This row is fixed at 45dp high, whereas the QQ and email rows wrap their content and get
		// their height from their 45dp labels.
		LinearLayout.LayoutParams nameRelativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(45));
		
		TextView nameText = new TextView(this);
		nameText.setId(415);
		nameText.setText("姓        名：");
		nameText.setTextSize(12.0F);
		nameText.setTextColor(Color.BLACK);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		nameTextParams.leftMargin = dip2px(15);
		nameTextParams.addRule(RelativeLayout.CENTER_VERTICAL, nameRelativeLayout.getId());
		
		nameEdit = new EditText(this);
		nameEdit.setId(413); 
		nameEdit.setSingleLine(true);
		nameEdit.setTextSize(12.0F);
		nameEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		nameEdit.setTextColor(Color.BLACK);
		nameEdit.setHint("请输入姓名");
		if(ShenYou_SDKInstace.uEntity.RealName.length() > 0){
			nameEdit.setText(ShenYou_SDKInstace.uEntity.RealName);
			nameEdit.setEnabled(false);
			BindNum++;
		}
		// Real names are capped at 10 characters and ID card numbers at 18 characters; as with QQ,
		// prefilled text is not cut to these limits.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		nameEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		nameEditParams.addRule(RelativeLayout.CENTER_VERTICAL, nameRelativeLayout.getId());
		nameEditParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
		
		TextView nameXing = new TextView(this);
		nameXing.setId(1105);
		nameXing.setText("*");
		nameXing.setTextSize(14.0F);
		nameXing.setTextColor(Color.RED);
		nameXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
		RelativeLayout.LayoutParams nameXingParams = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, nameRelativeLayout.getId());
		
		// 最底下的水平线
		View geLine3 = new View(this);
		geLine3.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		geLineParams3.setMargins(dip2px(15), 0, dip2px(15), 0);
		geLineParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				nameRelativeLayout.getId());
	
		nameRelativeLayout.addView(nameEdit, nameEditParams);
		nameRelativeLayout.addView(nameText, nameTextParams);
		nameRelativeLayout.addView(geLine3,geLineParams3); 
		//end 姓名部分
		
		
		//身份证号
		RelativeLayout idCardRelativeLayout = new RelativeLayout(this);
		idCardRelativeLayout.setId(416);
		idCardRelativeLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams idCardRelativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(45));
		
		TextView idCardText = new TextView(this);
		idCardText.setId(418);
		idCardText.setText("身份证号：");
		idCardText.setGravity(Gravity.CENTER_VERTICAL);
		idCardText.setTextSize(12.0F);
		idCardText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams idCardTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		idCardTextParams.addRule(RelativeLayout.CENTER_VERTICAL, idCardRelativeLayout.getId());
		idCardTextParams.leftMargin = dip2px(15);
		
		idCardEdit = new EditText(this);
		idCardEdit.setId(417); 
		idCardEdit.setSingleLine(true);
		idCardEdit.setTextSize(12.0F);
		idCardEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		idCardEdit.setTextColor(Color.BLACK);
		idCardEdit.setHint("请输入身份证号码");
		if(ShenYou_SDKInstace.uEntity.IDNum.length() > 0){
			idCardEdit.setText(ShenYou_SDKInstace.uEntity.IDNum);
			idCardEdit.setEnabled(false);
			BindNum++;
		}
		idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		idCardEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams idCardEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		idCardEditParams.addRule(RelativeLayout.CENTER_VERTICAL, idCardRelativeLayout.getId());
		idCardEditParams.addRule(RelativeLayout.RIGHT_OF, idCardText.getId());
		
		TextView idCardXing = new TextView(this);
		idCardXing.setId(1106);
		idCardXing.setText("*");
		idCardXing.setTextSize(14.0F);
		idCardXing.setTextColor(Color.RED);
		idCardXing.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(0));
		RelativeLayout.LayoutParams idCardXingParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		idCardXingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, idCardRelativeLayout.getId());
		
		// 最底下的水平线
		View geLine4 = new View(this);
		geLine4.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dip2px(1));
		geLineParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				nameRelativeLayout.getId());
	
		idCardRelativeLayout.addView(idCardEdit, idCardEditParams);
		idCardRelativeLayout.addView(idCardText, idCardTextParams);
		idCardRelativeLayout.addView(geLine4,geLineParams4); 
		//end 身份证部分
		
		// 确认按钮
		Button submit = new Button(this);
		submit.setId(419);
		submit.setTextSize(12.0F);
		submit.setBackgroundColor(Color.WHITE);
		submit.setText("确认提交");
		// Reached only when all four entity values were non-empty, which also means every edit box
		// is disabled, so the button is disabled and given the orange background.
		if(BindNum == 4){
			submit.setEnabled(false);
			submit.setBackgroundColor(Color.parseColor("#ff9000"));
		}
		submit.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dip2px(45));
		submitParams.topMargin = dip2px(20);

		
		// Runs on the UI thread when the button is tapped; the validation chain and the network
		// call both start here.
		submit.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(final View v) {
				// QQ is the only required field. toString on an Editable does not return null, so
				// the test comes down to non-empty plus CheckQQ. For example, an empty QQ box
				// shows the QQ toast, and the later fields are not checked.
				if(!(QQEdit.getText().toString() != null && !QQEdit.getText().toString().equals("") && ValidateUtilImpl.CheckQQ(QQEdit.getText().toString()))){
					Toast.makeText(getApplicationContext(), "请输入正确QQ号码！", Toast.LENGTH_SHORT).show();
				}else if (emailEdit.getText().toString() != null && !emailEdit.getText().toString().equals("") && !checkEmail(emailEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
				}else if(nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("") && !ValidateUtilImpl.CheckRealName(nameEdit.getText().toString())){
					Toast.makeText(getApplicationContext(), "请输入正确姓名信息！", Toast.LENGTH_SHORT).show();
				}else if(idCardEdit.getText().toString() != null && !idCardEdit.getText().toString().equals("") && !checkIdCard(idCardEdit.getText().toString())){
					Toast.makeText(getApplicationContext(), "请输入正确身份证号码信息！", Toast.LENGTH_SHORT).show();
				}else{
					// Snapshot of the entity before it is overwritten; it is final so the
					// anonymous callback can read it after the request returns.
					final String[] stored = { ShenYou_SDKInstace.uEntity.QQ, ShenYou_SDKInstace.uEntity.Email,
							ShenYou_SDKInstace.uEntity.RealName, ShenYou_SDKInstace.uEntity.IDNum };
					// UserInfoUpdate receives only the callback, no field values, so the entity is
					// written first and already holds the submitted values when the request is
					// made.
					ShenYou_SDKInstace.uEntity.QQ = QQEdit.getText().toString();
					ShenYou_SDKInstace.uEntity.Email = emailEdit.getText().toString();
					ShenYou_SDKInstace.uEntity.RealName = nameEdit.getText().toString();
					ShenYou_SDKInstace.uEntity.IDNum = idCardEdit.getText().toString();
					
					// The progress dialog blocks the form while the request runs; both callback
					// paths cancel it before they show any message.
					final Dialog progressDialog = ProgressDialog.show(ImportInfo.this, "提示", "正在与服务器通信...");
					//修改用户信息
					UserHttpBiz.UserInfoUpdate(new ShenYou_HttpDataCallBack() {
						
						@Override
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							// -1 is passed as the fallback, so the success branch is taken only
							// when the reply converts to a value of 0 or more. For example, "0"
							// counts as success.
							int SDKResult = ParseInt.ConvertInt(_result, -1);

							// Zero counts as success. The finishing message box is shown with this
							// activity passed as the owner.
							if(SDKResult >= 0){
								//提交成功
								CommonControl.MsgBoxShowFinish("修改成功", "恭喜您,完善个人资料操作成功!", ImportInfo.this);
							}else{
								// On a rejected reply the entity gets back the values it held before
								// this submit.
								ShenYou_SDKInstace.uEntity.QQ = stored[0];
								ShenYou_SDKInstace.uEntity.Email = stored[1];
								ShenYou_SDKInstace.uEntity.RealName = stored[2];
								ShenYou_SDKInstace.uEntity.IDNum = stored[3];
								//还原数据
								if(_result.indexOf("|") >  0){
									CommonControl.MsgBoxShow("操作失败", _result.split("\\|")[1], ImportInfo.this);
								}else{
									CommonControl.ServerTranErrNOErrCode(ImportInfo.this);
								}
							}
							
						}
						
						@Override
						public void HttpFail(int ErrCode) {
							// Transport failures only close the dialog and report ErrCode. Unlike
							// the negative-result path, this path leaves the entity holding the
							// submitted values.
							progressDialog.cancel();
							CommonControl.ServerTranError(ErrCode, ImportInfo.this, false);
						}
					});
					
				}
			}
		});

		// Rows are stacked vertically in the order QQ, email, name, ID card, then submit, and the
		// whole column goes under container 201 with a 10dp top margin.
		linearLayout.addView(QQRelativeLayout, QQRelativeLayoutParams);
		linearLayout.addView(emailRelativeLayout, emailRelativeLayoutParams);
		linearLayout.addView(nameRelativeLayout, nameRelativeLayoutParams);
		linearLayout.addView(idCardRelativeLayout, idCardRelativeLayoutParams);
		linearLayout.addView(submit, submitParams);
		mainlaLayout.addView(linearLayout, linearLayoutParams); 
	}

}
