package com.mx.talbetia.lord.common.util.swipemenulistview;

import java.util.ArrayList;

/** The buttons behind one list row; its view type is the row's adapter view type. */
public class SwipeMenu {
	final ArrayList<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private final int viewType;

	SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
