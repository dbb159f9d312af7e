package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Turns the banner to the page that BannerThread counted to, carried in arg1. */
class BannerHandler extends Handler {
	final MallHomeFragment fragment;

	BannerHandler(MallHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.viewPager.setCurrentItem(msg.arg1);
		fragment.lastSwitchTime = System.currentTimeMillis();
	}
}
