package com.mx.talbetia.lord.common.util.swipemenulistview;

/** Fills the swipe menu of a list row. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
