/*
 * Shows a store's introduction page. initViews inflates the layout and gives each tappable view a
 * StoreClickListener with its own action code. Store data either comes from the cached storeInfo
 * or is fetched as a STOREINFO request, whose StoreInfoLoadCallback stores the result and binds it
 * to the views. storeInfo, businessHours and collected are shared by the fragment, its click
 * listener and that callback. Taps switch sub-pages through TabSelectListener, open the dialer or
 * the QR screen, or show hours and address dialogs; the follow button sends an AFAV request, after
 * which StoreReloadCallback fetches the store again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.DateUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.teldalio.R;

import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import favoritetask.CollectTask;
import task.LoadingRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺介绍Fragment
 */
public class StoreDetailFragment extends Fragment
{
	/**
	 * 店铺详情
	 */
	ParamMap<String, Object> storeInfo = null;
	
	/**
	 * 店铺营业时间
	 */
	ArrayList<ParamMap<String, String>> businessHours;
	
	/**
	 * 全部
	 */
	private RelativeLayout allbabyLayout;
	
	/**
	 * 新品
	 */
	private RelativeLayout newLayout;
	
	/**
	 * 优惠
	 */
	private RelativeLayout discountLayout;
	
	/**
	 * 播报
	 */
	private RelativeLayout broadcastLayout;
	
	/**
	 * 店主信息
	 */
	private ImageView shopkeeperLogView;
	
	/**
	 * 客服电话
	 */
	private ImageView telephoneLogView;
	
	/**
	 * 二维码
	 */
	private ImageView qrcodeLogView;
	
	/**
	 * 返回按钮
	 */
	private RelativeLayout backButtonLayout;
	
	/**
	 * 店铺介绍标题
	 */
	private TextView titleView;
	
	/**
	 * 店铺营业时间
	 */
	private TextView businessHoursView;
	/**
	 * 店铺logo
	 */
	ImageView logoView;
	
	/**
	 * 店铺名称
	 */
	TextView nameView;
	
	/**
	 * 店铺收藏按钮
	 */
	TextView collectionView;
	
	/**
	 * 店铺粉丝数
	 */
	TextView fansView;
	
	/**
	 * 所有宝贝
	 */
	TextView allbabyView;
	
	/**
	 * 新宝贝
	 */
	TextView newView;
	
	/**
	 * 优惠内容
	 */
	TextView discountView;
	
	/**
	 * 播报内容
	 */
	TextView broadcastView;
	
	/**
	 * 店铺介绍内容
	 */
	TextView introduceContentView;
	
	/**
	 * 店铺地址
	 */
	TextView addressView;
	
	/**
	 * 店铺归属
	 */
	TextView shopkeeperView;
	
	/**
	 * 店铺Fragment显示管理监听接口对象
	 */
	private TabSelectListener tabListener;
	
	/**
	 * 店铺Fragment根视图
	 */
	private View rootView;
	
	/**
	 * 店铺客服电话
	 */
	TextView telephoneView;
	
	/**
	 * 应用上下文对象
	 */
	Context context;
	
	/**
	 * 店铺是否已收藏
	 */
	private boolean collected = false;
	
	/**
	 * 初始化View
	 */
	private void initViews()
	{
		// Inflated with the activity's inflater and no parent, so each call builds a fresh view
		// tree, and the fields below are replaced with views from that new tree.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.store_contactseller, null);
		backButtonLayout = (RelativeLayout)rootView.findViewById(R.id.left_return_btn);
		backButtonLayout.setVisibility(View.VISIBLE);
		titleView = (TextView)rootView.findViewById(R.id.title_name);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.shop_introduction));
		
		logoView = (ImageView)rootView.findViewById(R.id.store_contactseller_header_log);
		nameView = (TextView)rootView.findViewById(R.id.store_contactseller_header_name);
		collectionView = (TextView)rootView.findViewById(R.id.store_collection);
		fansView = (TextView)rootView.findViewById(R.id.store_header_fans_num);
		businessHoursView = (TextView)rootView.findViewById(R.id.store_business_hours);
		allbabyView = (TextView)rootView.findViewById(R.id.store_contactseller_allbaby);
		newView = (TextView)rootView.findViewById(R.id.store_contactseller_new);
		discountView = (TextView)rootView.findViewById(R.id.store_contactseller_discount);
		broadcastView = (TextView)rootView.findViewById(R.id.store_contactseller_broadcast);
		allbabyLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_allbaby_lay);
		newLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_new_lay);
		discountLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_discount_lay);
		broadcastLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_broadcast_lay);
		introduceContentView = (TextView)rootView.findViewById(R.id.store_introduce_content);
		addressView = (TextView)rootView.findViewById(R.id.store_introduce_address_content);
		shopkeeperView = (TextView)rootView.findViewById(R.id.store_shopkeeper);
		shopkeeperLogView = (ImageView)rootView.findViewById(R.id.store_shopkeeper_log);
		telephoneView = (TextView)rootView.findViewById(R.id.store_service_telephone);
		telephoneLogView = (ImageView)rootView.findViewById(R.id.store_service_telephone_log);
		qrcodeLogView = (ImageView)rootView.findViewById(R.id.store_qrcode_log);
		
		// onClick switches on these action codes: 0 follow, 1 to 4 the tab pages, 5 shopkeeper
		// icon, 6 phone, 7 QR code, 8 back, 9 business hours, 10 address.
		collectionView.setOnClickListener(new StoreClickListener(0));
		allbabyLayout.setOnClickListener(new StoreClickListener(1));
		newLayout.setOnClickListener(new StoreClickListener(2));
		discountLayout.setOnClickListener(new StoreClickListener(3));
		broadcastLayout.setOnClickListener(new StoreClickListener(4));
		shopkeeperLogView.setOnClickListener(new StoreClickListener(5));
		telephoneLogView.setOnClickListener(new StoreClickListener(6));
		qrcodeLogView.setOnClickListener(new StoreClickListener(7));
		backButtonLayout.setOnClickListener(new StoreClickListener(8));
		businessHoursView.setOnClickListener(new StoreClickListener(9));
		addressView.setOnClickListener(new StoreClickListener(10));
	}
	
	/**
	 * 构建Fragment对象
	 * 
	 * @param index 页面标识
	 * @return 页面Fragment对象
	 */
	public static StoreDetailFragment newInstance(int index)
	{
		StoreDetailFragment fragment = new StoreDetailFragment();
		Bundle bundle = new Bundle();
		// The index is kept in the fragment's arguments under "index", which Android restores when
		// it recreates the fragment.
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The views are rebuilt on every onCreateView, while storeInfo is a field and can outlive
		// them.
		initViews();
		
		// A null or empty storeInfo starts a network load with this fragment's root as the loading
		// view. Otherwise the cached map is bound at once with no request; for example, coming
		// back after a successful load refills the new views from storeInfo alone.
		if (storeInfo == null)
		{
			//加载店铺网络数据
			loadStoreInfo(context, (ViewGroup)rootView, false);
		}
		else
		{
			if (storeInfo == null || storeInfo.size() == 0)
			{
				//加载店铺网络数据
				loadStoreInfo(context, (ViewGroup)rootView, false);
			}
			else
			{
				//更新店铺View
				bindStoreInfo(logoView, nameView, fansView, allbabyView, newView, discountView, broadcastView, collectionView, storeInfo);
				// Introduction, address, phone and owner name are set only for a present,
				// non-empty value; otherwise the view keeps the text it already had.
				if (storeInfo != null && storeInfo.size() != 0 && storeInfo.get("info") != null && !storeInfo.get("info").equals(""))
				{
					introduceContentView.setText(storeInfo.get("info").toString());
				}
				
				if (storeInfo != null && storeInfo.size() != 0 && storeInfo.get("address") != null && !storeInfo.get("address").equals(""))
				{
					addressView.setText(storeInfo.get("address").toString());
				}
				
				// The phone text set here is what the phone button later dials, and the address
				// text is what the address dialog shows.
				if(storeInfo != null && storeInfo.size() != 0 && storeInfo.get("phone") != null  && !storeInfo.get("phone").equals(""))
				{
					telephoneView.setText(storeInfo.get("phone").toString());
				}
				
				if(storeInfo != null && storeInfo.size() != 0 && storeInfo.get("app_name") != null  && !storeInfo.get("app_name").equals(""))
				{
					shopkeeperView.setText(storeInfo.get("app_name").toString());
				}
				
			}
		}
		return rootView;
	}
	
	/**
	 * 刷新店铺介绍信息
	 */
	public void refreshStoreInfo()
	{
		// Makes the same choice as onCreateView but does not rebuild the views, so onCreateView
		// must have run first; before that rootView and the view fields are null.
		if (storeInfo == null)
		{
			//加载店铺网络数据
			loadStoreInfo(context, (ViewGroup)rootView, false);
		}
		else
		{
			if (storeInfo == null || storeInfo.size() == 0)
			{
				//加载店铺网络数据
				loadStoreInfo(context, (ViewGroup)rootView, false);
			}
			else
			{
				//更新店铺View
				bindStoreInfo(logoView, nameView, fansView, allbabyView, newView, discountView, broadcastView, collectionView, storeInfo);
				if (storeInfo != null && storeInfo.size() != 0 && storeInfo.get("info") != null && !storeInfo.get("info").equals(""))
				{
					introduceContentView.setText(storeInfo.get("info").toString());
				}
				
				if (storeInfo != null && storeInfo.size() != 0 && storeInfo.get("address") != null && !storeInfo.get("address").equals(""))
				{
					addressView.setText(storeInfo.get("address").toString());
				}
				
				if(storeInfo != null && storeInfo.size() != 0 && storeInfo.get("phone") != null  && !storeInfo.get("phone").equals(""))
				{
					telephoneView.setText(storeInfo.get("phone").toString());
				}
				
				if(storeInfo != null && storeInfo.size() != 0 && storeInfo.get("app_name") != null  && !storeInfo.get("app_name").equals(""))
				{
					shopkeeperView.setText(storeInfo.get("app_name").toString());
				}
				
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// context is the host activity and is the Context used for this fragment's loads, dialogs
		// and intents. The dialog listeners and StoreReloadCallback also read it through the
		// fragment.
		context = getActivity();
	}
	
	/**
	 * 加载店铺数据
	 * 
	 * @param context 应用上下文
	 * @param viewGroup 加载视图
	 * @param isReload 是否为重新加载
	 */
	@SuppressWarnings("unchecked")
	public void loadStoreInfo(Context context, final ViewGroup viewGroup, final boolean isReload)
	{
		
		// 根据ID取商家信息
		
		// 设置请求参数
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		// The store is identified by ApiConfig.storeUid, the same id later sent as oid by the
		// follow request and as uid to the QR screen.
		param.put("uid", ApiConfig.storeUid);
		// The token key is always present: it holds the session token when that is non-empty, else
		// an empty string.
		if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0)
		{
			param.put("token", UserSession.userInfo.get("token"));
		}
		else
		{
			param.put("token", "");
		}
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		// The body becomes JSON shaped as {"request":"STOREINFO","param":{mid, uid, token}}. The
		// context parameter, not the field, goes to LoadingRequestTask; StoreReloadCallback passes
		// a null view group and isReload true.
		requestData.put("request", "STOREINFO");
		requestData.put("param", param);
		String json = JsonUtil.toJson(requestData);
		
		// 启动LoadingRequestTask
		LoadingRequestTask loader = new LoadingRequestTask("", context, viewGroup, json, isReload);
		// The callback reads code and resultMap from this same loader instance, so the
		// loader must be passed both to the callback and to execute.
		loader.execute(new StoreInfoLoadCallback(this, loader, context));
	}
	
	/**
	 * Binds the store info to views
	 * 
	 * @param logoView 店铺logo视图
	 * @param nameView 店铺名称视图
	 * @param fansView 店铺粉丝数视图
	 * @param allbabyView 店铺全部宝贝视图
	 * @param newView 店铺新宝贝视图
	 * @param discountView 店铺优惠信息视图
	 * @param broadcastView 店铺播报信息视图
	 * @param collectionView 店铺收藏视图
	 * @param infoMap the data
	 */
	public void bindStoreInfo(ImageView logoView, TextView nameView, TextView fansView, TextView allbabyView,
		TextView newView, TextView discountView, TextView broadcastView, TextView collectionView, ParamMap<String, Object> infoMap)
	{
		// Does nothing for a null or empty map. Each field is written only for a present,
		// non-empty value, so a missing key keeps the view's previous content rather than clearing
		// it.
		if (infoMap != null && infoMap.size() != 0 && !infoMap.equals(""))
		{
			// Binding the bean info to view
			if (infoMap.get("pic") != null && !infoMap.get("pic").equals("") && infoMap.get("pic").toString().length() != 0)
			{
				ImageLoader.displayImage(infoMap.get("pic").toString(), logoView, ImageView.ScaleType.FIT_XY);
			}
			
			if (infoMap.get("app_name") != null && !infoMap.get("app_name").equals("") && infoMap.get("app_name").toString().length() != 0)
			{
				nameView.setText(infoMap.get("app_name").toString());
			}
			if (infoMap.get("fans") != null && !infoMap.get("fans").equals("") && infoMap.get("fans").toString().length() != 0)
			{
				fansView.setText(infoMap.get("fans").toString());
			}
			
			if (infoMap.get("goods") != null && !infoMap.get("goods").equals("") && infoMap.get("goods").toString().length() != 0)
			{
				allbabyView.setText(infoMap.get("goods").toString());
			}
			
			if (infoMap.get("newIn") != null && !infoMap.get("newIn").equals("") && infoMap.get("newIn").toString().length() != 0)
			{
				newView.setText(infoMap.get("newIn").toString());
			}
			
			if (infoMap.get("discount") != null && !infoMap.get("discount").equals("") && infoMap.get("discount").toString().length() != 0)
			{
				discountView.setText(infoMap.get("discount").toString());
			}
			
			if (infoMap.get("news") != null && !infoMap.get("news").equals("") && infoMap.get("news").toString().length() != 0)
			{
				broadcastView.setText(infoMap.get("news").toString());
			}
			// collect must be exactly "Y" to count as followed. Any other value, including a
			// missing key, takes the else branch, and the collected flag set in either branch
			// decides what the follow button does next.
			if (infoMap.get("collect") != null && !infoMap.get("collect").equals("") && infoMap.get("collect").toString().length() != 0
				&& infoMap.get("collect").toString().equals("Y"))
			{
				collected = true;
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.haveyes);
				// setCompoundDrawables draws nothing without bounds, so the drawable is first
				// sized to its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				collectionView.setCompoundDrawables(drawable, null, null, null);
				collectionView.setText(getResources().getString(R.string.already_collected));
				collectionView.setTextColor(0xFF838281);
				collectionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner4));
			}
			else
			{
				collected = false;
				Drawable drawable = getResources().getDrawable(R.drawable.focuson);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				collectionView.setCompoundDrawables(drawable, null, null, null);
				collectionView.setText(getResources().getString(R.string.focus_on));
				collectionView.setTextColor(Color.WHITE);
				collectionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ellipse_red_background_bg2));
			}
		}
	}
	
	/**
	 * 设置店铺Fragment显示管理监听接口对象<br/>
	 * 
	 * @param tabListener 店铺Fragment显示管理监听接口对象
	 */
	public void setTabSelectListener(TabSelectListener tabListener)
	{
		// Must be set before any tab or back tap, because onClick calls tabListener directly.
		this.tabListener = tabListener;
	}
	
	/**
	 * Fragment标签选择回调接口
	 * 
	 */
	public interface TabSelectListener
	{
		/**
		 * 子页面显示切换<p>
		 * 返回为0 全部宝贝为1 新品为2<p>
		 * 优惠为3 播报为4<p>
		 * 
		 * @param position 显示页面下标
		 */
		public void onTabSelected(int position);
	}
	
	/**
	 * 页面按钮触发回调函数类<br/>
	 */
	class StoreClickListener implements View.OnClickListener
	{
		// 所属的店铺Fragment
		final StoreDetailFragment fragment = StoreDetailFragment.this;
		
		//请求服务标识 默认为100
		private int action = 100;
		
		public StoreClickListener(int action)
		{
			// The action code chooses the branch in onClick; the field's default of 100 is always
			// replaced here.
			this.action = action;
		}
		
		@Override
		public void onClick(View v)
		{
			// Each branch first calls ImageLoader.scaleView on the tapped view with a factor
			// between 0.75 and 0.95, then does its own work.
			switch (action)
			{
				// 关注店铺
				case 0:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(collectionView,0.90f);
					// Passes the current collected state; toggleCollect sends a request only when
					// it is false.
					toggleCollect(collected);
					break;
				
				// 全部
				case 1:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(allbabyLayout,0.90f);
					// Positions 1 to 4 select the all, new, discount and broadcast pages; the back
					// button sends 0.
					tabListener.onTabSelected(1);
					break;
				
				// 新宝贝
				case 2:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(newLayout,0.90f);
					tabListener.onTabSelected(2);
					break;
				
				// 优惠
				case 3:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(discountLayout,0.90f);
					tabListener.onTabSelected(3);
					break;
				
				// 店铺播报
				case 4:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(broadcastLayout,0.90f);
					tabListener.onTabSelected(4);
					break;
				
				// 客服电话
				case 6:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(telephoneLogView,0.90f);
					// The number is taken from the displayed text rather than storeInfo, so it is
					// whatever the last bind put into telephoneView.
					String telString = telephoneView.getText().toString();
					if(telString != null && !telString.equals("") && telString.length() != 0)
					{
						// ACTION_DIAL opens the dialer with the number filled in and places no
						// call; for example, shown text 12345 becomes the URI tel:12345.
						Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telString));
						phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(phoneIntent);
					}
					break;
					
				//二维码
				case 7:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(qrcodeLogView,0.80f);
					Intent qrcodeIntent = new Intent(context, BarCodeTestActivity.class);
					// The QR screen gets the store uid, name and logo as extras. Name and logo
					// fall back to empty strings when storeInfo lacks them, so all three extras
					// are always set.
					qrcodeIntent.putExtra("uid", ApiConfig.storeUid);
					
					if(storeInfo != null && storeInfo.get("app_name") != null  && !storeInfo.get("app_name").equals(""))
					{
						qrcodeIntent.putExtra("app_name", storeInfo.get("app_name").toString());
					}
					else
					{
						qrcodeIntent.putExtra("app_name", "");
					}
					
					if(storeInfo != null && storeInfo.get("pic") != null && !storeInfo.get("pic").equals(""))
					{
						qrcodeIntent.putExtra("app_log", storeInfo.get("pic").toString());
					}
					else
					{
						qrcodeIntent.putExtra("app_log", "");
					}
					
					startActivity(qrcodeIntent);
					break;
					
				//返回
				case 8:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(backButtonLayout,0.75f);
					tabListener.onTabSelected(0);
					break;
				
				//营业时间
				case 9:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(businessHoursView,0.95f);
					String resultString;
					StringBuffer sb = new StringBuffer();
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(getResources().getString(R.string.business_hours));
					// Each hours entry becomes one line: its "start" and "end" strings are parsed
					// as ints and passed to DateUtil.formatTime, so two entries give two lines of
					// the form start ~ end. A missing or non-numeric value makes Integer.parseInt
					// throw here. A null or empty list shows the fixed 24-hour message instead.
					if(businessHours != null && !businessHours.equals("") && businessHours.size() != 0)
					{
						for (int i = 0; i < businessHours.size(); i++)
						{
							int start = Integer.parseInt(businessHours.get(i).get("start"));
							int end = Integer.parseInt(businessHours.get(i).get("end"));
							sb.append("\t\t");
							sb.append(DateUtil.formatTime(start));
							sb.append("\t\t~\t\t");
							sb.append(DateUtil.formatTime(end));
							sb.append("\n");
						}
						resultString = sb.toString();
						builder.setMessage(resultString);
					}
					else
					{
						resultString = "\t\t24小时营业";
						builder.setMessage(resultString);
					}
					builder.setPositiveButton(getResources().getString(R.string.determine), new NoOpDialogListener(this));
					builder.create().show();					
					break;
				
				// 店铺地址
				case 10:
					com.mx.talbetia.lord.ui.view.ImageLoader.scaleView(addressView,0.95f);
					// The address is the text addressView currently shows: the value from the last
					// bind, or the view's earlier text when storeInfo had none.
					final String address = addressView.getText().toString();
					
					AlertDialog.Builder  addressBuilder = new AlertDialog.Builder(context);
					addressBuilder.setTitle(getResources().getString(R.string.warm_prompt));
					Log.i("resultString", "address== " + address);
					// An empty address shows a notice instead of the navigation question. Both
					// buttons are added in either case, and confirm hands the same captured text
					// to MapNavigateListener.
					if(address.equals("") || address == null || address.length() == 0)
					{
						addressBuilder.setMessage("\t\t店铺没有标明所在地址!");
					}
					else
					{
						addressBuilder.setMessage("\t\t店铺地址:\n\t\t\t\t" +  address + "\n\n\t\t\t是否使用地图导航?");
					}
					addressBuilder.setPositiveButton(getResources().getString(R.string.determine), new MapNavigateListener(this, address));
					addressBuilder.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this));
					addressBuilder.create().show();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 收藏活动<br/>
	 * 
	 * @param collectOrNot 收藏与否
	 */
	public void toggleCollect(boolean collectOrNot)
	{
		
		// Only the not-yet-followed state sends a request. Without a non-empty session token, the
		// user is sent to LoginActivity with from=HomeStoreActivity instead.
		if (!collectOrNot)
		{
			if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0)
			{
				// 设置请求参数
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", ApiConfig.mid);
				param.put("oid", ApiConfig.storeUid);
				// The AFAV request carries type "2" and the store uid as oid. CollectTask gets no
				// loading view, and on success StoreReloadCallback reloads the store, so collected
				// and the follow button reflect the server's new collect value.
				param.put("type", "2");
				param.put("token", UserSession.userInfo.get("token"));
				HashMap<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("request", "AFAV");
				requestData.put("param", param);
				String json = JsonUtil.toJson(requestData);
				
				// 启动CollectTask
				CollectTask task = new CollectTask("", context, null, json);
				task.execute(new StoreReloadCallback(this));
			}
			else
			{
				Intent intent = new Intent(context, LoginActivity.class);
	    		intent.putExtra("from","HomeStoreActivity");
	    		startActivity(intent);
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
