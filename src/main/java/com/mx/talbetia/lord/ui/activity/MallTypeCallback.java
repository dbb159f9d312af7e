/*
 * Fills the home fragment's five hot-market slots from a MallTypeTask. With code 1000 and a
 * non-null result, the result becomes the fragment's productData and each slot is bound in index
 * order.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import task.MallTypeTask;
import task.TaskCallback;

/** The five hot-market slots from the mall's types. */
class MallTypeCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final MallTypeTask task;

	MallTypeCallback(MallHomeFragment fragment, MallTypeTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		MallHomeFragment f = fragment;
		if (task.code != 1000 || task.result == null) return;
		f.productData = task.result;
		TextView[] names = {f.hotMarketName1, f.hotMarketName2, f.hotMarketName3, f.hotMarketName4, f.hotMarketName5};
		TextView[] describes = {f.hotMarketDescribe1, f.hotMarketDescribe2, f.hotMarketDescribe3, f.hotMarketDescribe4, f.hotMarketDescribe5};
		ImageView[] logos = {f.hotMarketLogo1, f.hotMarketLogo2, f.hotMarketLogo3, f.hotMarketLogo4, f.hotMarketLogo5};
		// Stops at whichever is smaller, five slots or the result size. With three types, slots 0
		// to 2 are bound and slots 3 and 4 keep their earlier content.
		for (int i = 0; i < names.length && i < f.productData.size(); i++)
			f.bindHotMarketItem(i, names[i], describes[i], logos[i], f.productData);
	}

	@Override
	public void onFailure() {
	}
}
