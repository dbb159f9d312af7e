package com.mx.talbetia.lord.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The "please wait" dialog shown while a task with a message runs. */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// Not cancelable, so the back key cannot close it while the task runs.
		setCancelable(false);
	}
}
