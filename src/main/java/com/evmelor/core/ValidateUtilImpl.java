package com.evmelor.core;

/**
 * Input rules of the login, registration and profile screens.
 */
public class ValidateUtilImpl {
	public static boolean isEmpty(String text) {
		// Null and whitespace-only text both count as empty, so "  " is empty but " a " is not.
		return text == null || text.trim().length() == 0;
	}

	/** Account: 5 to 16 letters, digits or "_" (so also the 9-digit proposed names and phone numbers). */
	public static boolean CheckUserName(String name) {
		return name != null && name.matches("[A-Za-z0-9_]{5,16}");
	}

	/** Password: 6 to 16 letters, digits or symbols, no spaces. */
	public static boolean CheckPassword(String pwd) {
		// 0x21 to 0x7e is printable ASCII without the space; Chinese characters are rejected too.
		return pwd != null && pwd.matches("[\\x21-\\x7e]{6,16}");
	}

	public static boolean matchEmail(String email) {
		// The part after "@" needs a dot and a final part of two or more letters, so "player@mail"
		// fails.
		return email != null && email.matches("[A-Za-z0-9_.+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}");
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean matchPhone(String phone) {
		// Exactly 11 digits; a "+86" prefix or spaces fail.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/** QQ number: 5 to 12 digits, not starting with 0. */
	public static boolean CheckQQ(String qq) {
		// 5 to 12 digits in all: one leading 1-9 plus 4 to 11 more.
		return qq != null && qq.matches("[1-9][0-9]{4,11}");
	}

	/** Real name: 2 to 10 Chinese characters, with "·" allowed inside. */
	public static boolean CheckRealName(String name) {
		// First and last must be Chinese characters, so "·" can't start or end the name.
		return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,8}[\\u4e00-\\u9fa5]");
	}
}
