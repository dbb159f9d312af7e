/*
 * Applies a DefaultAddressTask result to MyCheckOrderActivity. On success it copies the returned
 * address map and express fee into the activity's fields, fills the receiver, phone and address
 * views, and then redraws the fee, goods-price and total-price labels. Because both totals read
 * goodsPrice and expressFee, those fields must already hold their values when onSuccess runs.
 * Failure changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.teldalio.R;

import address.DefaultAddressTask;
import model.ParamMap;
import task.TaskCallback;

class AddressLoadCallback implements TaskCallback {
  final MyCheckOrderActivity activity;
  private final DefaultAddressTask result;
  AddressLoadCallback(MyCheckOrderActivity activity, DefaultAddressTask result) {
    this.activity = activity;
    this.result = result;
  }

  @Override
  public void onSuccess() {
        if (result.resultMap != null && result.resultMap.get("address") != null
                && !result.resultMap.get("address").equals("")) {

            // The cast assumes the "address" entry is a ParamMap. A missing or empty entry leaves
            // any earlier defaultAddress in place, and that earlier address is then shown below.
            activity.defaultAddress = (ParamMap) result.resultMap.get("address");
        }

        if (activity.defaultAddress != null && !activity.defaultAddress.equals("")) {

            activity.receiverText
                    .setText("\t" + (String) activity.defaultAddress.get("receiver"));
            activity.phoneText.setText("\t"
                    + (String) activity.defaultAddress.get("phone"));
            activity.addressText.setText((CharSequence) activity.defaultAddress
                    .get("address"));
            // addressId is what ConfirmOrderDialogListener later passes to submitOrder, so it
            // follows the address shown here.
            activity.addressId = (String) activity.defaultAddress.get("aid");

        }

        // 获取快递费
        if (result.resultMap != null && result.resultMap.get("kd") != null
                && !result.resultMap.get("kd").equals("")) {
            // A non-numeric "kd" value makes parseFloat throw NumberFormatException. When "kd" is
            // absent, expressFee keeps its previous value.
            activity.expressFee = Float
                    .parseFloat(result.resultMap.get("kd").toString());
        }
        
        // 设置快递费
        activity.expressFeeText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.expressFee));
        
        activity.goodsPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.goodsPrice));
        
        // The total is goods price plus fee. For example, 12.5 + 8 is formatted by priceFormat as
        // the 20.5 total.
        activity.totalPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.goodsPrice + activity.expressFee));
    }

  @Override
  public void onFailure() {
    }
}
