package com.mx.talbetia.lord.common.util.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** One button of a swipe menu: background, width, title and/or icon. */
public class SwipeMenuItem {
	final TextView view;
	int width;

	public SwipeMenuItem(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
	}

	public void setBackground(Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		view.setText(title);
	}

	public void setTitleSize(int size) {
		view.setTextSize(size);
	}

	public void setTitleColor(int color) {
		view.setTextColor(color);
	}

	public void setIcon(int resId) {
		view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
}
