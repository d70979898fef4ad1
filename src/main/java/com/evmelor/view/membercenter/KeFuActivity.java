/*
 * Builds a customer-service screen in code: a header image above four white rows for WeChat,
 * hotline, QQ and email, placed into container views looked up by id. After the view tree is set
 * as content, it posts a request to the OtherInfo endpoint. A reply that decodes to JSON with
 * Status 1 appends each contact value to its row label and stores the mobile number in phone. Only
 * the hotline row listens for clicks. Its confirm dialog dials the stored number, so the network
 * callback and the click path share that one field, and dialing only works after a good reply has
 * arrived.
 */
package com.evmelor.view.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.view.base.BaseActivity;
import com.evmelor.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuActivity extends BaseActivity {

	private TextView kefuwxText;
	private TextView kefuphText;
	private TextView kefuqqText;
	private TextView kefuEmailText;
	/**
	 * Hotline number from the server reply; stays null until a reply with Status 1 is parsed, and
	 * until then a confirmed call is not placed.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because the views with ids 100, 1012 and 201 are looked up
		// right after it, and their results are used directly.
		super.onCreate(savedInstanceState);
		
		//外间布局，最主要的布局
		LinearLayout outLayout = (LinearLayout) findViewById(100);
		
		//标题布局
		TextView title = (TextView) findViewById(1012);
		title.setText("客服中心");
		
		//内边距布局
		LinearLayout mainlaLayout = (LinearLayout) findViewById(201);
		
		//头部图片
		ImageView headImage = new ImageView(KeFuActivity.this);
		headImage.setBackgroundDrawable(getLogoDrawable("kefu_bg.png"));
		// The header is full width and a fixed 120 dip tall; dip2px turns that dip value into
		// pixels for this screen.
		LayoutParams headImageParams = new LayoutParams(LayoutParams.FILL_PARENT, dip2px(120));
		
		
		LinearLayout bodyLinLayout = new LinearLayout(KeFuActivity.this);
		bodyLinLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams bodyLinLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bodyLinLayoutParams.topMargin = dip2px(10);
		
		//微信布局
		RelativeLayout kefuwxLayout = new RelativeLayout(KeFuActivity.this);
		// Row ids are 301, 401, 501 and 601, and the label and arrow ids follow as row id times
		// ten plus 2 or 3, e.g. 401 gives 4012 and 4013. Only 401 is matched in the click
		// listener.
		kefuwxLayout.setId(301);
		kefuwxLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams kefuwxLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(45));
		kefuwxLayoutParams.topMargin = dip2px(10);
		
		kefuwxText = new TextView(KeFuActivity.this);
		kefuwxText.setId(3012);
		kefuwxText.setGravity(Gravity.CENTER_VERTICAL);
		kefuwxText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams kefuwxTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);	
		kefuwxText.setText("客服微信");
		kefuwxTextParams.leftMargin = dip2px(15);
		
		
		ImageView kefuwxTo = new ImageView(KeFuActivity.this);
		kefuwxTo.setId(3013);
		kefuwxTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams kefuwxToParams = new RelativeLayout.LayoutParams(dip2px(8), dip2px(15));
		kefuwxToParams.rightMargin = dip2px(15);
		// For CENTER_VERTICAL and ALIGN_PARENT_RIGHT, RelativeLayout only checks that the rule
		// value is nonzero, so passing a row id here acts as true. The arrow sits 15 dip from the
		// right edge, centred vertically.
		kefuwxToParams.addRule(RelativeLayout.CENTER_VERTICAL, kefuwxLayout.getId());
		kefuwxToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, kefuwxLayout.getId());
		
		View geLine = new View(KeFuActivity.this);
		geLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		geLineParams.setMargins(dip2px(15), 0, dip2px(15), 0);
		// The divider is 1 dip tall, inset 15 dip on both sides and pinned to the row's bottom
		// edge.
		geLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, kefuwxLayout.getId());
		
		kefuwxLayout.addView(kefuwxText, kefuwxTextParams);
		kefuwxLayout.addView(kefuwxTo, kefuwxToParams);
		kefuwxLayout.addView(geLine, geLineParams);
		
		
		
		//客服热线
		RelativeLayout kefuphLayout = new RelativeLayout(KeFuActivity.this);
		kefuphLayout.setId(401);
		// Only this row gets the click listener, so tapping the WeChat, QQ or email rows does
		// nothing.
		kefuphLayout.setOnClickListener(listener);
		kefuphLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams kefuphLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(45));
		kefuphLayoutParams.topMargin = dip2px(10);
		
		kefuphText = new TextView(KeFuActivity.this);
		kefuphText.setId(4012);
		kefuphText.setGravity(Gravity.CENTER_VERTICAL);
		kefuphText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams kefuphTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);	
		// This is placeholder text; a good server reply replaces it with the same words plus the
		// number in parentheses.
		kefuphText.setText("拨打客服热线");
		kefuphTextParams.leftMargin = dip2px(15);
		
		
		ImageView kefuphTo = new ImageView(KeFuActivity.this);
		kefuphTo.setId(4013);
		kefuphTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams kefuphToParams = new RelativeLayout.LayoutParams(dip2px(8), dip2px(15));
		kefuphToParams.rightMargin = dip2px(15);
		kefuphToParams.addRule(RelativeLayout.CENTER_VERTICAL, kefuwxLayout.getId());
		kefuphToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, kefuphLayout.getId());
		
		View gephLine = new View(KeFuActivity.this);
		gephLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams gephLineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		gephLineParams.setMargins(dip2px(15), 0, dip2px(15), 0);
		gephLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, kefuphLayout.getId());
		
		kefuphLayout.addView(kefuphText, kefuphTextParams);
		kefuphLayout.addView(kefuphTo, kefuphToParams);
		kefuphLayout.addView(gephLine, gephLineParams);
		
		
		
		//客服QQ布局
		RelativeLayout kefuqqLayout = new RelativeLayout(KeFuActivity.this);
		kefuqqLayout.setId(501);
		kefuqqLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams kefuqqLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(45));
		kefuqqLayoutParams.topMargin = dip2px(10);
		
		kefuqqText = new TextView(KeFuActivity.this);
		kefuqqText.setId(5012);
		kefuqqText.setGravity(Gravity.CENTER_VERTICAL);
		kefuqqText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams kefuqqTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);	
		kefuqqText.setText("客服QQ");
		kefuqqTextParams.leftMargin = dip2px(15);
		
		
		ImageView kefuqqTo = new ImageView(KeFuActivity.this);
		kefuqqTo.setId(5013);
		kefuqqTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams kefuqqToParams = new RelativeLayout.LayoutParams(dip2px(8), dip2px(15));
		kefuqqToParams.rightMargin = dip2px(15);
		kefuqqToParams.addRule(RelativeLayout.CENTER_VERTICAL, kefuwxLayout.getId());
		kefuqqToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, kefuwxLayout.getId());
		
		View geqqLine = new View(KeFuActivity.this);
		geqqLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geqqLineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(1));
		geqqLineParams.setMargins(dip2px(15), 0, dip2px(15), 0);
		geqqLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, kefuwxLayout.getId());
		
		kefuqqLayout.addView(kefuqqText, kefuqqTextParams);
		kefuqqLayout.addView(kefuqqTo, kefuqqToParams);
		kefuqqLayout.addView(geqqLine, geqqLineParams);
		
		
		//客服邮箱布局
		RelativeLayout kefuEmailLayout = new RelativeLayout(KeFuActivity.this);
		kefuEmailLayout.setId(601);
		kefuEmailLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams kefuEmailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(45));
		kefuEmailLayoutParams.topMargin = dip2px(10);
		
		kefuEmailText = new TextView(KeFuActivity.this);
		kefuEmailText.setId(6012);
		kefuEmailText.setGravity(Gravity.CENTER_VERTICAL);
		kefuEmailText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams kefuEmailTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);	
		kefuEmailText.setText("客服邮箱");
		kefuEmailTextParams.leftMargin = dip2px(15);
		
		
		ImageView kefuEmailTo = new ImageView(KeFuActivity.this);
		kefuEmailTo.setId(6013);
		kefuEmailTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams kefuEmailToParams = new RelativeLayout.LayoutParams(dip2px(8), dip2px(15));
		kefuEmailToParams.rightMargin = dip2px(15);
		kefuEmailToParams.addRule(RelativeLayout.CENTER_VERTICAL, kefuwxLayout.getId());
		kefuEmailToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, kefuphLayout.getId());
		
		// The email row is last in the stack and is given no divider line.
		kefuEmailLayout.addView(kefuEmailText, kefuEmailTextParams);
		kefuEmailLayout.addView(kefuEmailTo, kefuEmailToParams);
		
		// Rows stack in this order under the header, each 45 dip tall with a 10 dip gap above it;
		// the body itself also starts 10 dip below the header.
		bodyLinLayout.addView(kefuwxLayout, kefuwxLayoutParams);
		bodyLinLayout.addView(kefuphLayout, kefuphLayoutParams);
		bodyLinLayout.addView(kefuqqLayout, kefuqqLayoutParams);
		bodyLinLayout.addView(kefuEmailLayout, kefuEmailLayoutParams);
		
		//把头部图标添加到主布局中
		mainlaLayout.addView(headImage, headImageParams);
		mainlaLayout.addView(bodyLinLayout, bodyLinLayoutParams);
		
		// The tree is set as content only after every child is attached. The request starts after
		// this, so its callback always finds the four label fields assigned.
		setContentView(outLayout);
		
		HttpUtils http = new HttpUtils();
		// The endpoint is the shared BaseUrl with the OtherInfo path appended; the body comes from
		// UserGiftMsgGameHttpBiz.MyServicePost.
		String url = UserHttpBizBase.BaseUrl+"/Api/OtherInfo.ashx";
		System.out.println("客服："+url);
		
		/**
		 * 客服POST请求
		 */
		http.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz.MyServicePost(), new RequestCallBack<String>() {
			// On failure only a log line is printed, so the labels keep their placeholder text.
			// phone also stays null, so confirming the call dialog then does nothing.
			@Override
			public void onFailure(HttpException exception, String msg) {
				System.out.println("网络出问题了");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("Post游戏列表返回:"+responseInfo.result);
				System.out.println("Post游戏列表返回:"+AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001));
				
				// The raw reply is passed through AESCode.desEncrypt with the 1001 key and IV, and
				// the returned text is parsed as JSON. The logging call above runs the same
				// conversion one extra time.
				String _result = AESCode.desEncrypt(responseInfo.result, UserHttpBizBase.ApiEnKey_1001, UserHttpBizBase.ApiEnIV_1001);
				try {
					JSONObject jsonObject = new JSONObject(_result);
					// Any Status other than 1 leaves every label and phone unchanged.
					if(jsonObject.getInt("Status") == 1){
						kefuwxText.setText("客服微信("+jsonObject.getString("WeChatNo")+")");
						// Each label becomes its placeholder with the value in parentheses, e.g.
						// Mobile "12345" gives 拨打客服热线(12345).
						kefuphText.setText("拨打客服热线("+jsonObject.getString("Mobile")+")");
						kefuqqText.setText("客服QQ("+jsonObject.getString("QQ")+")");
						kefuEmailText.setText("客服邮箱("+jsonObject.getString("Email")+")");
						// phone is assigned last. If getString throws for a missing key on an
						// earlier field, the jump to the catch leaves phone null, while labels
						// already updated keep their new text.
						phone = jsonObject.getString("Mobile");
					}
				} catch (JSONException e) {
					// A JSONException from unparsable text or a missing key is only printed; no
					// message is shown to the user.
					e.printStackTrace();
				}
				
				
				
			}
		});
	}
	
	
View.OnClickListener listener = new View.OnClickListener(){
		
	@Override
	public void onClick(View view) {		
		// Views are told apart by id. Only 401 is ever registered with this listener, and any
		// other id falls through with no effect.
		switch(view.getId()){
			case 401:
				// A new dialog is built on each tap. It is final so the two button listeners below
				// can dismiss it.
				final MyAlertDialog alertDialog = new MyAlertDialog(KeFuActivity.this);
				alertDialog.setTitle("温馨提示");
				alertDialog.setMessage("亲，你点击确定后电话讲打出");
				alertDialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the null check, so it closes even when no
						// number has arrived yet.
						alertDialog.dismiss();
						if (phone == null) {
							return;
						}
						//打电话
						try{
							// ACTION_CALL places the call directly rather than opening the dialer;
							// with phone "12345" the Uri is tel:12345.
							Intent phone_intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:"+phone));  
	                    	startActivity(phone_intent); 
						}catch(Exception e){
							// Any exception from starting the call lands here, including a refused
							// call. It shows this long toast instead of crashing the screen.
							Toast.makeText(KeFuActivity.this, "亲，您手机没有电话卡，请安装电话卡后重试", Toast.LENGTH_LONG).show();
						}                    	
					}
				});
				
				
				break;
		}
	}
};
}
