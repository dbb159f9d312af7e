/*
 * After a successful collect request, fetches store info again with no loading view and isReload
 * true, so the rebind refreshes the follow button; failures are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import task.TaskCallback;

//收藏成功后重新加载店铺数据
class StoreReloadCallback implements TaskCallback
{
	final StoreDetailFragment fragment;

	StoreReloadCallback(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.loadStoreInfo(fragment.context, null, true);
	}
	
	@Override
	public void onFailure() {
		//ignore
	}
}
