package com.evmelor.callback;

/** Result of SDKControl.Init. */
public interface ShenYou_InitCallBack {
	/**
	 * Success and failure are separate methods, each with an int code.
	 */
	void InitSuccess(int code);

	void InitFail(int code);
}
