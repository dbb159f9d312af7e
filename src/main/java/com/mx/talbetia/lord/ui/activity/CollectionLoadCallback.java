/*
 * Applies a CollectionListTask result to MyCollectionActivity's list. Code 1000 creates the
 * adapter on the first load; on later loads it swaps the adapter's list and notifies it, so the
 * same adapter instance is reused. Code 1001 shows the empty hint button. A failed request runs
 * NetworkCheck, shows the hint and shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.NetworkCheck;
import com.mx.teldalio.R;

import adapter.CollectionAdapter;
import collection.CollectionListTask;
import task.TaskCallback;

class CollectionLoadCallback implements TaskCallback {
  final MyCollectionActivity activity;
  private final String category;
  private final CollectionListTask result;
  CollectionLoadCallback(MyCollectionActivity activity, CollectionListTask result,
      String category) {
    this.activity = activity;
    this.result = result;
    this.category = category;
  }

  @Override
  public void onSuccess() {
      if (result.code == 1000) {
          // 第一次加载
          if (activity.adapter == null) {

              // category reaches the adapter only when the adapter is created. Later loads replace
              // the list but keep the first category.
              activity.adapter = new CollectionAdapter(
                      activity, result.collectionList, category);
              activity.collectionListView.setAdapter(activity.adapter);

          } else {
              // 添加或删除数据后刷新
              activity.adapter.list = result.collectionList;
              activity.adapter.notifyDataSetChanged();
          }

          // 失败
      } else if (result.code == 1001) {
          // The hint is only ever made visible here; a later code 1000 result does not hide it
          // again.
          activity.emptyHintButton.setVisibility(View.VISIBLE);
      }
  }

  @Override
  public void onFailure() {
      NetworkCheck netWorkCheck = new NetworkCheck();
      netWorkCheck.check(null, R.id.colleciton_layout, result.collectionList, 1);
      activity.emptyHintButton.setVisibility(View.VISIBLE);
      Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
              .show();
  }
}
