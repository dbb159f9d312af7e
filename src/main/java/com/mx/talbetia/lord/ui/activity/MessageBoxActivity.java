/*
 * Shows the user's message threads. Every onStart sends an MLIST request through a
 * MessageListTask, with the mall id and, when logged in, the token. onSuccess binds the returned
 * rows to a SimpleAdapter by their name, ask and time fields. Tapping a row copies that row's
 * answer list into UserSession.chatList and opens MyMessageChatActivity with the row's fid and
 * position. The messages field that the click handler reads is filled only by onSuccess.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import request.MessageListTask;
import task.TaskCallback;

/** 消息盒子: the user's questions (MLIST), one row per goods item or store; a tap opens its thread. */
public class MessageBoxActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskCallback {
	private ListView messageListView;
	private MessageListTask task;
	private ArrayList<ParamMap<String, Object>> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_box_layout);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.the_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.the_message_box));
		messageListView = (ListView) findViewById(R.id.message_box_list);
		messageListView.setOnItemClickListener(this);
	}

	/**
	 * Sending the request in onStart instead of onCreate reloads the list every time the screen
	 * becomes visible again, for example on return from a chat thread.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		// Without a logged-in user holding a token, the request carries only the mall id.
		if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null) param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "MLIST");
		request.put("param", param);
		// The caller's FROM_LAY extra is passed to the task unchanged and may be null.
		task = new MessageListTask("", this, (ViewGroup) findViewById(R.id.message_box_layout), JsonUtil.toJson(request),
				getIntent().getStringExtra("FROM_LAY"));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		// Any code other than 1000, or a missing list, is treated as an empty list. So messages is
		// non-null after every onSuccess, and the no-message view follows its size.
		messages = task.code == 1000 && task.messageList != null ? task.messageList : new ArrayList<ParamMap<String, Object>>();
		findViewById(R.id.no_message).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		messageListView.setAdapter(new SimpleAdapter(this, messages, R.layout.message_box_item,
				new String[] {"name", "ask", "time"}, new int[] {R.id.box_name, R.id.box_ask, R.id.box_time}));
	}

	@Override
	public void onFailure() {
		findViewById(R.id.no_message).setVisibility(View.VISIBLE);
		Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ParamMap<String, Object> message = messages.get(position);
		// The answer list is copied into a new ArrayList for the chat screen. The cast assumes
		// every answer is a map of strings.
		UserSession.chatList = new ArrayList<ParamMap<String, String>>((ArrayList<ParamMap<String, String>>) message.get("answer"));
		Intent intent = new Intent(this, MyMessageChatActivity.class);
		// fid is sent as msgid. Both extras are text, so position 3 travels as "3".
		intent.putExtra("msgid", String.valueOf(message.get("fid")));
		intent.putExtra("position", String.valueOf(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
