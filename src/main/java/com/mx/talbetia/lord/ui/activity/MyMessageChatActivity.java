/*
 * Runs a message-box screen: it lists messages with a MLIST request and lets the user send a
 * question with a UASK request. onCreate reads the "msgid" and "position" extras and then builds
 * the views. Building the views attaches an input watcher and schedules a ChatListRefreshTask 500
 * ms later. Sending is gated on non-empty text. The question goes out through AskSubmitTask with
 * the stored message id as "fid", and MessageSubmitCallback receives the result.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.MessageChatAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import request.AskSubmitTask;
import request.MessageListTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @Description: 消息盒子
 */
public class MyMessageChatActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout leftReturnBtn ;
	private RelativeLayout contextLayout ;
	private TextView titleText ;
	
	EditText messageEdit ;
	Button sendButton ;
	
	/**
	 * Holds the most recent list task, replaced on every loadMessages call.
	 */
	MessageListTask messageTask = null ;
	
	MessageChatAdapter adapter ;
	
	ListView messageListView ;
	
	ArrayList<ParamMap<String, Object>> messages = null ;
	
	ArrayList<ParamMap<String, String>> chatItems = null ;
	
	// 商品/店铺ID
	private String messageId = "" ;
	// 唯一标示
	String messagePosition = "" ;
	
	// 输入框监听
	private TextWatcher inputWatcher = new MessageInputWatcher(this);

	private void initViews() 
	{
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		
		contextLayout = (RelativeLayout)findViewById(R.id.msg_context_lay);
		contextLayout.setVisibility(View.VISIBLE);
		
		messageEdit = (EditText)findViewById(R.id.msg_edt);
		messageEdit.addTextChangedListener(inputWatcher);
		
		sendButton = (Button)findViewById(R.id.send_btn);
		messageListView = (ListView)findViewById(R.id.my_message);
		
		
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.my_message))
		;
		leftReturnBtn.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		// The Handler is created on the thread running onCreate, so the refresh task runs on that
		// thread half a second after setup, not straight away.
		new Handler().postDelayed(new ChatListRefreshTask(this), 500L) ;
	}
	
	// 请求消息盒子列表
	public void loadMessages(String typeParam)
	{
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mid", ApiConfig.mid);
		// The token is added only when the session map exists and holds a non-empty token.
		// Otherwise the request goes out with just "mid".
		if ((UserSession.userInfo != null) && (null != UserSession.userInfo.get("token")) && (UserSession.userInfo.get("token").length() != 0)) {
			paramMap.put("token", UserSession.userInfo.get("token"));
		}

		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "MLIST");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		Log.i("resultString", "消息盒子resultString == " + requestData);

		// typeParam is not put into the JSON. It is handed to the task itself, next to the
		// message_box_layout container.
		messageTask = new MessageListTask("",this, (ViewGroup) findViewById(R.id.message_box_layout), requestJson, typeParam);
		messageTask.execute(new MessageListCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.left_return_btn:
			ImageLoader.scaleView(leftReturnBtn, 0.75f);
			this.finish();
			break;
		case R.id.send_btn:
			String content = messageEdit.getText().toString();
			// Empty input sends nothing. For example, a blank field reaches break with no request
			// made.
			if ((content != null) && (!(content.equals("")))) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("mid", ApiConfig.mid);
				// Unlike loadMessages, this reads the token without checking that the session
				// exists.
				paramMap.put("token", UserSession.userInfo.get("token"));
				paramMap.put("ask", content);
				paramMap.put("fid", messageId);

				HashMap<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("request", "UASK");
				requestData.put("param", paramMap);
				String requestJson = JsonUtil.toJson(requestData);
				Log.i("resultString", "消息盒子UASK == " + requestData);
                // The task gets a "submitting" text and no container view, and the callback keeps
                // the task so it can refer to this submission.
                AskSubmitTask messageSubmitTask = new AskSubmitTask(getResources().getString(R.string.consulting_is_submitted), this, null, requestJson);
				messageSubmitTask.execute(new MessageSubmitCallback(this, messageSubmitTask));
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_chat_layout);
		
		// Both extras are converted with toString, so each must be present. They are read before
		// initViews schedules the delayed refresh.
		messageId = getIntent().getExtras().get("msgid").toString();
		messagePosition = getIntent().getExtras().get("position").toString();
		initViews();
	}
}
