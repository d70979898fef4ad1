package org.cocos2dx.lua;

import android.app.Activity;

/**
 * What the game's scripts call: a function name, its argument and a key, handed to the function's
 * handler on the game's activity.
 */
public class AppInterface {
	public final Activity _activity;

	public AppInterface(Activity activity) {
		_activity = activity;
	}

	/** The handler's answer, or "" for a function that has no handler. */
	public String handle(String fun, String arg, String key) throws Exception {
		// Only SendUserInfo has a handler, and each call gets a new one.
		if ("SendUserInfo".equals(fun)) {
			return new SendUserInfo().handle(this, fun, arg, key);
		}
		// An unknown name gets "" and raises no error.
		return "";
	}
}
