/*
 * Puts a "refreshing" header above its content and turns a downward pull into a refresh request.
 * onInterceptTouchEvent records where the touch began and takes over the gesture once it moves
 * down past the touch slop while the content is at its top. onTouchEvent starts the refresh after
 * a 60 dp pull. refreshing stays true until the owner calls onHeaderRefreshComplete; until then no
 * new pull is taken and the view consumes its touches.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A vertical layout whose content, pulled down while at its top, asks its listener to refresh. */
public class NewPullToRefreshView extends LinearLayout {
	private final TextView header;
	private OnHeaderRefreshListener listener;
	private float downY;
	private boolean refreshing;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("正在刷新…");
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		header.setVisibility(GONE);
		// The header is added in the constructor, before the layout's own children, so it is the
		// first child and the content is the last.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// downY is set here because a child that takes ACTION_DOWN keeps it from reaching
		// onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getRawY();
		else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
				&& event.getRawY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && contentAtTop())
			return true;
		return false;
	}

	/** The pull taken from the content starts the refresh once it reaches 60 dp. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
				&& event.getRawY() - downY > 60 * getResources().getDisplayMetrics().density) headerRefreshing();
		// While refreshing, every event is consumed, so the content cannot be dragged under the
		// header.
		return refreshing || super.onTouchEvent(event);
	}

	private boolean contentAtTop() {
		View content = getChildAt(getChildCount() - 1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at the top; otherwise the first item must be visible and its
			// top not scrolled above the padding.
			return list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// Other content is at its top when it has no scroll offset, or when there is no child at
		// all.
		return content == null || content.getScrollY() == 0;
	}

	/** Shows the refreshing header and asks the listener to refresh. */
	public void headerRefreshing() {
		refreshing = true;
		header.setVisibility(VISIBLE);
		if (listener != null) listener.onHeaderRefresh(this);
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}
}
