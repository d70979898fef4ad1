/*
 * Shows a full-screen WebView that loads the payment page for the order held in
 * PayActionControl.pEntity, with a progress dialog until loading reaches 100. The WebViewClient
 * checks each navigation. A URL starting with the callback path on the base host reports success
 * through the static callBack. One starting with the error path reports Fail("9999"). Both of
 * these close the activity, and any other URL is loaded in the same view.
 */
package com.evmelor.view.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.evmelor.biz.control.PayActionControl;
import com.evmelor.biz.http.HttpBizBase;
import com.evmelor.callback.SQ_AliPayCallBack;

public class YiBaoPayActivity extends Activity {
	public WebView payWeb;
	/**
	 * Static, so it is shared by every instance and must be set before the activity starts; when
	 * it is null, the result is not reported but the activity still finishes.
	 */
	public static SQ_AliPayCallBack callBack;
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	LinearLayout layout = new LinearLayout(this);
    	layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	layout.setOrientation(LinearLayout.VERTICAL);
    	setContentView(layout);
    	payWeb=new WebView(this);
    	payWeb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	payWeb.getSettings().setSupportZoom(true);											//供缩放用的
		payWeb.getSettings().setSaveFormData(false);										//不保存表单和密码
		payWeb.getSettings().setSavePassword(false);
		payWeb.getSettings().setUseWideViewPort(false);
		// This later call overrides the setSupportZoom(true) above, so zoom ends up disabled.
		payWeb.getSettings().setSupportZoom(false);
		payWeb.clearCache(true);    	
    	payWeb.getSettings().setJavaScriptEnabled(true);
		payWeb.getSettings().setBlockNetworkLoads(false);
		payWeb.getSettings().setLoadWithOverviewMode(true);
		payWeb.getSettings().setDatabaseEnabled(true);
		payWeb.getSettings().setDomStorageEnabled(true);
		// PayActionControl.pEntity must already be set when onCreate runs, since its OrderNo is
		// read here to build the query string.
		payWeb.loadUrl("http://"+HttpBizBase.Basepath+"/Api/YeePay.ashx?OrderNo=" + PayActionControl.pEntity.OrderNo+"&SDKVersion="+"1.3");
		// Only the chrome client below cancels this dialog, when progress reaches 100.
		final Dialog mProgressDialog = ProgressDialog.show(YiBaoPayActivity.this, "提示", "正在加载中...");
    	payWeb.setWebViewClient(new WebViewClient(){
    		
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("AliPay Url:"+url);
				System.out.println("Alipay Succues Num:"+url.indexOf("http:/"+HttpBizBase.Basepath+"/YeeCallBack"));				
				if(url.indexOf("http://"+HttpBizBase.Basepath+"/YeeCallBack")==0){					
					if(callBack!=null)
						callBack.Success();
					finish();
				}else if(url.indexOf("http://"+HttpBizBase.Basepath+"/?Error")==0){					
					if(callBack!=null)
						callBack.Fail("9999");
					finish();	
				}else{
					// Loads the URL in this same view and returns true, so the WebView's default
					// handling of the navigation is skipped.
					view.loadUrl(url);
					return true;
				}
				// Reached only after the success or error branch has called finish().
				return false;
			}
			
			// Load errors produce no callback; only the two URL prefixes above report a result.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}
    	});
    	payWeb.setWebChromeClient(new WebChromeClient(){
    		public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100) {
                    mProgressDialog.cancel();
                }
                super.onProgressChanged(view, newProgress);
            }
    	});
    	layout.addView(payWeb);    	
    }
}
