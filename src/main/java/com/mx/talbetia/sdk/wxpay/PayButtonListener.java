package com.mx.talbetia.sdk.wxpay;

import android.view.View;
import android.widget.Button;

import com.mx.teldalio.R;

/**
 * This OnClickListener get prepayId from server, and call api to send payRequest.
 *
 */
class PayButtonListener implements View.OnClickListener {

    final TestPayActivity activity;

    PayButtonListener(final TestPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Button approveButton = (Button) activity.findViewById(R.id.appay_btn);
        // Disabled so repeated taps cannot start a second prepay request before the first answers.
        approveButton.setEnabled(false);

        // PayRequestCallback enables the button again once the prepay request has answered.
        activity.requestPrepay();
    }
}
