// Small working replacement of the download helper com.ming.testxutils.download, which no registry
// here serves; only the members GameRecommendActivity calls. Downloads run on background threads
// with java.net.HttpURLConnection; the list of downloads is kept in memory.
package com.ming.testxutils.download;

import com.lidroid.xutils.http.HttpHandler;

/** One download: what it fetches, where to, its state and progress (bytes). */
public class DownloadInfos {
	String downloadUrl;
	String fileName;
	String packageName;
	String fileSavePath;
	boolean autoResume;
	volatile HttpHandler.State state = HttpHandler.State.WAITING;
	volatile long progress;
	volatile long fileLength;
	DownloadManager.Worker worker;

	public String getFileName() {
		return fileName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public long getProgress() {
		return progress;
	}

	public long getFileLength() {
		return fileLength;
	}
}
