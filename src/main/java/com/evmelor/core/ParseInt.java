package com.evmelor.core;

public class ParseInt {
	/** The integer in text, or def when text is not one. */
	public static int ConvertInt(String text, int def) {
		try {
			// Both null and non-numeric text give def, and trim accepts " 7 ".
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
