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
      // -2 shows the bottom bar and -3 hides it; other states change nothing.
      case -2:
          activity.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
          break;
      case -3:
          activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
          break;
      }
  }
}
