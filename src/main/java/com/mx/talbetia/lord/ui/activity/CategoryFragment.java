/*
 * Shows the mall's category list from the process-wide UserSession.cachedCategories. It sends a
 * CATEGORY request only while that cache is still null, so later instances of the fragment reuse
 * the first stored result. The adapter reads the cache on every call, so a reply only has to store
 * the list and call notifyDataSetChanged. A tap passes the position and the same cached list to
 * ActivityNavigator.openList with the HOMESHOP tag, which opens CommonGoodsListActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ActivityNavigator;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import task.MallTypeTask;
import task.TaskCallback;

/** The category tab: the mall's categories (CATEGORY, kept in UserSession.cachedCategories); a tap lists its goods. */
public class CategoryFragment extends Fragment {
	ListView categoryList;
	/**
	 * Built once with the fragment, so the task callback notifies the same adapter that
	 * onCreateView attaches to the list.
	 */
	final CategoryAdapter adapter = new CategoryAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.category_page, container, false);
		((TextView) page.findViewById(R.id.title_name)).setText(R.string.home_category);
		categoryList = (ListView) page.findViewById(R.id.category_list);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityNavigator.openList(position, getActivity(), CommonGoodsListActivity.class, "HOMESHOP",
						UserSession.cachedCategories);
			}
		});
		// A non-null cache skips the request even if it holds an empty list, and the page view is
		// passed to the task as its container.
		if (UserSession.cachedCategories == null) loadCategories((ViewGroup) page);
		return page;
	}

	void loadCategories(ViewGroup container) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "CATEGORY");
		request.put("param", param);
		final MallTypeTask task = new MallTypeTask("", getActivity(), container, JsonUtil.toJson(request), false);
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				// Any other code keeps the old cache, which is null on a first load, but the list
				// is still refreshed.
				if (task.code == 1000) UserSession.cachedCategories = task.result;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure() {
				// getActivity() is null once the fragment has been detached, so the toast is
				// skipped in that case.
				if (getActivity() != null) Toast.makeText(getActivity(), R.string.failure, Toast.LENGTH_SHORT).show();
			}
		});
	}

	class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count stays zero until the cache is filled, so getItem and getView are not
			// called on a null list.
			return UserSession.cachedCategories == null ? 0 : UserSession.cachedCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return UserSession.cachedCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
			ParamMap<String, Object> category = UserSession.cachedCategories.get(position);
			((TextView) view.findViewById(R.id.category_item_name)).setText(String.valueOf(category.get("name")));
			// An entry without a picture field skips the image load.
			if (category.get("picture") != null)
				ImageLoader.displayImage(category.get("picture").toString(), (ImageView) view.findViewById(R.id.category_item_pic), null);
			return view;
		}
	}
}
