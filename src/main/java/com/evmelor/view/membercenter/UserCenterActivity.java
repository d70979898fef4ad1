/*
 * Builds the personal-centre screen entirely in code, inside a frame that BaseActivity supplies,
 * then asks the server for the user's two balances. onCreate first finds the base frame's views by
 * id, then nests new layouts: a blue header with avatar, role and account name and a two-column
 * balance strip, and a body of white tappable rows. Each row gets a numeric id and the shared
 * clickListener, whose switch maps that id to the activity it starts. PayHttpBiz.GetUserMoney
 * reports back through a callback that parses a pipe-separated reply, stores the balances in
 * static fields and writes them into the two balance TextViews kept as fields.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.view.base.BaseActivity;
import com.evmelor.view.login.FindPwdActivity;

public class UserCenterActivity extends BaseActivity
{

	/**
	 * Static, so the last balances parsed by the GetUserMoney callback outlive this activity
	 * instance and can be read through the class; both stay 0 until a reply with a non-negative
	 * code arrives.
	 */
	public static float YLMoney = 0;// 平台币余额
	public static float UserMoney = 0; // 用户余额哦
	/**
	 * Kept as fields rather than locals because the asynchronous HttpSuccess callback writes the
	 * formatted balances into them after onCreate has returned.
	 */
	private TextView pTBiValue;
	private TextView qianBaoValue;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run first: the findViewById calls below return views that only exist once the base
		// class has set up its window content, and outText would otherwise be null at the setText
		// call.
		super.onCreate(savedInstanceState);

		// 外层的

		LinearLayout outLayout = (LinearLayout) findViewById(100);
		TextView outText = (TextView) findViewById(1012);
		outText.setText("个人中心");
		// Host container from the base frame; headLayout and bodyLinLayout are appended to it at
		// the end of onCreate, so it receives them in header-then-body order.
		LinearLayout mainlaLayout = (LinearLayout) findViewById(201);

		// 头部的布局

		LinearLayout headLayout = new LinearLayout(UserCenterActivity.this);
		headLayout.setOrientation(LinearLayout.VERTICAL);
		headLayout.setBackgroundColor(Color.parseColor("#6291d5"));
		// 170dp is exactly the sum of its two children stacked vertically: accountLayout at 120dp
		// plus moneyLayout at 50dp.
		LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(170.0f));

		// 头像和账户信息

		RelativeLayout accountLayout = new RelativeLayout(
				UserCenterActivity.this);
		// An id is set here, but it is only ever read back through getId() as the second argument
		// of boolean rules such as CENTER_VERTICAL, where it just needs to be non-zero.
		accountLayout.setId(2011);
		RelativeLayout.LayoutParams accountLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(120.0f));

		// 用户头像

		ImageView headImg = new ImageView(UserCenterActivity.this);
		// The id is required because roleAccountLayout is placed with RIGHT_OF this view; a
		// RelativeLayout sibling can only be referenced by a positive id.
		headImg.setId(2012);
		headImg.setBackgroundDrawable(getLogoDrawable("logo_icon.png"));
		RelativeLayout.LayoutParams headImgParams = new RelativeLayout.LayoutParams(
				dip2px(80.0f),
				dip2px(80.0f));
		// For boolean verbs like CENTER_VERTICAL or ALIGN_PARENT_LEFT, RelativeLayout treats any
		// non-zero second argument as true, so passing a layout's id works the same as passing
		// RelativeLayout.TRUE.
		headImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				accountLayout.getId());
		headImgParams.leftMargin = dip2px(30.0f);

		// 角色名+账户名.

		LinearLayout roleAccountLayout = new LinearLayout(UserCenterActivity.this);
		roleAccountLayout.setGravity(Gravity.CENTER_VERTICAL);
		roleAccountLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams roleAccountLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				dip2px(80.0f));
		roleAccountLayoutParams.leftMargin = dip2px(10.0f);
		// Combined with the 30dp left margin and 80dp width of headImg, this block starts 10dp to
		// the right of the avatar, about 120dp from the left edge.
		roleAccountLayoutParams.addRule(RelativeLayout.RIGHT_OF, headImg.getId());
		roleAccountLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				accountLayout.getId());

		// 角色名称显示哦.

		TextView roleText = new TextView(UserCenterActivity.this);
		roleText.setId(2013);
		// Read from the shared SDK user entity at build time only; if the role name changes later,
		// this text is not refreshed while the screen stays open.
		String RoleName = ShenYou_SDKInstace.uEntity.RoleName;
		// Only the exact empty string triggers the default label; any other value, including
		// whitespace, is shown unchanged.
		if ("".equals(RoleName))
		{
			RoleName = "251玩家";
		}
		roleText.setText(RoleName);
		roleText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams roleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// 账户名称哦.

		TextView accountText = new TextView(UserCenterActivity.this);
		accountText.setId(2014);
		accountText.setTextColor(Color.WHITE);
		// The account name is prefixed with a fixed label and read once here, like the role name.
		accountText.setText("账号:" + ShenYou_SDKInstace.uEntity.UserName);
		RelativeLayout.LayoutParams accountTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Adds 20dp of space between the role line and the account line inside the 80dp-tall
		// vertical block.
		accountTextParams.topMargin = dip2px(20.0f);

		// 组合

		roleAccountLayout.addView(roleText, roleTextParams);
		roleAccountLayout.addView(accountText, accountTextParams);

		accountLayout.addView(headImg, headImgParams);
		accountLayout.addView(roleAccountLayout, roleAccountLayoutParams);

		// 钱包，平台币之类的金额显示._______________

		LinearLayout moneyLayout = new LinearLayout(UserCenterActivity.this);

		// moneyLayout keeps LinearLayout's default horizontal orientation, so the wallet column,
		// divider and platform-coin column sit side by side.
		moneyLayout.setGravity(Gravity.CENTER_VERTICAL);
		moneyLayout.setBackgroundColor(Color.parseColor("#000000"));
		// Alpha 30 of 255 makes the black strip mostly transparent, so it shows as a darker band
		// over the blue header; setAlpha acts on the ColorDrawable created by the
		// setBackgroundColor call above.
		moneyLayout.getBackground().setAlpha(30);

		LinearLayout.LayoutParams moneyLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				dip2px(50.0f));

		// 钱包金额信息显示

		LinearLayout qianBaoLayout = new LinearLayout(UserCenterActivity.this);
		qianBaoLayout.setGravity(Gravity.CENTER);
		qianBaoLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams qianBaoLayoutParams = new LinearLayout.LayoutParams(
				0,
				LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 on both balance columns splits the strip's width left after the
		// 1dp divider equally between them; e.g. on a 361px-wide strip with a 1px divider each
		// column gets 180px.
		qianBaoLayoutParams.weight = 1.0f;

		// Starts with no text; it is filled only when HttpSuccess parses a successful reply, so it
		// stays blank if the request fails.
		qianBaoValue = new TextView(UserCenterActivity.this);
		qianBaoValue.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams qianBaoValueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		qianBaoValue.setGravity(Gravity.CENTER);

		TextView qianBaoText = new TextView(UserCenterActivity.this);

		qianBaoText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams qianBaoTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		qianBaoText.setText("钱包");
		qianBaoText.setGravity(Gravity.CENTER);

		qianBaoLayout.addView(qianBaoValue, qianBaoValueParams);
		qianBaoLayout.addView(qianBaoText, qianBaoTextParams);

		// 分割线

		View line = new View(UserCenterActivity.this);
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		// A 1dp by 30dp vertical rule; moneyLayout's CENTER_VERTICAL gravity centres it inside the
		// 50dp strip.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				dip2px(1.0f),
				dip2px(30.0f));

		// 平台币金额信息显哦

		LinearLayout pTBiLayout = new LinearLayout(UserCenterActivity.this);
		pTBiLayout.setGravity(Gravity.CENTER);
		pTBiLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams pTBiLayoutParams = new LinearLayout.LayoutParams(
				0,
				LayoutParams.MATCH_PARENT);
		pTBiLayoutParams.weight = 1.0f;

		pTBiValue = new TextView(UserCenterActivity.this);
		pTBiValue.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams pTBiValueParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pTBiValue.setGravity(Gravity.CENTER);

		TextView pTBiText = new TextView(UserCenterActivity.this);

		pTBiText.setGravity(Gravity.CENTER);
		pTBiText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams pTBiTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pTBiText.setText("平台币");

		pTBiLayout.addView(pTBiValue, pTBiValueParams);
		pTBiLayout.addView(pTBiText, pTBiTextParams);

		// Add order fixes the left-to-right order: wallet, divider, platform coin.
		moneyLayout.addView(qianBaoLayout, qianBaoLayoutParams);
		moneyLayout.addView(line, lineParams);
		moneyLayout.addView(pTBiLayout, pTBiLayoutParams);

		// 把头部的布局组合起来。哦。。

		headLayout.addView(accountLayout, accountLayoutParams);
		headLayout.addView(moneyLayout, moneyLayoutParams);

		// 中间的布局．

		LinearLayout bodyLinLayout = new LinearLayout(UserCenterActivity.this);
		// MATCH_PARENT height lets the body fill whatever space mainlaLayout has below the 170dp
		// header.
		bodyLinLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyLinLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 平台币充值按钮

		RelativeLayout pTBLiLayout = new RelativeLayout(UserCenterActivity.this);
		pTBLiLayout.setOnClickListener(clickListener);
		// GONE removes the row from layout and from touch handling, so the 301 branch of
		// clickListener cannot be reached from this screen while it stays hidden.
		pTBLiLayout.setVisibility(View.GONE);// 我先隐藏了哦...
		pTBLiLayout.setId(301);
		pTBLiLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams pTBLiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		// All rows follow the same template: a 45dp white RelativeLayout with a 30dp icon 15dp
		// from the left, a label 10dp right of the icon, an 8 by 15dp arrow 15dp from the right,
		// and a 10dp top margin.
		pTBLiLayoutParams.topMargin = dip2px(10.0f);

		ImageView PTBImg = new ImageView(UserCenterActivity.this);
		PTBImg.setId(3011);
		PTBImg.setBackgroundDrawable(getLogoDrawable("ptb.png"));
		RelativeLayout.LayoutParams PTBImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		PTBImgParams.leftMargin = dip2px(15.0f);
		PTBImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				pTBLiLayout.getId());
		PTBImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				pTBLiLayout.getId());

		TextView pTBpayText = new TextView(UserCenterActivity.this);
		pTBpayText.setId(3012);
		pTBpayText.setGravity(Gravity.CENTER_VERTICAL);
		pTBpayText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams pTBpayTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		pTBpayText.setText("钱包充值");
		pTBpayTextParams.leftMargin = dip2px(10.0f);
		pTBpayTextParams.addRule(RelativeLayout.RIGHT_OF, PTBImg.getId());

		ImageView PTBTo = new ImageView(UserCenterActivity.this);
		PTBTo.setId(3013);
		PTBTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams PTBToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		// With ALIGN_PARENT_RIGHT below, this right margin keeps the arrow 15dp in from the row's
		// right edge.
		PTBToParams.rightMargin = dip2px(15.0f);
		PTBToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				pTBLiLayout.getId());
		PTBToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				pTBLiLayout.getId());

		pTBLiLayout.addView(PTBImg, PTBImgParams);
		pTBLiLayout.addView(pTBpayText, pTBpayTextParams);
		pTBLiLayout.addView(PTBTo, PTBToParams);

		// 账户安全布局哦。

		LinearLayout accountInfoLayout = new LinearLayout(UserCenterActivity.this);
		accountInfoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams accountInfoLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		accountInfoLayoutParams.topMargin = dip2px(10.0f);

		// 修改密码按钮

		RelativeLayout PwdAlertLiLayout = new RelativeLayout(UserCenterActivity.this);
		PwdAlertLiLayout.setOnClickListener(clickListener);
		// This id is the key clickListener switches on; changing it requires changing the matching
		// case label, or taps on the row fall into the default branch and do nothing.
		PwdAlertLiLayout.setId(401);
		PwdAlertLiLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams PwdAlertLiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		PwdAlertLiLayoutParams.topMargin = dip2px(10.0f);

		ImageView PwdImg = new ImageView(UserCenterActivity.this);
		PwdImg.setId(4011);
		PwdImg.setBackgroundDrawable(getLogoDrawable("alertpwd.png"));
		RelativeLayout.LayoutParams PwdImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		PwdImgParams.leftMargin = dip2px(15.0f);
		PwdImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				PwdAlertLiLayout.getId());
		PwdImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				PwdAlertLiLayout.getId());

		TextView PwdText = new TextView(UserCenterActivity.this);
		PwdText.setId(4012);
		PwdText.setGravity(Gravity.CENTER_VERTICAL);
		PwdText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams PwdTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		PwdText.setText("修改密码");
		PwdTextParams.leftMargin = dip2px(10.0f);
		PwdTextParams.addRule(RelativeLayout.RIGHT_OF, PwdImg.getId());

		ImageView PwdTo = new ImageView(UserCenterActivity.this);
		PwdTo.setId(4013);
		PwdTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams PwdToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		PwdToParams.rightMargin = dip2px(15.0f);
		PwdToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				PwdAlertLiLayout.getId());
		PwdToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				PwdAlertLiLayout.getId());

		View geLine = new View(UserCenterActivity.this);
		geLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams geLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(1.0f));
		// The 1dp divider is inset 15dp on each side and pinned to the row's bottom edge by
		// ALIGN_PARENT_BOTTOM; the last row in each group (personal info, message centre) has
		// none.
		geLineParams.setMargins(dip2px(15.0f), 0, dip2px(15.0f), 0);
		geLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				PwdAlertLiLayout.getId());

		PwdAlertLiLayout.addView(PwdImg, PwdImgParams);
		PwdAlertLiLayout.addView(PwdText, PwdTextParams);
		PwdAlertLiLayout.addView(PwdTo, PwdToParams);
		PwdAlertLiLayout.addView(geLine, geLineParams);

		// 找回密码

		RelativeLayout forGetLiLayout = new RelativeLayout(UserCenterActivity.this);
		forGetLiLayout.setOnClickListener(clickListener);
		// Dispatched by clickListener as case 501, which opens FindPwdActivity from the login
		// package.
		forGetLiLayout.setId(501);
		forGetLiLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams forGetLiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		forGetLiLayoutParams.topMargin = dip2px(10.0f);

		ImageView forGetPwdImg = new ImageView(UserCenterActivity.this);
		forGetPwdImg.setId(5011);
		forGetPwdImg.setBackgroundDrawable(getLogoDrawable("forgetpwd.png"));
		RelativeLayout.LayoutParams forGetPwdImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		forGetPwdImgParams.leftMargin = dip2px(15.0f);
		forGetPwdImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				forGetLiLayout.getId());
		forGetPwdImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				forGetLiLayout.getId());

		TextView forGetPwdText = new TextView(UserCenterActivity.this);
		forGetPwdText.setId(5012);
		forGetPwdText.setGravity(Gravity.CENTER_VERTICAL);
		forGetPwdText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams forGetPwdTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		forGetPwdText.setText("找回密码");
		forGetPwdTextParams.leftMargin = dip2px(10.0f);
		forGetPwdTextParams.addRule(RelativeLayout.RIGHT_OF,
				forGetPwdImg.getId());

		ImageView forGetPwdTo = new ImageView(UserCenterActivity.this);
		forGetPwdTo.setId(5013);
		forGetPwdTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams forGetPwdToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		forGetPwdToParams.rightMargin = dip2px(15.0f);
		forGetPwdToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				forGetLiLayout.getId());
		forGetPwdToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				forGetLiLayout.getId());

		View forGetgeLine = new View(UserCenterActivity.this);
		forGetgeLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams forGetgeLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(1.0f));
		forGetgeLineParams.setMargins(dip2px(15.0f), 0, dip2px(15.0f), 0);
		forGetgeLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				forGetLiLayout.getId());

		forGetLiLayout.addView(forGetPwdImg, forGetPwdImgParams);
		forGetLiLayout.addView(forGetPwdText, forGetPwdTextParams);
		forGetLiLayout.addView(forGetPwdTo, forGetPwdToParams);
		forGetLiLayout.addView(forGetgeLine, forGetgeLineParams);

		// 设置账号安全方式

		RelativeLayout setAccountLayout = new RelativeLayout(UserCenterActivity.this);
		setAccountLayout.setOnClickListener(clickListener);
		// Case 601 in clickListener starts SetAccountSafeActivity for taps on this row.
		setAccountLayout.setId(601);
		setAccountLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams setAccountLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		setAccountLayoutParams.topMargin = dip2px(10.0f);

		ImageView setAccountImg = new ImageView(UserCenterActivity.this);
		setAccountImg.setId(6011);
		setAccountImg.setBackgroundDrawable(getLogoDrawable("account.png"));
		RelativeLayout.LayoutParams setAccountImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		setAccountImgParams.leftMargin = dip2px(15.0f);
		setAccountImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				setAccountLayout.getId());
		setAccountImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				setAccountLayout.getId());

		TextView setAccountText = new TextView(UserCenterActivity.this);
		setAccountText.setId(6012);
		setAccountText.setGravity(Gravity.CENTER_VERTICAL);
		setAccountText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams setAccountTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		setAccountText.setText("设置账号安全方式");
		setAccountTextParams.leftMargin = dip2px(10.0f);
		setAccountTextParams.addRule(RelativeLayout.RIGHT_OF,
				setAccountImg.getId());

		ImageView setAccountTo = new ImageView(UserCenterActivity.this);
		setAccountTo.setId(6013);
		setAccountTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams setAccountToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		setAccountToParams.rightMargin = dip2px(15.0f);
		setAccountToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				setAccountLayout.getId());
		setAccountToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				setAccountLayout.getId());

		View setAccountLine = new View(UserCenterActivity.this);
		setAccountLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams setAccountLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(1.0f));
		setAccountLineParams.setMargins(dip2px(15.0f), 0, dip2px(15.0f), 0);
		setAccountLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				setAccountLayout.getId());

		setAccountLayout.addView(setAccountImg, setAccountImgParams);
		setAccountLayout.addView(setAccountText, setAccountTextParams);
		setAccountLayout.addView(setAccountTo, setAccountToParams);
		setAccountLayout.addView(setAccountLine, setAccountLineParams);

		// 个人信息

		RelativeLayout importLayout = new RelativeLayout(UserCenterActivity.this);
		importLayout.setOnClickListener(clickListener);
		// Case 701 in clickListener starts ImportInfo for taps on this row.
		importLayout.setId(701);
		importLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams importLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		importLayoutParams.topMargin = dip2px(10.0f);

		ImageView importImg = new ImageView(UserCenterActivity.this);
		importImg.setId(7011);
		importImg.setBackgroundDrawable(getLogoDrawable("impotinfo.png"));
		RelativeLayout.LayoutParams importImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		importImgParams.leftMargin = dip2px(15.0f);
		importImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				importLayout.getId());
		importImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				importLayout.getId());

		TextView importText = new TextView(UserCenterActivity.this);
		importText.setId(7012);
		importText.setGravity(Gravity.CENTER_VERTICAL);
		importText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams importParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		importText.setText("完善个人资料");
		importParams.leftMargin = dip2px(10.0f);
		importParams.addRule(RelativeLayout.RIGHT_OF, importImg.getId());

		ImageView importTo = new ImageView(UserCenterActivity.this);
		importTo.setId(7013);
		importTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams importToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		importToParams.rightMargin = dip2px(15.0f);
		importToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				importLayout.getId());
		importToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				importLayout.getId());

		importLayout.addView(importImg, importImgParams);
		importLayout.addView(importText, importParams);
		importLayout.addView(importTo, importToParams);

		// Add order is the on-screen order from top to bottom; each row's own 10dp top margin adds
		// to the group's 10dp top margin, so the first row sits 20dp below whatever precedes the
		// group.
		accountInfoLayout.addView(PwdAlertLiLayout, PwdAlertLiLayoutParams);
		accountInfoLayout.addView(forGetLiLayout, forGetLiLayoutParams);
		accountInfoLayout.addView(setAccountLayout, setAccountLayoutParams);
		accountInfoLayout.addView(importLayout, importLayoutParams);

		// 再添加客服、礼包、消息中心的布局

		LinearLayout KeFu_Gift_LunTan_Layout = new LinearLayout(
				UserCenterActivity.this);
		KeFu_Gift_LunTan_Layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams KeFu_Gift_LunTan_LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Same spacing scheme as the account group: 10dp for the group plus 10dp per row.
		KeFu_Gift_LunTan_LayoutParams.topMargin = dip2px(10.0f);

		// 客服按钮

		RelativeLayout kefuLiLayout = new RelativeLayout(UserCenterActivity.this);
		kefuLiLayout.setOnClickListener(clickListener);
		// Case 801 in clickListener starts KeFuActivity for taps on this row.
		kefuLiLayout.setId(801);
		kefuLiLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams kefuLiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		kefuLiLayoutParams.topMargin = dip2px(10.0f);

		ImageView keFuImg = new ImageView(UserCenterActivity.this);
		keFuImg.setId(8011);
		keFuImg.setBackgroundDrawable(getLogoDrawable("kefu.png"));
		RelativeLayout.LayoutParams keFuImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		keFuImgParams.leftMargin = dip2px(15.0f);
		keFuImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				kefuLiLayout.getId());
		keFuImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				kefuLiLayout.getId());

		TextView keFuText = new TextView(UserCenterActivity.this);
		keFuText.setId(8012);
		keFuText.setGravity(Gravity.CENTER_VERTICAL);
		keFuText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams keFuTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		keFuText.setText("客服中心");
		keFuTextParams.leftMargin = dip2px(10.0f);
		keFuTextParams.addRule(RelativeLayout.RIGHT_OF, keFuImg.getId());

		ImageView keFuTo = new ImageView(UserCenterActivity.this);
		keFuTo.setId(8013);
		keFuTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams keFuToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		keFuToParams.rightMargin = dip2px(15.0f);
		keFuToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				kefuLiLayout.getId());
		keFuToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				kefuLiLayout.getId());

		View keFuLine = new View(UserCenterActivity.this);
		keFuLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams keFuLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(1.0f));
		keFuLineParams.setMargins(dip2px(15.0f), 0, dip2px(15.0f), 0);
		keFuLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				kefuLiLayout.getId());

		kefuLiLayout.addView(keFuImg, keFuImgParams);
		kefuLiLayout.addView(keFuText, keFuTextParams);
		kefuLiLayout.addView(keFuTo, keFuToParams);
		kefuLiLayout.addView(keFuLine, keFuLineParams);

		// 礼包中心

		RelativeLayout GiftLiLayout = new RelativeLayout(UserCenterActivity.this);
		GiftLiLayout.setOnClickListener(clickListener);
		// Case 901 in clickListener starts GiftCenterActivity for taps on this row.
		GiftLiLayout.setId(901);
		GiftLiLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams GiftLiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		GiftLiLayoutParams.topMargin = dip2px(10.0f);

		ImageView GiftImg = new ImageView(UserCenterActivity.this);
		GiftImg.setId(9011);
		GiftImg.setBackgroundDrawable(getLogoDrawable("gift2.png"));
		RelativeLayout.LayoutParams GiftImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		GiftImgParams.leftMargin = dip2px(15.0f);
		GiftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				GiftLiLayout.getId());
		GiftImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				GiftLiLayout.getId());

		TextView GiftText = new TextView(UserCenterActivity.this);
		GiftText.setId(9012);
		GiftText.setGravity(Gravity.CENTER_VERTICAL);
		GiftText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams GiftTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		GiftText.setText("礼包中心");
		GiftTextParams.leftMargin = dip2px(10.0f);
		GiftTextParams.addRule(RelativeLayout.RIGHT_OF, GiftImg.getId());

		ImageView giftTo = new ImageView(UserCenterActivity.this);
		giftTo.setId(9013);
		giftTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams giftToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		giftToParams.rightMargin = dip2px(15.0f);
		giftToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				GiftLiLayout.getId());
		giftToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				GiftLiLayout.getId());

		View giftgeLine = new View(UserCenterActivity.this);
		giftgeLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		RelativeLayout.LayoutParams giftgeLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(1.0f));
		giftgeLineParams.setMargins(dip2px(15.0f), 0, dip2px(15.0f), 0);
		giftgeLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				GiftLiLayout.getId());

		GiftLiLayout.addView(GiftImg, GiftImgParams);
		GiftLiLayout.addView(GiftText, GiftTextParams);
		GiftLiLayout.addView(giftTo, giftToParams);
		GiftLiLayout.addView(giftgeLine, giftgeLineParams);

		// 消息中心按钮

		RelativeLayout LuntanLayout = new RelativeLayout(UserCenterActivity.this);
		LuntanLayout.setOnClickListener(clickListener);
		// Case 1001 in clickListener starts MessageCenterActivity for taps on this row.
		LuntanLayout.setId(1001);
		LuntanLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams LuntanLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(45.0f));
		LuntanLayoutParams.topMargin = dip2px(10.0f);

		ImageView luntanImg = new ImageView(UserCenterActivity.this);
		luntanImg.setId(1011);
		luntanImg.setBackgroundDrawable(getLogoDrawable("luntan.png"));
		RelativeLayout.LayoutParams luntanImgParams = new RelativeLayout.LayoutParams(
				dip2px(30.0f),
				dip2px(30.0f));
		luntanImgParams.leftMargin = dip2px(15.0f);
		// Because these are boolean rules, only the non-zero value of the id matters, so the icon
		// is still left-aligned and vertically centred within its own parent row.
		luntanImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				setAccountLayout.getId());
		luntanImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				setAccountLayout.getId());

		TextView luntanText = new TextView(UserCenterActivity.this);
		luntanText.setId(1012);
		luntanText.setGravity(Gravity.CENTER_VERTICAL);
		luntanText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams luntanTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		luntanText.setText("消息中心");
		luntanTextParams.leftMargin = dip2px(10.0f);
		luntanTextParams.addRule(RelativeLayout.RIGHT_OF, luntanImg.getId());

		ImageView luntanTo = new ImageView(UserCenterActivity.this);
		luntanTo.setId(1013);
		luntanTo.setBackgroundDrawable(getLogoDrawable("to.png"));
		RelativeLayout.LayoutParams luntanToParams = new RelativeLayout.LayoutParams(
				dip2px(8.0f),
				dip2px(15.0f));
		luntanToParams.rightMargin = dip2px(15.0f);
		luntanToParams.addRule(RelativeLayout.CENTER_VERTICAL,
				LuntanLayout.getId());
		luntanToParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				LuntanLayout.getId());

		LuntanLayout.addView(luntanImg, luntanImgParams);
		LuntanLayout.addView(luntanText, luntanTextParams);
		LuntanLayout.addView(luntanTo, luntanToParams);

		// Vertical order of the lower group: customer service, gift centre, message centre.
		KeFu_Gift_LunTan_Layout.addView(kefuLiLayout, kefuLiLayoutParams);
		KeFu_Gift_LunTan_Layout.addView(GiftLiLayout, GiftLiLayoutParams);
		KeFu_Gift_LunTan_Layout.addView(LuntanLayout, LuntanLayoutParams);

		// 把下部的小布局哦也添加的

		bodyLinLayout.addView(pTBLiLayout, pTBLiLayoutParams);
		bodyLinLayout.addView(accountInfoLayout, accountInfoLayoutParams);
		bodyLinLayout.addView(KeFu_Gift_LunTan_Layout,
				KeFu_Gift_LunTan_LayoutParams);

		// 把中间和 头部的 母洗小布局都添加进去。

		mainlaLayout.addView(headLayout, headLayoutParams);
		mainlaLayout.addView(bodyLinLayout, bodyLinLayoutParams);

		// 添加进页面哦。

		setContentView(outLayout);

		// Requested after setContentView, so the screen is shown with blank balance values and
		// they are filled in when the reply arrives.
		PayHttpBiz.GetUserMoney(new ShenYou_HttpDataCallBack()
		{

			@Override
			public void HttpSuccess(String _result)
			{
				// A reply counts as structured only if it contains a pipe after the first
				// character; a reply with no pipe, or one starting with a pipe, falls to the
				// generic failure dialog.
				if (_result.indexOf('|') > 0)
				{
					// split takes a regex, so the pipe must be escaped; unescaped it would match
					// the empty string and break the reply into single characters.
					String[] ReturnInfo = _result.split("\\|");
					// The first field is a status code, with -1 passed as the fallback for
					// ConvertInt; zero or positive means success, negative means the second field
					// holds a reason to show.
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum >= 0)
					{
						// On success the reply must carry at least three fields with the wallet
						// balance second and the platform-coin balance third; e.g. "0|12.4|30"
						// gives UserMoney 12.4 and YLMoney 30.0.
						UserMoney = Float.valueOf(ReturnInfo[1]);
						YLMoney = Float.valueOf(ReturnInfo[2]);
						System.out.println("账户余额：" + UserMoney);
						System.out.println("爱娱乐币：" + YLMoney);
						// %.0f prints no decimals, so the example values display as "30元" for
						// platform coin and "12元" for the wallet.
						pTBiValue.setText(String.format("%.0f", YLMoney) + "元");
						qianBaoValue.setText(String.format("%.0f", UserMoney) + "元");
					}
					else
					{
						// For a negative code the server's second field is shown as the reason;
						// the stored balances and displayed values stay as they were.
						CommonControl.MsgBoxShow("失败", "原因：" + ReturnInfo[1],
								UserCenterActivity.this);
					}
				}
				else
				{
					// Shown when the reply lacks a usable pipe separator, with a fixed reason
					// instead of any server text.
					CommonControl.MsgBoxShow("失败", "原因：信息提交失败",
							UserCenterActivity.this);
				}
			}

			// Transport failures are ignored: no dialog, and the balance fields keep their
			// previous text, which is blank on a first load.
			@Override
			public void HttpFail(int ErrCode)
			{
			}
		});

	}

	/**
	 * One listener is shared by every row; it tells them apart only by view id, so each row must
	 * keep a distinct id matching a case below.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View pView)
		{
			// Ids without a case, such as those of the icons, labels or header views, reach the
			// default branch and are ignored; the child views carry no listeners of their own, so
			// taps on them reach the row.
			switch (pView.getId())
			{
				case 301:
					// Targets an activity in another application package by explicit component, so
					// it only resolves if that application is installed on the device.
					ComponentName componetName = new ComponentName(
							"com.sqnet.wywan",
							"com.sqnet.paycenter.RechargeActivity");
					try
					{
						Intent intent = new Intent();
						intent.setComponent(componetName);
						// The extras pass the SDK's current user name, id and token, read from the
						// shared user entity at tap time, plus an integer flag value of 2.
						intent.putExtra("BoxOrSDK", 2);
						intent.putExtra("username",
								ShenYou_SDKInstace.uEntity.UserName);
						intent.putExtra("userId",
								ShenYou_SDKInstace.uEntity.UserID);
						intent.putExtra("BoxToken",
								ShenYou_SDKInstace.uEntity.BoxToken);
						// If no activity matches the component, startActivity throws
						// ActivityNotFoundException, a RuntimeException, which the catch below
						// handles.
						UserCenterActivity.this.startActivity(intent);
					} catch (Exception e)
					{
						// The exception is logged at info level before the fallback screen is
						// started.
						Log.i("UserCenterActivity", e.toString());
						// 充值页面无法启动时改为打开礼包盒
						UserCenterActivity.this.startActivity(new Intent(
								UserCenterActivity.this,
								GiftBoxActivity.class));
					}
					break;
				case 401:
					// Opens AlertPwdActivity; this activity stays in the back stack, so returning
					// shows the personal centre again without rebuilding it.
					UserCenterActivity.this.startActivity(new Intent(
							UserCenterActivity.this, AlertPwdActivity.class));

					break;
				case 501:
					UserCenterActivity.this.startActivity(new Intent(
							UserCenterActivity.this, FindPwdActivity.class));

					break;
				case 601:
					UserCenterActivity.this
							.startActivity(new Intent(UserCenterActivity.this,
									SetAccountSafeActivity.class));

					break;

				case 701:
					UserCenterActivity.this
							.startActivity(new Intent(UserCenterActivity.this,
									ImportInfo.class));
					break;
				case 801:
					UserCenterActivity.this
							.startActivity(new Intent(UserCenterActivity.this,
									KeFuActivity.class));
					break;

				case 901:
					UserCenterActivity.this
							.startActivity(new Intent(UserCenterActivity.this,
									GiftCenterActivity.class));
					break;

				case 1001:
					UserCenterActivity.this
							.startActivity(new Intent(UserCenterActivity.this,
									MessageCenterActivity.class));
					break;
				// Unmatched ids need no action; the break only keeps the switch form uniform.
				default:
					break;
			}

		}
	};

}
