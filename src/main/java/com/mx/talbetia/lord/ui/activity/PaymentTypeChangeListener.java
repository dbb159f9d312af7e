/*
 * Keeps MyCheckOrderActivity.payMethod equal to the text of whichever of the three radio buttons
 * is checked. CheckOrderSubmitCallback later compares that text with string resources to pick the
 * payment path.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

class PaymentTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
  final MyCheckOrderActivity activity;
  PaymentTypeChangeListener(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

      if (checkedId == R.id.radioGroupButton2) {
          // payMethod is the visible button text, so the button labels must match the pay-method
          // strings exactly. A checkedId outside the three buttons leaves payMethod unchanged.
          activity.payMethod = activity.radioButton2.getText().toString();
          // Each selection briefly scales the checked button to 95% and back.
          ImageLoader.scaleView(activity.radioButton2, 0.95f);
      } else if (checkedId == R.id.radioGroupButton1) {
          activity.payMethod = activity.radioButton1.getText().toString();
          ImageLoader.scaleView(activity.radioButton1, 0.95f);
      } else if (checkedId == R.id.radioGroupButton3) {
          activity.payMethod = activity.radioButton3.getText().toString();
          ImageLoader.scaleView(activity.radioButton3, 0.95f);
      }
  }
}
