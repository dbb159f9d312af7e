/*
 * Dialog button handler that only dismisses the dialog, keeping MyCheckOrderActivity open; the
 * stored activity is never read.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final MyCheckOrderActivity activity;
  DismissDialogListener(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
  }
}
