/*
 * Builds the personal-center screen: a header with account text, avatar and points, five
 * order-state shortcuts with counts, and a column of menu entries. Each entry carries a
 * MenuClickListener that routes the tap by its action number. Login state is judged everywhere by
 * a non-empty "token" in UserSession.userInfo, and logged-out taps on guarded entries open
 * LoginActivity instead. onCreateView and onResume fetch order status and, when a "cid" is
 * present, points through background tasks whose callbacks receive this fragment. MyCenterHandler,
 * created in initViews and handed to MenuPopup, redraws the header on message 0.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.DampView;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import ordertask.OrderStatusTask;
import pointtask.RequestTask;
import popup.MenuPopup;

public class MyCenterFragment extends Fragment{
	TextView goodsCount;//待收货的订单数量
	TextView evaluationCount;//带评价的订单数量
	TextView refundCount;//退款数量
	/**
	 * Read by the order shortcuts: when it is null or empty they show a toast instead of opening
	 * the order list. MyCenterHandler sets it back to null on logout.
	 */
	ParamMap<String, Object> orderStatus = null;
	private OrderCountListener callback;
	private Handler handler;
	private RelativeLayout headLayout;//个人中心背景
	private RelativeLayout payLayout;//待付款
	private RelativeLayout deliveryLayout;//待发货
	private RelativeLayout goodsLayout;//待收货
	private RelativeLayout evaluationLayout;//待评价
	private RelativeLayout refundLayout;//待退款
	TextView payCount;//待付款的订单数量
	TextView deliveryCount;//待发货的订单数量
	private TextView addressText;//收货地址
	private TextView orderText;//全部订单
	private TextView storeText;//收藏店铺
	private TextView productText;//收藏宝贝
	private TextView messageText;//消息盒子
	private TextView newsText;//热门新闻
	private TextView movieText;//我的电影
	private TextView afterSalesText;//联系客服
	private TextView aboutText;//关于我们
	TextView editButton;//编辑资料
	TextView accountNum;
	TextView pointsText;
	/**
	 * Set in onAttach to the host activity. initViews, the request tasks and every click read it,
	 * and onAttach runs before onCreateView in the fragment lifecycle.
	 */
	Context context;
	private MenuPopup popupMenu;
	RoundImageView headImage;//用户头像
	/**
	 * Set to true by whichever of onCreateView and MyCenterHandler starts the first order-status
	 * load, so the other one skips it. onResume does not consult it.
	 */
	boolean requested = false;

	@SuppressLint("HandlerLeak")
	private void initViews()
	{
		// A fresh view tree is inflated on every call and replaces rootView, so each view field
		// below points into the latest tree.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.mall_my_center_page, null);
		// The handler is created before MenuPopup so the popup is built with a non-null handler.
		handler = new MyCenterHandler(this);
		popupMenu = new MenuPopup(context, handler);
		editButton = (TextView) rootView.findViewById(R.id.mycenter_editor_btn);
		// Starts as the set-up label; onResume and MyCenterHandler switch it to the login label
		// when no token is present.
		editButton.setText(getResources().getString(R.string.set_up));
		accountNum = (TextView) rootView.findViewById(R.id.mall_myaccount_num);
		pointsText = (TextView) rootView.findViewById(R.id.my_qmjf);
		headLayout = (RelativeLayout) rootView.findViewById(R.id.mall_mycenter_head);
		DampView dampView = (DampView) rootView.findViewById(R.id.mall_mycenter_scrollview);
		dampView.setView(headLayout);
		headImage = (RoundImageView) rootView.findViewById(R.id.mall_mycenter_head_image);
		payLayout = (RelativeLayout) rootView.findViewById(R.id.mycenter_state_nopay);
		deliveryLayout = (RelativeLayout) rootView.findViewById(R.id.mycenter_state_nodelivery);
		goodsLayout = (RelativeLayout) rootView.findViewById(R.id.mycenter_state_nogoods);
		evaluationLayout = (RelativeLayout) rootView.findViewById(R.id.mycenter_state_noevaluation);
		refundLayout = (RelativeLayout) rootView.findViewById(R.id.mycenter_state_norefund);
		payCount = (TextView) rootView.findViewById(R.id.mycenter_state_nopay_num);
		deliveryCount = (TextView) rootView.findViewById(R.id.mycenter_state_nodelivery_num);
		goodsCount = (TextView) rootView.findViewById(R.id.mycenter_state_nogoods_num);
		evaluationCount = (TextView) rootView.findViewById(R.id.mycenter_state_noevaluation_num);
		refundCount = (TextView) rootView.findViewById(R.id.mycenter_state_norefund_num);
		addressText = (TextView) rootView.findViewById(R.id.mall_myaddress);
		orderText = (TextView) rootView.findViewById(R.id.mall_myorder);
		storeText = (TextView) rootView.findViewById(R.id.mall_mystore);
		productText = (TextView) rootView.findViewById(R.id.mall_myproduct);
		messageText = (TextView) rootView.findViewById(R.id.mall_mymessage_box);
		newsText = (TextView) rootView.findViewById(R.id.mall_mythefood);
		movieText = (TextView) rootView.findViewById(R.id.mall_mylatest_movie);
		afterSalesText = (TextView) rootView.findViewById(R.id.mall_myafter_service);
		aboutText = (TextView) rootView.findViewById(R.id.mall_myabout_our);
		// Two leading tabs indent each menu label inside its row.
		addressText.setText("\t\t"+getResources().getString(R.string.shipping_address));
		orderText.setText("\t\t"+getResources().getString(R.string.my_orders));
		storeText.setText("\t\t"+getResources().getString(R.string.collection_shops));
		productText.setText("\t\t"+getResources().getString(R.string.my_collection));
		messageText.setText("\t\t"+getResources().getString(R.string.the_message_box));
		newsText.setText("\t\t"+getResources().getString(R.string.hot_news));
		movieText.setText("\t\t"+getResources().getString(R.string.my_movie));
		afterSalesText.setText("\t\t"+getResources().getString(R.string.after_sales_service));
		aboutText.setText("\t\t"+getResources().getString(R.string.about_us));
		// Numbers 0 to 15 select the branch in MenuClickListener.onClick, and each view gets its
		// own listener carrying its number.
		editButton.setOnClickListener(new MenuClickListener(0));
		payLayout.setOnClickListener(new MenuClickListener(1));
		deliveryLayout.setOnClickListener(new MenuClickListener(2));
		goodsLayout.setOnClickListener(new MenuClickListener(3));
		evaluationLayout.setOnClickListener(new MenuClickListener(4));
		refundLayout.setOnClickListener(new MenuClickListener(5));
		addressText.setOnClickListener(new MenuClickListener(6));
		orderText.setOnClickListener(new MenuClickListener(7));
		storeText.setOnClickListener(new MenuClickListener(8));
		productText.setOnClickListener(new MenuClickListener(9));
		messageText.setOnClickListener(new MenuClickListener(10));
		newsText.setOnClickListener(new MenuClickListener(11));
		movieText.setOnClickListener(new MenuClickListener(12));
		afterSalesText.setOnClickListener(new MenuClickListener(13));
		aboutText.setOnClickListener(new MenuClickListener(14));
		headImage.setOnClickListener(new MenuClickListener(15));
	}

	/**
	 * Creates the fragment with index stored in its arguments bundle under the key "index".
	 */
	public static MyCenterFragment newInstance(int index)
	{
		MyCenterFragment mf = new MyCenterFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		mf.setArguments(args);
		return mf;
	}

	/**
	 * The request body has the form {"request":"QMJF","param":{"mid":ApiConfig.mid,"cid":cid}}.
	 * The task runs with rootView as its container, and QmjfCallback receives both this fragment
	 * and the task.
	 */
	void requestQmjf(String cid)
	{
		HashMap<String,Object> param=new HashMap<String, Object>();

		param.put("mid", ApiConfig.mid);
		param.put("cid", cid);

		HashMap<String,Object> jsonMap=new HashMap<String, Object>();
		jsonMap.put("request","QMJF");
		jsonMap.put("param",param);

		String json= JsonUtil.toJson(jsonMap);

		RequestTask task = new RequestTask("", context, (ViewGroup) rootView, json);
		task.execute(new QmjfCallback(this, task));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initViews runs before the checks because the loads below need rootView and context.
		initViews();
		//load order count
		if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0 && orderStatus == null){
			//load order status
			if(requested == false){
				// requested is set before the load starts, so MyCenterHandler will not start it a
				// second time.
				requested = true;
				this.loadOrderStatus((ViewGroup) rootView, false);
				// Points are requested only when the user info also carries a non-empty cid.
				if(UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0){
					requestQmjf(UserSession.userInfo.get("cid"));
				}
			}
		}
		return rootView;
	}
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.context=this.getActivity();
	}

	/**
	 * Neither container nor isForced is read; the request always uses rootView and the current token.
	 */
	public void loadOrderStatus(final ViewGroup container, boolean isForced){
		// Builds {"request":"ORDERSTATUS","param":{"mid":...,"token":...}}. UserSession.userInfo
		// must be non-null here, or the get call throws NullPointerException, which is why each
		// caller checks the token first.
		HashMap<String,Object> param=new HashMap<String, Object>();

		param.put("mid", ApiConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));

		HashMap<String,Object> jsonMap=new HashMap<String, Object>();
		jsonMap.put("request","ORDERSTATUS");
		jsonMap.put("param",param);

		String json= JsonUtil.toJson(jsonMap);

		OrderStatusTask task = new OrderStatusTask("", context, (ViewGroup) rootView, json);
		// The result goes to OrderStatusCallback together with this fragment and the task.
		task.execute(new OrderStatusCallback(this, task));
	}

	/**
	 * Lets a host receive an order count. The fragment keeps a single listener, set through
	 * setCallback.
	 */
	public interface OrderCountListener {
		public void onCountChanged(int orderCount);
	}

	public void setCallback(OrderCountListener callback) {
		this.callback = callback;
	}
	/**
	 * Root of the inflated layout, replaced on every initViews call and passed as the container to
	 * both request tasks.
	 */
	View rootView;

	@Override
	public void onResume()
	{
		super.onResume();
		// Logged out: shows the login label, the visitor account text and the default avatar.
		if (UserSession.userInfo == null
				|| UserSession.userInfo.get("token") == null
				|| UserSession.userInfo.get("token").length() == 0) {
			editButton
					.setText(getResources().getString(R.string.the_login));
			accountNum
					.setText(getResources().getString(R.string.tourists));
			headImage.setImageDrawable(getResources().getDrawable(R.drawable.head));
		} else {
			editButton.setText(getResources().getString(R.string.set_up));
			// Logged in: account text and avatar come from preferences, with "" as the default for
			// missing keys.
			String account = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
			accountNum.setText(account);
			String headImgBase64 = PrefsManager.getInstance().getPreferences().getString("HeadPortrait", "");
			// The avatar is stored as Base64, and an empty value keeps the current image.
			// BitmapFactory.decodeByteArray returns null for bytes that are not an image, which
			// also leaves the image unchanged. Malformed Base64 makes Base64.decode throw
			// IllegalArgumentException.
			if (headImgBase64 != null && !headImgBase64.equals("") && headImgBase64.length() != 0) {
				byte[] headImgData = android.util.Base64.decode(headImgBase64, android.util.Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(headImgData, 0, headImgData.length);
				if (bitmap != null) {
					headImage.setImageBitmap(bitmap);
				}
			}
			// Unlike onCreateView, this reloads order status on every resume while logged in,
			// whatever requested and orderStatus hold.
			loadOrderStatus((ViewGroup) rootView, false);

			if(UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0)
				requestQmjf(UserSession.userInfo.get("cid"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data reaches PhotoListener.keep. When keep returns true,
		// message 0 makes MyCenterHandler redraw the header, including the avatar read from
		// preferences.
		if (resultCode == Activity.RESULT_OK && data != null && PhotoListener.keep(this, data)) handler.sendEmptyMessage(0);
	}

	class MenuClickListener implements View.OnClickListener{

		/**
		 * Chooses the branch in onClick; numbers 0 to 15 are handled there.
		 */
		private int action = 100;

		public MenuClickListener(int action){
			this.action = action;
		}

		@Override
		public void onClick(View v)
		{
			switch(action){
			case 0:
				// Each branch first calls ImageLoader.scaleView on its own view, with 0.80 here
				// and 0.95 in every other branch.
				ImageLoader.scaleView(editButton, 0.80f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					// Logged in, the set-up button opens the menu popup below itself, shifted 90
					// pixels to the right.
					popupMenu.showAsDropDown(editButton,90,0);
				}
				break;
			// Cases 1 to 3 check in the same order. A missing or empty orderStatus shows a toast,
			// then so does a missing or empty count key ("unpay", "wait" or "road"), and only
			// after that is login checked. With orderStatus {"unpay":"2"} and a token, case 1
			// opens MyOrderActivity with from "home_unpay" and status "1".
			case 1://待付款
				ImageLoader.scaleView(payLayout, 0.95f);
				if (orderStatus == null || orderStatus.size() == 0) {
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if(orderStatus.get("unpay") == null||orderStatus.get("unpay").toString().length() == 0||orderStatus.get("unpay").toString().equals("")){
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					// Logins started from these shortcuts carry from "home". The address entry and
					// the set-up button send no such extra.
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					break;
				}else{
					Intent intent = new Intent(context,
							MyOrderActivity.class);
					intent.putExtra("from", "home_unpay");
					intent.putExtra("status", "1");
					startActivity(intent);
				}
				break;
			case 2://待发货
				ImageLoader.scaleView(deliveryLayout, 0.95f);
				if (orderStatus == null || orderStatus.size() == 0) {
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if(orderStatus.get("wait") == null||orderStatus.get("wait").toString().length() == 0||orderStatus.get("wait").toString().equals("")){
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					break;
				}else{
					Intent intent = new Intent(context,
							MyOrderActivity.class);
					intent.putExtra("from", "home_wait");
					intent.putExtra("status", "2");
					startActivity(intent);
				}
				break;
			case 3://待收货
				ImageLoader.scaleView(goodsLayout, 0.95f);
				if (orderStatus == null || orderStatus.size() == 0) {
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if(orderStatus.get("road") == null||orderStatus.get("road").toString().length() == 0||orderStatus.get("road").toString().equals("")){
					Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				}
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					break;
				}else{
					Intent intent = new Intent(context,
							MyOrderActivity.class);
					intent.putExtra("from", "home_road");
					intent.putExtra("status", "3");
					startActivity(intent);
				}
				break;
			case 4://待评价
				ImageLoader.scaleView(evaluationLayout, 0.95f);
				// Cases 4 and 5 only show the toast: they open no screen and do not read
				// orderStatus.
				Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
				break;
			case 5://待退款
				ImageLoader.scaleView(refundLayout, 0.95f);
				Toast.makeText(context, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
				break;
			case 6://收货地址
				ImageLoader.scaleView(addressText, 0.95f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,
							AddressActivity.class);
					startActivity(intent);
				}
				break;
			case 7://全部订单
				ImageLoader.scaleView(orderText, 0.95f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,
							MyOrderActivity.class);
					intent.putExtra("from", "home_alllist");
					startActivity(intent);
				}
				break;
			case 8://收藏店铺
				ImageLoader.scaleView(storeText, 0.95f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,
							MyCollectionActivity.class);
					intent.putExtra("from", "StoreCollection");
					startActivity(intent);
				}
				break;
			case 9://收藏宝贝
				ImageLoader.scaleView(productText, 0.95f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,
							MyCollectionActivity.class);
					intent.putExtra("from", "GoodsCollection");
					startActivity(intent);
				}
				break;
			case 10://消息盒子
			{
				// The message box, customer service and about entries open without any login
				// check.
				ImageLoader.scaleView(messageText, 0.95f);
					Intent intent = new Intent(context,
							MessageBoxActivity.class);
					intent.putExtra("FROM_LAY", "shop_message");
					startActivity(intent);
				break;
			}
			case 11://热门新闻
				ImageLoader.scaleView(newsText, 0.95f);
				// Does nothing unless UserSession.links holds a non-empty "news" URL.
				if(UserSession.links != null && UserSession.links.size() != 0 && UserSession.links.get("news") != null && !UserSession.links.get("news").equals("")){
					String addressUrl = UserSession.links.get("news");
					Intent intent = new Intent(context,HtmlActivity.class);
					intent.putExtra("addressUrl", addressUrl);
					startActivity(intent);
				}
				break;
			case 12://我的电影
				ImageLoader.scaleView(movieText, 0.95f);
				// Same rule as the news entry, using the "movie" link.
				if(UserSession.links != null && UserSession.links.size() != 0 && UserSession.links.get("movie") != null && !UserSession.links.get("movie").equals("")){
					String addressUrl = UserSession.links.get("movie");
					Intent intent = new Intent(context,HtmlActivity.class);
					intent.putExtra("addressUrl", addressUrl);
					startActivity(intent);
				}
				break;
			case 13://联系客服
			{
				ImageLoader.scaleView(afterSalesText, 0.95f);
					Intent intent = new Intent(context,
							AfterServiceActivity.class);
					startActivity(intent);
				break;
			}
			case 14://关于我们
				ImageLoader.scaleView(aboutText, 0.95f);
				Intent aboutIntent = new Intent(context,
						AboutOurActivity.class);
				startActivity(aboutIntent);
				break;
			case 15://头像设置
				ImageLoader.scaleView(headImage, 0.95f);
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {

					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}else{
					// Camera is the negative button and gallery the positive one, and both
					// listeners receive this fragment. onActivityResult passes the data that comes
					// back to PhotoListener.keep.
					new AlertDialog.Builder(context)
							.setTitle(getResources().getString(R.string.modify_the_picture)+"...")
							.setNegativeButton(
							getResources().getString(R.string.camera_picture), new CameraListener(MyCenterFragment.this))
							.setPositiveButton(getResources().getString(R.string.photo_picture), new PhotoListener(MyCenterFragment.this)).show();
				}
				break;
			}
		}

	}
}
