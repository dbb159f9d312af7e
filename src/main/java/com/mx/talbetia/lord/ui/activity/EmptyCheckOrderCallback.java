/*
 * TaskCallback for MyCheckOrderActivity whose success and failure hooks both do nothing, so a task
 * run with it has no effect on the screen.
 */
package com.mx.talbetia.lord.ui.activity;

import task.TaskCallback;

class EmptyCheckOrderCallback implements TaskCallback {
  final MyCheckOrderActivity activity;
  EmptyCheckOrderCallback(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onFailure() {
  }
}
