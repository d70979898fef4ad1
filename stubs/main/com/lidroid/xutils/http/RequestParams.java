// A small replacement of the xUtils 2 library's RequestParams; only the members this app calls.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The form fields of one request, in the order they were added. */
public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** Adds a form field; a null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** The fields as an application/x-www-form-urlencoded body (UTF-8). */
	public String toForm() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
