/*
 * Lists the user's orders in a swipe-menu list, optionally filtered by the "from" extra, and
 * reloads them on every onStart. A tap on a row opens MyOrderDetailActivity for that order's code.
 * A swipe-menu item can delete the order with a DELORD request. Rows and the swipe menu are wired
 * through helper listener classes given this activity, which call back into openOrderDetail and
 * deleteOrder. The orders list is shared between the load callback and these two methods.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.OrderListAdapter;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.swipemenulistview.SwipeMenuListView;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import order.DeleteOrderTask;
import order.OrderListTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout leftReturnBtn ;

	private TextView titleText ;
	SwipeMenuListView orderListView ;
	Button emptyOrderButton ;
	
	OrderListAdapter adapter ;

	/**
	 * Order rows, each a map with keys such as "order_code" and "uid". It is null until a load
	 * result arrives.
	 */
	ArrayList<ParamMap<String, Object>> orders = null ;
	
	private void initViews() 
	{
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.my_orders));
		emptyOrderButton = (Button)findViewById(R.id.no_order);

		leftReturnBtn.setOnClickListener(this);
		
		orderListView = (SwipeMenuListView) findViewById(R.id.my_order_listview);
        
        // create a MenuCreator
        OrderSwipeMenuCreator creator = new OrderSwipeMenuCreator(this);
        // set creator
        orderListView.setMenuCreator(creator);
        // set SwipeListener
        orderListView.setOnMenuItemClickListener(new OrderMenuItemClickListener(this));
        // 短点击事件
        orderListView.setOnItemClickListener(new OrderItemClickListener(this));
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current screen and truncates the
	 * result. For example, 90 dp at density 2.0 gives 180 px, and 45 dp at density 1.5 gives 67 px
	 * (67.5 truncated).
	 */
	final int dpToPx(int dp) 
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	// 跳转至订单详情界面
	final void openOrderDetail(int position)
	{
		// Nothing happens unless the list is loaded and the row has a non-empty order code. In
		// particular, a tap while onStart has cleared the list is ignored.
		if ((orders != null) && (orders.size() != 0) && (orders.get(position).get("order_code") != null) && (!(orders.get(position).get("order_code").equals("")))) {
			Intent intent =new Intent(this, MyOrderDetailActivity.class);
			intent.putExtra("order_code", orders.get(position).get("order_code").toString());
			startActivity(intent);
		}
	}
	
	// 删除订单
	final void deleteOrder(int position)
	{
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", UserSession.userInfo.get("token"));
		paramMap.put("mid", ApiConfig.mid);

		// A missing or empty uid or order code is sent as "" rather than left out, so the server
		// always receives both keys.
		if ((orders != null)&&(orders.size()!=0)&&(orders.get(position).get("uid")!=null)&&(!(orders.get(position).get("uid").equals("")))) {
			paramMap.put("uid", orders.get(position).get("uid").toString());
		}
		else {
			paramMap.put("uid", "");
		}

		if ((orders != null)&&(orders.size()!=0)&&(orders.get(position).get("order_code")!=null)&&(!(orders.get(position).get("order_code").equals("")))) {
			paramMap.put("order_code", orders.get(position).get("order_code").toString());
		}
		else {
			paramMap.put("order_code", "");
		}
		
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "DELORD");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
        // The callback receives the row position along with the task, so the deleted row can be
        // matched to the request.
        DeleteOrderTask orderDeleteTask = new DeleteOrderTask(getResources().getString(R.string.the_delete_order), this, null, requestJson, "3");
		orderDeleteTask.execute(new OrderDeleteCallback(this, orderDeleteTask, position));
	}
	
	// 显示订单列表
	public void loadOrders() 
	{
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", UserSession.userInfo.get("token"));
		paramMap.put("mid", ApiConfig.mid);
		
		// "home_unpay" filters by pay=0, "home_wait" by status=1 and "home_road" by status=2. Any
		// other "from" value sends no filter and lists all orders.
		if (getIntent().getExtras().get("from").equals("home_unpay")) {
			paramMap.put("pay", "0");
		}
		else if (getIntent().getExtras().get("from").equals("home_wait")) {
			paramMap.put("status", "1");
		}
		else if (getIntent().getExtras().get("from").equals("home_road")) {
			paramMap.put("status", "2");
		}

		HashMap<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("request", "OLIST");
		requestData.put("param", paramMap);
		String requestJson = JsonUtil.toJson(requestData);
		OrderListTask orderTask = new OrderListTask("",this, (ViewGroup) findViewById(R.id.my_order_layout), requestJson);
		orderTask.execute(new OrderListCallback(this, orderTask));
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
		setContentView(R.layout.my_order_layout);
		initViews();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Clearing orders and the adapter before reloading means that, until the new result
		// arrives, taps are ignored and a delete would send empty uid and order_code values.
		orders = null ;
		adapter = null ;
		loadOrders();
	};
}
