/*
 * Handles the result of sending a chat message. On code 1000 it clears messages and chatItems,
 * empties the input, notifies the adapter and reloads the thread with loadMessages; any other
 * code, or a failed request, shows a submit-failure toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import request.AskSubmitTask;
import task.TaskCallback;

// 发送信息
class MessageSubmitCallback implements TaskCallback {
  final MyMessageChatActivity activity;
  private final AskSubmitTask response;
  MessageSubmitCallback(MyMessageChatActivity activity, AskSubmitTask response) {
    this.activity = activity;
    this.response = response;
  }

  @Override
  public void onSuccess() {
      // 发送成功
      if (response.code == 1000) {

          // messages and chatItems can be null before any load has filled them, hence the separate
          // null checks before clearing.
          if (activity.messages != null) {
              // 清空List数组进行重新计算
              activity.messages.clear();
          }

          if (activity.chatItems != null) {
              // 清空List数组进行重新计算
              activity.chatItems.clear();
          }
          // 清空输入数据
          activity.messageEdit.setText("");
          // 刷新信息
          activity.adapter.notifyDataSetChanged();
          // 再次刷新信息
          activity.loadMessages("shop_message");

          // 发送失败
      } else {
          // Every code other than 1000 is treated as a failed send, and the typed text is kept.
          Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT)
                  .show();
      }
  }

  @Override
  public void onFailure() {
      // 发送失败
      Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT)
              .show();
  }
}
