// A small replacement of the xUtils 2 library's HttpException; only the members this app calls.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status code, or 0 when no answer came. */
public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
