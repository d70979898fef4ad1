// Small working replacement of the download helper com.ming.testxutils.download, which no registry
// here serves; only the members GameRecommendActivity calls. Downloads run on background threads
// with java.net.HttpURLConnection; the list of downloads is kept in memory.
package com.ming.testxutils.download;

import android.util.Log;

/**
 * Told on the main thread how one download goes; the download's state and progress are already
 * in its DownloadInfos when these are called.
 */
public class DownloadRequestCallBack {
	public void onStart(DownloadInfos info) {
	}

	public void onLoading(DownloadInfos info) {
	}

	public void onSuccess(DownloadInfos info) {
	}

	public void onFailure(DownloadInfos info, String msg) {
		Log.e("DownloadManager", info.getFileName() + ": " + msg);
	}

	public void onCancelled(DownloadInfos info) {
	}
}
