/*
 * Base activity with the helpers that payment screens use to build their views in code. It loads
 * images from assets, makes GradientDrawable backgrounds, derives pixel font sizes from the screen
 * width, converts dp to px, and runs regex checks whose results feed the numeric error codes of
 * macthXingYong and macthInfo. It also runs the SMS-code payment dialog. ShowSMSFrame builds the
 * dialog and starts a 60-second resend countdown through waitTimer and WaitHandler. The pay button
 * submits the code, and a "1" reply starts GetPayOrderResult, which polls the order every 2
 * seconds through TranTimer and TranHandler. Timer threads only post counter values to the
 * handlers, and order data and the success callback come from PayActionControl's static pEntity,
 * bEntity and callBack.
 */
package com.evmelor.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ParseInt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class NewPayBaseActivity extends Activity{	
	@SuppressWarnings("deprecation")
	protected BitmapDrawable getLogoDrawable(String fileName)
	{
		// bitmap stays null when the asset cannot be opened, and that null is what gets wrapped at
		// the end.
		Bitmap bitmap = null;
		AssetManager am = this.getAssets();		
		InputStream is = null;
		try {
			is = am.open("WuYouSDK/Images/"+fileName);			
			bitmap = BitmapFactory.decodeStream(is);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed in finally so it is released even when decoding throws.
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * Input-field background with a 1 px stroke and a fixed fill, and no corner radii.
	 */
	protected GradientDrawable getInputDrawable()
	{
		int strokeWidth = 1; 
		int strokeColor = Color.parseColor("#cbcbcb");
		int fillColor  = Color.parseColor("#f1f1f1");  
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);  
		gd.setStroke(strokeWidth, strokeColor);  
		return gd;
	}
	
	/**
	 * Same stroke and shape as getInputDrawable(), differing only in the fill value.
	 */
	protected GradientDrawable getInputDrawable2()
	{
		int strokeWidth = 1; 
		int strokeColor = Color.parseColor("#cbcbcb");
		int fillColor  = Color.parseColor("#ffffff");  
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);  
		gd.setStroke(strokeWidth, strokeColor);  
		return gd;
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for an unparseable color string.
	 * setCornerRadii expects 8 values, an x/y pair for each corner starting at top-left and going
	 * clockwise.
	 */
	protected GradientDrawable getInputDrawable(String strokeC, String fillC,float[] radius)
	{
		int strokeWidth = 1; 
		int strokeColor = Color.parseColor(strokeC);
		int fillColor  = Color.parseColor(fillC);  
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);  
		gd.setStroke(strokeWidth, strokeColor);  
		gd.setCornerRadii(radius);
		return gd;
	}
	
	/**
	 * The radii apply only when yuanjiao is true; otherwise the button background has square corners.
	 */
	protected GradientDrawable getButtonBg(String color,boolean yuanjiao,float[] radius)
	{
		// Both branches parse the color the same way, so a bad color string throws whichever way
		// yuanjiao is set.
		if(yuanjiao)
		{
			int fillBtn = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillBtn);  
			gd.setCornerRadii(radius);
			return gd;
		}
		else
		{
			int fillBtn = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillBtn); 			
			return gd;
		}
	}
	
	protected void setOnclick(Button button)
	{
		// The listener replaces the background with a flat color, so any GradientDrawable set
		// earlier is dropped on the first touch.
		button.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					view.setBackgroundColor(Color.parseColor("#3baa24"));
				}
				else if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					view.setBackgroundColor(Color.parseColor("#63b422"));
				}
				view.invalidate();
				// Returning false leaves the event unconsumed, so the button's own press handling
				// and OnClickListener still run.
				return false;
			}
		});
		
	}
		
	/**
	 * Width in pixels from the deprecated Display.getWidth(); the font-size helpers derive their
	 * values from it.
	 */
	protected int getDisplayWidth()
	{
		Display mDisplay = getWindowManager().getDefaultDisplay();
		return mDisplay.getWidth();
	}
	
	protected int getFontSize(int divisor)
	{
		int width = getDisplayWidth();
		// Integer division happens before ceil, so the result is floored: a 1080 px wide screen
		// with divisor = 40 gives 27.
		return (int) Math.ceil(width/divisor);
	}
	
	protected int getLogoFontSize()
	{
		int width = getDisplayWidth();
		// Same floored division as getFontSize: a 720 px wide screen gives 720/32 = 22.
		return (int) Math.ceil(width/32);//logo字体大小
	}
	
	protected int getDisplayHeight()
	{
		final DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	protected int getDisplayMetricsWidth()
	{
		final DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
	 * plus 0.5 is 11.0, giving 11.
	 */
	public int dip2px(float dipValue){
		final float scale = getResources().getDisplayMetrics().density;
		return (int)(dipValue * scale + 0.5f);
	}

	/**
	 * 验证手机号码正确性
	 */
	public boolean checkString(String s)
	{
		// matches() anchors the whole string. The first alternative already accepts any three
		// digits beginning with 1, so every 11-digit string that starts with 1 passes. Like every
		// check method here, a null argument throws NullPointerException, which is why callers
		// test for null first.
		String regExp = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|6|7|8|9])\\d{8}" +
				"$";
		return s.matches(regExp);
	}
	
	/**
	 * 验证身份证号码正确性
	 */
	public boolean checkIdCard(String s)
	{
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x; no date or checksum test
		// is made.
		String regExp = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
		return s.matches(regExp);
	}
	
	/**
	* 验证银行卡号码正确性
	*/
	public boolean checkBankCard(String s)
	{
		// The string must be 16 to 19 digits with nothing else, so spaces or dashes make it fail;
		// no checksum is computed.
		String regExp = "[0-9]{16,19}";
		return s.matches(regExp);
	}
	
	public boolean checkJiaoyan(String s)
	{
		// Exactly three digits.
		String regExp = "[0-9]{3}";
		return s.matches(regExp);
	}
	
	public boolean checkTime(String s)
	{
		// Exactly four digits; the value is not checked as a month or year.
		String regExp = "[0-9]{4}";
		return s.matches(regExp);
	}
	
	public boolean checkValidate(String s)
	{
		// Exactly six digits; the pay button uses this for the SMS code before sending anything
		// over the network.
		String regExp = "[0-9]{6}";
		return s.matches(regExp);
	}
	
	public boolean checkChinese(String s)
	{
		// Accepts 2 to 4 characters in the range U+4E00 to U+9FA5, so a five-character name or one
		// containing a dot fails.
		String regExp = "(([\u4e00-\u9fa5]{2,4}))";
		return s.matches(regExp);
	}
	
	public String macthBankCard(String bankCard)
	{
		// Null and empty input return "isnull" before any regex runs, so checkBankCard never
		// receives null from here.
		if (bankCard == null|| bankCard.equals("")) {				
			return "isnull";
		} 
		if (bankCard == null && bankCard.equals("")) {				
			return "ok";
		} else {
			// Otherwise the result is "ok" for 16 to 19 digits and "error" for anything else.
			if (checkBankCard(bankCard)) {					
				return "ok";
			} else {					
				return "error";
			}
		}
	}

	public static boolean isTablet(Context context) {
	    // Masks the size bits of screenLayout; LARGE and XLARGE both compare at or above LARGE, so
	    // both count as tablets.
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Returns the code of the first field that fails, in the order phone, expiry, check digits.
	 * Empty gives the odd code 1, 3 or 5, invalid gives the even code 2, 4 or 6, and 0 means all
	 * pass. Example: a valid phone with time "123" returns 4, and jiaoyan is never examined.
	 */
	public int macthXingYong(String phone,String time,String jiaoyan)
	{
		if(phone == null || phone.equals(""))
		{
			return 1;
		}
		if(phone==null||phone.equals(""))
		{
			return 1;
		}
		else
		{
			if (!checkString(phone))
			{
				return 2;
			}
		}
		
		  //有效期
        if(time == null || time.equals(""))
        {
        	return 3;
        }

        if(time==null||time.equals(""))
        {
        	return 3;
        }
        else
        {
            if(!checkTime(time))
            {
            	return 4;
            }
        }
        
      //校验码
        if(jiaoyan == null || jiaoyan.equals(""))
        {
        	return 5;
        }
        if(jiaoyan==null||jiaoyan.equals(""))
        {
        	return 5;
        }
        else
        {
            if(!checkJiaoyan(jiaoyan))
            {
            	return 6;
            }
        }
		return 0;
	}
	
	/**
	 * Fields are checked in the order name, idcard, phone, which differs from the parameter order.
	 * Name gives 1 or 2, ID card 3 or 4, phone 5 or 6, and 0 means all pass. Example: name "张三"
	 * and idcard "12345" return 4.
	 */
	public int macthInfo(String phone,String name,String idcard)
	{
		if(name == null || name.equals(""))
		{
			return 1;
		}
		if(name==null||name.equals(""))
		{
			return 1;
		}
		else
		{
			if (!checkChinese(name))
			{
				return 2;
			}
		}

        //身份证号码
        if(idcard == null || idcard.equals(""))
        {
        	return 3;
        }
        if(idcard==null||idcard.equals(""))
        {
        	return 3;
        }
        else
        {
            if(!checkIdCard(idcard))
            {
            	return 4;
            }
        }
        //手机号码
        if(phone == null || phone.equals(""))
        {
        	return 5;
        }
        if(phone==null||phone.equals(""))
        {
        	return 5;
        }
        else
        {
            if(!checkString(phone))
            {
            	return 6;
            }
        }
		
        return 0;//验证通过
	}
		
	
	/**
	 * Shared by the send-SMS, submit and polling flows; each ProgressDialog.show overwrites it, so
	 * a later cancel() closes only the most recent one.
	 */
	private Dialog progressDialog;
	private Timer TranTimer;//定时查看订单状态
	/**
	 * Set while a result query is in flight; ticks that arrive meanwhile send no request but still
	 * use up the counter.
	 */
	private Boolean isTraning = false ;
	/**
	 * Counts down one per 2-second tick. The timer posts 60, 59, ..., 1 and then 0 on the 61st
	 * tick, about 120 seconds after starting, which ends polling.
	 */
	protected int TranTimes = 60 ;
	protected int WaitTimes = 60;
	protected Button checkBtn ;
	private EditText checkNumEdit ;
	protected AlertDialog dialog;
	/**
	 * 2 for a wallet top-up, which changes the success text and keeps the activity open; 1 is what
	 * the SMS pay button passes.
	 */
	private int selectType;
	
	@SuppressLint("HandlerLeak")
	private Handler TranHandler = new Handler() {
		public void handleMessage(Message msg) {
				
			// msg.what carries the remaining tick count; zero or below means the attempts have run
			// out, so the timer and progress dialog stop and a timeout alert is shown.
			if (msg.what <= 0)
			{   
				TranTimer.cancel();
				progressDialog.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(NewPayBaseActivity.this);
				builder.setTitle("支付失败");
				builder.setMessage("获取支付结果超时,请联系客服!");
				builder.setPositiveButton("确定", null);
				builder.show();
			}
			else
			{
				if(!isTraning)
				{
					isTraning = true;
					// The query uses the order number and pay type held in the static
					// PayActionControl.pEntity.
					PayHttpBiz.GetPayResult(PayActionControl.pEntity.OrderNo,PayActionControl.pEntity.PayType, new ShenYou_HttpDataCallBack()
					{
						@Override
						public void HttpSuccess(String _result) 
						{
							// A reply is expected as "code|message". indexOf > 0 needs the
							// separator after at least one character, and split with limit -1
							// keeps trailing empty fields, so ReturnInfo[1] exists whenever a
							// separator is present.
							if(_result.indexOf("|")>0)
							{
								final String[] ReturnInfo = _result.split("\\|", -1);
								int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
								// A negative code ends polling with a failure alert, zero ends it
								// with success, and a positive code falls through so the next tick
								// queries again.
								if(errNum <0)
								{										
									TranTimer.cancel();
									progressDialog.cancel();
									AlertDialog.Builder builder = new AlertDialog.Builder(NewPayBaseActivity.this);
									builder.setTitle("支付失败");
									builder.setMessage("原因："+ReturnInfo[1]);										
									builder.setPositiveButton("确定",null);
									builder.show();
									return;//支付失败
								}
								else if(errNum == 0)
								{
									TranTimer.cancel();
									progressDialog.cancel();
									AlertDialog.Builder builder = new AlertDialog.Builder(NewPayBaseActivity.this);
									if(selectType == 2)
									{
										builder.setTitle("充值成功");
										builder.setMessage("钱包充值成功，您现在可以用账号余额进行游戏充值!");
									}
									else
									{
										builder.setTitle("支付成功");
										builder.setMessage("支付成功，祝您游戏愉快!");										
									}
									builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											// The success callback fires only if one was
											// registered. For selectType 1 the payment flow is
											// also closed and this activity finished; other types
											// leave the screen open.
											if(PayActionControl.callBack != null)
											{
												PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
												if(selectType ==1)
												{
													PayActionControl.Close();
													NewPayBaseActivity.this.finish();
												}
											}
										}										
									});
									builder.show();
									return;
								}
							}
							else
							{//失败
								// A reply without a separator shows a message box but does not
								// stop the timer, so polling continues.
								CommonControl.MsgBoxShow("失败","原因：未查询到结果", NewPayBaseActivity.this);
							}
							// Reached only for positive codes and replies without a separator. The
							// success and failure branches return earlier and leave the flag set,
							// but they have already cancelled the timer.
							isTraning = false;
						}

						@Override
						public void HttpFail(int ErrCode) 
						{
							// A transport failure stops polling and closes the progress dialog
							// without showing an alert.
							TranTimer.cancel();
							progressDialog.cancel();
						}				    		
					});
				}
			}
		}	 
		
	};
	
	/**
	 * Each call makes a new Timer and resets the counter and flag. Delay 0 means the first query
	 * goes out at once, and the post-decrement sends 60 on the first tick.
	 */
	protected void GetPayOrderResult(int type)
	{	
		selectType = type;
		TranTimer = new Timer();
		isTraning = false;
		TranTimes = 60;
		progressDialog = ProgressDialog.show(NewPayBaseActivity.this, "提示", "正在获取支付结果...");
		TranTimer.schedule(new TimerTask()
		{
			@Override
			public void run() 
			{
				TranHandler.sendEmptyMessage(TranTimes--);
			}	 
		}, 0, 2000);
	}
	
	protected void ShowSMSFrame() 
	{
		//主体布局
		RelativeLayout MainLayout = new RelativeLayout(this);//主体模板
		MainLayout.setId(1423);
		RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
			//主板面
			RelativeLayout checkNumLayout = new RelativeLayout(this);//信息板面
			checkNumLayout.setId(1400);
			checkNumLayout.setBackgroundColor(Color.WHITE);
			// The panel is a fixed 400 x 200 dp, centred in the full-window layout.
			RelativeLayout.LayoutParams checkNumParams = new RelativeLayout.LayoutParams(dip2px(400),dip2px(200));
			checkNumParams.addRule(RelativeLayout.CENTER_IN_PARENT,MainLayout.getId());
		    
			    //短信验证码
				TextView checkNum = new TextView(this);//短信验证码
				checkNum.setId(1401);
				checkNum.setText("短信验证码");
				checkNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,getFontSize(40));
				checkNum.setTextColor(Color.parseColor("#3baa24"));
				RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				checkParams.setMargins(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
				
				//关闭本页
				ImageView close = new ImageView(this);
				close.setId(1402);
				close.setBackgroundDrawable(getLogoDrawable("close.png"));
				RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dip2px(40),dip2px(40));
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,checkNumLayout.getId());
				closeParams.setMargins(dip2px(0),dip2px(5),dip2px(10),dip2px(0));
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();					
					}
				});
				
				//分割线
				View view = new View(this);
				view.setId(1403);
				view.setBackgroundColor(Color.parseColor("#f1f1f1"));
				RelativeLayout.LayoutParams viewParams= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
				viewParams.addRule(RelativeLayout.BELOW,checkNum.getId());
				viewParams.setMargins(dip2px(10),dip2px(0),dip2px(10),dip2px(10));
				
				//提示信息
				TextView phTextView = new TextView(this);
				phTextView.setId(1404);
				String Phone = PayActionControl.bEntity.Phone;
				// Keeps the first three characters and everything from index 7 on: "13812345678"
				// shows as "138****5678". A phone shorter than 7 characters makes substring throw.
				phTextView.setText(".短信验证码已下发至"+Phone.substring(0, 3)+"****"+Phone.substring(7));
				phTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getFontSize(60));
				RelativeLayout.LayoutParams phTextViewParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				phTextViewParams.addRule(RelativeLayout.BELOW,view.getId());
				phTextViewParams.setMargins(dip2px(10),dip2px(0),dip2px(10),dip2px(10));
				
				//新的组合布局
				RelativeLayout numRelativeLayout = new RelativeLayout(this);
				numRelativeLayout.setId(1434);
				RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				numParams.setMargins(dip2px(10),dip2px(0),dip2px(10),dip2px(0));
				numParams.addRule(RelativeLayout.BELOW,phTextView.getId());
				
					//验证码输入框
					checkNumEdit = new EditText(this);
					checkNumEdit.setId(1405);
					checkNumEdit.setPadding(dip2px(5), dip2px(7), dip2px(60), dip2px(7));
					checkNumEdit.setHint("请输入短信校验码");
					checkNumEdit.setBackgroundDrawable(getInputDrawable2());
					RelativeLayout.LayoutParams checkNumEditParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					numRelativeLayout.addView(checkNumEdit,checkNumEditParams);
					
					//获取验证码
					checkBtn = new Button(this);
					checkBtn.setId(1406);
					checkBtn.setText("获取验证码");
					checkBtn.setTextColor(Color.parseColor("#FFFFFF"));
					checkBtn.setBackgroundColor(Color.parseColor("#3baa24"));
					RelativeLayout.LayoutParams checkBtnParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(38));
					// With FILL_PARENT width plus these two rules, the button spans from the right
					// edge of the input to the right edge of its container.
					checkBtnParams.addRule(RelativeLayout.RIGHT_OF,checkNumEdit.getId());
					checkBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,numRelativeLayout.getId());
					checkBtnParams.setMargins(dip2px(10),dip2px(0),dip2px(0),dip2px(0));				
					
					numRelativeLayout.addView(checkBtn,checkBtnParams);
					checkBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							progressDialog = ProgressDialog.show(NewPayBaseActivity.this, "提示", "执行发送短信操作中...");
							PayHttpBiz.SendSMSCode(PayActionControl.pEntity.OrderNo,new ShenYou_HttpDataCallBack()
							{
								@Override
								public void HttpSuccess(String _result) 
								{
									progressDialog.cancel();
									String[] ReturnInfo = _result.split("\\|");
									// For SendSMSCode a first field of "2" means the SMS was sent,
									// which restarts the countdown. Any other reply shows the
									// second field as the reason, or a default text when there is
									// none.
									if(ReturnInfo[0].equals("2"))//成功
									{
										InitSendSMS();									
									}
									else
									{										
										AlertDialog.Builder builder = new AlertDialog.Builder(NewPayBaseActivity.this);
										builder.setTitle("发送失败");
										builder.setMessage("原因："+(ReturnInfo.length > 1 ? ReturnInfo[1] : "信息提交失败"));										
										builder.setPositiveButton("确定",null);
										builder.show();
									}
								}

								@Override
								public void HttpFail(int ErrCode) 
								{
									progressDialog.cancel();
								}				    		
							});
						}

						});
					//开始重新获取验证码的倒计时
					InitSendSMS();									
			     //  确认支付按钮
				Button payBtn = new Button (this);
				payBtn.setId(1407);
				payBtn.setText("立即支付");
				payBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// getText().toString() returns a string, so the empty test is the case
						// that matters; the six-digit check runs before any request is made.
						String valiCode = checkNumEdit.getText().toString();
						if (valiCode==null||valiCode.equals("")) {
							Toast.makeText(NewPayBaseActivity.this, "请填写短信验证码", Toast.LENGTH_SHORT).show();
						}else{
							if(!checkValidate(valiCode)){
								Toast.makeText(NewPayBaseActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
							}else{									
								progressDialog = ProgressDialog.show(NewPayBaseActivity.this, "提示", "正在提交支请求...");
								PayHttpBiz.PaySuccess(PayActionControl.pEntity.OrderNo,valiCode,new ShenYou_HttpDataCallBack()
								{
									@Override
									public void HttpSuccess(String _result) 
									{
										progressDialog.cancel();
										String[] ReturnInfo = _result.split("\\|");
										// For PaySuccess a first field of "1" means the submission
										// was accepted. Polling then starts with type 1, so a
										// later success closes the payment flow.
										if(ReturnInfo[0].equals("1"))//成功
										{											
											GetPayOrderResult(1);
										}
										else
										{										
											AlertDialog.Builder builder = new AlertDialog.Builder(NewPayBaseActivity.this);
											builder.setTitle("发送失败");
											builder.setMessage("原因："+(ReturnInfo.length > 1 ? ReturnInfo[1] : "信息提交失败"));										
											builder.setPositiveButton("确定",null);
											builder.show();
										}
									}

									@Override
									public void HttpFail(int ErrCode) 
									{
										progressDialog.cancel();
									}				    		
								});	
							}	
						}
					}
				});
				payBtn.setTextColor(Color.parseColor("#FFFFFF"));
				payBtn.setBackgroundColor(Color.parseColor("#4bc349"));
				RelativeLayout.LayoutParams payBtnParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				payBtnParams.addRule(RelativeLayout.BELOW,numRelativeLayout.getId());
				payBtnParams.setMargins(dip2px(10),dip2px(8),dip2px(10),dip2px(8));
				
			checkNumLayout.addView(checkNum, checkParams);
			checkNumLayout.addView(close,closeParams);
			checkNumLayout.addView(view, viewParams);
			checkNumLayout.addView(phTextView, phTextViewParams);
			checkNumLayout.addView(numRelativeLayout, numParams);
			checkNumLayout.addView(payBtn, payBtnParams);

		MainLayout.addView(checkNumLayout,checkNumParams);
			
		// The dialog is shown first and its window content replaced afterwards. Clearing
		// FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom view bring up the soft keyboard
		// inside an AlertDialog.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();		
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		window.setContentView(MainLayout,MainParams);
		// The window takes the full width and wraps its height around the panel.
		window.setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler WaitHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Zero or below ends the countdown: the timer is cancelled and the button is
			// re-enabled with its normal colors and "重新获取" as its text.
			if(msg.what<=0)
			{
				waitTimer.cancel();
				checkBtn.setEnabled(true);
				checkBtn.setText("重新获取");
				checkBtn.setTextColor(Color.parseColor("#FFFFFF"));
				checkBtn.setBackgroundColor(Color.parseColor("#3baa24"));
			}
			else
			{
				// Otherwise the button shows the seconds left, from 60 down to 1.
				checkBtn.setText(msg.what + "秒后再次获取");
			}
		}
		
	};
	private Timer waitTimer;
	
	private void InitSendSMS()
	{		
		// Resets the count, disables the button and switches it to disabled colors. A 1-second
		// timer then posts 60 down to 0, so the button unlocks after about 60 seconds. Within one
		// dialog the button only becomes clickable again after WaitHandler has cancelled the
		// previous timer.
		WaitTimes = 60;
		checkBtn.setEnabled(false);
		checkBtn.setTextColor(Color.parseColor("#000000"));
		checkBtn.setBackgroundColor(Color.parseColor("#c0c0c0"));
		waitTimer = new Timer();
		waitTimer.schedule(new TimerTask()
		{
			@Override
			public void run() 
			{
				WaitHandler.sendEmptyMessage(WaitTimes--);
			}
	 
		}, 0, 1000);
	}
	
	public static int StrGetNum(String text)
	{  
		String regEx="[^0-9]"; //正则规则,非数字匹配
		Pattern p = Pattern.compile(regEx);//编译正则表达式
		p.matcher(text);//给指定语句与规则匹配
		return 0;
	}
}
