/*
 * Reacts to an address save task for AddressEditActivity. Success shows a toast and closes the
 * editor; failure shows a toast and leaves the editor open, so the user can retry.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import task.TaskCallback;

class AddressSaveCallback implements TaskCallback {
  final AddressEditActivity activity;
  AddressSaveCallback(AddressEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
      // 保存成功
    Toast.makeText(activity, activity.getResources().getString(R.string.save_success),
        Toast.LENGTH_SHORT)
        .show();
    activity.finish();
  }

  @Override
  public void onFailure() {
    Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
    .show();
  }

}
