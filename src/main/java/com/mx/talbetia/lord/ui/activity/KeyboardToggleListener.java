package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.teldalio.R;

class KeyboardToggleListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
  final MyCheckOrderActivity activity;
  KeyboardToggleListener(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onKeyboardStateChanged(int state) {
      switch (state) {
      // A hidden keyboard shows the bottom bar and a shown one hides it; other states change nothing.
      case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
          activity.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
          break;
      case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
          activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
          break;
      }
  }
}
