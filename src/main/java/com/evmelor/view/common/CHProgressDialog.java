package com.evmelor.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while the SDK talks to its server.
 */
public class CHProgressDialog {
	private Context context;
	private ProgressDialog dialog;

	public CHProgressDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// Not cancellable, so the back key leaves it open; only dismiss closes it.
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在与服务器通信...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Does nothing before showDialog or once the dialog is already closed.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
