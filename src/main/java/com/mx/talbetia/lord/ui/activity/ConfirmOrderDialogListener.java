/*
 * Click handler for the order confirmation dialog. It dismisses the dialog and submits the order
 * with the remark, goods, address id and pay method held on MyCheckOrderActivity at the moment of
 * the click.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class ConfirmOrderDialogListener implements DialogInterface.OnClickListener {
  final MyCheckOrderActivity activity;
  ConfirmOrderDialogListener(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      activity.submitOrder(activity.orderRemark, activity.orderGoods, activity.addressId, activity.payMethod);
  }
}
