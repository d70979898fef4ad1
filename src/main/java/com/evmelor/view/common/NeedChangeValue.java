package com.evmelor.view.common;

/**
 * The colours the screens share, as strings for Color.parseColor.
 */
public class NeedChangeValue {
	/** Title bars, buttons, highlighted tabs and text. */
	public static String text_bgColor = "#ff8a2c";
	/** Text of the input and value fields. */
	public static String inputText_color = "#333333";
}
