// A small replacement of the xUtils 2 library's HttpUtils (com.lidroid.xutils), which no registry
// here serves; only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends HTTP requests on a background thread and answers the callback on the main thread. */
public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private static final int TIMEOUT = 15000;

	public HttpUtils() {
	}

	/** GET, or POST with params as an UTF-8 form; the body text comes back in ResponseInfo.result. */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// This send returns nothing, unlike xUtils, where send returns an HttpHandler for the
		// running request.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				HttpException error;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST) {
						byte[] body = (params == null ? "" : params.toForm()).getBytes(StandardCharsets.UTF_8);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream out = conn.getOutputStream()) {
							out.write(body);
						}
					}
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						@SuppressWarnings("unchecked")
						final ResponseInfo<T> info = new ResponseInfo<T>((T) read(conn.getInputStream()));
						onMainThread(new Runnable() {
							public void run() {
								callBack.onSuccess(info);
							}
						});
						return;
					}
					error = new HttpException(code, conn.getResponseMessage());
				} catch (Exception e) {
					error = new HttpException(e);
				}
				final HttpException ex = error;
				onMainThread(new Runnable() {
					public void run() {
						callBack.onFailure(ex, ex.getMessage());
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	private static void onMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
