/*
 * Builds a phone-card top-up dialog entirely in code, lets the user pick a carrier (4, 5 or 6) and
 * a face value, and shows the amount due with the credited amount and fee worked out from a server
 * discount rate. onCreate lays out the views and then fires two requests: GetPayDisCount fills
 * DisCount, and CardVerifyRule stores the rule JSON that changeFaceValue parses. One click
 * listener routes every tap by view id; carrier taps re-run changeFaceValue, which rewrites the
 * amount labels and clicks face1 in code so money restarts at the first amount. The chosen
 * carrier, FrpID, money and the card and password limits live in public static fields, and the pay
 * button opens PhoneInputUPActivity with an empty Intent and finishes this screen.
 */
package com.evmelor.view.payment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话卡支付
 */
public class PhoneCardPayActivity extends NewPayBaseActivity {
	/**
	 * Static and reset to 4 in onCreate; the carrier cases in the listener set it before calling
	 * changeFaceValue, which sets it again to the matched rule ID.
	 */
	public static int PayType = 4; // 4移动卡，5联通卡，6电信卡
	/**
	 * Changed only inside changeFaceValue, in step with PayType: SZX for 4, UNICOM for 5, TELECOM
	 * for 6. Unlike PayType it is not reset in onCreate, so it keeps the value from the last rule
	 * applied.
	 */
	public static String FrpID = "SZX"; // 服务器接口所需参数读取标志
	/**
	 * Static, so it outlives the activity: a new instance starts with whatever amount the previous
	 * one last chose, and with 10 only on first load in the process. It is replaced by the first
	 * amount of the rule list once face1 is clicked from changeFaceValue.
	 */
	public static int money = 10; // 选中金额
	public static String cardType; // 电话卡类别
	public static String pwdType; // 密码类别
	/**
	 * These four limits, like cardType and pwdType, are copied from the matching rule object in
	 * changeFaceValue and keep their default values (0, or null for the strings) until the rules
	 * response arrives.
	 */
	public static int cardSmall; // 卡号最小长度
	public static int cardBig; // 卡号最大长度
	public static int pwdSmall; // 密码最小长度
	public static int pwdBig; // 密码最大长度
	public static String CardName; // 卡名
	/**
	 * An instance field, unlike the card fields around it, so it does not survive this activity.
	 */
	public String CardInfo; // 卡说明信息
	/**
	 * The three carrier images; the listener swaps each between its plain and _check drawable so
	 * only the tapped one looks selected.
	 */
	ImageView YiDong;
	ImageView LianTong;
	ImageView DianXin;

	/**
	 * Raw body of the rules response; it stays empty until CardVerifyRule succeeds, and
	 * changeFaceValue does nothing while it is empty or the text null.
	 */
	private String  CardRuleList = "";
	/**
	 * 四圆角，左上、右上、右下、左下
	 */
	float[] radius_bg = { 5, 5, 5, 5, 5, 5, 5, 5 };
	/**
	 * 四圆角，左上、右上、右下、左下
	 */
	float[] radius_btn_bg = { 0, 0, 0, 0, 5, 5, 5, 5 };
	
	
	/**
	 * Both sizes are raised on tablets in onCreate; contentTextSize sizes the body labels, the
	 * face cells and the pay button.
	 */
	public int titleTextSize = 18;
	public int contentTextSize = 13;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The size change must come before any view is built, since each label reads
		// contentTextSize once, when it is created.
		if (isTablet(this)) {
			titleTextSize = 20;
			contentTextSize = 18;
		}

		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		// Dialog size as a fraction of the display: landscape phones get 3/5 of the width and 4/5
		// of the height, e.g. a 1920x1080 landscape screen gives 1152x864.
		RelativeLayout.LayoutParams mainRelativeParams = new RelativeLayout.LayoutParams(
				(getDisplayWidth() * 3) / 5, (getDisplayHeight() * 4) / 5);
		// 竖屏时改变界面尺寸
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The portrait check comes first, so tablets in portrait also get 96% width and half
			// height, e.g. 1080x1920 gives 1036x960 (integer division drops the .8 of 1036.8).
			mainRelativeParams = new RelativeLayout.LayoutParams(
					(getDisplayWidth() * 96) / 100,
					getDisplayHeight() / 2);
		} else if (isTablet(this)) {
			// Only landscape tablets reach here: above 1000 px of height the card is cut to 3/4
			// height, e.g. 1200 px gives 900 instead of 960.
			if (getDisplayHeight() > 1000) { // 平板高分辨率时调整高度
				mainRelativeParams = new RelativeLayout.LayoutParams(
						(getDisplayWidth() * 3) / 5,
						(getDisplayHeight() * 3) / 4);
			} else {
				mainRelativeParams = new RelativeLayout.LayoutParams(
						(getDisplayWidth() * 3) / 5,
						(getDisplayHeight() * 4) / 5);
			}
		}
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// For CENTER_IN_PARENT RelativeLayout treats any non-zero second argument as true, so the
		// id only switches the rule on; the same holds for the CENTER_VERTICAL and
		// ALIGN_PARENT_RIGHT rules below.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				mainRelativeLayout.getId());

		// 标题圆角布局
		LinearLayout headLinearLayout = new LinearLayout(this);
		// Zero height with weight 1 gives the header one share of the body's height; the five body
		// rows weigh 1, 2, 2, 2 and 1, so the header gets 1/8.
		LinearLayout.LayoutParams headLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(0));
		headLinearLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20),
				dip2px(0));
		headLinearLayoutParams.weight = 1;
		// 1版面
		// 父布局，放入logo，充值中心，关闭
		RelativeLayout headLayout = new RelativeLayout(this);
		headLayout.setId(102);
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(61) / 2);
		// logo
		ImageView logoImageView = new ImageView(this);
		logoImageView.setId(1013);
		logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(
				dip2px(209) / 2, LinearLayout.LayoutParams.FILL_PARENT);
		logoImageViewParams.rightMargin = dip2px(10);
		// 线
		View line = new View(this);
		line.setId(1014);
		line.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				dip2px(1), dip2px(20));
		// The line sits right of the logo and the title right of the line, so the three read left
		// to right, while the close icon is pinned on its own to the right edge.
		lineParams.addRule(RelativeLayout.RIGHT_OF, logoImageView.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL,
				headLayout.getId());
		lineParams.leftMargin = dip2px(10);
		// 充值
		TextView titleText = new TextView(this);
		titleText.setText("充值中心");
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText
				.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		titleTextParams.addRule(RelativeLayout.RIGHT_OF, line.getId());
		titleTextParams.leftMargin = dip2px(10);
		// 关闭
		ImageView closeImageView = new ImageView(this);
		closeImageView.setId(103);
		closeImageView.setBackgroundDrawable(getLogoDrawable("close_login.png"));
		// Id 103 sends the tap to the close case in listener, which finishes the activity.
		closeImageView.setOnClickListener(listener);
		RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(
				dip2px(15), dip2px(15));
		closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				headLayout.getId());
		closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL,
				headLayout.getId());

		headLayout.addView(logoImageView, logoImageViewParams);
		headLayout.addView(line, lineParams);
		headLayout.addView(titleText, titleTextParams);
		headLayout.addView(closeImageView, closeImageViewParams);

		headLinearLayout.addView(headLayout, headLayoutParams);

		RelativeLayout mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius_bg));
		// Alpha 220 of 255 leaves the white card slightly see-through; it has to follow
		// setBackgroundDrawable because getBackground returns the drawable just set.
		mainLayout.getBackground().setAlpha(220);
		
		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout oneLayout = new LinearLayout(this);
		oneLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		oneLayout.setPadding(dip2px(20), dip2px(5), dip2px(20), dip2px(0));
		// The amount summary row; it is built here but added fourth in bodyLayout, below the
		// face-value grid.
		oneLayoutParams.weight = 2;

		LinearLayout oneUPLayout = new LinearLayout(this);
		oneUPLayout.setGravity(Gravity.CENTER);
		oneUPLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams oneUPLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		oneUPLayoutParams.weight = 1;
		TextView needText = new TextView(this);
		needText.setTextSize(contentTextSize);
		needText.setTextColor(Color.BLACK);
		needText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams needTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		needText.setText("应支付金额：");
		// needValue and ToAccountMoney are fields because the listener and the discount callback
		// rewrite them after each amount or rate change.
		needValue = new TextView(this);
		needValue.setTextSize(contentTextSize);
		needValue.setGravity(Gravity.CENTER_VERTICAL);
		needValue.setTextColor(Color.parseColor("#ffa91d"));
		LinearLayout.LayoutParams needValueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Fixed starting text; it is replaced with the real amount once face1 is clicked from
		// changeFaceValue.
		needValue.setText("10元");
		needValueParams.leftMargin = dip2px(5);

		oneUPLayout.addView(needText, needTextParams);
		oneUPLayout.addView(needValue, needValueParams);

		LinearLayout oneDownLayout = new LinearLayout(this);
		oneDownLayout.setGravity(Gravity.CENTER);
		oneDownLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams oneDownLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		oneDownLayoutParams.weight = 1;
		ToAccountMoney = new TextView(this);
		ToAccountMoney.setTextSize(contentTextSize);
		ToAccountMoney.setGravity(Gravity.CENTER_VERTICAL);
		ToAccountMoney.setTextColor(Color.parseColor("#ffa91d"));
		LinearLayout.LayoutParams ToAccountMoneyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// The credited amount is money times DisCount and the fee is the rest. DisCount is 0 until
		// the rate request succeeds, so with money 10 this first shows 0.0 credited and a 10.0
		// fee.
		ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
				+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
		oneDownLayout.addView(ToAccountMoney, ToAccountMoneyParams);

		oneLayout.addView(oneUPLayout, oneUPLayoutParams);
		oneLayout.addView(oneDownLayout, oneDownLayoutParams);

		// 2版面
		LinearLayout twoLayout = new LinearLayout(this);
		twoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		twoLayoutParams.weight = 2;

		View dividerLine = new View(this);
		dividerLine.setBackgroundColor(Color.parseColor("#949494"));
		LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dip2px(0.5f));

		LinearLayout twoCenterLayout = new LinearLayout(this);
		twoCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams twoCenterLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		twoCenterLayout.setPadding(dip2px(15), dip2px(5), dip2px(15),
				dip2px(0));

		// Reset because PayType is static and may still hold 5 or 6 from an earlier visit; this
		// keeps it in line with the carrier-4 image drawn as checked, which CardVerifyRule then
		// applies.
		PayType = 4;
		YiDong = new ImageView(this);
		// Ids 301 to 303 select carriers 4, 5 and 6 in the listener.
		YiDong.setId(301);
		YiDong.setOnClickListener(listener);
		YiDong.setImageDrawable(getLogoDrawable("yidong_bg_check.png"));
		LinearLayout.LayoutParams YiDongParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		YiDongParams.weight = 1;

		LianTong = new ImageView(this);
		LianTong.setOnClickListener(listener);
		LianTong.setId(302);
		LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
		LinearLayout.LayoutParams LianTongParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		LianTongParams.weight = 1;
		LianTongParams.leftMargin = dip2px(15);

		DianXin = new ImageView(this);
		DianXin.setId(303);
		DianXin.setOnClickListener(listener);
		DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
		LinearLayout.LayoutParams DianXinParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		DianXinParams.weight = 1;
		DianXinParams.leftMargin = dip2px(15);

		twoCenterLayout.addView(YiDong, YiDongParams);
		twoCenterLayout.addView(LianTong, LianTongParams);
		twoCenterLayout.addView(DianXin, DianXinParams);

		twoLayout.addView(dividerLine, dividerLineParams);
		twoLayout.addView(twoCenterLayout, twoCenterLayoutParams);

		// 3版面
		LinearLayout threeLayout = new LinearLayout(this);
		threeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		threeLayout.setPadding(dip2px(15), dip2px(0), dip2px(15), dip2px(0));
		threeLayoutParams.weight = 2;
		TextView faceValueView = new TextView(this);
		faceValueView.setText("面值：");
		faceValueView.setTextColor(Color
				.parseColor(NeedChangeValue.text_bgColor));
		faceValueView.setTextSize(contentTextSize);
		LinearLayout.LayoutParams faceValueViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		faceValueViewParams.topMargin = dip2px(5);

		LinearLayout faceLayout = new LinearLayout(this);
		faceLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams faceLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout faceLayout1 = new LinearLayout(this);
		faceLayout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams faceLayoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		faceLayoutParams1.weight = 1;

		face1 = new TextView(this);
		// Face ids 401 to 408 map in the listener to CardValueArray indices 0 to 7; face1 starts
		// with the selected background, matching the amount the rule load picks.
		face1.setId(401);
		face1.setText("10元");
		face1.setTextSize(contentTextSize);
		face1.setOnClickListener(listener);
		face1.setGravity(Gravity.CENTER);
		face1.setTextColor(Color.WHITE);
		face1.setBackgroundDrawable(getLogoDrawable("face_bg_select.png"));
		LinearLayout.LayoutParams faceParams1 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams1.weight = 1;
		// The first cell of each row has no left margin and the others have 20 dp, so the four
		// equal-weight cells are evenly spaced within the row.
		faceParams1.setMargins(dip2px(0), dip2px(5), 0, dip2px(5));

		face2 = new TextView(this);
		face2.setText("20元");
		face2.setTextSize(contentTextSize);
		face2.setOnClickListener(listener);
		face2.setId(402);
		face2.setGravity(Gravity.CENTER);
		face2.setTextColor(Color.WHITE);
		face2.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams2.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
		faceParams2.weight = 1;

		face3 = new TextView(this);
		face3.setText("30元");
		face3.setOnClickListener(listener);
		face3.setTextSize(contentTextSize);
		face3.setId(403);
		face3.setGravity(Gravity.CENTER);
		face3.setTextColor(Color.WHITE);
		face3.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams3 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams3.weight = 1;
		faceParams3.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));

		face4 = new TextView(this);
		face4.setId(404);
		face4.setText("50元");
		face4.setTextSize(contentTextSize);
		face4.setOnClickListener(listener);
		face4.setGravity(Gravity.CENTER);
		face4.setTextColor(Color.WHITE);
		face4.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams4 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams4.weight = 1;
		faceParams4.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));

		faceLayout1.addView(face1, faceParams1);
		faceLayout1.addView(face2, faceParams2);
		faceLayout1.addView(face3, faceParams3);
		faceLayout1.addView(face4, faceParams4);

		LinearLayout faceLayout2 = new LinearLayout(this);
		faceLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams faceLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		faceLayoutParams2.weight = 1;

		face5 = new TextView(this);
		face5.setId(405);
		face5.setText("100元");
		face5.setTextSize(contentTextSize);
		face5.setOnClickListener(listener);
		face5.setGravity(Gravity.CENTER);
		face5.setTextColor(Color.WHITE);
		face5.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams5 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams5.weight = 1;
		faceParams5.setMargins(dip2px(0), dip2px(5), 0, dip2px(5));

		face6 = new TextView(this);
		face6.setId(406);
		face6.setText("200元");
		face6.setTextSize(contentTextSize);
		face6.setOnClickListener(listener);
		face6.setGravity(Gravity.CENTER);
		face6.setTextColor(Color.WHITE);
		face6.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams6 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams6.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));
		faceParams6.weight = 1;

		face7 = new TextView(this);
		face7.setId(407);
		face7.setText("300元");
		face7.setTextSize(contentTextSize);
		face7.setOnClickListener(listener);
		face7.setGravity(Gravity.CENTER);
		face7.setTextColor(Color.WHITE);
		face7.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		LinearLayout.LayoutParams faceParams7 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams7.weight = 1;
		faceParams7.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));

		face8 = new TextView(this);
		face8.setId(408);
		face8.setText("500元");
		face8.setTextSize(contentTextSize);
		face8.setOnClickListener(listener);
		face8.setGravity(Gravity.CENTER);
		face8.setTextColor(Color.WHITE);
		face8.setBackgroundDrawable(getLogoDrawable("face_bg.png"));

		LinearLayout.LayoutParams faceParams8 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT);
		faceParams8.weight = 1;
		faceParams8.setMargins(dip2px(20), dip2px(5), 0, dip2px(5));

		faceLayout2.addView(face5, faceParams5);
		faceLayout2.addView(face6, faceParams6);
		faceLayout2.addView(face7, faceParams7);
		faceLayout2.addView(face8, faceParams8);

		faceLayout.addView(faceLayout1, faceLayoutParams1);
		faceLayout.addView(faceLayout2, faceLayoutParams2);

		threeLayout.addView(faceValueView, faceValueViewParams);
		threeLayout.addView(faceLayout, faceLayoutParams);

		// 4版面
		LinearLayout fourLayout = new LinearLayout(this);
		fourLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		fourLayoutParams.weight = 1;
		Button comfirmBtn = new Button(this);
		// Id 501 is the pay case in listener.
		comfirmBtn.setId(501);
		comfirmBtn.setOnClickListener(listener);
		comfirmBtn.setBackgroundDrawable(getButtonBg(NeedChangeValue.text_bgColor, true, radius_btn_bg));
		comfirmBtn.setText("立即支付");
		comfirmBtn.setTextColor(Color.WHITE);
		comfirmBtn.setTextSize(contentTextSize);
		LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		fourLayout.addView(comfirmBtn, comfirmBtnParams);

		// The order of these adds sets the vertical order: header, carriers, face values, amount
		// summary, pay button.
		bodyLayout.addView(headLinearLayout, headLinearLayoutParams);
		bodyLayout.addView(twoLayout, twoLayoutParams);
		bodyLayout.addView(threeLayout, threeLayoutParams);
		bodyLayout.addView(oneLayout, oneLayoutParams);
		bodyLayout.addView(fourLayout, fourLayoutParams);

		mainLayout.addView(bodyLayout, bodyLayoutParams);
		relativeLayout.addView(mainLayout, mainLayoutParams);
		mainRelativeLayout.addView(relativeLayout, RelativeParams);

		// mainRelativeParams sizes the root to the fraction worked out above. The two requests
		// come after this because their callbacks write into ToAccountMoney and the face labels,
		// which must already exist.
		setContentView(mainRelativeLayout, mainRelativeParams);

		// 请求支付折扣
		GetPayDisCount();
		// 请求所有充值金额
		CardVerifyRule();
	}

	/**
	 * Created by a field initializer, so it already exists when onCreate attaches it to views;
	 * every clickable view goes through this one switch on view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 103: // 关闭
				finish();
				break;
			case 301: // 移动
				// Each carrier case sets PayType before changeFaceValue, so if the rules have not
				// arrived yet, the later CardVerifyRule callback applies this carrier.
				PayType = 4;
				YiDong.setImageDrawable(getLogoDrawable("yidong_bg_check.png"));
				LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
				DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
				// Without loaded rules changeFaceValue returns at once, so only the images change
				// and the face labels keep their previous values.
				changeFaceValue(PayType);
				break;
			case 302: // 联通
				PayType = 5;
				LianTong.setImageDrawable(getLogoDrawable("liantong_bg_check.png"));
				DianXin.setImageDrawable(getLogoDrawable("dianxin_bg.png"));
				YiDong.setImageDrawable(getLogoDrawable("yidong_bg.png"));
				changeFaceValue(PayType);
				break;
			case 303: // 电信
				PayType = 6;
				DianXin.setImageDrawable(getLogoDrawable("dianxin_bg_check.png"));
				YiDong.setImageDrawable(getLogoDrawable("yidong_bg.png"));
				LianTong.setImageDrawable(getLogoDrawable("liantong_bg.png"));
				changeFaceValue(PayType);
				break;
			case 401: // 面值1
				changeFacedBg(face1);
				// Before the rules load, CardValueArray is null and the tap only moves the
				// highlight, leaving money and the labels unchanged. After loading, with CardValue
				// "10,20,30", face2 sets money to 20, and with DisCount 0.5 the tip reads 10.0
				// credited and a 10.0 fee.
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[0]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 402: // 面值2
				changeFacedBg(face2);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[1]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 403: // 面值3
				changeFacedBg(face3);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[2]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 404: // 面值4
				changeFacedBg(face4);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[3]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 405: // 面值5
				changeFacedBg(face5);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[4]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 406: // 面值6
				changeFacedBg(face6);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[5]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 407: // 面值7
				changeFacedBg(face7);
				if(CardValueArray!=null){
				money = Integer.parseInt(CardValueArray[6]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 408: // 面值8
				changeFacedBg(face8);
				if(CardValueArray!=null){
					money = Integer.parseInt(CardValueArray[7]);
					needValue.setText(money + "元");
					ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount)
							+ "元 -含手续费：" + (money - (money * DisCount)) + "元");
				}
				break;
			case 501: // 确认
				// The Intent carries no extras; the carrier, FrpID, money and card rules remain
				// only in the static fields of this class.
				Intent intent = new Intent(PhoneCardPayActivity.this,
						PhoneInputUPActivity.class);
				startActivity(intent);
				
				// Calling finish after startActivity takes this screen off the back stack, so
				// going back from the next screen does not return here.
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Tip label showing the credited amount and fee; written from onCreate, the face cases of the
	 * listener and the discount callback.
	 */
	private TextView ToAccountMoney;
	/**
	 * 支付折扣
	 */
	private float DisCount;

	/**
	 * Asks for the discount with pay type 4 whatever carrier is selected, and expects a reply of
	 * the form code|rate.
	 */
	private void GetPayDisCount() {
		PayHttpBiz.GetPayDisCount(4, new ShenYou_HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				System.out.println("电话卡支付比例"+_result);
				
				// indexOf greater than 0 requires a pipe after at least one character, so a reply
				// that starts with a pipe or has none goes to the failure box.
				if(_result.indexOf('|') > 0)
				{
					// Limit -1 keeps trailing empty fields, so a reply like "0|" still splits into
					// two elements and ReturnInfo[1] exists.
					String[] ReturnInfo = _result.split("\\|", -1);
					// A non-negative code means success and the second field is the rate; a
					// negative code means the second field is a message shown to the user.
					int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);
					if(errNum>=0)
					{
						// For example, reply 0|0.5 with money 20 sets DisCount to 0.5 and the tip
						// to 10.0 credited and a 10.0 fee. Only the tip is refreshed here; later
						// face taps reuse this rate.
						DisCount = Float.parseFloat(ReturnInfo[1]);
						ToAccountMoney.setText("温馨提示:应到账金额" + (money * DisCount) + "元 -含手续费："
								+ (money - (money * DisCount)) + "元");
						
					}else{
						CommonControl.MsgBoxShow("提示", ReturnInfo[1],PhoneCardPayActivity.this);
					}
					
				}else{
					CommonControl.MsgBoxShow("失败", "原因：信息提交失败",PhoneCardPayActivity.this);
				}
				
			}

			@Override
			public void HttpFail(int ErrCode) {
				// Transport errors go to CommonControl with its last argument false, and DisCount
				// keeps its previous value.
				CommonControl.ServerTranError(ErrCode, PhoneCardPayActivity.this, false);
			}
		});
	}

	/**
	 * 得到电话卡所有面值以及验证信息
	 */
	private void CardVerifyRule() {
		// Fetches the rules for all carriers in one response; the JSON is kept whole so each
		// carrier switch can parse it again without another request.
		PayHttpBiz.CardVerifyRule(new ShenYou_HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				CardRuleList = _result;
				// The rules load applies the carrier checked now: 4 as onCreate draws it, or the
				// one the user tapped while the rules were on their way.
				changeFaceValue(PayType);
			}

			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, PhoneCardPayActivity.this, false);
			}
		});
	}
	
	public TextView face1;
	public TextView face2;
	public TextView face3;
	public TextView face4;
	public TextView face5;
	public TextView face6;
	public TextView face7;
	public TextView face8;
	
	/**
	 * Clears the highlight from all eight cells and then sets it on the one passed in, so exactly
	 * one cell looks selected.
	 */
	private void changeFacedBg(TextView selectedFace)
	{
		face1.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face2.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face3.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face4.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face5.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face6.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face7.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		face8.setBackgroundDrawable(getLogoDrawable("face_bg.png"));
		selectedFace.setBackgroundDrawable(getLogoDrawable("face_bg_select.png"));
	}

	/**
	 * 支付金额集合
	 */
	public String[] CardValueArray;
	/**
	 * 支付金额列表（逗号分隔）
	 */
	public String CardValue;
	
	/**
	 * 改变充值面值
	 */
	private void changeFaceValue(int id) {
		// Covers the time before the rules response arrives, and a response whose text is null.
		if(CardRuleList.equals("") || CardRuleList.equals("null"))
		{
			return;
		}
		
		try {
			// Expected shape: an object holding a CardRuleList array, each element carrying an ID
			// matching a PayType value plus the card and password fields read below.
			JSONObject mainObj = new JSONObject(CardRuleList);
			JSONArray JArray = mainObj.getJSONArray("CardRuleList");
			for (int i = 0; i < JArray.length(); i++) {
				JSONObject JObj = JArray.getJSONObject(i);
				// If no element matches id, nothing is assigned, and money, the labels and the
				// rule fields stay as they were.
				if (JObj.getInt("ID") == id) {
					CardValue = JObj.getString("CardValue"); // 充值面值
					// The split order sets the face order, e.g. "10,20,30,50,100,200,300" puts 10
					// on face1 and 300 on face7.
					CardValueArray = CardValue.split(",");
					cardType = JObj.getString("CardNoType"); // 卡号类型
					cardSmall = JObj.getInt("CardNoMinLen"); // 卡最低长度
					cardBig = JObj.getInt("CardNoMaxLen"); // 卡最大长度
					pwdType = JObj.getString("CardPwdType"); // 密码类型
					pwdSmall = JObj.getInt("CardPwdMinLen"); // 密码最小长度
					pwdBig = JObj.getInt("CardPwdMaxLen"); // 密码最大长度
					CardInfo = JObj.getString("CardInfo");
					CardName = JObj.getString("Name");
					// Carrier 4 shows seven amounts and hides face8, carrier 5 shows six and hides
					// face7 and face8, and carrier 6 shows all eight.
					if (id == 4) {
						PayType = 4;
						FrpID = "SZX";
						face1.setText(CardValueArray[0] + "元");
						face2.setText(CardValueArray[1] + "元");
						face3.setText(CardValueArray[2] + "元");
						face4.setText(CardValueArray[3] + "元");
						face5.setText(CardValueArray[4] + "元");
						face6.setText(CardValueArray[5] + "元");
						face7.setText(CardValueArray[6] + "元");
						face7.setVisibility(View.VISIBLE);
						// face8 keeps any text from an earlier carrier-6 pass, but it is invisible
						// here.
						face8.setVisibility(View.INVISIBLE);

					} else if (id == 5) {
						PayType = 5;
						FrpID = "UNICOM";
						face1.setText(CardValueArray[0] + "元");
						face2.setText(CardValueArray[1] + "元");
						face3.setText(CardValueArray[2] + "元");
						face4.setText(CardValueArray[3] + "元");
						face5.setText(CardValueArray[4] + "元");
						face6.setText(CardValueArray[5] + "元");
						face7.setVisibility(View.INVISIBLE);
						face8.setVisibility(View.INVISIBLE);

					} else if (id == 6) {
						PayType = 6;
						FrpID = "TELECOM";
						face1.setText(CardValueArray[0] + "元");
						face2.setText(CardValueArray[1] + "元");
						face3.setText(CardValueArray[2] + "元");
						face4.setText(CardValueArray[3] + "元");
						face5.setText(CardValueArray[4] + "元");
						face6.setText(CardValueArray[5] + "元");
						face7.setText(CardValueArray[6] + "元");
						face8.setText(CardValueArray[7] + "元");
						face7.setVisibility(View.VISIBLE);
						face8.setVisibility(View.VISIBLE);
					}
					
					
					// Clicking face1 through the listener moves the highlight and sets money to
					// CardValueArray[0] along with both labels, so each carrier switch restarts
					// from the first amount.
					face1.performClick();
				}
			}
		} catch (JSONException e) {
			// A malformed rule leaves in place whatever fields were assigned before the get call
			// that threw; the face labels and money are only updated after all fields are read.
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Label for the amount due; written in onCreate and by the face cases of the listener.
	 */
	private TextView needValue;

}
