package com.evmelor.callback;

/** Result of a login or registration. */
public interface ShenYou_LoginCallBack {
	/**
	 * Gets the same UserID and Token pair that user calls send to the server.
	 */
	void Success(long UserID, String Token);

	void Fail(String code);
}
