/*
 * Builds a recharge screen entirely in code: the logged-in user's name, the product amount, wallet
 * and platform-coin balances, an editable amount in yuan, five payment-method tiles and a pay
 * button. Shared state lives in PayActionControl.pEntity. onCreate seeds PayType 1 and
 * Money/PMoney from the amount field, tile clicks change PayType, and the pay button re-reads the
 * amount before passing control to PayOder, pTBOder or the phone card screen. PayOder registers
 * the order with the server first and then opens a payment activity or runs GetPrepayIdTask, whose
 * H5 result returns through onActivityResult. getUserMoney fills the static balances that pTBOder
 * checks before spending.
 */
package com.evmelor.view.payment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;
import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.PayHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.SQ_AliPayCallBack;
import com.evmelor.callback.ShenYou_HttpDataCallBack;
import com.evmelor.core.ParseInt;
import com.evmelor.core.ShenYou_SDKInstace;
import com.evmelor.entity.ShenYou_PayOrderModel;
import com.evmelor.view.base.NewPayBaseActivity;
import com.evmelor.view.common.NeedChangeValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值中心
 */
public class NewPayCenterActivity extends NewPayBaseActivity {
	/**
	 * Tag for the Log.d calls in GetPrepayIdTask.doInBackground.
	 */
	String TAG = "NewPayCenterActivity";
	/**
	 * Read once, when the instance is created, from the shared order entity. It turns yuan into
	 * product units everywhere below: with a scale of 10, an amount of 6 gives PMoney 60 and the
	 * product label "60" followed by MName.
	 */
	int payScale=PayActionControl.pEntity.payScale;//设置的倍率(可选)
	 /**
	  * Public tile and label fields are built in onCreate and later read by the click listener,
	  * the text watcher and changePayTypeBg, so they are null until onCreate has run.
	  */
	 public LinearLayout phoneLayout;//手机卡布局
	 /**
	  * otherPayText is created hidden (GONE). productValue shows amount times payScale plus MName
	  * and is rewritten by the amount watcher on every valid edit.
	  */
	 public TextView otherPayText,productValue;
	 /**
	  * The five payment tiles. changePayTypeBg clears all of them and highlights one, so exactly
	  * one looks selected at a time.
	  */
	 public LinearLayout aliLayout,wxLayout,YiBaoLayout,PTbLayout;//支付宝，微信布局，网银布局，平台币布局；
	 /**
	  * Amount in whole yuan. Integer.parseInt reads it in onCreate and on each pay click, so it
	  * must hold digits only when those run.
	  */
	 public EditText confirmPayValue;//应付金额
	 /**
	  * changeInput replaces this object, so only the instance that exists when the field is added
	  * to twoCenterLayout takes effect.
	  */
	 public LinearLayout.LayoutParams confirmPayValueParams;
	 /**
	  * Corner radii passed to getButtonBg and getInputDrawable. radius_bg gives the panel and
	  * input boxes their corners, and radius_btn_bg gives the pay button its lower corners.
	  */
	 float[] radius_bg = {5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f};// 四个圆角
	 float[] radius_bg2 = {5.0f,5.0f,5.0f,5.0f,0f,0f,0f,0f};// 只设置上方两个圆角
	 float[] radius_btn_bg = {0f,0f,0f,0f,5.0f,5.0f,5.0f,5.0f};// 只设置下方两个圆角
	 /**
	  * Text sizes start at 18 and 13 and are raised to 20 and 18 only for tablets in landscape,
	  * before any label reads them.
	  */
	 public int titleTextSize = 18;
	 public int contentTextSize = 13;
	 /**
	  * MIN_MARK is used as the upper limit of the amount (100000 yuan) and MAN_MARK as the lower
	  * limit (6 yuan). Both the text watcher and the pay button check against them.
	  */
	 protected static final int MIN_MARK = 100000; 
     protected static final int MAN_MARK = 6;
     private TextView PTbValue,qianbaoValue;
     /**
      * Static balances shared by every instance. getUserMoney writes them from the server reply
      * and pTBOder reads them. Until the reply arrives both are 0, so a platform-coin payment of
      * any positive amount is refused.
      */
     public static float YLMoney=0,UserMoney=0;
     /**
      * Trade type handed to the H5 pay plugin through RequestMsg in GetPrepayIdTask. It starts as
      * the WAP value and is set to the same value again when the wxLayout tile is clicked.
      */
     private String TradeType=MainApplication.PAY_WX_WAP;
     
     /**
      * Assigned the same object as PayActionControl.pEntity. Writes made through pEntity, such as
      * the Money and PMoney copies on the pay click, are therefore what PayOder later reads
      * through pModel.
      */
     ShenYou_PayOrderModel pModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup must come first, because the size helpers and drawable loaders used below
		// belong to NewPayBaseActivity.
		super.onCreate(savedInstanceState);
		
		//第一层相对布局;
		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		//第一层相对布局的参数
		RelativeLayout.LayoutParams mainRelativeParams = new RelativeLayout.LayoutParams(getDisplayWidth()*3/5, getDisplayHeight()*4 / 5);
		// Prints the display height, which decides the tablet case below.
		System.out.println("高度："+getDisplayHeight());
		// Chooses the panel size. Portrait uses 96% of the width and half the height: on a
		// 1080x1920 display that gives 1036 by 960 px. Landscape tablets use 3/5 of the width and
		// 3/4 of the height when the height exceeds 1000 px, otherwise 4/5. Any other landscape
		// device keeps the 3/5 by 4/5 default set above.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			mainRelativeParams = new RelativeLayout.LayoutParams(getDisplayWidth()*96/100,getDisplayHeight()/2);
		}else{
			// isTablet comes from the base class. The larger text sizes set here are read by every
			// label built afterwards.
			if(isTablet(this)){
				titleTextSize = 20;
				contentTextSize = 18;
				if(getDisplayHeight()>1000){
					
					mainRelativeParams = new RelativeLayout.LayoutParams(getDisplayWidth()*3/5,getDisplayHeight()*3 / 4);
				}else{
					
					mainRelativeParams = new RelativeLayout.LayoutParams(getDisplayWidth()*3/5,getDisplayHeight()*4 / 5);
				}
			}
		}
		// Id 101 is only passed as the subject of the CENTER_IN_PARENT rule below. RelativeLayout
		// treats any non-zero value there as true.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setGravity(Gravity.CENTER);
		
		
		//第二层相对布局
		RelativeLayout relativeLayout = new RelativeLayout(this);
		//第二层相对布局的参数
		RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.setId(102);
		relativeLayout.setGravity(Gravity.CENTER);
		// Centres the inner layout inside the outer one. The id passed here only has to be
		// non-zero.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,mainRelativeLayout.getId());//相对布局参加到父类
		
		//头部线性容器；
		LinearLayout headLinearLayout = new LinearLayout(this);
		//头部线性容器参数
		LinearLayout.LayoutParams headLinearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,dip2px(0));
		// The header gets height 0 plus weight 1, so its height comes from the vertical weights of
		// bodyLayout.
		headLinearLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20), dip2px(0));
		// Body weights are header 1, oneLayout 1.5, twoLayout 1, threeLayout 2 and fourLayout 1,
		// 6.5 in total. A 650 px body, before margins, gives 100, 150, 100, 200 and 100 px.
		headLinearLayoutParams.weight=1;
		
		//容器第一层相对布局
		RelativeLayout headLayout = new RelativeLayout(this);
		headLayout.setId(102);
		//容器第一层相对布局的参数
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(61)/2);
		
		//logo
		ImageView logoImageView = new ImageView(this);	
		logoImageView.setId(1013);
		// The logo image is drawn as the view background, so it is stretched to the view's size.
		logoImageView.setBackgroundDrawable(getLogoDrawable("logo.png"));//logo.png
		// Width is half of dip2px(209), which halves the converted pixel size rather than the dp
		// value. The height fills the header.
		LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(dip2px(209)/2,LayoutParams.FILL_PARENT);
	
		logoImageViewParams.rightMargin = dip2px(10);
		
		//竖线
		View line = new View(this);
		line.setId(1014);
		line.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dip2px(1),dip2px(20));
	
		// The divider sits right of the logo and is centred vertically. CENTER_VERTICAL, like
		// CENTER_IN_PARENT, only needs a non-zero value.
		lineParams.addRule(RelativeLayout.RIGHT_OF,logoImageView.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL,headLayout.getId());
		lineParams.leftMargin = dip2px(10);
		
		//标题文字
		TextView titleText = new TextView(this);
		titleText.setText("充值中心");
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	
		titleTextParams.addRule(RelativeLayout.RIGHT_OF,line.getId());
		titleTextParams.leftMargin = dip2px(10);
		
		//关闭按钮
		ImageView closeImageView = new ImageView(this);
		closeImageView.setId(103);
		closeImageView.setBackgroundDrawable(getLogoDrawable("close_login.png"));
		// Id 103 is handled in the listener by finishing this activity.
		closeImageView.setOnClickListener(listener);
		RelativeLayout.LayoutParams closeImageViewParams = new RelativeLayout.LayoutParams(dip2px(15), dip2px(15));
	
		// Pins the close icon to the right edge and centres it vertically. The id argument only
		// serves as a non-zero true.
		closeImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,headLayout.getId());//关闭按钮对齐右边
		closeImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL,headLayout.getId());//垂直居中
		
		//容器第一层相对布局添加 组件 logo
		headLayout.addView(logoImageView, logoImageViewParams);	
		//容器第一层相对布局添加 组件 竖线
		headLayout.addView(line, lineParams);
		//容器第一层相对布局添加 组件 标题文字
		headLayout.addView(titleText, titleTextParams);
		//容器第一层相对布局添加 组件 关闭按钮
		headLayout.addView(closeImageView, closeImageViewParams);
		
		//头部线性容器添加  一层相对布局
		headLinearLayout.addView(headLayout, headLayoutParams);
				
		//容器第二层相对布局
		RelativeLayout mainLayout = new RelativeLayout(this);
		
		//容器第二层相对布局参数
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// White rounded panel. Alpha 220 of 255 leaves it about 86% opaque, so the screen behind
		// shows faintly.
		mainLayout.setBackgroundDrawable(getButtonBg("#ffffff", true, radius_bg));
		mainLayout.getBackground().setAlpha(220);
		mainLayoutParams.rightMargin = dip2px(10);
		mainLayoutParams.leftMargin = dip2px(10);
		
		//整个主体的线性布局
		LinearLayout bodyLayout = new LinearLayout(this);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		//参数
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	
		
		//第一层主体部分
		LinearLayout oneLayout = new LinearLayout(this);
		oneLayout.setOrientation(LinearLayout.HORIZONTAL);//线性布局设为横向
		//主体第一层参数
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		oneLayoutParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
		// Top info row with a grey-bordered white box, taking 1.5 of the 6.5 body weight.
		oneLayoutParams.weight=1.5f;
		oneLayout.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius_bg));
		
		//主体第一层左边分两块，一块显示登陆的用户名，一块显示购买的虚拟商品数量
		LinearLayout oneLeftLayout = new   LinearLayout(this);
		 oneLeftLayout.setOrientation(LinearLayout.VERTICAL);
		//左边部分的参数
		LinearLayout.LayoutParams oneLeftLayoutParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		oneLeftLayoutParams.weight=1.0f;
		  //显示登陆的用户名
		   LinearLayout oneLeftUpLayout = new   LinearLayout(this);
		   oneLeftUpLayout.setOrientation(LinearLayout.HORIZONTAL);
		   //参数
		  LinearLayout.LayoutParams oneLeftUpLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
		  oneLeftUpLayout.setGravity(Gravity.CENTER_VERTICAL);
		  oneLeftUpLayoutParams.weight=1.0f;
		      //账号两个字
		      TextView accountText = new TextView(this);
		      accountText.setGravity(Gravity.CENTER_VERTICAL);
		      //参数
		      LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		      accountText.setText("账号：");
		      accountText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		      accountText.setTextSize(contentTextSize);
		      accountTextParams.leftMargin=dip2px(10);
		     
		      //显示用户名
		      TextView accountValue = new TextView(this);
		      accountValue.setTextSize(contentTextSize);
		      accountValue.setGravity(Gravity.CENTER_VERTICAL);
		      accountValue.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		      //参数
		      LinearLayout.LayoutParams accountValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		      // The user name comes from the shared SDK user entity, so a user must be logged in
		      // before this screen opens.
		      accountValue.setText(ShenYou_SDKInstace.uEntity.UserName);
		      accountValueParams.leftMargin=dip2px(5);
		      
		      oneLeftUpLayout.addView(accountText,accountTextParams);
		      oneLeftUpLayout.addView(accountValue,accountValueParams);
		      
		     //显示购买的虚拟商品数量 
		     LinearLayout oneLeftDownLayout = new   LinearLayout(this);
		     oneLeftDownLayout.setOrientation(LinearLayout.HORIZONTAL);
		     //参数
		     LinearLayout.LayoutParams oneLeftDownLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
		     oneLeftDownLayoutParams.weight=1.0f;
		     oneLeftDownLayout.setGravity(Gravity.CENTER_VERTICAL);
		     
		     //虚拟商品
		     TextView productText=new TextView(this);
		     //参数
		      LinearLayout.LayoutParams productTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		      productText.setText("商品：");
		      productText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		      productText.setGravity(Gravity.CENTER_VERTICAL);
		      productText.setTextSize(contentTextSize);
		      productTextParams.leftMargin=dip2px(10);
		     
		      //显示商品数量
		      productValue=new TextView(this);
		      productValue.setTextSize(contentTextSize);
		      productValue.setGravity(Gravity.CENTER_VERTICAL);
		      //参数
		      LinearLayout.LayoutParams productValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		      // Initial product label from the stored PMoney. The text watcher recomputes it from
		      // the typed amount afterwards.
		      productValue.setText(PayActionControl.pEntity.PMoney+""+PayActionControl.pEntity.MName);
		      productValue.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
		      productValueParams.leftMargin=dip2px(5);
		      
		      oneLeftDownLayout.addView(productText,productTextParams);
		      oneLeftDownLayout.addView(productValue,productValueParams);
		 oneLeftLayout.addView(oneLeftUpLayout, oneLeftUpLayoutParams);
		 oneLeftLayout.addView(oneLeftDownLayout, oneLeftDownLayoutParams);
       
      //主体第一层的右边分两块，一块显示平台币的数量，一块显示钱包的数
         LinearLayout onerightLayout = new   LinearLayout(this);
         onerightLayout.setOrientation(LinearLayout.VERTICAL);
         //参数
         LinearLayout.LayoutParams onerightLayoutParams=new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
         onerightLayoutParams.weight=1.0f;
            //显示平台币的数量
            LinearLayout onerightUpLayout = new   LinearLayout(this);
            onerightUpLayout.setOrientation(LinearLayout.HORIZONTAL);
           LinearLayout.LayoutParams onerightUpLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
           onerightUpLayout.setGravity(Gravity.CENTER_VERTICAL);
           onerightUpLayoutParams.weight=1.0f;
              TextView PTbText = new TextView(this);
              PTbText.setTextSize(contentTextSize);
              //参数
              LinearLayout.LayoutParams PTbTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
              PTbText.setText("余额：");
              PTbText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
              PTbText.setGravity(Gravity.CENTER_VERTICAL);
              
              // Stays empty until getUserMoney's reply fills it with the platform-coin balance.
              PTbValue = new TextView(this);
              PTbValue.setGravity(Gravity.CENTER_VERTICAL);
              PTbValue.setTextSize(contentTextSize);
              PTbValue.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
              //参数
              LinearLayout.LayoutParams  PTbValueParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
              PTbValueParams.leftMargin=dip2px(5);
              
           onerightUpLayout.addView(PTbText,PTbTextParams);
           onerightUpLayout.addView(PTbValue,PTbValueParams);
            
            //显示钱包的数量；
              LinearLayout onerightDownLayout = new   LinearLayout(this);
              onerightDownLayout.setOrientation(LinearLayout.HORIZONTAL);
             //参数
            LinearLayout.LayoutParams onerightDownLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
             onerightDownLayoutParams.weight=1.0f;
             onerightDownLayout.setGravity(Gravity.CENTER_VERTICAL);
                
                //钱包两个字
               TextView qianbaoText=new TextView(this);
             //参数
              LinearLayout.LayoutParams qianbaoTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
              qianbaoText.setText("钱包：");
              qianbaoText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
              qianbaoText.setGravity(Gravity.CENTER_VERTICAL);
              qianbaoText.setTextSize(contentTextSize);
                
                //钱包的数量；
              qianbaoValue = new TextView(this);
              qianbaoValue.setTextSize(contentTextSize);
              qianbaoValue.setGravity(Gravity.CENTER_VERTICAL);
              qianbaoValue.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
              //参数
              LinearLayout.LayoutParams qianbaoValueParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
              qianbaoValueParams.leftMargin=dip2px(5);
              
              onerightDownLayout.addView(qianbaoText,qianbaoTextParams);
              onerightDownLayout.addView(qianbaoValue,qianbaoValueParams);
              
            onerightLayout.addView(onerightUpLayout,onerightUpLayoutParams);
            onerightLayout.addView(onerightDownLayout,onerightDownLayoutParams);
      
        oneLayout.addView(oneLeftLayout,oneLeftLayoutParams);
        oneLayout.addView(onerightLayout, onerightLayoutParams); 
        
        
      //第二层主体部分
        LinearLayout twoLayout = new LinearLayout(this);
        twoLayout.setOrientation(LinearLayout.VERTICAL);
        //参数
        LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        twoLayoutParams.weight=1.0f;
        
        //线性布局
        LinearLayout twoCenterLayout = new LinearLayout(this);
        twoCenterLayout.setGravity(Gravity.CENTER);
        twoCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
        //参数
         LinearLayout.LayoutParams twoCenterLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
         
         //应付金额
         TextView confirmPayText = new TextView(this);
         confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
         confirmPayText.setTextColor(Color.parseColor(NeedChangeValue.inputText_color));
         confirmPayText.setText("应付金额：");
         confirmPayText.setGravity(Gravity.CENTER_VERTICAL);
         confirmPayText.setTextSize(contentTextSize);
         
         LinearLayout.LayoutParams confirmPayTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
         
         // A number-class input type without signed or decimal flags limits typing to digits,
         // which matches the Integer.parseInt calls that read this field.
         confirmPayValue = new EditText(this);
         confirmPayValue.setTextSize(15);
         confirmPayValue.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         confirmPayValue.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置输入的格式为数字 
         confirmPayValue.setGravity(Gravity.CENTER);// 设置EditText里面数字居中  
         // Prefilled with the order's Money. onCreate parses this text back into Money and PMoney
         // at the end.
         confirmPayValue.setText(""+PayActionControl.pEntity.Money);
        confirmPayValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        //设置间距
        confirmPayValue.setPadding(dip2px(0),dip2px(5),dip2px(0),dip2px(5)); 
        // Must run before the field is added at the addView call below, because it swaps
        // confirmPayValueParams for a new object that addView then uses.
        changeInput(PayActionControl.pEntity.isInput);   
         
         TextView confirmPayName = new TextView(this);
         confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
         confirmPayName.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         confirmPayName.setText("元");
         confirmPayName.setTextSize(contentTextSize);
         confirmPayName.setGravity(Gravity.CENTER_VERTICAL);
         LinearLayout.LayoutParams confirmPayNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
         
         // Hidden label with id 201 and the shared click listener.
         otherPayText = new TextView(this);
         otherPayText.setTextSize(15);
         otherPayText.setVisibility(View.GONE);
         otherPayText.setId(201);
         otherPayText.setTextColor(Color.WHITE);
         otherPayText.setGravity(Gravity.CENTER_VERTICAL);
         otherPayText.setText("其他金额");
         LinearLayout.LayoutParams otherPayTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
         otherPayTextParams.leftMargin=dip2px(15);
         otherPayText.setOnClickListener(listener);
         
         twoCenterLayout.addView(confirmPayText, confirmPayTextParams);
         twoCenterLayout.addView(confirmPayValue,confirmPayValueParams);
         twoCenterLayout.addView(confirmPayName,confirmPayNameParams);
         twoCenterLayout.addView(otherPayText,otherPayTextParams);
         
         twoLayout.addView(twoCenterLayout, twoCenterLayoutParams);
         
         //第三层主体部分
         LinearLayout threeLayout = new LinearLayout(this);
         threeLayout.setOrientation(LinearLayout.VERTICAL);
       //参数
         LinearLayout.LayoutParams threeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
         // The tile row takes 2 of the 6.5 body weight, the largest share.
         threeLayoutParams.weight=2.0f;
         
         //支付方式部分的一层容器
         LinearLayout payTypeLayout = new LinearLayout(this);
         payTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
         //参数
         LinearLayout.LayoutParams payTypeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
         // Top and side padding spaces the tile row from the info rows. No bottom padding is set,
         // so the tiles run down to the button row.
         payTypeLayout.setPadding(dip2px(15), dip2px(10),dip2px(15), dip2px(0));
         
         
         //支付宝部分(包括背景图片，加文字;)
         aliLayout = new LinearLayout(this);
         aliLayout.setId(301);
         aliLayout.setOrientation(LinearLayout.VERTICAL);
         aliLayout.setOnClickListener(listener);
         aliLayout.setPadding(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
         LinearLayout.LayoutParams aliLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
         aliLayoutParams.weight=1.0f;
        
         //支付宝图片
         ImageView AliImg=new ImageView(this);
         AliImg.setImageDrawable(getLogoDrawable("ali_bg.png"));
         LinearLayout.LayoutParams AliImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         // Image weight 2 against text weight 1 gives the icon two thirds of each tile's height.
         AliImgParams.weight=2;
         
         
         //支付宝的字
         TextView AliText = new TextView(this);
         AliText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         AliText.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams AliTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         AliTextParams.topMargin=dip2px(5);
         AliText.setText("支付宝");
         AliText.setTextSize(contentTextSize);
         AliTextParams.weight=1.0f;
         
         aliLayout.addView(AliImg, AliImgParams);
         aliLayout.addView(AliText, AliTextParams);
         
         //微信部分（包括背景图片，加文字;
         wxLayout = new LinearLayout(this);
         wxLayout.setId(401);
         wxLayout.setOnClickListener(listener);
         wxLayout.setOrientation(LinearLayout.VERTICAL);
         //参数
         LinearLayout.LayoutParams wxLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
         wxLayoutParams.weight=1.0f;
         
         wxLayout.setPadding(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
         
         ImageView wxImg=new ImageView(this);
         wxImg.setImageDrawable(getLogoDrawable("wx_bg.png"));
         LinearLayout.LayoutParams wxImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         wxImgParams.weight=2;
         
         TextView wxText = new TextView(this);
         wxText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         wxText.setGravity(Gravity.CENTER);
         
         wxText.setText("微信");
         wxText.setTextSize(contentTextSize);
         LinearLayout.LayoutParams wxTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
         wxTextParams.topMargin=dip2px(5);
         wxTextParams.weight=1.0f;
         
         wxLayout.addView(wxImg, wxImgParams);
         wxLayout.addView(wxText, wxTextParams);
         
         //网银部分（包括背景图片，加文字);
         YiBaoLayout = new LinearLayout(this);
         YiBaoLayout.setId(501);
         YiBaoLayout.setOrientation(LinearLayout.VERTICAL);
         YiBaoLayout.setOnClickListener(listener);
         LinearLayout.LayoutParams YiBaoLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
         YiBaoLayoutParams.weight=1.0f;
         
         YiBaoLayout.setPadding(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
         
         ImageView YiBaoImg=new ImageView(this);
         YiBaoImg.setImageDrawable(getLogoDrawable("bank_bg.png"));
         LinearLayout.LayoutParams YiBaoImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         YiBaoImgParams.weight=2;
         
         TextView YiBaoText = new TextView(this);
         YiBaoText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         YiBaoText.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams YiBaoTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         YiBaoText.setText("银行卡");
         YiBaoText.setTextSize(contentTextSize);
         YiBaoTextParams.weight=1.0f;
         YiBaoTextParams.topMargin=dip2px(5);
         
         YiBaoLayout.addView(YiBaoImg, YiBaoImgParams);
         YiBaoLayout.addView(YiBaoText, YiBaoTextParams);
         
         //手机卡布局部分（背景图片，文字）
         phoneLayout = new LinearLayout(this);
         phoneLayout.setId(601);
         phoneLayout.setOnClickListener(listener);
         phoneLayout.setOrientation(LinearLayout.VERTICAL);
         LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
         phoneLayoutParams.weight=1.0f;
         phoneLayout.setPadding(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
         ImageView phoneImg=new ImageView(this);
         phoneImg.setImageDrawable(getLogoDrawable("phone_bg.png"));
         LinearLayout.LayoutParams phoneImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         phoneImgParams.weight=2;
         
         TextView phoneText = new TextView(this);
         phoneText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         phoneText.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         
         phoneText.setText("手机卡");
         phoneText.setTextSize(contentTextSize);
         phoneTextParams.weight=1.0f;
         phoneTextParams.topMargin=dip2px(5);
         
         phoneLayout.addView(phoneImg, phoneImgParams);
         phoneLayout.addView(phoneText, phoneTextParams);
         
         
         //平台币部分（包括背景图片，文字）
         PTbLayout = new LinearLayout(this);
         PTbLayout.setId(701);
         PTbLayout.setOnClickListener(listener);
         PTbLayout.setOrientation(LinearLayout.VERTICAL);
         PTbLayout.setPadding(dip2px(10),dip2px(10),dip2px(10),dip2px(10));
         LinearLayout.LayoutParams PTbLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
         PTbLayoutParams.weight=1.0f;
         
         ImageView PTbImg=new ImageView(this);
         PTbImg.setImageDrawable(getLogoDrawable("ptb_bg.png"));
         LinearLayout.LayoutParams PTbImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         PTbImgParams.weight=2;
         
         TextView PTBText = new TextView(this);
         PTBText.setText("平台币");
         PTBText.setTextSize(contentTextSize);
         PTBText.setTextColor(Color.parseColor(NeedChangeValue.text_bgColor));
         PTBText.setGravity(Gravity.CENTER);
         LinearLayout.LayoutParams PTBTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
         PTBTextParams.weight=1.0f;
         PTBTextParams.topMargin=dip2px(5);
         
         PTbLayout.addView(PTbImg, PTbImgParams);
         PTbLayout.addView(PTBText, PTBTextParams);
         
         
         //线性容器将各支付方式加入进去
         payTypeLayout.addView(aliLayout, aliLayoutParams);
         payTypeLayout.addView(YiBaoLayout, YiBaoLayoutParams);
         payTypeLayout.addView(phoneLayout, phoneLayoutParams);
         payTypeLayout.addView(PTbLayout, PTbLayoutParams);
         payTypeLayout.addView(wxLayout, wxLayoutParams);
         
         threeLayout.addView(payTypeLayout, payTypeLayoutParams);
         
        //第四层主体部分
        LinearLayout fourLayout = new LinearLayout(this);
        fourLayout.setOrientation(LinearLayout.VERTICAL);
        //参数
        LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        fourLayoutParams.weight=1.0f;
        fourLayoutParams.topMargin=dip2px(10);
        
        //确定按钮
         Button comfirmBtn = new Button(this);
         // Id 801 is the pay button case in the listener, which validates the amount and then
         // dispatches on PayType.
         comfirmBtn.setId(801);
         comfirmBtn.setOnClickListener(listener);
         // Pay button uses the theme colour, and only its lower corners are rounded.
         comfirmBtn.setBackgroundDrawable(getButtonBg(NeedChangeValue.text_bgColor, true, radius_btn_bg));
         comfirmBtn.setText("立即支付");
         comfirmBtn.setTextColor(Color.WHITE);
         comfirmBtn.setTextSize(contentTextSize);
         LinearLayout.LayoutParams comfirmBtnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
         fourLayout.addView(comfirmBtn, comfirmBtnParams);
        
         //主体添加头部
         bodyLayout.addView(headLinearLayout, headLinearLayoutParams);
         //主体第一层添加进
         bodyLayout.addView(oneLayout,oneLayoutParams);
         // 第二层主体部分添加进
         bodyLayout.addView(twoLayout,twoLayoutParams); 
         // 第三层主体部分添加进
         bodyLayout.addView(threeLayout,threeLayoutParams);
         // 第四层主体部分添加进
         bodyLayout.addView(fourLayout,fourLayoutParams);
        //容器第二层相对布局添加 主体
         mainLayout.addView(bodyLayout,bodyLayoutParams);
        //第二层相对布局添加 容器第二层相对布局
         relativeLayout.addView(mainLayout,mainLayoutParams);
        //第一层相对布局添加 第二层相对布局
         mainRelativeLayout.addView(relativeLayout,RelativeParams);
        //加入父类相对布局
         setContentView(mainRelativeLayout, mainRelativeParams);
         //默认选择支付宝
         pModel=PayActionControl.pEntity;
         // Defaults to PayType 1, matching the highlight on aliLayout below. Money and PMoney are
         // then re-derived from the field: 30 yuan at scale 10 gives 300. The balance request is
         // asynchronous, so the balance labels stay blank until its reply arrives.
         PayActionControl.pEntity.PayType=1;
         //设置默认充值金额
         PayActionControl.pEntity.Money=Integer.parseInt(confirmPayValue.getText()+"");
         //设置默认充值平台币数量
         PayActionControl.pEntity.PMoney=Integer.parseInt(confirmPayValue.getText()+"")*payScale;
         //查询账户金额;
         getUserMoney();
         // Highlights the default tile. This works only now, because changePayTypeBg touches all
         // five tiles.
         changePayTypeBg(aliLayout);
         
         
         
		// Runs on every edit of the amount. It only refreshes the product label and shows toasts,
		// so pEntity.Money is not updated until the pay click.
		confirmPayValue.addTextChangedListener(new TextWatcher() {

			@Override
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				// Splits empty text from numbers: empty text only shows the minimum warning.
				if(arg1>=0){
					if(arg0.toString().isEmpty()==false){
						int num=Integer.parseInt(arg0.toString());
						// Above 100000 the text is reset to 100000. setText calls this watcher
						// again with "100000", which takes the middle branch. Typing 200000 at
						// scale 10 ends with the label showing 1000000.
						if(num>MIN_MARK){	
							String s = String.valueOf(MIN_MARK);
							confirmPayValue.setText(s);
							productValue.setText((Integer.parseInt(confirmPayValue.getText().toString())*payScale)+PayActionControl.pEntity.MName);
							Toast.makeText(NewPayCenterActivity.this, "充值不能超过100000",Toast.LENGTH_SHORT).show();
							}
						else if(num<=MIN_MARK&&num>=MAN_MARK){
							productValue.setText((Integer.parseInt(confirmPayValue.getText().toString())*payScale)+PayActionControl.pEntity.MName);
						}
						else if(num<MAN_MARK){
							productValue.setText((Integer.parseInt(confirmPayValue.getText().toString())*payScale)+PayActionControl.pEntity.MName);
							Toast.makeText(NewPayCenterActivity.this, "充值不能小于6",Toast.LENGTH_SHORT).show();
						}
							}
					else{
							Toast.makeText(NewPayCenterActivity.this, "充值不能小于6",Toast.LENGTH_SHORT).show();
							}
						}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			
			}
		});
        
	
	}
	
	/**
	 * One listener serves the close icon, the pay button and all five tiles, and tells them apart
	 * by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Close icon.
			case 103:
				NewPayCenterActivity.this.finish();
				break;
			case 801://立即支付
				// ConvertInt falls back to 0, so empty or non-numeric text is refused here as
				// below 6. No upper check is made here; the watcher's clamp is the only limit on
				// large amounts.
				if(ParseInt.ConvertInt(confirmPayValue.getText()+"",0)<MAN_MARK){
					Toast.makeText(NewPayCenterActivity.this, "充值不能小于6",Toast.LENGTH_SHORT).show();
					break;
				}
				// Copies the amount into the shared entity before dispatching. pModel is the same
				// object, so PayOder sends these values.
				PayActionControl.pEntity.Money=Integer.parseInt(confirmPayValue.getText()+"");
				PayActionControl.pEntity.PMoney=Integer.parseInt(confirmPayValue.getText()+"")*payScale;
				// Types 1, 2 and 21 need a server order first, type 7 spends balances, and type 4
				// hands over to PhoneCardPayActivity. Any other PayType leaves the click with no
				// effect.
				if(PayActionControl.pEntity.PayType==1||PayActionControl.pEntity.PayType==2||PayActionControl.pEntity.PayType==21){
					PayOder();
				}else if(PayActionControl.pEntity.PayType==7){
			      pTBOder();
				}else if(PayActionControl.pEntity.PayType==4){//手机卡充值
					finish();
					startActivity(new Intent(NewPayCenterActivity.this,PhoneCardPayActivity.class));
				}
				
				break;
			// Tile clicks change only the highlight and the shared PayType (plus TradeType for
			// WeChat). Nothing is sent until the pay button is pressed.
			case 301://支付宝
				changePayTypeBg(aliLayout);
				pModel=PayActionControl.pEntity;
				PayActionControl.pEntity.PayType=1;
				break;
			// Also resets TradeType, which GetPrepayIdTask passes to the pay plugin.
			case 401://微信
				changePayTypeBg(wxLayout);
				TradeType=MainApplication.PAY_WX_WAP;
				PayActionControl.pEntity.PayType=21;
				break;
			case 501://网银
				changePayTypeBg(YiBaoLayout);
				pModel=PayActionControl.pEntity;
				PayActionControl.pEntity.PayType=2;
				break;
			case 601://手机卡
				 changePayTypeBg(phoneLayout);
                 PayActionControl.pEntity.PayType=4;
				break;
			case 701://平台币
				changePayTypeBg(PTbLayout);
				PayActionControl.pEntity.PayType=7;
				break;
			}
			
		}	
	};
	/**
	 * WeChat H5 flow. onPreExecute shows a dialog on the UI thread, doInBackground posts the
	 * request and parses the XML reply into a map, and onPostExecute dismisses the dialog and
	 * either launches the H5 pay or shows the failure reason.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
        
        private ProgressDialog dialog;
        
        public GetPrepayIdTask() {
           
        }
        
        @Override
        protected void onPreExecute() {
        	// The dialog is stored so onPostExecute can dismiss it when the request ends.
        	dialog = ProgressDialog.show(NewPayCenterActivity.this, "提示", "正在获取预支付订单...");
        }
        
        @Override
        protected void onPostExecute(Map<String,String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null map means no response bytes, or an XML parse failure that left xml null.
            if (result == null) {
                Toast.makeText(NewPayCenterActivity.this, "获取prepayid失败", Toast.LENGTH_LONG).show();
            } else {
                // Only status "0" (case-insensitive) proceeds. Its token_id and the current
                // TradeType are passed to PayPlugin.unifiedH5Pay, whose result comes back in
                // onActivityResult.
                if (result.get("status").equalsIgnoreCase("0")) {
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(result.get("token_id"));
                    msg.setTradeType(TradeType);
                    PayPlugin.unifiedH5Pay(NewPayCenterActivity.this, msg);
                } else {
                	Toast.makeText(NewPayCenterActivity.this, String.format("获取prepayid失败，原因%s", result.get("message")), Toast.LENGTH_LONG).show();
                }
            }
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
        @Override
        protected Map<String,String> doInBackground(Void... params) {
            // Fixed payment gateway address. The request body comes from WXPay.getParams().
            String url = "https://pay.swiftpass.cn/pay/gateway";
            String entity = WXPay.getParams();//请求参数
            Log.d(TAG, "doInBackground, url = " + url);
            Log.d(TAG, "doInBackground, entity = " + entity);
            // Blocking POST, run off the UI thread inside doInBackground. A null or empty byte
            // array counts as failure.
            byte[] buf = Util.httpPost(url, entity);
            if (buf != null && buf.length != 0) {
                // The bytes are decoded with the platform's default charset.
                String content = new String(buf);
                Log.d(TAG, "doInBackground, content = " + content);
                Map<String,String> xml = null;
                try {
                    // Parse exceptions are only printed, so a bad reply reaches onPostExecute as
                    // null.
                    xml = XmlUtils.parse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return xml;
            }
            return null;
            
        }
    }
	
	
	/**
	 * Registers the order with the server using the pModel fields. The reply has the form
	 * "code|orderNo|...". A non-negative code and an order number longer than 3 characters start
	 * the payment path for the current PayType.
	 */
	private void PayOder(){
		UserHttpBiz.UserPayAction(pModel.OutPayNo,pModel.ServerNo, pModel.PayType, pModel.Money,pModel.PMoney, new ShenYou_HttpDataCallBack(){

			@Override
			public void HttpSuccess(String _result) {
				// Requires a pipe after at least one character: a reply with no pipe, or one
				// starting with a pipe, gets the generic error box.
				if(_result.indexOf("|")>0){
					// A limit of -1 keeps trailing empty fields, so "0|" splits into {"0", ""} and
					// ReturnInfo[1] always exists.
					String[] ReturnInfo=_result.split("\\|", -1);
					// Falls back to -1, so a non-numeric code counts as failure and shows the
					// server's message.
					int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);
					if(errNum>=0){
						//订单创建成功，按支付方式发起支付
						String OrderNo=ReturnInfo[1];
						// An order number of 3 characters or fewer leaves the flow with no message
						// or payment.
						if(OrderNo.length()>3){
							PayActionControl.pEntity.OrderNo=OrderNo;
							final Intent info=new Intent();
							if(PayActionControl.pEntity.PayType==1){
								// The callback is stored in a static field of AliPayActivity
								// before that activity starts, so the activity can report back.
								// Success queries the order result through GetPayOrderResult(1),
								// and Fail does nothing.
								AliPayActivity.callBack=new SQ_AliPayCallBack(){

									@Override
									public void Success() {
										GetPayOrderResult(1);
									}

									@Override
									public void Fail(String ErrorCode) {
										
									}
									
								};
								info.setClass(ShenYou_SDKInstace.Context, AliPayActivity.class);
								// Started from the SDK's stored Context rather than this activity.
								// NEW_TASK is needed when that context is not an Activity.
								info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ShenYou_SDKInstace.Context.startActivity(info);
							}else if(PayActionControl.pEntity.PayType==2){//网银支付
								// Same callback wiring as the Alipay path, through
								// YiBaoPayActivity's static field.
								YiBaoPayActivity.callBack=new SQ_AliPayCallBack(){

									@Override
									public void Success() {
										GetPayOrderResult(1);
									}

									@Override
									public void Fail(String ErrorCode) {
										
									}
									
								};
								info.setClass(ShenYou_SDKInstace.Context, YiBaoPayActivity.class);
								info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ShenYou_SDKInstace.Context.startActivity(info);
							}else if(PayActionControl.pEntity.PayType==21){//微信支付
								   // WeChat needs a prepay token first. The outcome arrives later
								   // in onActivityResult.
								   new GetPrepayIdTask().execute();
							}
						}
					}else{
						// A negative code shows the server's text from the second field.
						CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], NewPayCenterActivity.this);
					}
				}else{
					CommonControl.MsgBoxShow("操作失败","订单提交出现错误", NewPayCenterActivity.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				// Network failures are all passed to CommonControl.ServerTranError with the error
				// code.
				CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);
			}
			
		});
		
		
	}
	
	/**
	 * Spends balances for PayType 7. The amount is checked against the sum of both cached
	 * balances: Money 50 with 30 coins and 10 yuan is refused, because 50 > 40.
	 */
	private void pTBOder(){
		if(pModel.Money>(YLMoney+UserMoney)){
			Toast.makeText(NewPayCenterActivity.this, "亲,您的平台币或余额不足,不能进行此次支付!",Toast.LENGTH_SHORT).show();
		}else{
			// Cancelled in both the success and failure callbacks, so it never outlives the
			// request.
			final ProgressDialog progressDialog = ProgressDialog.show(NewPayCenterActivity.this,"提示","正在与服务器通信...");
			// Sends the whole shared entity, including the Money and PMoney set on the pay click.
			PayHttpBiz.CHMoneyPay(PayActionControl.pEntity, new ShenYou_HttpDataCallBack(){

				@Override
				public void HttpSuccess(String _result) {
					progressDialog.cancel();
					if(_result.indexOf('|')>0){
						String[] ReturnInfo=_result.split("\\|", -1);
						int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);	
						if(errNum>=0){
							// On success: shows a box that finishes the screen, stores the order
							// number, subtracts Money from the cached user entity's Money, and
							// notifies the game's PaySuccess callback if one is registered.
							CommonControl.MsgBoxShowFinish("成功","支付成功，祝您游戏愉快!", NewPayCenterActivity.this);
							PayActionControl.pEntity.OrderNo = ReturnInfo[1];
							ShenYou_SDKInstace.uEntity.Money -= PayActionControl.pEntity.Money;
							if(PayActionControl.callBack != null){
								PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
							}
						}else{
							// A negative code shows the server's reason from the second field.
							CommonControl.MsgBoxShow("失败","原因："+ReturnInfo[1], NewPayCenterActivity.this);
						}
					}else{
						CommonControl.MsgBoxShow("失败","原因：信息提交失败", NewPayCenterActivity.this);
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					progressDialog.cancel();
					CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);
				}
				
			});
		}
	}
	
	/**
	 * Fetches balances. The reply has the form "code|wallet|coins": index 1 goes to UserMoney and
	 * index 2 to YLMoney. Both labels round to whole numbers with %.0f, so 12.6 is shown as "13".
	 */
	private void getUserMoney(){
		PayHttpBiz.GetUserMoney(new ShenYou_HttpDataCallBack(){

			@Override
			public void HttpSuccess(String _result) {
				if(_result.indexOf('|')>0){
					String[] ReturnInfo=_result.split("\\|", -1);
					int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);	
					if(errNum>=0){
						// These static fields are what pTBOder compares against the amount.
						UserMoney=Float.valueOf(ReturnInfo[1]);
						YLMoney = Float.valueOf(ReturnInfo[2]);
						System.out.println("账户余额："+UserMoney);
						System.out.println("无忧币："+YLMoney);
						PTbValue.setText(String.format("%.0f", YLMoney)+"个平台币");
						qianbaoValue.setText(String.format("%.0f", UserMoney)+"元");
					}else{
						CommonControl.MsgBoxShow("失败","原因："+ReturnInfo[1], NewPayCenterActivity.this);
					}
				}else{
					CommonControl.MsgBoxShow("失败","原因：信息提交失败", NewPayCenterActivity.this);
				}
				
			}

			@Override
			public void HttpFail(int ErrCode) {
				// A request failure leaves both balances at their last values, which are 0 on
				// first load.
				CommonControl.ServerTranError(ErrCode, NewPayCenterActivity.this, false);
			}
			
		});
	}

	/**
	 * Receives the H5 pay plugin's result. Only a non-null Intent is examined, and its extras are
	 * expected to hold "resultCode".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			String respCode  = data.getExtras().getString("resultCode");
			// "success", in any case, forces PayType 21 and queries the order result. Any other or
			// missing code shows a "not paid" toast.
			if(!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")){
				PayActionControl.pEntity.PayType = 21;
				GetPayOrderResult(1);
			}else{
				Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
			}
			 
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * isInput false makes the amount read-only: TYPE_NULL keeps the soft keyboard away, the field
	 * loses focus and background, and its width wraps the text. True gives a bordered 100 dp box
	 * with margins.
	 */
	private void changeInput(boolean isInput){
		if(isInput==false){
			confirmPayValue.setInputType(InputType.TYPE_NULL);
			confirmPayValue.setFocusable(false);
			confirmPayValue.setBackgroundDrawable(null);
			confirmPayValueParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		}else{
			confirmPayValue.setFocusable(true);
			confirmPayValue.setBackgroundDrawable(getInputDrawable("#949494", "#ffffff", radius_bg));
			confirmPayValueParams = new LinearLayout.LayoutParams(dip2px(100), LayoutParams.FILL_PARENT);
			confirmPayValueParams.setMargins(dip2px(10), dip2px(5), dip2px(10), dip2px(5));
	    }	
	}
	
	/**
	 * Clears the highlight on all five tiles and then sets the selected one. All five fields must
	 * already be built, which is why it is only called after onCreate builds them.
	 */
	private void changePayTypeBg(LinearLayout layout){
		aliLayout.setBackgroundDrawable(null);
		wxLayout.setBackgroundDrawable(null);
		YiBaoLayout.setBackgroundDrawable(null);
		phoneLayout.setBackgroundDrawable(null);
		PTbLayout.setBackgroundDrawable(null);
		layout.setBackgroundDrawable(getLogoDrawable("payBg.png"));
	}
	
}
