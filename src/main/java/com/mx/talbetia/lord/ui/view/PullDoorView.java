/*
 * Lets the user push the view upward with a finger and hides it when it is pushed far enough.
 * Interception begins only on an upward move of more than 10 px. The view then follows the finger
 * and, on release, either goes away or springs back.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The ad door over the home: it follows a finger upwards and, pushed up far enough, opens (is gone). */
public class PullDoorView extends RelativeLayout {
	private float downY;

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable makes the door receive the touch sequence itself even when no child
		// takes it.
		setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getRawY();
		return event.getAction() == MotionEvent.ACTION_MOVE && downY - event.getRawY() > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamped at 0, so a downward drag leaves the door in place instead of moving it down.
		float pushed = Math.max(0, downY - event.getRawY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			setTranslationY(-pushed);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Integer division: a 900 px view must be pushed more than 300 px to close.
			if (pushed > getHeight() / 3) {
				setVisibility(GONE);
			}
			// Translation is reset in both cases, so a door made visible again sits in its
			// original place.
			setTranslationY(0);
			break;
		}
		return true;
	}
}
