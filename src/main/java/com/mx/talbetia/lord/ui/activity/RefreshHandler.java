package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The home's main-thread handler: message 0 (banner data read) builds the banner pages, dots and pager;
 * message 1 shows the early-buy countdown to earlyEnd and ticks each second until it is reached.
 */
class RefreshHandler extends Handler {
	final MallHomeFragment fragment;
	long earlyEnd;

	RefreshHandler(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		MallHomeFragment f = fragment;
		// Messages that arrive after the fragment has left its activity are dropped, which also
		// ends the countdown loop.
		if (f.getActivity() == null) return;
		if (msg.what == 0) {
			f.buildBannerViews();
			f.buildIndicatorDots();
			f.viewPager.setAdapter(f.bannerAdapter);
			f.viewPager.setOnPageChangeListener(f.new BannerPageChangeListener());
		} else if (msg.what == 1) {
			// Rounds up to whole seconds and never goes below 0. For example, 1 ms left shows
			// 00:00:01, and 90061 s shows 1 day 01:01:01.
			long left = Math.max(0, (earlyEnd - System.currentTimeMillis() + 999) / 1000);
			f.earlyDay.setText(String.valueOf(left / 86400));
			f.earlyHour.setText(String.format("%02d", left / 3600 % 24));
			f.earlyMinute.setText(String.format("%02d", left / 60 % 60));
			f.earlySecond.setText(String.format("%02d", left % 60));
			// The countdown stops rescheduling itself once it reaches 0.
			if (left > 0) sendEmptyMessageDelayed(1, 1000);
		}
	}
}
