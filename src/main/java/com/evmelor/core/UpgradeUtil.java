/*
 * A single start call spawns a thread that runs download, then posts the result through a
 * main-looper Handler so the toast or the installer intent runs on the UI thread. download writes
 * upgrade.apk to the external files dir, or to the cache dir when that is unavailable, replacing
 * any earlier copy.
 */
package com.evmelor.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game upgrade: fetches the package at url on a background thread into the app's files and
 * hands it to the system installer.
 */
public class UpgradeUtil {
	private Context context;
	private String url;
	/**
	 * Tied to the main looper, so it delivers to the UI thread even though start runs the download
	 * on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpgradeUtil(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = download();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (file == null) {
							Toast.makeText(context, "更新包下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// startActivity from a non-activity Context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}

	/** The downloaded file, or null when the download failed. */
	private File download() {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "upgrade.apk");
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, redirects included, counts as failure and leaves an
			// existing upgrade.apk untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Deletes a partly written file so a truncated package is not left behind.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
