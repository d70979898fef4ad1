/*
 * Builds, entirely in code, a one-screen form that either registers a new account by phone number
 * or binds a phone number to the current user. The "selectRegOrBind" intent extra picks the mode:
 * 1 registers and any other value binds. The user first requests an SMS code, and the server's
 * reply carries that code. It is kept in SMSCode while a Timer drives a 60-second countdown on the
 * send button through the Handler. Submitting validates the phone, requires the countdown to still
 * be running and compares the typed code with SMSCode before calling register or bind. Server
 * replies are pipe-separated strings read with ParseInt, and results go to dialogs, toasts, the
 * local user database and the shared UserRegLoginControl callback.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the send, back and submit views, and onClick tells them
 * apart by view id.
 */
public class MobileRegister extends NewBaseFragmentActivity implements View.OnClickListener{

	private EditText phoneEdit;//手机号码输入框
	
	private EditText codeEdit;//验证码输入框
	
	private TextView sendBtn;//发送验证码
	
	/**
	 * 1 means register mode and any other value means bind mode; it is read once in onCreate and
	 * consulted again for the SMS type and for the submit and back actions.
	 */
	private int selectRegOrBind;
	
	private Intent intent;
	
	private DBUtilImpl dbUtil;
	
	/**
	 * A new Timer is created for each successful SMS send; it is cancelled when the countdown
	 * reaches zero or when the activity is destroyed.
	 */
	private Timer timer;
	
	/**
	 * Seconds left before the sent code counts as expired. It starts at 0, so submit is refused
	 * until a code has been sent, and it ends at -1 after the last tick because the task
	 * post-decrements it.
	 */
	private int seconds;
	
	/**
	 * Code returned by the server in the SMS reply; the typed code is checked against it on the
	 * device, not by the server.
	 */
	private String SMSCode;
	
	/**
	 * Eight values, passed as corner radii to the background helpers, so every corner gets the
	 * same rounding of 5.
	 */
	float[] radius = {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
	/**
	 * 验证码倒计时的处理器
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Zero is the final tick: the button becomes usable again and the timer stops, so no
			// further messages arrive.
			if(msg.what == 0)
			{//当倒计时结束时，重置按钮状态
				sendBtn.setEnabled(true);
				sendBtn.setText("重新获取");
				timer.cancel();
			}
			else
			{
				// For example, what = 42 shows "42秒后再次获取".
				sendBtn.setText(msg.what + "秒后再次获取");
				sendBtn.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
			}
		}
	};
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbUtil = new DBUtilImpl(this);
		intent = getIntent();
    	// A missing extra falls back to 1, so the screen opens in register mode by default.
    	selectRegOrBind = intent.getIntExtra("selectRegOrBind", 1);
		RelativeLayout rl_outside = new RelativeLayout(this);
		rl_outside.setId(101);
		
		RelativeLayout rl_inside = new RelativeLayout(this);
		LayoutParams rl_inside_params;
		// Portrait uses the full display width and landscape uses three fifths of it; a
		// 1920-pixel-wide display gives 1152 pixels. Both layouts are 255 dp tall.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rl_inside_params = new LayoutParams(getDisplayWidth(),
					dip2px(255));
		} else {
			rl_inside_params = new LayoutParams((getDisplayWidth() * 3) / 5,
					dip2px(255));
		}

		rl_inside.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(5));

		RelativeLayout ll_main = new RelativeLayout(this);
		LayoutParams ll_main_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		ll_main.setBackgroundDrawable(getButtonBg("#ffffff", true, radius));
		// An alpha of 200 out of 255 makes the white card about 78% opaque.
		ll_main.getBackground().setAlpha(200);
		ll_main_params.topMargin = dip2px(15);
		ll_main.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(10));

		RelativeLayout rl_top = new RelativeLayout(this);
		// Fixed ids let RelativeLayout rules such as RIGHT_OF and BELOW refer to sibling views.
		// The ids 106, 111 and 113 are also the values that onClick switches on.
		rl_top.setId(1011);
		LayoutParams rl_top_params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(61) / 2);

		ImageView iv_logo = new ImageView(this);
		iv_logo.setId(1012);
		iv_logo.setBackgroundDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams iv_logo_params = new LinearLayout.LayoutParams(
				dip2px(209) / 2, LayoutParams.MATCH_PARENT);
		iv_logo_params.rightMargin = dip2px(10);

		View center_view = new View(this);
		center_view.setId(1013);
		center_view.setBackgroundColor(Color.BLACK);
		LayoutParams center_view_params = new LayoutParams(dip2px(1),
				dip2px(20));
		center_view_params.addRule(RelativeLayout.RIGHT_OF, iv_logo.getId());
		// RelativeLayout treats any non-zero value as true for this rule, so passing the parent's
		// id simply turns vertical centring on.
		center_view_params.addRule(RelativeLayout.CENTER_VERTICAL,
				rl_top.getId());
		center_view_params.leftMargin = dip2px(10);

		TextView titleText = new TextView(this);
		LayoutParams titleText_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		if(selectRegOrBind == 1){
			titleText.setText("手机注册");
		}else{
			titleText.setText("手机绑定");
		}
		
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		titleText_params.addRule(RelativeLayout.RIGHT_OF, center_view.getId());
		titleText_params.leftMargin = dip2px(10);

		RelativeLayout ll_userAndPwd = new RelativeLayout(this);
		ll_userAndPwd.setId(201);
		LayoutParams ll_userAndPwd_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(80));
		ll_userAndPwd_params.setMargins(dip2px(0), dip2px(0), dip2px(0),
				dip2px(0));
		ll_userAndPwd_params.topMargin = dip2px(10);
		ll_userAndPwd.setBackgroundDrawable(getInputDrawable("#949494",
				"#ffffff", radius));
		ll_userAndPwd_params.addRule(RelativeLayout.BELOW, rl_top.getId());

		RelativeLayout rl_user = new RelativeLayout(this);
		rl_user.setId(202);
		LayoutParams rl_user_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		ll_userAndPwd.addView(rl_user, rl_user_params);

		ImageView iv_user = new ImageView(this);
		iv_user.setId(203);
		RelativeLayout.LayoutParams iv_user_params = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(18));
		iv_user.setBackgroundDrawable(getLogoDrawable("user_icon.png"));

		iv_user_params.leftMargin = dip2px(5);
		iv_user_params.addRule(RelativeLayout.CENTER_VERTICAL, rl_user.getId());


		phoneEdit = new EditText(this);
		phoneEdit.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		phoneEdit.setTextSize(15);
		phoneEdit.setHint("请输入手机号");
		phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneEdit.setPadding(dip2px(3), dip2px(10), dip2px(0), dip2px(0));
		// Limits input to 12 characters; the phone format itself is checked only on click, through
		// matchPhone.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		phoneEdit.setSelection(phoneEdit.getText().length());
		phoneEdit.setHintTextColor(Color.parseColor("#99949494"));
		phoneEdit.setSingleLine(true);
		phoneEdit.setBackgroundDrawable(null);
		LayoutParams ipt_user_params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ipt_user_params.addRule(RelativeLayout.RIGHT_OF, iv_user.getId());
		iv_user_params.addRule(RelativeLayout.CENTER_VERTICAL, rl_user.getId());
		
		sendBtn = new TextView(this);
		sendBtn.setId(106);
		sendBtn.setText("发送验证码");
		sendBtn.setGravity(Gravity.CENTER_VERTICAL);
		sendBtn.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		sendBtn.setTextSize(12);
		sendBtn.setOnClickListener(this);
		LayoutParams sendBtn_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		sendBtn.setPadding(dip2px(8), dip2px(2), dip2px(8), dip2px(2));
		sendBtn_params.addRule(RelativeLayout.CENTER_VERTICAL, rl_user.getId());
		sendBtn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				rl_user.getId());

		View underview1 = new View(this);
		underview1.setBackgroundColor(Color.parseColor("#949494"));
		RelativeLayout.LayoutParams underview1_params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				dip2px(1));
		underview1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				rl_user.getId());

		rl_user.addView(iv_user, iv_user_params);
		rl_user.addView(phoneEdit, ipt_user_params);
		rl_user.addView(sendBtn, sendBtn_params);
		rl_user.addView(underview1, underview1_params);
		RelativeLayout rl_pwd = new RelativeLayout(this);
		rl_pwd.setId(302);
		LayoutParams rl_pwd_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		rl_pwd_params.addRule(RelativeLayout.BELOW, rl_user.getId());
		ll_userAndPwd.addView(rl_pwd, rl_pwd_params);

		ImageView iv_pwd = new ImageView(this);
		iv_pwd.setId(303);
		iv_pwd.setEnabled(false);
		RelativeLayout.LayoutParams iv_pwd_params = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(18));
		iv_pwd.setBackgroundDrawable(getLogoDrawable("pass_bg.png"));

		iv_pwd_params.leftMargin = dip2px(5);
		iv_pwd_params.addRule(RelativeLayout.CENTER_VERTICAL, rl_pwd.getId());

		codeEdit = new EditText(this);
		codeEdit.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		codeEdit.setTextSize(15);
		codeEdit.setHint("请输入验证码");
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		codeEdit.setHintTextColor(Color.parseColor("#949494"));
		codeEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		codeEdit.setSingleLine(true);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL);
		// The password variation masks the code as it is typed.
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		codeEdit.setBackgroundDrawable(null);
		LayoutParams ipt_pwd_params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ipt_pwd_params.addRule(RelativeLayout.CENTER_VERTICAL, rl_pwd.getId());
		ipt_pwd_params.addRule(RelativeLayout.RIGHT_OF, iv_pwd.getId());

		rl_pwd.addView(iv_pwd, iv_pwd_params);
		rl_pwd.addView(codeEdit, ipt_pwd_params);

		RelativeLayout ll_submitBtn = new RelativeLayout(this);
		ll_submitBtn.setId(241);
		LayoutParams ll_submitBtn_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		ll_submitBtn_params.setMargins(dip2px(0), dip2px(10), dip2px(0),
				dip2px(10));

		Button submitBtn = new Button(this);
		submitBtn.setId(113);
		submitBtn.setOnClickListener(this);
		if(selectRegOrBind == 1){
			submitBtn.setText("完成注册");
		}else{
			submitBtn.setText("完成绑定");
		}
		
		submitBtn.setBackgroundDrawable(getButtonBg(NeedChangeValue.text_bgColor, true, radius));
		submitBtn.setTextColor(Color.WHITE);
		submitBtn.setTextSize(15);
		LinearLayout.LayoutParams submitBtn_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		submitBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		ll_submitBtn.addView(submitBtn, submitBtn_params);
		// Each block sits BELOW the one before it, which gives the vertical order: title bar,
		// inputs, submit button, bottom button.
		ll_submitBtn_params.addRule(RelativeLayout.BELOW, ll_userAndPwd.getId());

		RelativeLayout ll_bottom = new RelativeLayout(this);
		LayoutParams ll_bottom_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		Button backBtn = new Button(this);
		backBtn.setId(111);
		backBtn.setOnClickListener(this);
		
		if(selectRegOrBind == 1){
			backBtn.setText("返回");
		}else{
			backBtn.setText("稍后绑定");
		}
		
		backBtn.setBackground(null);
		backBtn.setTextColor(Color.BLACK);
		backBtn.setTextSize(15);
		LinearLayout.LayoutParams backBtn_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		ll_bottom_params.addRule(RelativeLayout.BELOW, ll_submitBtn.getId());
		backBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		ll_bottom.addView(backBtn, backBtn_params);
		
		rl_top.addView(iv_logo, iv_logo_params);
		rl_top.addView(center_view, center_view_params);
		rl_top.addView(titleText, titleText_params);

		ll_main.addView(rl_top, rl_top_params);
		ll_main.addView(ll_userAndPwd, ll_userAndPwd_params);
		ll_main.addView(ll_submitBtn, ll_submitBtn_params);
		ll_main.addView(ll_bottom, ll_bottom_params);

		rl_inside.addView(ll_main, ll_main_params);

		// Passing rl_inside_params here gives the root the width and height chosen above,
		// depending on orientation.
		setContentView(rl_inside, rl_inside_params);
	}
	
	@Override
	public void onDestroy() {
		// The timer is still null if no code was ever sent. Cancelling it stops the task from
		// posting ticks to the handler after the screen is gone.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 501:
			finish();
			break;
		case 106://发送验证码
		{
			final String phone = phoneEdit.getText().toString();

			if (ValidateUtilImpl.isEmpty(phone)) {
				Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!ValidateUtilImpl.matchPhone(phone)) {
				Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Both HttpSuccess and HttpFail cancel this dialog first, so it closes whatever the
			// outcome.
			final Dialog progressDialog = ProgressDialog.show(this, "提示", "验证码发送中..");
			// SMS type sent to the server: 1 in register mode, 2 in bind mode.
			int stype = 1;
			if(selectRegOrBind == 1){
				stype = 1;
			}else{
				stype = 2;
			}
			SDKHttpBiz.SendSMS(phone, "", stype,new ShenYou_HttpDataCallBack() {
				@Override
				public void HttpSuccess(String _result) {
					progressDialog.cancel();
					// The reply is read as "status|value", and indexOf > 0 also rejects a reply
					// that starts with the pipe. Status 1 means the SMS was sent, and the second
					// field holds the code. Any other status shows the second field as the reason.
					if(_result.indexOf('|') > 0){
						String[] ReturnInfo = _result.split("\\|");
						int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
						if (errNum == 1) {
							SMSCode = ReturnInfo[1];
							//发送成功，禁用按钮并开始60秒倒计时
							sendBtn.setEnabled(false);
							// The counter is reset before scheduling, so the first tick, which
							// runs at once with a delay of 0, shows 60. Later ticks follow every
							// 1000 ms.
							seconds = 60;
							// The send button stays disabled until the countdown reaches zero, and
							// that is where the previous timer is cancelled. So a new Timer is
							// only made after any earlier one has stopped.
							timer = new Timer();
							timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									handler.sendEmptyMessage(seconds--);
								}
							} , 0 , 1000);
						} else {
							CommonControl.MsgBoxShow("发送失败", "原因：" + ReturnInfo[1], MobileRegister.this);
						}
					}else{
						CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
					}
				}
				
				@Override
				public void HttpFail(int ErrCode) {
					progressDialog.cancel();
					CommonControl.ServerTranError(ErrCode,MobileRegister.this,false);
					// A network failure also reports "9999" to the shared login callback, if one
					// is registered.
					if(UserRegLoginControl.callBack != null){
						UserRegLoginControl.callBack.Fail("9999");
					}
				}
			});
			break;
		}

		case 111://返回
			// Register mode goes back to the member login screen and closes this one. Bind mode
			// just closes, which leaves binding for later.
			if(selectRegOrBind == 1){
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
			break;
			
		case 113:{//点击了完成注册(绑定)按钮
			String phone = phoneEdit.getText().toString();

			if (ValidateUtilImpl.isEmpty(phone)) {
				Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!ValidateUtilImpl.matchPhone(phone)) {
				Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String code = codeEdit.getText().toString();
			
			if (ValidateUtilImpl.isEmpty(code)) {
				Toast.makeText(this, "请填验证码!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Checked before the code comparison. Once the countdown has run out (seconds is then
			// -1), or if no code was ever sent (seconds is 0), the entry is refused even when it
			// matches.
			if(seconds <= 0){
				Toast.makeText(this, "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The comparison is called on the typed text, so a SMSCode still null from no send
			// simply fails to match.
			if(!code.equals(SMSCode)){
				Toast.makeText(this, "验证码校验失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The mode picks the server call; both calls receive the phone number that was just
			// validated.
			if(selectRegOrBind == 1){
				register(phone);
			}else{
				bind(phone);
			}
			break;
		}
		default:
			break;
		}
	}
	
	
	/**
	 * 手机注册操作
	 * @param phone
	 */
	private void register(final String phone){
		// Both callback branches cancel this dialog before handling the reply.
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		
		UserHttpBiz.UserReg(phone, "", phone, new ShenYou_HttpDataCallBack() {			
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				
				// The success path needs a pipe in the reply and a registered callBack. In every
				// other case the whole reply is parsed as a single number in the else branch.
				if(_result.indexOf('|') > 0 && UserRegLoginControl.callBack != null){
					String loginDate = String.valueOf(System.currentTimeMillis());
					String[] ReturnInfo = _result.split("\\|");
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					// A positive first field is the new user id. Field [1] becomes both the name
					// and the Mobile value, [3] and [2] go into the entity, and [2] is also passed
					// to callBack.Success. For a reply of "57|a|b|c", the id is 57, Mobile is "a"
					// and Success receives (57, "b").
					if (errNum > 0) {
						ShenYou_SDKInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[0]),
								ReturnInfo[1], ReturnInfo[3],ReturnInfo[2],loginDate,true);
	    				ShenYou_SDKInstace.uEntity.Mobile = ReturnInfo[1];
						// The user is inserted only when no stored user already has this name, so
						// a repeated registration does not add a second row.
						if(!dbUtil.CheckUserInfoForName(ReturnInfo[1])){
							dbUtil.InsertUser(ShenYou_SDKInstace.uEntity);
						}
						// The callback hears of the login before this SDK's login screens close
						// and this activity finishes. The floating panel is then created with the
						// SDK's stored Context, not with this activity.
						UserRegLoginControl.callBack.Success(Long.valueOf(ReturnInfo[0]), ReturnInfo[2]);
						UserRegLoginControl.Close();
						MobileRegister.this.finish();
						FloatingPanel.singleton().createFloatView(ShenYou_SDKInstace.Context);
					} else if (errNum < 0) {
						CommonControl.MsgBoxShow("注册失败", ReturnInfo[1], MobileRegister.this);							
					}
				}else{
					// A value of 0 means the name already exists, a negative value means
					// incomplete data, and a positive value, including the fallback 1, gets the
					// generic server error.
					int SDKResult = ParseInt.ConvertInt(_result, 1);
					if (SDKResult <= 0) {							
						CommonControl.MsgBoxShow("注册失败", SDKResult == 0 ? "原因：用户名已存在!" : "原因：注册信息不完整!!", MobileRegister.this);
					}else{
						CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
					}
				}							
			}
			
			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();					
				CommonControl.ServerTranError(ErrCode,MobileRegister.this,false);
			}
		});
	}
	
	/**
	 * 绑定手机号
	 * @param phone
	 */
	private void bind(final String phone){
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		UserHttpBiz.UserMobileUpdate(phone,new ShenYou_HttpDataCallBack() {					
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// Any reply that parses to 0 or more counts as success; "0" is one example.
				// Otherwise a "status|reason" reply shows its second field, so "-3|reason" shows
				// "reason". A reply without a pipe gets the generic server error.
				int result = ParseInt.ConvertInt(_result, -1);
				if(result >= 0){
					// Keeps the in-memory user in step with the server. This assumes uEntity was
					// already set by an earlier login, since bind mode updates an existing
					// account.
					ShenYou_SDKInstace.uEntity.Mobile = phone;
					CommonControl.MsgBoxShowFinish("成功","恭喜您,绑定手机操作成功!",MobileRegister.this);
				}else if(_result.indexOf("|") > 0){
					String[] arr = _result.split("\\|");
					CommonControl.MsgBoxShow("操作失败",arr[1],MobileRegister.this);
				}else{
					CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
				}							
			}
			
			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();					
				CommonControl.ServerTranError(ErrCode,MobileRegister.this,false);
			}
		});
	}

}
