// A small replacement of the xUtils 2 library's HttpRequest; only the members this app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils 2 also has PUT, DELETE, HEAD and others.
		 */
		GET, POST
	}
}
