/*
 * Builds the swipe menu for each row of MyOrderActivity's list by view type. Type 0 gets a single
 * delete item with an icon, type 1 a single item titled "Open", and any other type an empty menu.
 * Both items are 90 dp wide, converted to pixels by the activity's dpToPx.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenu;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuCreator;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuItem;
import com.mx.teldalio.R;

// 滑动菜单
class OrderSwipeMenuCreator implements SwipeMenuCreator {
  final MyOrderActivity activity;
  OrderSwipeMenuCreator(MyOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void create(SwipeMenu menu) {
      switch (menu.getViewType()) {
      case 0:
          createDeleteItem(menu);
          break;
      case 1:
          createOpenItem(menu);
          break;
      default:
          break;
      }
  }

  /**
   * The open item is a text button: a light gray background, with the title in white at size 18.
   */
  private void createOpenItem(SwipeMenu menu) {
      SwipeMenuItem openItem = new SwipeMenuItem(
              activity.getApplicationContext());
      // set item background
      openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
      // set item width
      openItem.setWidth(activity.dpToPx(90));
      // set item title
      openItem.setTitle("Open");
      // set item title fontsize
      openItem.setTitleSize(18);
      // set item title font color
      openItem.setTitleColor(Color.WHITE);

      menu.addMenuItem(openItem);
  }

  /**
   * The delete item is an icon on a red background with no title.
   */
  private void createDeleteItem(SwipeMenu menu) {
      SwipeMenuItem deleteItem = new SwipeMenuItem(
              activity.getApplicationContext());
      // setbackground
      deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
      // setwidth
      deleteItem.setWidth(activity.dpToPx(90));
      // setimage
      deleteItem.setIcon(R.drawable.ic_delete);
      menu.addMenuItem(deleteItem);
  }
}
