package com.evmelor.callback;

/** Result of a web payment page. */
public interface SQ_AliPayCallBack {
	/**
	 * Success takes no data.
	 */
	void Success();

	/**
	 * The code is text here, unlike the int in HttpFail.
	 */
	void Fail(String code);
}
