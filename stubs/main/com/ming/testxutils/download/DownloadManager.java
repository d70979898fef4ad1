// Small working replacement of the download helper com.ming.testxutils.download, which no registry
// here serves; only the members GameRecommendActivity calls. Downloads run on background threads
// with java.net.HttpURLConnection; the list of downloads is kept in memory.
package com.ming.testxutils.download;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads: add, stop, resume and remove. Each runs on its own thread and keeps its state
 * (WAITING, STARTED, LOADING, then SUCCESS, FAILURE or CANCELLED) and progress in its
 * DownloadInfos; the callback hears of each step on the main thread.
 */
public class DownloadManager {
	private final List<DownloadInfos> downloadInfoList = new CopyOnWriteArrayList<DownloadInfos>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public List<DownloadInfos> getDownloadInfoList() {
		return downloadInfoList;
	}

	/**
	 * Starts fetching url into target. autoResume continues a partly written target with a range
	 * request; the file keeps the name target (autoRename is not applied).
	 */
	public void addNewDownload(String iconUrl, String url, String fileName, String packageName, String target,
			boolean autoResume, boolean autoRename, DownloadRequestCallBack callBack) throws DbException {
		DownloadInfos info = new DownloadInfos();
		info.downloadUrl = url;
		info.fileName = fileName;
		info.packageName = packageName;
		info.fileSavePath = target;
		info.autoResume = autoResume;
		downloadInfoList.add(info);
		start(info, callBack);
	}

	public void stopDownload(DownloadInfos info) throws DbException {
		if (info.worker != null) {
			info.worker.cancelled = true;
		}
		info.state = HttpHandler.State.CANCELLED;
	}

	/** Goes on from the bytes already in the file. */
	public void resumeDownload(DownloadInfos info, DownloadRequestCallBack callBack) throws DbException {
		if (info.worker != null) {
			info.worker.cancelled = true;
		}
		info.autoResume = true;
		start(info, callBack);
	}

	/** Stops the download and forgets it; the file stays where it is. */
	public void removeDownload(DownloadInfos info) throws DbException {
		stopDownload(info);
		downloadInfoList.remove(info);
	}

	private void start(DownloadInfos info, DownloadRequestCallBack callBack) {
		info.state = HttpHandler.State.WAITING;
		Worker worker = new Worker(info, callBack == null ? new DownloadRequestCallBack() : callBack, info.worker);
		info.worker = worker;
		worker.thread.start();
	}

	class Worker implements Runnable {
		final DownloadInfos info;
		final DownloadRequestCallBack callBack;
		final Thread thread = new Thread(this);
		/** The stopped download of the same file, which must let go of it first. */
		private final Worker previous;
		volatile boolean cancelled;
		private long lastReport;

		Worker(DownloadInfos info, DownloadRequestCallBack callBack, Worker previous) {
			this.info = info;
			this.callBack = callBack;
			this.previous = previous;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				if (previous != null) {
					previous.thread.join();
				}
				File file = new File(info.fileSavePath);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long done = info.autoResume && file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code == 416 && done > 0) {
					// the file is already whole
					conn.disconnect();
					conn = null;
					finish(done, done);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new java.io.IOException("HTTP " + code);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				long length = conn.getContentLengthLong();
				if (cancelled) {
					report(4);
					return;
				}
				info.progress = done;
				info.fileLength = length < 0 ? 0 : done + length;
				setState(HttpHandler.State.STARTED);
				report(0);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buf = new byte[8192];
					int n;
					while (!cancelled && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						info.progress = done;
						setState(HttpHandler.State.LOADING);
						report(1);
					}
				} finally {
					out.close();
					in.close();
				}
				if (cancelled) {
					report(4);
				} else {
					finish(done, info.fileLength == 0 ? done : info.fileLength);
				}
			} catch (Exception e) {
				if (cancelled) {
					report(4);
				} else {
					setState(HttpHandler.State.FAILURE);
					report(3, e.toString());
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void finish(long done, long length) {
			info.progress = done;
			info.fileLength = length;
			setState(HttpHandler.State.SUCCESS);
			report(2);
		}

		/** Only the download's current worker sets its state, and a stopped one only CANCELLED. */
		private void setState(HttpHandler.State state) {
			if (info.worker == this) {
				info.state = cancelled ? HttpHandler.State.CANCELLED : state;
			}
		}

		private void report(int what) {
			report(what, null);
		}

		/** 0 start, 1 loading (at most every 300 ms), 2 success, 3 failure, 4 cancelled; on the main thread. */
		private void report(final int what, final String msg) {
			if (what == 4) {
				setState(HttpHandler.State.CANCELLED);
			}
			if (what == 1) {
				long now = System.currentTimeMillis();
				if (now - lastReport < 300) {
					return;
				}
				lastReport = now;
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					switch (what) {
					case 0:
						callBack.onStart(info);
						break;
					case 1:
						callBack.onLoading(info);
						break;
					case 2:
						callBack.onSuccess(info);
						break;
					case 3:
						callBack.onFailure(info, msg);
						break;
					default:
						callBack.onCancelled(info);
						break;
					}
				}
			});
		}
	}
}
