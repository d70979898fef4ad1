/*
 * Builds, entirely in code, a one-tap registration screen with an account field, a password field,
 * a submit button and a back button, then sends the entered credentials to the server. The screen
 * runs in one of two modes chosen by the UserID intent extra: below 1 it registers a new account
 * with a prefilled number taken from the current time, and above 0 it binds a name and password to
 * that existing user id. Submitting validates both fields, passes the password through
 * CommonUntilImpl.GetMD5Code and hands the result to UserHttpBiz. The callback closes the progress
 * dialog, caches the user through DBUtilImpl and reports success or failure.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.SDKControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

/**
 * Listens to its own buttons: onClick dispatches on the fixed view ids set in onCreate.
 */
public class QuickRegister extends NewBaseFragmentActivity implements OnClickListener {
	/**
	 * Eight equal corner values handed to getButtonBg and getInputDrawable for the panel, the
	 * input box and the submit button.
	 */
	float[] radius = new float[] { 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };
	private EditText accountEdit;
	private EditText pwdEdit;
	private DBUtilImpl dbUtil;
	/**
	 * Id of an existing user taken from the intent; 0, the value passed as the extra's default,
	 * selects registration, and any positive value selects binding.
	 */
	private long UserID = 0;

	/**
	 * Builds the view tree bottom-up and attaches it last: a header with logo, divider and title,
	 * a bordered box holding the two inputs, then the submit row and the back row, each stacked
	 * with BELOW rules inside a translucent rounded panel.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		dbUtil = new DBUtilImpl(this);
		// Read before any widget is built, since the account field's hint and prefilled text
		// depend on it.
		UserID = this.getIntent().getLongExtra("UserID", 0);
		super.onCreate(savedInstanceState);

		// 此布局是整个的内布局
		RelativeLayout insideRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams insideParams = null;
		// Portrait uses the full display width and landscape three fifths of it in integer math,
		// so a 1920 px wide display gives 1920*3/5 = 1152 px; the height is 255 dp either way.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 判断当前是竖屏
			insideParams = new LayoutParams(getDisplayWidth(), this.dip2px(255));
		} else {
			insideParams = new LayoutParams(getDisplayWidth() * 3 / 5, this.dip2px(255));
		}
		// 此处设置左右2边的内边距
		insideRelativeLayout.setPadding(this.dip2px(20), this.dip2px(5), this.dip2px(20), this.dip2px(5));
		// 此处设置内布局的大小和位置
		RelativeLayout mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius));
		// Alpha 200 out of 255 leaves the white panel about 78% opaque.
		mainLayout.getBackground().setAlpha(200);
		mainLayoutParams.topMargin = this.dip2px(15);
		mainLayout.setPadding(this.dip2px(20), this.dip2px(10), this.dip2px(20), this.dip2px(10));

		// /将第一部分的头布局编写进内层布局。
		RelativeLayout headLayout = new RelativeLayout(this);
		// Fixed ids let RelativeLayout rules such as RIGHT_OF and BELOW point at sibling views;
		// the input box below is placed under this header's id.
		headLayout.setId(1011);
		RelativeLayout.LayoutParams headLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(61) / 2);
		// 定义LOGO图标。
		ImageView logoImageView = new ImageView(this);
		logoImageView.setId(1012);
		logoImageView.setBackgroundDrawable(this.getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(this.dip2px(209) / 2,
				LayoutParams.MATCH_PARENT);
		logoImageViewParams.rightMargin = this.dip2px(10);
		// 定义LOGO中间的竖线
		View line = new View(this);
		line.setId(1013);
		line.setBackgroundColor(Color.BLACK);
		LayoutParams lineParams = new LayoutParams(this.dip2px(1), this.dip2px(20));
		lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
		lineParams.leftMargin = this.dip2px(10);
		// 定义LOGO中间竖线右侧的文字说明
		TextView titleText = new TextView(this);
		titleText.setText("一键注册");
		titleText.setTextSize(18f);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		RelativeLayout.LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		titleTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
		titleTextParams.leftMargin = this.dip2px(10);
		// 定义第2部分的布局
		RelativeLayout twoLinearLayout = new RelativeLayout(this);
		twoLinearLayout.setId(201);
		RelativeLayout.LayoutParams twoLinearLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, this.dip2px(80));
		twoLinearLayoutParams.setMargins(this.dip2px(0), this.dip2px(0), this.dip2px(0), this.dip2px(0));
		twoLinearLayoutParams.topMargin = this.dip2px(10);

		twoLinearLayoutParams.addRule(RelativeLayout.BELOW,headLayout.getId());
		// 编写第2部分输框

		twoLinearLayout.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius));
		// 定义第一输入框
		RelativeLayout twoRelativeLayout = new RelativeLayout(this);
		twoRelativeLayout.setId(202);
		RelativeLayout.LayoutParams twoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				this.dip2px(40));
		twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);
		// 定义用户名灰色小图标
		ImageView accountImage = new ImageView(this);
		accountImage.setId(203);
		RelativeLayout.LayoutParams userImageParams = new LayoutParams(this.dip2px(18), this.dip2px(18));
		accountImage.setBackgroundDrawable(this.getLogoDrawable("user_icon.png"));
		userImageParams.leftMargin = this.dip2px(5);
		userImageParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());

		// 定义用户名输入框
		accountEdit = new EditText(this);
		accountEdit.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		accountEdit.setTextSize(15f);
		accountEdit.setHint("请输入账号/手机号");
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		accountEdit.setPadding(this.dip2px(3), this.dip2px(10), this.dip2px(0), this.dip2px(0));
		// The 12-character cap matches the 5-12 limit named in the submit-time message, and the
		// filter also covers the text prefilled below.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });// 设置输入字符个数

		// Registration mode prefills the account with the current millisecond time minus its first
		// four digits, e.g. 1712345678901 becomes 345678901, nine digits that fit the 12-character
		// filter.
		if (UserID < 1) {
			accountEdit.setHint("请输入账号");
			String TimeTick = String.valueOf(System.currentTimeMillis());
			accountEdit.setText(TimeTick.substring(4));
		} else {
			accountEdit.setHint("请输入要绑定的账号");
		}
		// Puts the cursor after any prefilled text.
		accountEdit.setSelection(accountEdit.getText().length());
		accountEdit.setHintTextColor(Color.parseColor("#99949494"));

		accountEdit.setSingleLine(true);
		accountEdit.setBackgroundDrawable(null);
		LayoutParams accountEditParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		accountEditParams.addRule(RelativeLayout.RIGHT_OF, accountImage.getId());

		// 定义输入框的住分割线
		View view = new View(this);
		view.setBackgroundColor(Color.parseColor("#949494"));
		RelativeLayout.LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, this.dip2px(1));
		viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoRelativeLayout.getId());
		// 将灰色小图标以及输入框添加至第二部分的布局之上
		userImageParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		twoRelativeLayout.addView(accountImage, userImageParams);
		twoRelativeLayout.addView(accountEdit, accountEditParams);
		twoRelativeLayout.addView(view, viewParams);

		// 定义第二个输入框
		RelativeLayout threeRelativeLayout = new RelativeLayout(this);
		threeRelativeLayout.setId(302);
		RelativeLayout.LayoutParams threeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				this.dip2px(40));
		// Stacks the password row under the account row inside the same bordered box.
		threeLayoutParams.addRule(RelativeLayout.BELOW,twoRelativeLayout.getId());

		ImageView pwdImage = new ImageView(this);
		pwdImage.setId(303);
		pwdImage.setEnabled(false);
		RelativeLayout.LayoutParams pwdImageParams = new LayoutParams(this.dip2px(18), this.dip2px(18));
		pwdImage.setBackgroundDrawable(this.getLogoDrawable("pass_bg.png"));
		pwdImageParams.leftMargin = this.dip2px(5);

		pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		// 密码输入框
		pwdEdit = new EditText(this);
		
		pwdEdit.setTextColor(Color.parseColor("#99949494"));
		pwdEdit.setTextSize(15f);
		pwdEdit.setHint("请输入密码");
		// 16 characters is the upper bound named in the password message shown on submit.
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });// 设置输入字符个数
		pwdEdit.setHintTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		pwdEdit.setPadding(this.dip2px(3), this.dip2px(2), this.dip2px(0), this.dip2px(0));
		pwdEdit.setSingleLine(true);
		pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		// Combining the text class with the password variation makes the field mask what is typed.
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setBackgroundDrawable(null);
		LayoutParams pwdEditParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());

		threeRelativeLayout.addView(pwdImage, pwdImageParams);
		threeRelativeLayout.addView(pwdEdit, pwdEditParams);
		// 将第三个布局添加进入第二个布局的内部。
		twoLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

		// 第四个区域
		RelativeLayout fourLinearLayout = new RelativeLayout(this);
		fourLinearLayout.setId(241);
		RelativeLayout.LayoutParams fourLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				this.dip2px(40));
		fourLayoutParams.setMargins(this.dip2px(0), this.dip2px(10), this.dip2px(0), this.dip2px(10));
		// The submit row sits under the whole input box, and the back row is then placed under
		// this row's id 241.
		fourLayoutParams.addRule(RelativeLayout.BELOW,twoLinearLayout.getId());

		Button submitBtn = new Button(this);
		submitBtn.setId(113);
		// Both buttons share this activity as listener; ids 113 and 111 are what onClick switches
		// on.
		submitBtn.setOnClickListener(this);
		submitBtn.setText("完成注册");
		submitBtn.setBackgroundDrawable(getButtonBg(NeedChangeValue.text_bgColor, true, radius));
		submitBtn.setTextColor(Color.WHITE);
		submitBtn.setTextSize(15f);
		LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT);
		submitBtn.setPadding(this.dip2px(0), this.dip2px(4), this.dip2px(0), this.dip2px(4));
		submitBtnParams.weight = 1.0F;
		fourLinearLayout.addView(submitBtn, submitBtnParams);

		RelativeLayout fiveLinearLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams fiveLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				this.dip2px(40));
		fiveLayoutParams.addRule(RelativeLayout.BELOW,fourLinearLayout.getId());

		Button backBtn = new Button(this);
		backBtn.setId(111);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		
		backBtn.setBackground(null);
		backBtn.setTextColor(Color.BLACK);
		backBtn.setTextSize(15f);


		LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT);
		backBtnParams.weight = 1.0F;
		backBtn.setPadding(this.dip2px(0), this.dip2px(4), this.dip2px(0), this.dip2px(4));

		fiveLinearLayout.addView(backBtn, backBtnParams);
		// 把Logo区域添加到整体布局里面
		headLayout.addView(logoImageView, logoImageViewParams);
		headLayout.addView(line, lineParams);
		headLayout.addView(titleText, titleTextParams);

		mainLayout.addView(headLayout, headLayoutParams);
		mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		mainLayout.addView(fourLinearLayout, fourLayoutParams);
		mainLayout.addView(fiveLinearLayout, fiveLayoutParams);
		// 最后将整个布局显示出来。
		insideRelativeLayout.addView(mainLayout, mainLayoutParams);
		// The tree is attached only here, after every child has been added with its params.
		setContentView(insideRelativeLayout, insideParams);

	}

	/**
	 * Id 113 submits, 111 goes back and 501 only closes the screen.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case 113:
			String  account=accountEdit.getText().toString();
			// Validation stops at the first failing field, showing a message that states the
			// expected format, and nothing is sent.
			if (!ValidateUtilImpl.CheckUserName(account)) {
				 Toast.makeText(this,
						 "账号提示：5-12位字符,支持字母、数字及\"_\"组合。", Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd=pwdEdit.getText().toString();
			if (!ValidateUtilImpl.CheckPassword(pwd)) {
				Toast.makeText(this,
						"密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
				return;
			}
			// UserID picks the request; LockLogin is cleared right after the bind request is
			// started, not when its reply arrives.
			if (UserID > 0) {
				// 绑定用户
				UserBind(account, pwd);
				SDKControl.LockLogin = false;
			} else {
				// 注册用户
				UserReg(account, pwd);
			}
			break;
		case 111:
			// In bind mode the back button does nothing; in registration mode it opens MemberLogin
			// and finishes this screen so it is not left on the back stack.
			if (UserID < 1) {
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				this.startActivity(intent);
				this.finish();
			}

			break;
		case 501:
			this.finish();
			break;
		}
	}

	/**
	 * Shows a progress dialog, sends the name and the GetMD5Code output of the password with an
	 * empty third argument, and handles the reply on the callback, where the dialog is cancelled
	 * first on both success and failure.
	 */
	private void UserReg(String UserName, String pwd) {
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		String PassWord = CommonUntilImpl.GetMD5Code(pwd);
		UserHttpBiz.UserReg(UserName, PassWord, "", new ShenYou_HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// A reply with '|' after its first character is split into fields only when a
				// result callback is registered; otherwise the whole reply is read as one code.
				if ((_result.indexOf('|') > 0)&&(UserRegLoginControl.callBack != null)) {
					String loginDate = String.valueOf(System.currentTimeMillis());
					String[] ReturnInfo = _result.split("\\|");
					// The first field decides the outcome: for 123|name|x, errNum is 123 and that
					// number becomes the user id; a negative first field shows the second field as
					// the failure reason; zero shows nothing.
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum > 0) {
						ShenYou_SDKInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[0]), ReturnInfo[1], PassWord,
								ReturnInfo[2], loginDate, true);
						// The local store is written only when CheckUserInfoForName finds no entry
						// for that name, so an already cached name is not inserted again.
						if (!dbUtil.CheckUserInfoForName(ReturnInfo[1])) {
							dbUtil.InsertUser(ShenYou_SDKInstace.uEntity);
						}
						// After the id and third field go to the registered callback, the control
						// and this screen are closed, the floating panel is created on the SDK
						// context and the phone binding screen is opened.
						UserRegLoginControl.callBack.Success(Long.valueOf(ReturnInfo[0]), ReturnInfo[2]);
						UserRegLoginControl.Close();
						QuickRegister.this.finish();
						FloatingPanel.singleton().createFloatView(ShenYou_SDKInstace.Context);
						QuickRegister.this.startActivity(new Intent(QuickRegister.this, BindPhoneSelectActivity.class));
					} else if (errNum < 0) {
						CommonControl.MsgBoxShow("注册失败", ReturnInfo[1],QuickRegister.this);
					}
				} else {
					// For a plain code reply, 0 means the name is taken, a negative value means
					// incomplete data, and a positive value goes to the generic server error
					// handler.
					int SDKResult = ParseInt.ConvertInt(_result, 1);
					if (SDKResult <= 0) {
						CommonControl.MsgBoxShow("注册失败",  SDKResult == 0 ? "原因：用户名已存在!"
								: "原因：注册信息不完整!!",QuickRegister.this);
						
					} else {
						CommonControl.ServerTranErrNOErrCode(QuickRegister.this);
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				// Transport failures hand the error code to CommonControl.ServerTranError, with
				// false passed the same way in UserBind.
				CommonControl.ServerTranError(ErrCode,QuickRegister.this,false);
			}
		});

	}



	/**
	 * Sends UserID with the new name and the GetMD5Code output of the password; reply "1" caches
	 * the user locally and shows a success box through MsgBoxShowFinish, "-1" reports the name as
	 * taken, and any other reply reports the user as missing.
	 */
	private void UserBind(String UserName, String Pwd) {
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		String PassWord = CommonUntilImpl.GetMD5Code(Pwd);
		UserHttpBiz.BindUser(UserID, UserName, PassWord,
			new ShenYou_HttpDataCallBack() {
				@Override
				public void HttpSuccess(String result) {
					progressDialog.cancel();
					if(result.equals("1")) {
						String loginDate = String.valueOf(System
								.currentTimeMillis());
						// The cached entity keeps the bound id with an empty fourth field, since
						// the bind reply carries no further data.
						UserInfoEntity entity = new UserInfoEntity(UserID,
								UserName, PassWord, "", loginDate, true);
						// 本地写入缓存
						if (!dbUtil.CheckUserInfoForName(UserName)) {
							dbUtil.InsertUser(entity);
						}
						CommonControl.MsgBoxShowFinish("成功","恭喜您,绑定用户操作成功!", QuickRegister.this);
						
					} else {
						CommonControl.MsgBoxShow("失败", (result.equals("-1") ? "对不起,账号名已存在!" : "对不起,用户信息不存在!") ,QuickRegister.this);
					}
				}
				@Override
				public void HttpFail(int ErrCode) {
					progressDialog.cancel();
					CommonControl.ServerTranError(ErrCode,QuickRegister.this,false);
				}
			});
	}
}
