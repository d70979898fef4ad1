// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves; only the
// members this app calls. It never reaches the network.
package com.switfpass.pay.bean;

/** What the plug-in needs to pay: the gateway's token of the prepaid order and the trade type. */
public class RequestMsg {
	private String tokenId;
	private String tradeType;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
}
