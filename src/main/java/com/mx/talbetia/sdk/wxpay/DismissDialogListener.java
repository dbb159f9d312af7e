/*
 * Click handler that dismisses the dialog it was built with; WXPayUtil attaches it to both text
 * buttons of its info dialog.
 */
package com.mx.talbetia.sdk.wxpay;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;

    DismissDialogListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
