package com.evmelor.view.common;

import android.content.Context;

/**
 * The dialog of a message or gift code: a title, a message and one button; it shows itself when built.
 */
public class GiftCodeDialog extends MyAlertDialog {
	/**
	 * Adds nothing to MyAlertDialog; building one shows it at once.
	 */
	public GiftCodeDialog(Context context) {
		super(context);
	}
}
