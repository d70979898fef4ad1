/*
 * Shows a centred card-payment dialog that collects a phone recharge card number and password and
 * submits them to the server. The face value, carrier type, channel id and length and type rules
 * are all read from static fields on PhoneCardPayActivity, so that screen must fill them in first.
 * onCreate builds the whole view tree in code, sized from the display and orientation. The shared
 * click listener either closes the dialog or checks both inputs against those rules and sends them
 * with PayHttpBiz.CardPayToAccount. A successful reply stores the returned order number in
 * PayActionControl.pEntity and hands over to GetPayOrderResult(2).
 */
package com.evmelor.view.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

public class PhoneInputUPActivity extends NewPayBaseActivity {
	/**
	 * Eight corner values, all 5, used for the translucent white panel behind the whole form.
	 */
	float[] radius_bg = {5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,};

	/**
	 * The first four values are 0 and the last four are 5. This array is passed to getButtonBg for
	 * the pay button only.
	 */
	float[] radius_btn_bg = {0.0f,0.0f,0.0f,0.0f,5.0f,5.0f,5.0f,5.0f,};

	float[] radius = {5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,};
	
	 /**
	  * Defaults for phones. A landscape tablet raises them to 20 and 18 in onCreate, and
	  * contentTextSize sizes every body text and input.
	  */
	 public int titleTextSize = 18; 
	 public int contentTextSize = 13;
	
	/**
	 * Created in onCreate and read by the click listener when the pay button is pressed, so they
	 * must exist before any click.
	 */
	private EditText userEditText;
	private EditText PwdEditText;
	private TextView needValue;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		
		// Landscape phone default is 3/5 of each display dimension, for example 1280x720 gives
		// 768x432. These params are applied by setContentView at the end of onCreate.
		RelativeLayout.LayoutParams mainRelativeParams = new LayoutParams(getDisplayWidth()*3/5, getDisplayHeight()*3/5);  
		//竖屏状态下变大
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			// Portrait makes the dialog nearly full width but shorter, for example 720x1280 gives
			// 720*96/100 = 691 by 512, with integer division truncating.
			mainRelativeParams = new LayoutParams(getDisplayWidth()*96/100, getDisplayHeight()*2/5);
		}
		//在pad下  宽屏幕
		else if(isTablet(this)){
			titleTextSize = 20;
			contentTextSize = 18;
			// Tall tablet screens over 1000 px high use half the height instead of 3/5, so the
			// dialog does not grow too tall.
			if(getDisplayHeight() > 1000){
				mainRelativeParams = new LayoutParams(getDisplayWidth()*3/5, getDisplayHeight()/2);
			}else {
				mainRelativeParams = new LayoutParams(getDisplayWidth()*3/5, getDisplayHeight()*3/5);  
			}
		}
		
		
		// Views need ids before RelativeLayout rules such as RIGHT_OF can refer to them.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams RelativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());
		
		LinearLayout headLinearLayout = new LinearLayout(this);
		// Height 0 with a weight makes the vertical body share its space by weight. The header,
		// amount row and confirm row get 1 each and the input block gets 3, so the header receives
		// 1/6. For a 432 px body that is about 72 px before margins.
		LinearLayout.LayoutParams headLinearLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    dip2px(0));
		headLinearLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20),dip2px(0));
		headLinearLayoutParams.weight = 1;
		RelativeLayout headLayout = new RelativeLayout(this);
		headLayout.setId(102);
		// Header height is half of 61 dp converted to pixels.
		RelativeLayout.LayoutParams headLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(61)/2);
		
		ImageView logoImageView = new ImageView(this);
		logoImageView.setId(1013);
		logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(dip2px(209)/2, LinearLayout.LayoutParams.MATCH_PARENT);
		logoImageViewParams.rightMargin = dip2px(10);
		
		View line = new View(this);
		line.setId(1014);
		line.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams lineParams = new LayoutParams(dip2px(1), dip2px(20));
		// The separator sits just right of the logo, and the title text is placed right of the
		// separator.
		lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL , headLayout.getId());
		lineParams.leftMargin = dip2px(10);
		
		TextView titleText = new TextView(this);
		titleText.setText("充值中心");
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		RelativeLayout.LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
		titleTextParams.leftMargin = dip2px(10);
		
		ImageView closeImageView = new ImageView(this);
		// Id 103 is the case the click listener uses to close the dialog.
		closeImageView.setId(103);
		closeImageView.setBackgroundDrawable(getLogoDrawable("close_login.png"));
		closeImageView.setOnClickListener(listener);
		RelativeLayout.LayoutParams closeImageViewParams = new LayoutParams(dip2px(15), dip2px(15));
		closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, headLayout.getId());
		closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
		
		headLayout.addView(logoImageView, logoImageViewParams);
		headLayout.addView(line, lineParams);
		headLayout.addView(titleText, titleTextParams);
		headLayout.addView(closeImageView, closeImageViewParams);
		headLinearLayout.addView(headLayout, headLayoutParams);
		
		RelativeLayout mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius_bg));
		// Alpha 220 out of 255 leaves the white panel slightly see-through.
		mainLayout.getBackground().setAlpha(220);
		
		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout oneLayout = new LinearLayout(this);
		oneLayout.setGravity(Gravity.CENTER);
		oneLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		oneLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
		oneLayoutParams.weight = 1;
		
		TextView needText = new TextView(this);
		needText.setTextSize(contentTextSize);
		needText.setTextColor(Color.BLACK);
		needText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams needTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		needText.setText("您当前使用的面额：");
		
		needValue = new TextView(this);
		needValue.setTextSize(contentTextSize);
		needValue.setTextColor(Color.parseColor("#ffa234"));
		needValue.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams needValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// PayType 4, 5 or 6 picks the carrier label shown before the amount, for example 4 with
		// money 50 shows "移动50元". Any other value leaves the label empty.
		if(PhoneCardPayActivity.PayType == 4)
		needValue.setText("移动" + PhoneCardPayActivity.money + "元");
		else if(PhoneCardPayActivity.PayType == 5)
		needValue.setText("联通" + PhoneCardPayActivity.money + "元");
		else if(PhoneCardPayActivity.PayType == 6)
		needValue.setText("电信" + PhoneCardPayActivity.money + "元");

		needValueParams.leftMargin = dip2px(5);
		
		oneLayout.addView(needText,needTextParams);
		oneLayout.addView(needValue,needValueParams);
		
		LinearLayout twoLayout = new LinearLayout(this);
		twoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		twoLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
		// Weight 3 gives the two input rows together three times the height of each single row.
		// Each input row then takes half of this block.
		twoLayoutParams.weight = 3;
		
		LinearLayout twoUserLayout = new LinearLayout(this);
		twoUserLayout.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius));
		twoUserLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoUserLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams twoUserLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		twoUserLayoutParams.weight = 1;
		twoUserLayoutParams.setMargins(dip2px(0), dip2px(8), dip2px(0), dip2px(8));
		
		
		ImageView userImg = new ImageView(this);
		userImg.setImageDrawable(getLogoDrawable("user_img.png"));
		LinearLayout.LayoutParams userImgParams = new LinearLayout.LayoutParams(dip2px(20),
				dip2px(21- 3));
		userImgParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
		
		userEditText = new EditText(this);
		userEditText.setTextSize(contentTextSize);
		userEditText.setBackground(null);
		userEditText.setHint("请输入卡号");
		userEditText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		LinearLayout.LayoutParams userEditTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		userEditTextParams.setMargins(dip2px(0), dip2px(2), dip2px(0), dip2px(0));
		
		twoUserLayout.addView(userImg, userImgParams);
		twoUserLayout.addView(userEditText,userEditTextParams);
		LinearLayout twoPwdLayout = new LinearLayout(this);
		twoPwdLayout.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius));
		twoPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams twoPwdLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		twoPwdLayoutParams.weight = 1;
		twoPwdLayoutParams.setMargins(dip2px(0), dip2px(8), dip2px(0), dip2px(8));
		
		
		ImageView PwdImg = new ImageView(this);
		PwdImg.setImageDrawable(getLogoDrawable("pass_bg.png"));
		LinearLayout.LayoutParams PwdImgParams = new LinearLayout.LayoutParams(dip2px(20),
				dip2px(23 - 3));
		PwdImgParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
		
		PwdEditText = new EditText(this);
		PwdEditText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		PwdEditText.setBackground(null);
		PwdEditText.setHint("请输入密码");
		// The password variation masks what the user types.
		PwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		PwdEditText.setTextSize(contentTextSize);
		LinearLayout.LayoutParams PwdEditTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		twoPwdLayout.addView(PwdImg, PwdImgParams);
		twoPwdLayout.addView(PwdEditText,PwdEditTextParams);
		twoLayout.addView(twoUserLayout, twoUserLayoutParams);
		twoLayout.addView(twoPwdLayout, twoPwdLayoutParams);
		LinearLayout threeLayout = new LinearLayout(this);
		threeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		threeLayoutParams.weight = 1;
		
		Button comfirmBtn = new Button(this);
		// Id 501 routes pay-button clicks to the submit branch of the listener.
		comfirmBtn.setId(501);
		comfirmBtn.setOnClickListener(listener);
		comfirmBtn.setBackgroundDrawable(getButtonBg(NeedChangeValue.text_bgColor, true, radius_btn_bg));
		comfirmBtn.setText("立即支付");
		comfirmBtn.setTextColor(Color.WHITE);
		comfirmBtn.setTextSize(contentTextSize);
		LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		threeLayout.addView(comfirmBtn, comfirmBtnParams);
		bodyLayout.addView(headLinearLayout, headLinearLayoutParams);
		bodyLayout.addView(oneLayout, oneLayoutParams);
		bodyLayout.addView(twoLayout, twoLayoutParams);
		bodyLayout.addView(threeLayout, threeLayoutParams);
		
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		relativeLayout.addView(mainLayout, mainLayoutParams);
		mainRelativeLayout.addView(relativeLayout ,RelativeParams);
		setContentView(mainRelativeLayout, mainRelativeParams);
	}
	/**
	 * One listener serves both the close icon and the pay button, and it tells them apart by view
	 * id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			//关闭弹出框
			case 103:
				finish();
				break;
			//立即支付
			case 501:
				String CardNo = userEditText.getText().toString();
				String CardPwd =PwdEditText.getText().toString();
				// getText().toString() gives "" for an empty field, so the equals("") test is what
				// catches a missing card number. Every break in this case leaves the switch before
				// the request is sent.
				if(CardNo == null || CardNo.equals("")){
					Toast.makeText(PhoneInputUPActivity.this, "卡号不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				// "Int" cards must be all digits. The length bounds go into the regex, for example
				// cardSmall 15 and cardBig 17 build ^\d{15,17}$, while equal bounds build an exact
				// count such as ^\d{16}$.
				if(PhoneCardPayActivity.cardType.equals("Int")){
					if(PhoneCardPayActivity.cardSmall != PhoneCardPayActivity.cardBig){
						if(!CardNo.matches("^\\d{" + PhoneCardPayActivity.cardSmall + "," + PhoneCardPayActivity.cardBig + "}$")){
							Toast.makeText(PhoneInputUPActivity.this, "卡号必须为" + PhoneCardPayActivity.cardSmall + "-" + PhoneCardPayActivity.cardBig + "位纯数字！", Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(!CardNo.matches("^\\d{" + PhoneCardPayActivity.cardSmall + "}$")){
						Toast.makeText(PhoneInputUPActivity.this, "卡号必须为" + PhoneCardPayActivity.cardSmall + "位纯数字！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// "String" cards are checked only by length, so any characters are allowed. A
				// cardType other than "Int" or "String" skips the card-number check entirely.
				if(PhoneCardPayActivity.cardType.equals("String")){
					if(PhoneCardPayActivity.cardSmall != PhoneCardPayActivity.cardBig){
						if(CardNo.length() < PhoneCardPayActivity.cardSmall || CardNo.length() > PhoneCardPayActivity.cardBig){
							Toast.makeText(PhoneInputUPActivity.this, "卡号必须为" + PhoneCardPayActivity.cardSmall + "-" + PhoneCardPayActivity.cardBig + "位！", Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(CardNo.length() != PhoneCardPayActivity.cardSmall){
						Toast.makeText(PhoneInputUPActivity.this, "卡号必须为" + PhoneCardPayActivity.cardSmall + "位！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// The password is checked only after the card number passes, so the user sees one
				// error at a time and card errors come first.
				if(CardPwd == null || CardPwd.equals("")){
					Toast.makeText(PhoneInputUPActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Same rules as the card number, using pwdType, pwdSmall and pwdBig.
				if(PhoneCardPayActivity.pwdType.equals("Int")){
					if(PhoneCardPayActivity.pwdSmall != PhoneCardPayActivity.pwdBig){
						if(!CardPwd.matches("^\\d{" + PhoneCardPayActivity.pwdSmall + "," + PhoneCardPayActivity.pwdBig + "}$")){
							Toast.makeText(PhoneInputUPActivity.this, "密码必须为" + PhoneCardPayActivity.pwdSmall + "-" + PhoneCardPayActivity.pwdBig + "位纯数字！", Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(!CardPwd.matches("^\\d{" + PhoneCardPayActivity.pwdSmall + "}$")){
						Toast.makeText(PhoneInputUPActivity.this, "密码必须为" + PhoneCardPayActivity.pwdSmall + "位纯数字！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if(PhoneCardPayActivity.pwdType.equals("String")){
					if(PhoneCardPayActivity.pwdSmall != PhoneCardPayActivity.pwdBig){
						if(CardPwd.length() < PhoneCardPayActivity.pwdSmall || CardPwd.length() > PhoneCardPayActivity.pwdBig){
							Toast.makeText(PhoneInputUPActivity.this, "密码必须为" + PhoneCardPayActivity.pwdSmall + "-" + PhoneCardPayActivity.pwdBig + "位！", Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(CardPwd.length() != PhoneCardPayActivity.pwdSmall){
						Toast.makeText(PhoneInputUPActivity.this, "密码必须为" + PhoneCardPayActivity.pwdSmall + "位！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				int MoneyStr = PhoneCardPayActivity.money;
				String moneyNum = MoneyStr  + ""; 
				// The shared payment entity carries the carrier type into the request and the
				// later order lookup.
				PayActionControl.pEntity.PayType = PhoneCardPayActivity.PayType;
				
				//测试用0.1  正式用money
				if(HttpBizBase.Basepath == "192.168.16.254:8087" || HttpBizBase.Basepath == "test.payhost.example"){
					moneyNum = "0.1";
				}
				
				// Cancelled in both HttpSuccess and HttpFail, so it closes whatever the outcome.
				final Dialog progressDialog = ProgressDialog.show(PhoneInputUPActivity.this, "提示", "正在与服务器通信...");
				String FrpID = PhoneCardPayActivity.FrpID; 
				// moneyNum is passed in two argument positions, and pEntity supplies the rest of
				// the order details.
				PayHttpBiz.CardPayToAccount(PayActionControl.pEntity, moneyNum, CardNo, moneyNum, CardPwd, FrpID,new ShenYou_HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						// The reply is expected as "code|text". indexOf > 0 needs a '|' that is
						// not the first character, so a reply without one, or one starting with
						// '|', shows the generic failure message.
						if (_result.indexOf('|') > 0) {
							// The limit of -1 keeps trailing empty fields, so "0|" still yields
							// two elements and ReturnInfo[1] can be read.
							String[] ReturnInfo = _result.split("\\|", -1);
							// -1 is the fallback argument given to ConvertInt, and any code below
							// 0 is treated as failure.
							int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
							if (errNum >= 0) {
	                            // For a code of 0 or more the second field is the new order
	                            // number, for example "0|A123" stores "A123" before the result
	                            // lookup starts.
	                            PayActionControl.pEntity.OrderNo = ReturnInfo[1];
	                            GetPayOrderResult(2);
							} else {
								// For a negative code the second field is shown to the user as the
								// reason.
								CommonControl.MsgBoxShow("失败", "原因："+ReturnInfo[1],
										PhoneInputUPActivity.this);
							}
						} else {
							CommonControl.MsgBoxShow("失败","原因：信息提交失败", PhoneInputUPActivity.this);
						}
					}
					
					@Override
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
						// Transport-level failures are passed to the shared error handler with the
						// false flag, along with the numeric error code.
						CommonControl.ServerTranError(ErrCode, PhoneInputUPActivity.this, false);
					}
				});
				
				break;
			}

		}
	};
}
