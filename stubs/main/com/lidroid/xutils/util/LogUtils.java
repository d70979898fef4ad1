// A small replacement of the xUtils 2 library's LogUtils; only the members this app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg, Throwable tr) {
		// The tag is always "xUtils", and every call logs; xUtils 2 derives the tag from the
		// caller and skips logging when allowE is off.
		Log.e("xUtils", String.valueOf(msg), tr);
	}
}
