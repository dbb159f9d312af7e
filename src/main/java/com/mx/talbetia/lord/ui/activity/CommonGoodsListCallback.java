/*
 * Handles a CommonGoodsListTask result for CommonGoodsListActivity. Both outcomes clear isLoading
 * and hide the footer spinner. Code 1000 binds a CommonGoodsAdapter over UserSession.goodsList on
 * the first load and refreshes it after that; code 1001 ends paging with a toast and shows the
 * no-more view. Failure shows a toast, and shows the failure view only when nothing has loaded
 * yet.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.teldalio.R;

import adapter.CommonGoodsAdapter;
import task.TaskCallback;
import config.UserSession;
import request.CommonGoodsListTask;

/**
 * 商品列表，回调方法
 */
 class CommonGoodsListCallback implements TaskCallback {
	final CommonGoodsListActivity activity;
	private final CommonGoodsListTask result;

	 CommonGoodsListCallback(CommonGoodsListActivity commonGoodsListActivity, CommonGoodsListTask task) {
		activity = commonGoodsListActivity;
		result = task;
	}

	@Override
	public void onSuccess() {
		// 取消列表底部的进度条
		activity.isLoading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		if (result.code == 1000) { // 确定是否刷出数据
			// 如果第一次加载
			if (activity.commonGoodsAdapter == null) {
				// 设置列表的适配器
				activity.commonGoodsAdapter = new CommonGoodsAdapter(activity, UserSession.goodsList);
				activity.goodsListView.setAdapter(activity.commonGoodsAdapter);
			} else {
				// 如果不是第一次加载则调用更新列表的方法
				activity.commonGoodsAdapter.notifyDataSetChanged();
				// After new rows arrive, scrolls 90 pixels over 500 ms to bring them into view.
				activity.goodsListView.smoothScrollBy(90, 500);

			}
		} else if (result.code == 1001) {
			activity.canLoadMore = false;
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.no_more_data),
					Toast.LENGTH_SHORT).show();
			// The failure view appears only when no list exists yet, so a 1001 on a later page
			// keeps the loaded goods visible.
			if (UserSession.goodsList == null) {
				activity.failureView.setVisibility(View.VISIBLE);
			}
			activity.noMoreView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onFailure() {
		activity.isLoading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(activity,
				activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
		if (UserSession.goodsList == null) {
			// 显示 加载失败
			activity.failureView.setVisibility(View.VISIBLE);
		}

	}

}
