package com.mx.talbetia.lord.ui.activity;

/** Turns the banner every two seconds while the home is active, once its pages are built. */
class BannerThread extends Thread {
	final MallHomeFragment fragment;

	BannerThread(MallHomeFragment fragment) {
		this.fragment = fragment;
		setDaemon(true);
	}

	@Override
	public void run() {
		fragment.bannerThread = this;
		while (fragment.active && fragment.autoPlay) {
			if (fragment.viewPager.getAdapter() == null) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			fragment.nextBannerPage();
			fragment.bannerHandler.obtainMessage(0, fragment.currentIndex.get(), 0).sendToTarget();
		}
	}
}
