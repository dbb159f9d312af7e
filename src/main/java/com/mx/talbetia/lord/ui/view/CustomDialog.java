/*
 * Builds a borderless dialog from the custom_dialog layout. The Builder stores a message and up to
 * two button texts with their listeners, and create() inflates the layout and wires each button
 * through bind. The dialog is returned without being shown.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx.teldalio.R;

/** A message with a confirm and a cancel button, in the app's borderless dialog. */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context, R.style.noBorderDialog);
	}

	public static class Builder {
		private final Context context;
		private String message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) view.findViewById(R.id.msgTextView)).setText(message);
			// The which value passed to a listener tells the positive and negative buttons apart,
			// so one listener can serve both.
			bind(dialog, (TextView) view.findViewById(R.id.confirmTextView), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (TextView) view.findViewById(R.id.cancelTextView), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		private void bind(final CustomDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button whose text was never set is hidden, so a builder given only
			// setPositiveButton yields a one-button dialog.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set, this code does not dismiss the dialog, so the listener
					// must call dismiss itself; without one, the tap only closes the dialog.
					if (listener != null) listener.onClick(dialog, which);
					else dialog.dismiss();
				}
			});
		}
	}
}
