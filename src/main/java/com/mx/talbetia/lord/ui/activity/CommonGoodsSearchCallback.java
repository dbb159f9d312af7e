/*
 * Handles a CommonGoodsListTask result for search loads in CommonGoodsListActivity. It follows the
 * same steps as CommonGoodsListCallback but binds a GoodsAdapter kept in its own goodsAdapter
 * field. Both outcomes clear isLoading and hide the footer spinner. Code 1000 creates the adapter
 * on the first load, then refreshes it and scrolls 90 pixels on later loads; code 1001 ends paging
 * with a toast and shows the no-more view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.teldalio.R;

import app.address.GoodsAdapter;
import task.TaskCallback;
import config.UserSession;
import request.CommonGoodsListTask;

/**
 * 搜索加载  通用商品列表，回调方法
 */
 class CommonGoodsSearchCallback implements TaskCallback {
	 /**
	  * The task whose code chooses the branch in onSuccess.
	  */
	 private final CommonGoodsListTask result;
	final CommonGoodsListActivity activity;
	 CommonGoodsSearchCallback(CommonGoodsListActivity commonGoodsListActivity, CommonGoodsListTask task) {
		activity=commonGoodsListActivity;
		 result = task;
	}
		@Override
		public void onSuccess() {
			// 取消列表底部的进度条
			activity.isLoading = false;
			activity.loadingLayout.setVisibility(View.GONE);
			if (result.code == 1000) { // 确定是否刷出数据
				// 如果第一次加载
				if (activity.goodsAdapter == null) {
					// 设置列表的适配器
					activity.goodsAdapter = new GoodsAdapter(activity,
							UserSession.goodsList, "SearchActivity");
					activity.goodsListView.setAdapter(activity.goodsAdapter);
					
				} else {
					// 如果不是第一次加载则调用更新列表的方法
					activity.goodsAdapter.notifyDataSetChanged();
					activity.goodsListView.smoothScrollBy(90, 500);

				}
			} else if (result.code == 1001) {
				activity.canLoadMore = false;
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.no_more_data), Toast.LENGTH_SHORT)
						.show();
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
			// On failure, the failure view appears only when no goods list exists, so earlier
			// pages stay on screen.
			if (UserSession.goodsList == null ) {
				// 显示 加载失败
				activity.failureView.setVisibility(View.VISIBLE);
			}
		
		}
	}
