/*
 * Lists the mall's events. onCreate sends a MALLEVENT request with the mall id. onSuccess attaches
 * an adapter over the reply's result list, or shows the empty view when the code is not 1000 or
 * the list is missing or empty. Tapping a row starts MallEventActivity with that event's id. The
 * back button closes the screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

import config.ApiConfig;
import model.ParamMap;
import response.ApiResponse;
import task.TaskCallback;

/** 商城活动列表（MALLEVENT），点击一项打开该活动。 */
public class MallEventListActivity extends Activity implements TaskCallback, View.OnClickListener, AdapterView.OnItemClickListener {
	private ApiResponse task;
	private ListView eventListView;
	private TextView emptyView;
	/**
	 * Stays null until a successful, non-empty reply arrives. The adapter is attached in that same
	 * step, so no row and no item click can read it before it is set.
	 */
	private ArrayList<ParamMap<String, Object>> events;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_event_list);
		((TextView) findViewById(R.id.title_name)).setText(R.string.list_mall_events);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		eventListView = (ListView) findViewById(R.id.event_list);
		eventListView.setOnItemClickListener(this);
		emptyView = (TextView) findViewById(R.id.event_empty);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "MALLEVENT");
		request.put("param", param);
		task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.event_content), JsonUtil.toJson(request));
		task.execute(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		Object result = task.reply.get("result");
		// All three conditions must hold. For example, code 1000 with an empty list still shows
		// the empty view instead of an empty list.
		if (task.code == 1000 && result instanceof ArrayList && !((ArrayList<?>) result).isEmpty()) {
			events = (ArrayList<ParamMap<String, Object>>) result;
			eventListView.setAdapter(new EventAdapter());
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, R.string.failure, Toast.LENGTH_SHORT).show();
		// On failure the user gets a toast and also the same empty view as for an empty list.
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MallEventActivity.class);
		// The position indexes events directly, because the adapter has one row per element in the
		// same order. The id is sent as text, which MallEventActivity puts into its EVENTINFO
		// request.
		intent.putExtra("id", events.get(position).get("id").toString());
		intent.putExtra("from", "eventList");
		startActivity(intent);
	}

	/**
	 * Reads the outer events field directly, so it reflects that list's current contents.
	 */
	private class EventAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position. BaseAdapter's default of no stable ids applies.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A row is inflated only when no recycled view is given. Recycled rows get every field
			// set again below, so stale values do not show.
			if (view == null) view = getLayoutInflater().inflate(R.layout.mall_event_item, parent, false);
			ParamMap<String, Object> event = events.get(position);
			((TextView) view.findViewById(R.id.event_title)).setText(String.valueOf(event.get("title")));
			((TextView) view.findViewById(R.id.event_time)).setText(String.valueOf(event.get("time")));
			// Missing fields show as the text null through String.valueOf. Pictures are cropped to
			// fill their view.
			ImageLoader.displayImage(String.valueOf(event.get("picture")), (ImageView) view.findViewById(R.id.event_picture),
					ImageView.ScaleType.CENTER_CROP);
			return view;
		}
	}
}
