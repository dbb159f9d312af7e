/*
 * Shows one mall event. onCreate sends an EVENTINFO request with the mall id and the event id from
 * the launching intent. This activity is both the task's callback and the back button's listener.
 * onSuccess fills in title, time, content and picture from the reply's result map.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import model.ParamMap;
import response.ApiResponse;
import task.TaskCallback;

/** 一个活动（EVENTINFO，extra "id"）：图片、标题、时间和内容。 */
public class MallEventActivity extends Activity implements TaskCallback, View.OnClickListener {
	private ApiResponse task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_event);
		((TextView) findViewById(R.id.title_name)).setText(R.string.list_event);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		// MallEventListActivity supplies this id as text. If the extra is absent, the request
		// carries a null id.
		param.put("id", getIntent().getStringExtra("id"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "EVENTINFO");
		request.put("param", param);
		task = new ApiResponse("", this, (ViewGroup) findViewById(R.id.event_content), JsonUtil.toJson(request));
		task.execute(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		// The missing-event text is shown when the code is not 1000, and also when result is
		// absent or not a map, for example a list.
		if (task.code != 1000 || !(task.reply.get("result") instanceof ParamMap)) {
			((TextView) findViewById(R.id.event_title)).setText(R.string.list_event_missing);
			return;
		}
		// Each field is converted with String.valueOf, so an absent key shows as the text null
		// instead of failing.
		ParamMap<String, Object> event = (ParamMap<String, Object>) task.reply.get("result");
		((TextView) findViewById(R.id.event_title)).setText(String.valueOf(event.get("title")));
		((TextView) findViewById(R.id.event_time)).setText(String.valueOf(event.get("time")));
		((TextView) findViewById(R.id.event_text)).setText(String.valueOf(event.get("content")));
		// A null scale type is passed, so the view keeps the scale type from its layout.
		ImageLoader.displayImage(String.valueOf(event.get("picture")), (ImageView) findViewById(R.id.event_picture), null);
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, R.string.failure, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so any click closes the
		// screen.
		finish();
	}
}
