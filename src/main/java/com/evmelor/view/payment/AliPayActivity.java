/*
 * Shows the Alipay checkout page for the current order in a full-screen WebView and reports the
 * result through the static callBack. The page address is built from HttpBizBase.Basepath and
 * PayActionControl.pEntity.OrderNo, so both must be set before the activity starts. The
 * WebViewClient checks each navigation: a URL starting with the server's AliCallBack path means
 * success, a URL starting with the server's "/?Error" path means failure, and anything else keeps
 * loading inside the WebView. A progress dialog covers the page until the first load reaches 100
 * percent.
 */
package com.evmelor.view.payment;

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

public class AliPayActivity extends Activity{
	/**
	 * Static and shared with whoever opens this screen; it must be assigned before the page
	 * reaches a result URL, and it is null-checked before each use.
	 */
	public static SQ_AliPayCallBack callBack;
	public WebView payWeb;
	@Override
	//onCreate方法，创建时默认执行的方法！
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		//成员变量WebView实例化，并命名LayoutParams
		payWeb = new WebView(this);
		payWeb.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT));
		//支持缩放
		payWeb.getSettings().setSupportZoom(true);
		//不保存表单数据
		payWeb.getSettings().setSaveFormData(false);
		//不保存密码
		payWeb.getSettings().setSavePassword(false);
		// Of the two zoom calls, this later setSupportZoom(false) is the one that takes effect.
		payWeb.getSettings().setUseWideViewPort(false);
		payWeb.getSettings().setSupportZoom(false);
		payWeb.clearCache(true);
		//设置run Javascript
		payWeb.getSettings().setJavaScriptEnabled(true);
		//允许网络加载
		payWeb.getSettings().setBlockNetworkLoads(false);
		//以概览模式加载页面
		payWeb.getSettings().setLoadWithOverviewMode(true);
        
        payWeb.getSettings().setDatabaseEnabled(true);
        payWeb.getSettings().setDomStorageEnabled(true);

		//WebView加载web资源
		payWeb.loadUrl("http://" + HttpBizBase.Basepath + "/Api/AliPay.ashx?OrderNo=" + PayActionControl.pEntity.OrderNo + "&SDKVersion=1.3");
		System.out.println("支付宝：http://" + HttpBizBase.Basepath + "/Api/AliPay.ashx?OrderNo=" + PayActionControl.pEntity.OrderNo + "&SDKVersion=1.2");

		// Shown right after loadUrl and closed only by the WebChromeClient below.
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在加载中...");
		

		payWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				boolean bTrue = false;
				System.out.println("AliPay Url:" + url);
				System.out.println("Alipay Succues Num:" + url.indexOf("http:/" + HttpBizBase.Basepath + "/AliCallBack"));
				// indexOf(...) == 0 is a prefix test, so extra query parameters after the
				// AliCallBack path still count as success.
				if (url.indexOf("http://" + HttpBizBase.Basepath + "/AliCallBack") == 0) {
					if (callBack != null) {
						callBack.Success();
					}
					AliPayActivity.this.finish();
				}else if(url.indexOf("http://" + HttpBizBase.Basepath + "/?Error") == 0){
					if (callBack != null) {
						callBack.Fail("9999");
					}
					AliPayActivity.this.finish();
				}else{
					//在当前的webview中跳转到新的url
					view.loadUrl(url);
					// Returning true tells the WebView the URL was handled here. The two result
					// branches return false while the activity finishes.
					bTrue = true;
				}

				return bTrue;
			}
			
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
		payWeb.setWebChromeClient(new WebChromeClient() {  
		    @Override  
		    public void onProgressChanged(WebView view, int progress) {  
		        // Progress is reported from 0 to 100, and only the value 100 closes the dialog.
		        if (progress == 100) {
		        	progressDialog.cancel();  
		        }  
		        super.onProgressChanged(view, progress);  
		    }  
		});  
		

		//使用addView将元素挂到LinearLayout中去
		layout.addView(payWeb);

	}
}
