/*
 * Shows the signed-in user's saved goods or saved shops, depending on the "from" extra the
 * activity was started with. onCreate picks the collection type and sets the title and the
 * empty-list hint to match. Each onStart sends a FAVLIST request for that type through
 * CollectionListTask. The result goes to CollectionLoadCallback, which receives the task and the
 * type.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.CollectionAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;
import config.ApiConfig;
import config.UserSession;
import collection.CollectionListTask;

import java.util.HashMap;

/**
 * @Description: 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout leftReturnBtn ;
	/**
	 * Collection type sent as the "type" parameter. It stays "0" when "from" is neither
	 * "GoodsCollection" (which gives "1") nor "StoreCollection" (which gives "2").
	 */
	private String collectionType = "0";
	
	private TextView titleText ;
	private TextView titleNameView ;
	Button emptyHintButton ;
	
	 ListView collectionListView ;
	 CollectionAdapter adapter ;

	private void initViews() 
	{
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.my_collection));
		
		titleNameView = (TextView)findViewById(R.id.title_name);
		titleNameView.setVisibility(View.GONE);

		collectionListView = (ListView)findViewById(R.id.colleciton_listview);
		
		
		emptyHintButton = (Button)findViewById(R.id.no_book_goods);
		
		
		leftReturnBtn.setOnClickListener(this);
	}
	
	// 显示收藏列表
	public void loadCollection(String type)
	{
		// 将请求参数封装到paramMap
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The request body is {"request":"FAVLIST","param":{mid,token,type}}. Unlike the message
		// screen, the token is read without checking that the user session exists.
		paramMap.put("mid", ApiConfig.mid);
		paramMap.put("token", UserSession.userInfo.get("token"));
		paramMap.put("type", type);
		
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "FAVLIST");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		Log.i("resultString", "resultString 收藏/关注== " + requestData);
		// The task is given colleciton_layout as its container, and the callback keeps the task
		// and the type so the result can be matched to this request.
		CollectionListTask collectionLoadTask = new CollectionListTask("",this,(ViewGroup) findViewById(R.id.colleciton_layout), requestJson);
		collectionLoadTask.execute(new CollectionLoadCallback(this, collectionLoadTask, type));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.left_return_btn:
			ImageLoader.scaleView(leftReturnBtn, 0.75f);
			this.finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_layout);
		initViews();
		// Both branches set the same title text, so the two cases differ only in the collection
		// type and the wording of the empty hint.
		if (getIntent().getExtras().get("from").equals("GoodsCollection"))
		{
			collectionType = "1";
			titleText.setText(getResources().getString(R.string.my_collection));
			emptyHintButton.setText(getResources().getString(R.string.havnot_goods_collection));
		}
		else if (getIntent().getExtras().get("from").equals("StoreCollection"))
		{
			collectionType = "2";
			titleText.setText(getResources().getString(R.string.collection_shops));
			emptyHintButton.setText(getResources().getString(R.string.havnot_shop_collection));
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// The list is loaded in onStart rather than onCreate, so it is reloaded every time the
		// screen becomes visible again, for example after returning from another activity.
		loadCollection(collectionType);
	}
}
