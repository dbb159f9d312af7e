/*
 * Shows a brand page: a pull-to-refresh shop list whose header holds one large recommended image
 * and six brand slots, with a loading footer below the list. onCreateView builds the views once
 * and fills the header image from cached JSON through loadBrandHead. On first entry it calls
 * requestBrandList, whose ShopListTask result reaches BrandLoadCallback; BrandRefreshListener and
 * BrandScrollListener call requestBrandList again to reload or to fetch the next page. These
 * classes share state through this fragment's package fields and the static UserSession.brandList,
 * which the adapter and the header slots read. The loadingMore flag is set before a request and
 * cleared by the callback, and canLoadMore stops paging once the server reports no more data.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ActivityNavigator;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.BrandAdapter;
import cache.LocalCache;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import task.ShopListTask;

public class BrandFragment extends Fragment  {
	private View brandPageView;// 品牌展位页面
	private View brandHeadView;// 品牌展位头部广告位listview
	private View loadingFooterView;// 品牌展位loadingView
	LinearLayout loadingLayout;// 下拉加载更多布局
	NewPullToRefreshView refreshView;
	TextView noGoodsView;// 没有商品显示
	private RelativeLayout leftReturnButton;// 左上角buton
	private TextView titleView;// 左上角button字样
	private TextView titleNameView;// title名称
	private ImageView recommendedImage;
	private RelativeLayout recommendedLayout1;
	private RelativeLayout recommendedLayout2;
	private RelativeLayout recommendedLayout3;
	private RelativeLayout recommendedLayout4;
	private RelativeLayout recommendedLayout5;
	private RelativeLayout recommendedLayout6;
	ImageView brandImage1;
	ImageView brandImage2;
	ImageView brandImage3;
	ImageView brandImage4;
	ImageView brandImage5;
	ImageView brandImage6;
	TextView brandName1;
	TextView brandName2;
	TextView brandName3;
	TextView brandName4;
	TextView brandName5;
	TextView brandName6;
	ListView brandListView;
	/**
	 * Set before a request goes out and cleared by BrandLoadCallback on success or failure; the
	 * first-load and scroll paths start no request while it is true.
	 */
	boolean loadingMore = false;// 是否在下拉加载更多过程中
	/** 品牌头部广告位 **/
	private ParamMap<String, Object> brandHeadResult = null;
	/** 是否推荐品牌加载完毕 **/
	private boolean headLoaded = false;
	// 品牌频道列表
	BrandAdapter brandAdapter;
	/**
	 * Cleared by BrandLoadCallback on code 1001 or an empty list and set again on a non-empty
	 * result; BrandScrollListener pages only while it is true.
	 */
	boolean canLoadMore = true;// 是否可以继续加载更多
	/**
	 * Set in onAttach and handed to navigation, the adapter and ShopListTask.
	 */
	Context context;
	/** 选中索引的监听 **/
	private OnBrandPositionSelectedListener positionSelectedListener;

	/**
	 * 点击事件
	 * **/
	private class BrandRecommendClickListener implements View.OnClickListener {
		/**
		 * Overwritten by the constructor; only values 3 to 9 have a case, so any other index makes
		 * a click do nothing.
		 */
		private int clickIndex = 100;

		public BrandRecommendClickListener(int index) {
			clickIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Index 3 is the large header image and opens the store page with the header result
			// map; 4 to 9 are the six slots and open it with UserSession.brandList at position
			// index minus 4, e.g. index 6 opens position 2. Each case scales the tapped view
			// before opening the page.
			switch (clickIndex) {
			case 3:
				// 跳转到品牌首页
				ImageLoader.scaleView(recommendedImage, 0.98f);
				ActivityNavigator.open(0, context, HomeStoreActivity.class,
						"HOMESHOP", null, brandHeadResult);
				break;
			case 4:
				ImageLoader.scaleView(recommendedLayout1, 0.95f);
				ActivityNavigator.open(0, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			case 5:
				ImageLoader.scaleView(recommendedLayout2, 0.95f);
				ActivityNavigator.open(1, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			case 6:
				ImageLoader.scaleView(recommendedLayout3, 0.95f);
				ActivityNavigator.open(2, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			case 7:
				ImageLoader.scaleView(recommendedLayout4, 0.95f);
				ActivityNavigator.open(3, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			case 8:
				ImageLoader.scaleView(recommendedLayout5, 0.95f);
				ActivityNavigator.open(4, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			case 9:
				ImageLoader.scaleView(recommendedLayout6, 0.95f);
				ActivityNavigator.open(5, context, HomeStoreActivity.class,
						"HOMESHOP", UserSession.brandList, null);
				break;
			}
		}
	}

	/**
	 * Inflates the page, the header and the loading footer without a parent and wires them
	 * together; onCreateView runs it only while brandPageView is null, so it runs once per
	 * fragment instance.
	 */
	private void initViews() {
		LayoutInflater listViewInflater = getActivity().getLayoutInflater();
		brandPageView = listViewInflater.inflate(
				R.layout.mall_brand_page, null);
		brandHeadView = listViewInflater.inflate(
				R.layout.view_brand_head_lan, null);
		loadingFooterView = listViewInflater.inflate(R.layout.loading_lay,
				null);
		loadingLayout = (LinearLayout) loadingFooterView
				.findViewById(R.id.loading_lay);
		noGoodsView = (TextView) loadingFooterView.findViewById(R.id.noGoods);
		leftReturnButton = (RelativeLayout) brandPageView
				.findViewById(R.id.left_return_btn);
		titleView = (TextView) brandPageView.findViewById(R.id.the_title);
		titleNameView = (TextView) brandPageView.findViewById(R.id.title_name);
		// The title bar shows only the brand title text; the return button and its label are
		// hidden.
		leftReturnButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(
				R.string.brand));
		recommendedImage = (ImageView) brandHeadView
				.findViewById(R.id.mall_brand_recommended_imag);
		recommendedLayout1 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay1);
		recommendedLayout2 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay2);
		recommendedLayout3 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay3);
		recommendedLayout4 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay4);
		recommendedLayout5 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay5);
		recommendedLayout6 = (RelativeLayout) brandHeadView
				.findViewById(R.id.brand_recommended_lay6);
		brandImage1 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag1);
		brandImage2 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag2);
		brandImage3 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag3);
		brandImage4 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag4);
		brandImage5 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag5);
		brandImage6 = (ImageView) brandHeadView
				.findViewById(R.id.brand_recommended_imag6);
		brandName1 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name1);
		brandName2 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name2);
		brandName3 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name3);
		brandName4 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name4);
		brandName5 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name5);
		brandName6 = (TextView) brandHeadView
				.findViewById(R.id.brand_recommended_name6);
		// These indexes must match the switch in BrandRecommendClickListener: 3 for the large
		// image, and 4 to 9 for slots 1 to 6.
		recommendedImage
				.setOnClickListener(new BrandRecommendClickListener(3));
		recommendedLayout1
				.setOnClickListener(new BrandRecommendClickListener(4));
		recommendedLayout2
				.setOnClickListener(new BrandRecommendClickListener(5));
		recommendedLayout3
				.setOnClickListener(new BrandRecommendClickListener(6));
		recommendedLayout4
				.setOnClickListener(new BrandRecommendClickListener(7));
		recommendedLayout5
				.setOnClickListener(new BrandRecommendClickListener(8));
		recommendedLayout6
				.setOnClickListener(new BrandRecommendClickListener(9));
		brandListView = (ListView) brandPageView
				.findViewById(R.id.mall_brand_list_shops);
		// The header and the footer are added here, before BrandLoadCallback sets the adapter, so
		// the footer is the list's last position; BrandScrollListener's bottom test therefore
		// passes when the footer comes into view.
		brandListView.addHeaderView(brandHeadView);
		refreshView = (NewPullToRefreshView) brandPageView
				.findViewById(R.id.mallbrand_PullToRefreshView);

		brandListView.addFooterView(loadingFooterView);
		
		brandListView.setOnScrollListener(new BrandScrollListener(this));
	}

	/**
	 * Create a new instance, providing "index" as an argument.
	 */

	public static BrandFragment newInstance(int num) {
		// Stores num in the arguments Bundle under "index", which the system keeps when it
		// recreates the fragment.
		BrandFragment f = new BrandFragment();
		Bundle args = new Bundle();
		args.putInt("index", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are kept (taken out of the previous view's wrapper), so a recreated view keeps
		// its list adapter and loaded brands.
		if (brandPageView == null) initViews();
		else ((ViewGroup) brandPageView.getParent()).removeView(brandPageView);

		// 判断最新推荐的是否加载完毕
		if (!headLoaded) {
			// loadBrandHead sets headLoaded to true only when the cached header has a non-empty
			// result map; once that happens, later view creations skip this block.
			if (loadBrandHead() != null && loadBrandHead().size() > 0
					&& brandHeadResult != null) {
				// 最新推荐加载完毕
			} else {
				// 最新推荐加载失败
				headLoaded = false;
			}

		}

		// 调用requestBrandList方法，从服务器获取指定内容
		if (null == UserSession.brandList && !loadingMore) {
			// Set before the request, so a second onCreateView before the result arrives sends no
			// second first-page request.
			loadingMore = true;
			// 下拉刷新更新全部，上拉显示更多时最后一个的id
			requestBrandList("0", "", "",
					(ViewGroup) brandPageView, false);
		}
		// A new refresh listener is attached on each view creation and replaces the previous one.
		refreshView
				.setOnHeaderRefreshListener(new BrandRefreshListener(this));
		return brandPageView;
	}

	/** 解析品牌头部广告位 **/
	public ParamMap<String, Object> loadBrandHead() {
		// Reads the locally cached header JSON; no request is made here, so a missing or empty
		// cache leaves brandHeadResult unchanged.
		String headBody = LocalCache.getBrandHeadJson();
		if (null != headBody && !headBody.equals("")) {
			HashMap<String, Object> headMap = JsonUtil
					.fromJson(headBody,
							new BrandResultHandler(this));
			if (null != headMap && !headMap.equals("") && null != headMap.get("code")
					&& !headMap.get("code").equals("")) {
				// The code goes through its string form and Double, so both "1000" and 1000.0
				// become 1000.
				int code = Double.valueOf(headMap.get("code").toString())
						.intValue();
				if (code == 1000) {
					// Only code 1000 replaces the stored result; any other code keeps the previous
					// map.
					brandHeadResult = (ParamMap<String, Object>) headMap
							.get("result");
					if (brandHeadResult == null
							|| brandHeadResult.size() == 0) {
						headLoaded = false;
					} else {
						if (null != brandHeadResult
								&& null != brandHeadResult.get("pic")
								&& brandHeadResult.get("pic").toString().length() != 0) {
							// The image loads only when "pic" is non-empty; otherwise the large
							// header image keeps what it showed before.
							ImageLoader.displayImage(brandHeadResult
									.get("pic").toString(), recommendedImage, null);
						}
						headLoaded = true;
					}
				}
			}
		}
		// Returns the field, which can still hold a result from an earlier call when this parse
		// found nothing; it stays null until a parse succeeds.
		return brandHeadResult;

	}

	/**
	 * Fills one header slot from entry i of result; the caller must keep i below the list's size.
	 * The image comes from the first "threegood" entry's "picture", else from the entry's "pic",
	 * else from the no_picture drawable.
	 */
	public void loadBrandItem(int i, ImageView brandImage, TextView brandName,
			ArrayList<ParamMap<String, Object>> result) {
		if (result != null && !result.equals("")
				&& result.get(i) != null) {
			if (result.get(i).get("threegood") != null
					&& !result.get(i).get("threegood").equals("")) {
				String threeGoods = null;
				ArrayList<ParamMap<String, Object>> imageList = null;
				imageList = (ArrayList<ParamMap<String, Object>>) result
						.get(i).get("threegood");
				
				if (imageList != null && imageList.size() != 0
						&& imageList.get(0).get("picture") != null
						&& !imageList.get(0).get("picture").equals("")) {
					threeGoods = imageList.get(0).get("picture").toString();
					ImageLoader.displayImage(threeGoods, brandImage, null);
				} else if (result.get(i).get("pic") != null
						&& !result.get(i).get("pic").equals("")) {
					ImageLoader.displayImage(result.get(i).get("pic").toString(),
							brandImage, null);

				} else {
					brandImage.setImageDrawable(getResources().getDrawable(
							R.drawable.no_picture));
				}
			} else {
				if (result.get(i).get("pic") != null
						&& !result.get(i).get("pic").equals("")) {
					ImageLoader.displayImage(result.get(i).get("pic").toString(),
							brandImage, null);
				} else {
					brandImage.setImageDrawable(getResources().getDrawable(
							R.drawable.no_picture));
				}

			}

			// A missing or empty "app_name" leaves the slot's earlier text in place.
			if (result.get(i).get("app_name") != null
					&& !result.get(i).get("app_name").equals("")) {
				brandName
						.setText(result.get(i).get("app_name").toString());
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taken here so the context exists before onCreateView, click handling and requests use
		// it.
		context = getActivity();
	}

	public interface OnBrandPositionSelectedListener {
		public void onPositionSelected(int position);
	}

	/** 设置选中索引的接口 **/
	public void setPositionSelectedListener(
			OnBrandPositionSelectedListener positionSelectedListener) {
		this.positionSelectedListener = positionSelectedListener;
	}

	/**
	 * 请求品牌频道列表
	 */
	public void requestBrandList(String type, String uid,
			String action, ViewGroup container, boolean refresh) {
		// 构造请求参数
		Map<String, Object> param = new HashMap<String, Object>();
		// The request is sent as JSON {"request":"SHOPLIST","param":{mid,type,uid,action}}. First
		// load and refresh send type "0" with an empty uid and action; paging sends the last
		// entry's uid with action "DOWN".
		param.put("mid", ApiConfig.mid);
		param.put("type", type);
		param.put("uid", uid);
		param.put("action", action);

		// 请求参数Map
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", "SHOPLIST");
		paramMap.put("param", param);

		// container is the page view only on the first load and null for refresh and paging.
		// Handing the task to BrandLoadCallback lets the callback read the task's code after it
		// runs.
		ShopListTask request = new ShopListTask("",
				context, container, JsonUtil.toJson(paramMap), type, refresh);
		request.execute(new BrandLoadCallback(this, request));
	}

}
