package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog with no further action.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
  final MyCheckOrderActivity activity;
  CancelDialogListener2(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
  }
}
