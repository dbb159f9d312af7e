/*
 * Fills MyMessageChatActivity's chat from the message task. On code 1000, it takes the message at
 * messagePosition, uses its "answer" list as chatItems, reverses it and binds a new
 * MessageChatAdapter; an empty message list hides the view. Code 1001 hides the view and shows the
 * no-message view, and a failed request shows the no-message view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.Collections;

import adapter.MessageChatAdapter;
import model.ParamMap;
import task.TaskCallback;

// 获取信息列表
class MessageListCallback implements TaskCallback{
  final MyMessageChatActivity activity;
  MessageListCallback(MyMessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
      // 从Session中得到结果
      activity.messages = activity.messageTask.messageList;
      if (activity.messageTask.code == 1000) {
          activity.messageListView.setVisibility(View.VISIBLE);

          if (activity.messages == null || activity.messages.size() == 0) {
              // 信息列表为空
              activity.messageListView.setVisibility(View.GONE);

          } else {
              // messagePosition is a string index into messages. A non-numeric or out-of-range
              // value throws.
              int i = Integer.parseInt(activity.messagePosition); // 得到点击的索引
              // The cast is unchecked: the "answer" entry must hold a list of ParamMap entries.
              activity.chatItems = (ArrayList<ParamMap<String, String>>) activity.messages
                      .get(i).get("answer");

              // The reversal is done in place on the list stored inside messages, so a second pass
              // over the same data undoes it.
              Collections.reverse(activity.chatItems);
              // 设置adapter
              activity.adapter = new MessageChatAdapter(activity,
                      activity.chatItems);

              activity.messageListView.setAdapter(activity.adapter);
          }

      } else if (activity.messageTask.code == 1001) {
          // 信息列表为空
          activity.messageListView.setVisibility(View.GONE);
          activity.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
      }

  }

  @Override
  public void onFailure() {
    activity.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
  }
}
