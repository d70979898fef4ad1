/*
 * Builds a login screen entirely in code, with account and password fields, a saved-account
 * drop-down, a login button and two registration buttons, and sends the login request to the
 * server. onCreate loads saved users from DBUtilImpl into two parallel lists: infos holds the
 * entities and datas holds the names. It then prefills the first user, with a "######" placeholder
 * in the password field. onClick branches on the numeric view ids set in onCreate. showPopUp and
 * MyBaseAdapter let the user pick or delete a saved account, and keep both lists and the database
 * in step.
 */
package com.evmelor.view.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.UserRegLoginControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.DBUtilImpl;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.core.ValidateUtilImpl;
import com.evmelor.entity.UserInfoEntity;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.FloatingPanel;
import com.evmelor.view.common.NeedChangeValue;

import java.util.ArrayList;
import java.util.List;

/***
 * 会员登陆
 *
 */
public class MemberLogin extends NewBaseFragmentActivity implements OnClickListener {
	
	/**
	 * Both fields are read by the login branch of onClick, and both are rewritten when an account
	 * is picked from the drop-down or deleted in the adapter.
	 */
	private EditText accountEdit;
	private EditText pwdEdit;
	/**
	 * An empty view placed at the bottom-left of the account row; showPopUp anchors the drop-down
	 * to it, so the list opens directly under the account field.
	 */
	private TextView pointText;
	private RelativeLayout twoLinearLayout;    //父布局
	/**
	 * Entry i describes the same user as datas entry i, because onCreate fills both in one loop
	 * and the delete path removes the same index from both.
	 */
	private List<UserInfoEntity> infos = new ArrayList<UserInfoEntity>();
	
	private List<String> datas =new ArrayList<String>();    //下拉框保存账号
	
	/**
	 * The password value of the prefilled or picked account. It is sent as-is, without GetMD5Code,
	 * when the password field still holds "######" and the account field still equals
	 * AutoUserName.
	 */
	private String AutoPassWord=null;              //保存在数据库中的密码
	private String AutoUserName=null;              //该密码所属的账号
	private DBUtilImpl dbUtil;
	
	/**
	 * Recreated on every showPopUp call; the item and delete listeners dismiss whichever instance
	 * is current.
	 */
	private PopupWindow popupWindow ; 
	/**
	 * Index of the last account picked from the drop-down, or -1 until one is picked.
	 */
	private int clickPosition=-1 ;
	
	/**
	 * Corner radii handed to getButtonBg for every rounded background below; all eight entries are
	 * 5.
	 */
	float[] radius = {5,5,5,5,5,5,5,5};   //背景圆角半径
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//外部父布局
		RelativeLayout insideRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams insideParams;
		// Portrait uses the full display width and landscape uses three fifths of it; the height
		// is 255dp either way. For example, a 1920px-wide landscape display gives 1920*3/5 =
		// 1152px.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			insideParams = new RelativeLayout.LayoutParams(
					getDisplayWidth(), dip2px(255));	
		} else {
			insideParams = new RelativeLayout.LayoutParams(
					getDisplayWidth()*3/5, dip2px(255));	
		}
		insideRelativeLayout.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(5));
		
		//主要部分布局
		RelativeLayout mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#FFFFFF", true,radius));
		// Alpha 200 out of 255 leaves the white panel slightly see-through.
		mainLayout.getBackground().setAlpha(200);
		mainLayout.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(10));
		
		//头部布局
		RelativeLayout headLayout = new RelativeLayout(this);
		// Numeric ids give the RelativeLayout rules something to anchor to. Ids 106, 108 and 111
		// to 113 below are also the case labels in onClick, so changing one means changing the
		// other.
		headLayout.setId(101);
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, dip2px(61)/2);
		
		
		//头部布局 logo
		ImageView logoImageView = new ImageView(this);
		logoImageView.setId(1011);
		logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));	
		LinearLayout.LayoutParams logoImageViewParams=new LinearLayout.LayoutParams(dip2px(209)/2,LayoutParams.MATCH_PARENT);
		logoImageViewParams.rightMargin=dip2px(10); 
		
	
		
		//中间线
		View line=new View(this);
		line.setId(1012);
		line.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams lineParams = new LayoutParams(
				dip2px(1), dip2px(20));
		lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());
	    lineParams.leftMargin=dip2px(10);
	    
		
		TextView loginText=new TextView(this);
		loginText.setText("登录");
		loginText.setTextSize(18);
		loginText.setGravity(Gravity.CENTER_VERTICAL);
		loginText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
 		RelativeLayout.LayoutParams loginTextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		loginTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
		loginTextParams.leftMargin=dip2px(10); 
		
		
		//头部布局 关闭按钮
		ImageView closeImageView = new ImageView(this);
		closeImageView.setVisibility(View.GONE);
		closeImageView.setBackgroundDrawable(getLogoDrawable("close_login.png"));	
		RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(dip2px(15), dip2px(15));
		closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, headLayout.getId());
		closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, headLayout.getId());

		//第二布局
		twoLinearLayout = new RelativeLayout(this);
		twoLinearLayout.setId(201);
		RelativeLayout.LayoutParams twoLinearLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(90));
		twoLinearLayoutParams.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
		twoLinearLayoutParams.addRule(RelativeLayout.BELOW, headLayout.getId());
		
		final RelativeLayout twoRelativeLayout = new RelativeLayout(this);
		twoRelativeLayout.setId(202);
		twoRelativeLayout.setBackgroundDrawable(getButtonBg("#ffffff", true,radius));
		RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
	    twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams); 
	    
		//写在文本框框里的小图片
		ImageView accountImage = new ImageView(this);
		accountImage.setId(203);
		RelativeLayout.LayoutParams userImageParams = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(18));
		accountImage.setBackgroundDrawable(getLogoDrawable("user_icon.png"));
		userImageParams.leftMargin = dip2px(5);
		userImageParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		
		//下拉框的定位锚点
		pointText=new TextView(this);
		RelativeLayout.LayoutParams pointTextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	
		
		accountEdit = new EditText(this);
		accountEdit.setTextColor(Color.parseColor("#939593"));
		accountEdit.setTextSize(15);
		accountEdit.setHint("请输入账号/手机号");
		accountEdit.setGravity(Gravity.CENTER_VERTICAL); 
		accountEdit.setPadding(dip2px(3), dip2px(10), dip2px(0), dip2px(0));
		// Caps the account at 50 characters; the allowed format is checked only when login is
		// pressed.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		accountEdit.setHintTextColor(Color.parseColor("#99949494"));
		accountEdit.setSingleLine(true);
		accountEdit.setBackgroundDrawable(null);		
		
		RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accountEditParams.addRule(RelativeLayout.RIGHT_OF, accountImage.getId());
		userImageParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		
		//小三角 下拉框按钮
		ImageView triangleLogoImage=new ImageView(this);
		triangleLogoImage.setId(106);
		triangleLogoImage.setBackgroundDrawable(getLogoDrawable("triangle_logo.png"));
		// Tapping the triangle (id 106) opens the saved-account drop-down, but only when datas is
		// non-empty.
		triangleLogoImage.setOnClickListener(this);
		RelativeLayout.LayoutParams triangleLogoImageParams = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(13));
		triangleLogoImageParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		triangleLogoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, twoRelativeLayout.getId());
		triangleLogoImageParams.rightMargin=dip2px(8);
		
		twoRelativeLayout.addView(pointText, pointTextParams);
		twoRelativeLayout.addView(accountImage, userImageParams);
		twoRelativeLayout.addView(accountEdit, accountEditParams);
		twoRelativeLayout.addView(triangleLogoImage, triangleLogoImageParams);

		
		//第三布局
		final RelativeLayout threeRelativeLayout = new RelativeLayout(this);
		threeRelativeLayout.setId(302);
		threeRelativeLayout.setBackgroundDrawable(getButtonBg("#ffffff", true,radius));
		RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		threeLayoutParams.topMargin = dip2px(10);
		// Pins the password row to the bottom of twoLinearLayout; with the account row at the top,
		// this leaves the 10dp gap.
		threeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, twoLinearLayout.getId());
		twoLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

		//写在文本框框里的小图片
		ImageView pwdImage = new ImageView(this);
		pwdImage.setId(303);
		pwdImage.setEnabled(false);
		RelativeLayout.LayoutParams pwdImageParams = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(18));
		pwdImage.setBackgroundDrawable(getLogoDrawable("pass_bg.png"));
		pwdImageParams.leftMargin = dip2px(5);
		pwdImageParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		
		pwdEdit = new EditText(this);
		pwdEdit.setTextColor(Color.parseColor("#939593"));
		pwdEdit.setTextSize(15);
		pwdEdit.setHint("请输入密码");
		// Caps the password at 16 characters; the six-character placeholder fits within this.
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		pwdEdit.setHintTextColor(Color.parseColor("#99949494"));
		pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		pwdEdit.setSingleLine(true);
		pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		// The password variation masks the text, so the "######" placeholder looks like any typed
		// password.
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdImage.getId());
		ImageView forgetTipImage=new ImageView(this);
		forgetTipImage.setId(108);
		// Id 108 routes this question-mark image to the forgot-password case in onClick.
		forgetTipImage.setOnClickListener(this);
		forgetTipImage.setBackgroundDrawable(getLogoDrawable("wen.png"));
		RelativeLayout.LayoutParams forgetTipParams=new RelativeLayout.LayoutParams(dip2px(18),dip2px(18));
		forgetTipParams.rightMargin=dip2px(8);
		forgetTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, threeRelativeLayout.getId());
		forgetTipParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		
		threeRelativeLayout.addView(pwdImage, pwdImageParams);
		threeRelativeLayout.addView(pwdEdit, pwdEditParams);
		threeRelativeLayout.addView(forgetTipImage,forgetTipParams);
		
		//第四行布局
		RelativeLayout fourLinearLayout=new RelativeLayout(this);
		fourLinearLayout.setId(241);
		RelativeLayout.LayoutParams fourLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
		fourLayoutParams.setMargins(dip2px(0), dip2px(10), dip2px(0), dip2px(10));
		fourLayoutParams.addRule(RelativeLayout.BELOW, twoLinearLayout.getId());
		
		Button fastLoginBtn=new Button(this);
		fastLoginBtn.setId(113);
		// Id 113 routes this button to the login case in onClick.
		fastLoginBtn.setOnClickListener(this);
		fastLoginBtn.setText("立即登录");
		fastLoginBtn.setBackgroundDrawable(getButtonBg("#07A6FF", true,radius));
		fastLoginBtn.setTextColor(Color.WHITE);
		fastLoginBtn.setTextSize(15);
		LinearLayout.LayoutParams fastLoginBtnParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fastLoginBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		
		fourLinearLayout.addView(fastLoginBtn, fastLoginBtnParams);
		
		//第五行布局
		RelativeLayout fiveRelativeLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams fiveRelativeLayoutParams=new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, dip2px(40));
		fiveRelativeLayoutParams.addRule(RelativeLayout.BELOW, fourLinearLayout.getId());

		
		LinearLayout fiveLinearLayout=new LinearLayout(this);
		fiveLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fiveLayoutParams=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		fiveLayoutParams.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(5));
	
		
		Button phoneRegisterBtn=new Button(this);
		phoneRegisterBtn.setId(111);
		phoneRegisterBtn.setOnClickListener(this);
		phoneRegisterBtn.setText("手机注册");
		phoneRegisterBtn.setBackground(null);
		phoneRegisterBtn.setTextColor(Color.BLACK);
		phoneRegisterBtn.setTextSize(15);
		LinearLayout.LayoutParams phoneRegisterBtnParams=new LinearLayout.LayoutParams(dip2px(0),LayoutParams.MATCH_PARENT);
		phoneRegisterBtnParams.weight=1;
		phoneRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		
		
		Button fastRegisterBtn=new Button(this);
		fastRegisterBtn.setId(112);
		fastRegisterBtn.setOnClickListener(this);
		fastRegisterBtn.setText("一键注册");
		fastRegisterBtn.setBackground(null);
	    fastRegisterBtn.setTextColor(Color.BLACK);
		fastRegisterBtn.setTextSize(15);
		LinearLayout.LayoutParams fastRegisterBtnParams=new LinearLayout.LayoutParams(dip2px(0),LayoutParams.MATCH_PARENT);
		fastRegisterBtnParams.rightMargin=dip2px(10);
		fastRegisterBtnParams.weight=1;
	    fastRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		
		// Quick registration is added first, so it sits on the left and phone registration on the
		// right. With equal weights of 1 they split the row, less the 10dp right margin.
		fiveLinearLayout.addView(fastRegisterBtn, fastRegisterBtnParams);
		fiveLinearLayout.addView(phoneRegisterBtn, phoneRegisterBtnParams);
		
		fiveRelativeLayout.addView(fiveLinearLayout, fiveLayoutParams);
		
		
		headLayout.addView(logoImageView, logoImageViewParams);
		headLayout.addView(line, lineParams);
		headLayout.addView(loginText, loginTextParams);
		headLayout.addView(closeImageView, closeImageViewParams);
		
		mainLayout.addView(headLayout, headLayoutParams);
		mainLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		mainLayout.addView(fourLinearLayout, fourLayoutParams);
		mainLayout.addView(fiveRelativeLayout, fiveRelativeLayoutParams);
		
		insideRelativeLayout.addView(mainLayout, mainLayoutParams);
		
		// Passing explicit params sizes the root to the width chosen above and to 255dp in height.
		setContentView(insideRelativeLayout, insideParams);
		 
		dbUtil=new DBUtilImpl(this);
		// The null check covers a null result. With null or no users, datas stays empty, the
		// fields stay blank and the triangle does nothing.
		infos=dbUtil.SelectAll();
		if(infos!=null&&infos.size()>0){
			for(UserInfoEntity user:infos){
				datas.add(user.UserName);
			}
			
			// The first stored user is prefilled. Its name goes into the account field, and its
			// password is remembered but not shown; "######" is shown instead.
			accountEdit.setText(infos.get(0).UserName);
		//自动填充时，存入密码
			AutoPassWord=infos.get(0).PassWord;		
			AutoUserName=infos.get(0).UserName;
			pwdEdit.setText("######");
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Each navigation case starts the next activity and then finishes this one, so this screen
		// is not left underneath.
		switch (v.getId()) {
		case 501:   //关闭窗口
			finish();
			break;
		case 106:   //三角 下拉账号的点击事件
			if(datas.size()>0)
			showPopUp(v);
			break;
		case 108:   //忘记密码
			Intent intent = new Intent();	
			intent.setClass(MemberLogin.this, FindPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		case 111:    //手机注册
			Intent reg = new Intent();	
		    reg.setClass(this, MobileRegister.class);
			reg.putExtra("selectRegOrBind",1);
			this.startActivity(reg);
			this.finish();		
			break;
		case 112:   //一键注册
			Intent quickReg = new Intent();	
			quickReg.setClass(this, QuickRegister.class);
			this.startActivity(quickReg);
			this.finish();		
			break;
		case 113:   //立即登录
			String account=accountEdit.getText().toString();				
			// The account passes if either CheckUserName or matchEmail accepts it. Only when both
			// reject it is the hint shown, and break abandons the click before any request.
			if(!ValidateUtilImpl.CheckUserName(account)){
				if(!ValidateUtilImpl.matchEmail(account)){
					Toast.makeText(MemberLogin.this, "账号提示：6-16位字符,支持字母、数字及\"_\"组合或EMail地址。", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			String pwd=pwdEdit.getText().toString();
			// An empty password stops here; no request is sent.
			if(ValidateUtilImpl.isEmpty(pwd)){
				Toast.makeText(MemberLogin.this, "请填密码!", Toast.LENGTH_SHORT).show();
				break;
			}
					
				final String UserName=accountEdit.getText().toString();
				// Example: picking saved user "abc" sets the account to "abc" and the password to
				// "######", so the stored AutoPassWord is sent. If the user then edits the account
				// to "abd", or types any password, the password field's text is hashed with
				// GetMD5Code instead, even when that text is "######".
				final String PassWord=pwd.equals("######")&&UserName.equals(AutoUserName)?AutoPassWord:CommonUntilImpl.GetMD5Code(pwd);						
				// Both callbacks cancel this dialog before they do anything else.
				final Dialog progressDialog = ProgressDialog.show(MemberLogin.this, "提示", "正在与服务器通信...");						
				//请求服务器进行登录
				UserHttpBiz.UserLogin(UserName, PassWord, new ShenYou_HttpDataCallBack() {						
							@Override
							public void HttpSuccess(String result) {
								progressDialog.cancel();
								// A reply with '|' after position 0 is split into fields. Field 0
								// is an integer status, where above 0 means success; otherwise
								// field 1 holds the message, so "0|text" shows "text" in a failure
								// box. A reply without '|' is read as a bare integer: -1 reports
								// that the registration does not exist, and any other value
								// reports a wrong password.
								if(result.indexOf('|')>0){
								    String[] ReturnInfo= result.split("\\|");												
									int errnum=Integer.parseInt(ReturnInfo[0]);
									if(errnum>0){				
										//绑定用户登录信息
										UserRegLoginControl.BindUserLoginInfo(result, UserName, PassWord, false,MemberLogin.this);			
										//回调
										UserRegLoginControl.callBack.Success(ShenYou_SDKInstace.uEntity.UserID, ShenYou_SDKInstace.uEntity.Token);														
										// The control is closed and this screen finished first;
										// the floating panel is then created on
										// ShenYou_SDKInstace.Context rather than on this finishing
										// activity.
										UserRegLoginControl.Close();									
										MemberLogin.this.finish();
										//添加浮动面板
										FloatingPanel.singleton().createFloatView(ShenYou_SDKInstace.Context);
									}
									else{							
										UserRegLoginControl.MsgBoxShow("失败", ReturnInfo[1],MemberLogin.this);
									}
									
								}
								else{
									CommonControl.MsgBoxShow("登录失败", Integer.valueOf(result)==-1?"原因：注册信息不存在!":"原因：用户密码错误!",MemberLogin.this);	
								}
							}
							@Override
							public void HttpFail(int ErrCode) {
								progressDialog.cancel();
								// After the transport error is shown, a registered callBack, if
								// there is one, is told of the failure with code "9999". The
								// screen stays open for another try.
								CommonControl.ServerTranError(ErrCode,MemberLogin.this, false);	
								if(UserRegLoginControl.callBack!=null){
									  UserRegLoginControl.callBack.Fail("9999");												
									}
							}
						});						
			break;		
		default:
			break;
		}
	}
	
	      /**
	       * Builds a fresh ListView, adapter and PopupWindow on each call, all over the shared
	       * datas list, so earlier deletions are reflected. The window is as wide as
	       * twoLinearLayout and drops down from pointText. The background, focusable and
	       * outside-touchable settings let a tap outside the window close it.
	       */
	      private void showPopUp(View v){	    	  	  
	    	  ListView listView =new ListView(this);	   	  
	    	  listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	    	  listView.setAdapter(new MyBaseAdapter(this, datas));
	    	  listView.setCacheColorHint(Color.TRANSPARENT);
	    	  listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Picking a row prefills the same way onCreate does for the first user: the
					// name comes from datas, the remembered password and name come from infos at
					// the same index, and the placeholder goes into the password field.
					accountEdit.setText(datas.get(position));
					//自动填充时，存入密码
					AutoPassWord=infos.get(position).PassWord;		
					AutoUserName=infos.get(position).UserName;
					pwdEdit.setText("######");
					
					if(clickPosition!=position){
						clickPosition=position;
					 	
					}
					
					popupWindow.dismiss();
					
				}
			});
	   	  
	    	  LinearLayout dropdownlistLinearLayout=new LinearLayout(this);
	    	  dropdownlistLinearLayout.setBackgroundColor(Color.WHITE);
	    	  dropdownlistLinearLayout.addView(listView);
	    	  popupWindow=new PopupWindow(dropdownlistLinearLayout,twoLinearLayout.getWidth(),LayoutParams.WRAP_CONTENT);
	    	  popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    	  popupWindow.setFocusable(true);
	    	  popupWindow.setOutsideTouchable(true);	    			  
	    	  int[] location =new int[2];
	    	  v.getLocationOnScreen(location);
	          popupWindow.showAsDropDown(pointText);
	      }
	      
	      
	      /**
	       * A non-static inner class, so rows can reach the activity's accountEdit, pwdEdit,
	       * infos, dbUtil and popupWindow. items is the activity's own datas list, passed by
	       * reference in showPopUp, so removing from items also removes from datas.
	       */
	      public class MyBaseAdapter extends BaseAdapter{

	      private List<String> items;
		  private Context context;	  
		  /**
		   * Points at the text view of whichever row was last built or bound. getView reassigns it
		   * from convertView before use, so no row relies on a stale value.
		   */
		  private TextView accountText;
	
		  
					public MyBaseAdapter(Context context,List<String> items) {
						this.items = items;	
						this.context=context;
					}		
					@Override
					public int getCount() {
						return items.size();
					}
					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
				
						
						// Rows are built only when no recycled view is supplied. The listeners
						// created here stay with the row when it is recycled for another position,
						// which is why the position is looked up at click time.
						if(convertView==null){
							
							accountText=new TextView(context);
							// Id 201 lets getView and the delete listener find this text view
							// within a row. Both lookups are scoped to the row, so the same id on
							// twoLinearLayout does not interfere.
							accountText.setId(201);
							accountText.setTextColor(Color.BLACK);
							accountText.setPadding(10, 10, 10, 10);
							LinearLayout.LayoutParams accountParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							
							//删除图标
							ImageView deleteImage =new ImageView(context);
							deleteImage.setBackgroundDrawable(getLogoDrawable("com_btn_close.png"));
							RelativeLayout.LayoutParams deleteParams=new RelativeLayout.LayoutParams(dip2px(20), dip2px(20));
							deleteParams.rightMargin=dip2px(10);
							deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
							deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							RelativeLayout deleteLayout=new RelativeLayout(context);
							RelativeLayout.LayoutParams deleteLayoutParams=
									new RelativeLayout.LayoutParams(dip2px(60),LayoutParams.MATCH_PARENT);
							deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							
							deleteLayout.addView(deleteImage,deleteParams);
							
							deleteLayout.setOnClickListener(new View.OnClickListener() {
								
								// v is deleteLayout, and its parent is the row layout, whose
								// id-201 text view carries the position tagged in getView. The
								// popup is dismissed before the dialog opens, so the next
								// showPopUp builds a new list from the shortened data.
								@Override
								public void onClick(View v) {
									//行会被复用：删除的是这一行此刻显示的账号
									final int pos=(Integer)((View)v.getParent()).findViewById(201).getTag();
									final String account=items.get(pos);
									popupWindow.dismiss();
									new AlertDialog.Builder(context).setTitle("删除账号")
                                    .setMessage("亲，你真的要删除无忧玩账户: " + account +"吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										// If the deleted name is the one in the account field, a
										// neighbour replaces it and the password is cleared. With
										// items [a, b, c]: deleting b at 1 shows a, and deleting a
										// at 0 shows b. Deleting the only item empties the field.
										// Then the same index is removed from items (and so from
										// datas) and from infos, and that user's UserID is deleted
										// from the database.
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											//如果删除的是edittext上显示的账号，edittext改成其他账号
											if(items.get(pos).equals(accountEdit.getText().toString())){
												if(pos==0){											
												 if(items.size()==1)				
													accountEdit.setText(null);
											
												else if(items.size()>1)
													accountEdit.setText(items.get(pos+1));
																						
											}else if( pos>=1){									
												accountEdit.setText(items.get(pos-1));
										 	}						
												pwdEdit.setText("");													
												}	
											items.remove(pos);
											
											//账号列表与用户信息列表保持同步
											dbUtil.DeleteUsers(infos.remove(pos).UserID);
											
											
										}
									}).setNegativeButton("取消",null)
                                       .create()
                                       .show();
								}
							});
							
							TextView line=new TextView(context);
							line.setBackgroundColor(Color.parseColor("#f1f1f1"));
							
							RelativeLayout.LayoutParams lineParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(1));
							lineParams.addRule(RelativeLayout.BELOW,accountText.getId());
							
							RelativeLayout rowRelativeLayout=new RelativeLayout(context);
							
							RelativeLayout.LayoutParams rowParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
														
							rowRelativeLayout.addView(accountText, accountParams);
							rowRelativeLayout.addView(deleteLayout, deleteLayoutParams);
							rowRelativeLayout.addView(line, lineParams);
							
						    LinearLayout outsideLinearLayout=new LinearLayout(context);
							outsideLinearLayout.addView(rowRelativeLayout, rowParams);
							convertView=outsideLinearLayout;
						}
						 // Runs for new and recycled rows alike. The tag is refreshed to this
						 // position, so a later delete on this row acts on the item it now shows.
						 accountText=(TextView)convertView.findViewById(201);
						 accountText.setTag(position);
						 accountText.setText(items.get(position));
						return convertView;
					}
			    }
	      
	
	
}
