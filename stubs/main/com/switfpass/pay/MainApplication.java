// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves; only the
// members this app calls. It never reaches the network.
package com.switfpass.pay;

public class MainApplication {
	/** Trade type of WeChat pay in a web page. */
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
