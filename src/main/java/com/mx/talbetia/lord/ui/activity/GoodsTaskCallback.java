/*
 * Merges a page of goods from a list request into the shared UserSession.goodsOrderData and shows
 * it in the mall home list. done runs first on both outcomes: it clears the loading flag, hides
 * the footer and ends pull-to-refresh.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.teldalio.R;

import java.util.ArrayList;

import app.address.GoodsAdapter;
import config.UserSession;
import loader.GoodsListTask;
import model.ParamMap;
import task.TaskCallback;

/** A page of goods: page 1 fills UserSession.goodsOrderData anew, later pages extend it; 1001: no more. */
class GoodsTaskCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final GoodsListTask task;

	GoodsTaskCallback(MallHomeFragment fragment, GoodsListTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	private void done() {
		fragment.goodsLoading = false;
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.pullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onSuccess() {
		MallHomeFragment f = fragment;
		done();
		if (UserSession.goodsOrderData == null) UserSession.goodsOrderData = new ArrayList<ParamMap<String, Object>>();
		// Page 1 clears the list only on code 1000 or 1001, so any other code keeps the old goods.
		// Later pages append to the list.
		if (f.page == 1 && (task.code == 1000 || task.code == 1001)) UserSession.goodsOrderData.clear();
		if (task.code == 1000 && task.result != null) {
			UserSession.goodsOrderData.addAll(task.result);
			f.noGoodsView.setVisibility(View.GONE);
		} else if (task.code == 1001) {
			// Code 1001 shows the empty view on any page, not only the first.
			f.noGoodsView.setVisibility(View.VISIBLE);
		}
		// The first reply builds the adapter over the shared list; later replies only notify it.
		if (f.goodsAdapter == null) {
			f.goodsAdapter = new GoodsAdapter(f.hostContext, UserSession.goodsOrderData, "HOMESHOP");
			f.goodsListView.setAdapter(f.goodsAdapter);
		} else {
			f.goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure() {
		done();
		Toast.makeText(fragment.hostContext, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
