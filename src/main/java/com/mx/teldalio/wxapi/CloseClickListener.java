/*
 * Closes the payment result screen after running ImageLoader.scaleView on its close button with a
 * factor of 0.95.
 */
package com.mx.teldalio.wxapi;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

class CloseClickListener implements View.OnClickListener {

    final WXPayEntryActivity activity;

    CloseClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.scaleView(activity.editorBtn, 0.95f);
        activity.finish();
    }
}
