package com.evmelor.callback;

/** Answer of one server call: the decrypted reply, or a transport error code. */
public interface ShenYou_HttpDataCallBack {
	/**
	 * Gets the decrypted, trimmed reply, which is never empty.
	 */
	void HttpSuccess(String result);

	/**
	 * Gets the HTTP status, -404 when unreachable, or -1 for an unreadable reply.
	 */
	void HttpFail(int ErrCode);
}
