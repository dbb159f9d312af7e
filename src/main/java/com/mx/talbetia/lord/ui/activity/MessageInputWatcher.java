/*
 * Watches MyMessageChatActivity's message input and swaps the send button background on every
 * change. One drawable is used while the trimmed text is non-empty, and another while it is blank.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.mx.teldalio.R;

class MessageInputWatcher implements TextWatcher {
  final MyMessageChatActivity activity;
  MessageInputWatcher(MyMessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  /**
   * View.setBackground needs API 16. The annotation only silences the lint check for lower minimum
   * SDK levels.
   */
  @SuppressLint("NewApi")
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
      // This reads messageEdit rather than the callback's s. Whitespace-only text counts as blank
      // because of trim.
      if (!activity.messageEdit.getText().toString().trim().equals("")) {
          activity.sendButton.setBackground(activity.getResources().getDrawable(R.drawable.ellipse_gray_background_bg233));

      } else {
          activity.sendButton.setBackground(activity.getResources().getDrawable(R.drawable.ellipse_gray_background_bg2));
      }
  }
}
