// Small working replacement of the download helper com.ming.testxutils.download, which no registry
// here serves; only the members GameRecommendActivity calls. Downloads run on background threads
// with java.net.HttpURLConnection; the list of downloads is kept in memory.
package com.ming.testxutils.download;

/** A list row that shows one download; refresh() redraws it. */
public abstract class BaseDownloadHolder {
	public abstract void refresh();
}
