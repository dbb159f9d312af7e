/*
 * After the button's scale effect, opens MyOrderActivity with the extra "from" set to
 * "home_alllist", then finishes the result screen so Back does not return to it.
 */
package com.mx.teldalio.wxapi;

import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.activity.MyOrderActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

class OrderReviewClickListener implements View.OnClickListener {

    final WXPayEntryActivity activity;

    OrderReviewClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.scaleView(activity.orderReviewText, 0.95f);
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("from", "home_alllist");
        activity.startActivity(intent);
        activity.finish();
    }
}
