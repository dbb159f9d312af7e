/*
 * Applies the outcome of one ShopListTask to BrandFragment. Both outcomes end the pull-down
 * animation, clear loadingMore, hide the footer spinner, and either bind a new adapter over
 * UserSession.brandList or refresh the existing one. On success with code 1000 and a non-empty
 * list, it refills the header slots; an empty list or code 1001 stops paging and shows the
 * no-goods text. Failure also shows a toast but leaves the header slots and canLoadMore as they
 * were.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.teldalio.R;

import adapter.BrandAdapter;
import task.TaskCallback;
import config.UserSession;
import task.ShopListTask;

/**
 * 加载品牌频道列表
 * Applies a brand-list load result to the fragment, for first load, refresh and load-more
 * alike.
 */
 class BrandLoadCallback implements TaskCallback {
	final BrandFragment fragment;
	/**
	 * Kept so onSuccess can read the code the task stored.
	 */
	private final ShopListTask request;

	 BrandLoadCallback(BrandFragment brandFragment, ShopListTask task) {
		fragment = brandFragment;
		request = task;
	}

	@Override
	public void onSuccess() {
		// 下拉更新停止
		fragment.refreshView.onHeaderRefreshComplete();
		fragment.loadingMore = false;
		// 移除下拉加载的等待动画
		fragment.loadingLayout.setVisibility(View.GONE);
		// The adapter is created even before request.code is checked, so the list binds to whatever
		// UserSession.brandList holds, which may be null.
		if (fragment.brandAdapter == null) {
			fragment.brandAdapter = new BrandAdapter(
					fragment.context, UserSession.brandList);
			fragment.brandListView.setAdapter(fragment.brandAdapter);
		} else {
			fragment.brandAdapter.notifyDataSetChanged();
		}
		// A code other than 1000 or 1001 gets only the common steps above.
		if (request.code == 1000) {
			if (UserSession.brandList != null
					&& UserSession.brandList.size() != 0) {
				fragment.canLoadMore = true;// 还有数据继续加载
				fragment.noGoodsView.setVisibility(View.GONE);
				// The loop stops after six entries, one for each header slot; with a list of 4
				// entries, slots 1 to 4 are refilled and slots 5 and 6 keep their earlier content.
				for (int i = 0; i < UserSession.brandList.size()
						&& i != 6; i++) {
					if (i == 0) {
						fragment.loadBrandItem(i, fragment.brandImage1,
								fragment.brandName1, UserSession.brandList);
					} else if (i == 1) {
						fragment.loadBrandItem(i, fragment.brandImage2,
								fragment.brandName2, UserSession.brandList);
					} else if (i == 2) {
						fragment.loadBrandItem(i, fragment.brandImage3,
								fragment.brandName3, UserSession.brandList);
					} else if (i == 3) {
						fragment.loadBrandItem(i, fragment.brandImage4,
								fragment.brandName4, UserSession.brandList);
					} else if (i == 4) {
						fragment.loadBrandItem(i, fragment.brandImage5,
								fragment.brandName5, UserSession.brandList);
					} else if (i == 5) {
						fragment.loadBrandItem(i, fragment.brandImage6,
								fragment.brandName6, UserSession.brandList);
					} 
				}
			} else {
				fragment.loadingMore = false;
				fragment.canLoadMore = false;
				fragment.noGoodsView.setVisibility(View.VISIBLE);
			}
		} else if (request.code == 1001) {
			fragment.loadingMore = false;
			fragment.canLoadMore = false;
			fragment.noGoodsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.context, R.string.failure,
				Toast.LENGTH_SHORT).show();
		// 下拉更新停止
		fragment.refreshView.onHeaderRefreshComplete();
		// 移除下拉加载的等待动画
		fragment.loadingMore = false;
		// The adapter is still bound or refreshed on failure, so a list loaded earlier stays on
		// screen.
		fragment.loadingLayout.setVisibility(View.GONE);
		if (fragment.brandAdapter == null) {
			fragment.brandAdapter = new BrandAdapter(
					fragment.context, UserSession.brandList);
			fragment.brandListView.setAdapter(fragment.brandAdapter);
		} else {
			fragment.brandAdapter.notifyDataSetChanged();
		}
	}

}
