// A small replacement of the xUtils 2 library's ResponseInfo; only the members this app calls.
package com.lidroid.xutils.http;

/** A successful answer: the body text. */
public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
