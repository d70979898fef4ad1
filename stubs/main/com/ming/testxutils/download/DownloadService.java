// Small working replacement of the download helper com.ming.testxutils.download, which no registry
// here serves; only the members GameRecommendActivity calls. Downloads run on background threads
// with java.net.HttpURLConnection; the list of downloads is kept in memory.
package com.ming.testxutils.download;

import android.content.Context;

/** Holds the app's one download manager. */
public class DownloadService {
	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
}
