package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Turns the banner to the page that BannerThread counted to. */
class BannerHandler extends Handler {
	final MallHomeFragment fragment;

	BannerHandler(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.viewPager.setCurrentItem(fragment.currentIndex.get());
		fragment.lastSwitchTime = System.currentTimeMillis();
	}
}
