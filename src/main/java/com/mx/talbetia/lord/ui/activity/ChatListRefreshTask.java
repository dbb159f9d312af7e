/*
 * A Runnable that takes the chat list held in UserSession, reverses it in place and binds a new
 * MessageChatAdapter for it to MyMessageChatActivity's message list view.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.Collections;

import adapter.MessageChatAdapter;
import config.UserSession;

class ChatListRefreshTask implements Runnable {
  final MyMessageChatActivity activity;
  ChatListRefreshTask(MyMessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
      // 从Session中得到结果
      activity.chatItems = UserSession.chatList;
      if (activity.chatItems != null && !activity.chatItems.equals("")
              && activity.chatItems.toString().length() != 0) {
          // chatItems is the same list object as UserSession.chatList. Running this task twice
          // therefore flips the session list back to its first order.
          Collections.reverse(activity.chatItems);
          // 设置adapter，显示聊天记录
          activity.adapter = new MessageChatAdapter(activity,
                  activity.chatItems);
          activity.messageListView.setAdapter(activity.adapter);

      }

  }
}
