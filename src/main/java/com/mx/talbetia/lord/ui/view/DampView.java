package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that, pulled down at its top, stretches the given head view with damping and lets it spring back. */
public class DampView extends ScrollView {
	private View view;
	/**
	 * -1 means no pull is under way. It is set on the first move at the top and reset on up or
	 * cancel.
	 */
	private float startY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (view != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_MOVE && getScrollY() == 0) {
				if (startY < 0) startY = ev.getY();
				// Damped to a third of the finger's travel. A 300 px drag on a 200 px head gives a
				// scale of 1 + 100/200 = 1.5.
				float pull = (ev.getY() - startY) / 3;
				if (pull > 0) {
					// The max keeps a head not yet laid out (height 0) from dividing by zero.
					view.setScaleY(1 + pull / Math.max(1, view.getHeight()));
					view.setPivotY(0);
					// Consuming the move keeps the scroll view still while the head stretches.
					return true;
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				startY = -1;
				view.animate().scaleY(1).setDuration(200);
			}
		}
		return super.onTouchEvent(ev);
	}
}
