// A small replacement of the xUtils 2 library's HttpHandler; only the members this app calls.
package com.lidroid.xutils.http;

/** A running request; here only its states, which the download screens read. */
public class HttpHandler<T> {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}
}
