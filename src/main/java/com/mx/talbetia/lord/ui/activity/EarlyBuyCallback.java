/*
 * Fills the mall home's snap-up slot from the first item of an early-buy reply and starts its
 * countdown. The result list is kept in UserSession.earlyBuyData and the item's fields fill the
 * fragment's views. The fragment's RefreshHandler receives an absolute end time and a message 1
 * that starts it ticking. The loading flag is cleared on both success and failure.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import app.address.GoodsAdapter;
import config.UserSession;
import model.ParamMap;
import task.EarlyBuyTask;
import task.TaskCallback;

/** The snap-up slot: picture, name, prices and the countdown (its "seconds" until it starts). */
class EarlyBuyCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final EarlyBuyTask task;

	EarlyBuyCallback(MallHomeFragment fragment, EarlyBuyTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		MallHomeFragment f = fragment;
		f.earlyBuyLoading = false;
		// Code 1001 hides the slot. Other non-1000 codes and empty results keep whatever the slot
		// showed before.
		if (task.code == 1001) f.earlyListeningLayout.setVisibility(View.GONE);
		if (task.code != 1000 || task.result == null || task.result.isEmpty()) return;
		UserSession.earlyBuyData = task.result;
		ParamMap<String, Object> item = task.result.get(0);
		String symbol = f.getResources().getString(R.string.currency_symbol);
		f.earlyListeningLayout.setVisibility(View.VISIBLE);
		f.earlyDescribe.setText(String.valueOf(item.get("name")));
		f.earlyOriginalPrice.setText(symbol + GoodsAdapter.price(item.get("price")));
		f.earlyOriginalPrice.setPaintFlags(f.earlyOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		f.earlyDiscountPrice.setText(symbol + GoodsAdapter.price(item.get("discount_price")));
		if (item.get("picture") != null) ImageLoader.displayImage(item.get("picture").toString(), f.earlyLogo, null);
		RefreshHandler countdown = (RefreshHandler) f.refreshHandler;
		// The seconds value may be fractional; for example, 90.5 sets the end 90500 ms after now.
		// refreshHandler must be a RefreshHandler, or the cast throws.
		countdown.earlyEnd = System.currentTimeMillis() + (long) (Double.parseDouble(String.valueOf(item.get("seconds"))) * 1000);
		// Pending message-1 ticks are removed first, so two tick chains never run at once.
		countdown.removeMessages(1);
		countdown.sendEmptyMessage(1);
	}

	@Override
	public void onFailure() {
		fragment.earlyBuyLoading = false;
	}
}
