package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

/** Opens the ad's link. */
class AdLinkListener implements View.OnClickListener {
	final HomeShopActivity activity;
	private final String link;

	AdLinkListener(HomeShopActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HtmlActivity.class);
		intent.putExtra("addressUrl", link);
		activity.startActivity(intent);
	}
}
