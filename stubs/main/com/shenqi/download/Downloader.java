// Small working replacement of the download helper com.shenqi.download, which no registry here
// serves; only the members GameRecommendActivity2 calls. It downloads with
// java.net.HttpURLConnection on background threads and keeps each URL's progress in memory.
package com.shenqi.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one URL into localfile with threadcount threads, each fetching its own byte range.
 * Every chunk written is told to the handler as a Message with what 1, obj the URL and arg1 the
 * chunk's length; the handler is the caller's, so it hears of them on its own (main) thread.
 * pause() stops the threads; download() goes on from where they stopped.
 */
public class Downloader {
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	/** Per URL, the ranges of its threads: {start, end, done} each. */
	private static final Map<String, long[][]> ranges = new HashMap<String, long[][]>();

	private String urlstr;
	private String file;
	private int threadcount;
	private Handler mHandler;
	private volatile int state = INIT;
	/** Counts download() calls, so that the threads of a paused round stop even if a new one began. */
	private volatile int round;

	public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.file = localfile;
		this.threadcount = threadcount;
		this.mHandler = mHandler;
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * The size and fetched bytes of the download; the first time, asks the server for the size
	 * and makes the file. Blocking: call it off the main thread. Null when the server can't be
	 * reached or gives no size.
	 */
	public LoadInfo getDownloaderInfors() {
		long[][] saved;
		synchronized (ranges) {
			saved = ranges.get(urlstr);
		}
		if (saved == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod("GET");
				int size = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
				conn.disconnect();
				if (size <= 0) {
					return null;
				}
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				raf.setLength(size);
				raf.close();
				int count = Math.max(threadcount, 1);
				long block = size / count;
				saved = new long[count][];
				for (int i = 0; i < count; i++) {
					long end = i == count - 1 ? size - 1 : (i + 1) * block - 1;
					saved[i] = new long[] { i * block, end, 0 };
				}
				synchronized (ranges) {
					ranges.put(urlstr, saved);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		long complete = 0;
		for (long[] range : saved) {
			complete += range[2];
		}
		return new LoadInfo((int) (saved[saved.length - 1][1] + 1), (int) complete, urlstr);
	}

	/** Starts (or goes on with) the threads of the ranges not yet done. */
	public void download() {
		final long[][] saved;
		synchronized (ranges) {
			saved = ranges.get(urlstr);
		}
		if (saved == null || state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		final int myRound = ++round;
		for (final long[] range : saved) {
			if (range[0] + range[2] > range[1]) {
				continue;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					fetch(range, myRound);
				}
			}).start();
		}
	}

	private void fetch(long[] range, int myRound) {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Range", "bytes=" + (range[0] + range[2]) + "-" + range[1]);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + conn.getResponseCode() + " to a range request");
			}
			raf = new RandomAccessFile(file, "rw");
			raf.seek(range[0] + range[2]);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while (state == DOWNLOADING && myRound == round && range[0] + range[2] <= range[1] && (n = in.read(buf)) != -1) {
				n = (int) Math.min(n, range[1] + 1 - range[0] - range[2]);
				raf.write(buf, 0, n);
				range[2] += n;
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = urlstr;
				msg.arg1 = n;
				mHandler.sendMessage(msg);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			state = PAUSE;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void pause() {
		state = PAUSE;
	}

	/** Forgets the progress kept for urlstr. */
	public void delete(String urlstr) {
		synchronized (ranges) {
			ranges.remove(urlstr);
		}
	}

	public void reset() {
		state = INIT;
	}
}
