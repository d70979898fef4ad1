package com.evmelor.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the SDK: hashes, device identity, Base64 and the download check.
 */
public class CommonUntilImpl {
	/** Activities of the member screens, so that they can be closed together. */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String GetMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte prints as two hex digits, so the result is always 32 characters, e.g.
				// byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** The device's Android ID, or "" when it cannot be read. */
	public static String GetDeviceNo() {
		// Before the SDK's Context is set, this returns "" instead of throwing.
		String id = ShenYou_SDKInstace.Context == null ? null
				: Settings.Secure.getString(ShenYou_SDKInstace.Context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The phone's IMEI where the system hands it out, else the device number. */
	@SuppressLint("MissingPermission")
	public static String GetIMEI() {
		try {
			// getDeviceId throws SecurityException without permission, and a null Context throws
			// too. Both are caught, and the code falls back to the device number.
			TelephonyManager tm = (TelephonyManager) ShenYou_SDKInstace.Context.getSystemService(Activity.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (RuntimeException e) {
			// not allowed on this system
		}
		return GetDeviceNo();
	}

	public static String GetDeviceModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String EnBase64(String text) {
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** Whether the file at url answers 200. Blocking: call it off the main thread. */
	public static boolean checkDownURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// HEAD reads only the status, so the file is not downloaded.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any status other than 200 gives false. So does a timeout, which is 5 s for the
			// connect and 5 s for the read.
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}

	public static void addActivity(Activity activity) {
		// Duplicates are not checked, so adding an activity twice lists it twice.
		activityList.add(activity);
	}
}
