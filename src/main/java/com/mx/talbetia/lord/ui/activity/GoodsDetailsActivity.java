/*
 * Shows one goods item: onCreate reads the goods id ("gid") and attribute id ("pid") from the
 * launching intent, resets two UserSession caches, binds the views and sends a GINFO request.
 * Every request is built as a map with a "request" name and a "param" map, turned into JSON and
 * run by a task that gets a callback built from this activity and the task itself. Most fields are
 * package-private, and the activity is handed to each callback. onClick reads goodsDetail,
 * priceValue, stockValue, hasStarted and isClosingTime to decide whether collect, add-to-cart and
 * buy may go ahead. Banner images become ImageViews paged by ImagePagerAdapter, with one dot per
 * page kept in step by BannerPageChangeListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.LoadingDialog;
import com.mx.teldalio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import carttask.AddCartTask;
import config.ApiConfig;
import config.UserSession;
import detailtask.GoodsInfoTask;
import favoritetask.CollectTask;
import model.ParamMap;
import popup.AttributePopup;
import share.ShareHelper;
import request.BusinessInfoTask;
import request.ShopInMallTask;

/**
 * 商品详情 activity
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView graphicDetailsText; // 图文详情
	private RelativeLayout kefuLayout; // 客服
	private RelativeLayout collectionLayout; // 收藏
	RelativeLayout addToCartLayout; // 加入购物车
	RelativeLayout buyLayout; // 立即购买

	/**
	 * Root layout of the screen; it is passed as the ViewGroup to the goods, business, collect and
	 * cart tasks, so initViews must set it before any of those requests is sent.
	 */
	View rootView;
	private RelativeLayout leftReturnButton; // 返回键
	private RelativeLayout rightShareButton; // 分享
	private TextView titleText; // 导航条的标题
	ViewPager viewPager; // 商品预览图ViewPager
	/**
	 * One dot per banner view, indexed by page position, so its length must equal
	 * bannerViews.size().
	 */
	private ImageView[] bannerDots; // 显示。商品详情预览图的导航点
	/**
	 * Ends up holding only the last dot created by initBannerDots.
	 */
	private ImageView dotView; // 预览图导航点
	TextView goodsNameText; // 商品名称
	TextView priceText; // 商品价格
	RelativeLayout sendIntegralLayout; // 送积分
	TextView sendIntegralText; // 送积分
	RelativeLayout integralPriceLayout;
	TextView integralPriceText; // 积分价格
	TextView originalPriceText; // 商品原价
	TextView soldCountText; // 已售数量
	TextView stockText; // 商品库存
	ImageView storeLogoImage; // 店铺logo
	TextView storeNameText; // 店铺名称
	RelativeLayout warrantyLayout; // 是否已加入保修
	TextView warrantyDateText; // 到期时间
	TextView detailInfoText; // 商品详情描述
	LinearLayout startEarlyLayout; // 提前购倒计时布局
	TextView startEarlyDayText;
	TextView startEarlyHourText;
	TextView startEarlyMinuteText;
	TextView startEarlySecondText;
	RelativeLayout shopBusinessLayout; // 商家暂无营业
	RelativeLayout shopInMallLayout; // 商品暂未加入商城
	RelativeLayout shopAttributesLayout; // 商品规格参数
	TextView shopAttributesText;
	TextView attrLineText;
	ImageView soldLabelsImage; // 已下架图标
	/**
	 * Dismissed on the back button and in onDestroy, in each case only when it is not null.
	 */
	LoadingDialog loadingDialog = null;

	/**
	 * Built in initViews and passed to AttributePopup along with the attribute list.
	 */
	private Handler handler; // 传给商品属性popup的handler
	private List<View> bannerViews = null; // 显示商品预览图的View
	ImagePagerAdapter pagerAdapter;
	float touchDownX = 0, touchDownY = 0;
	float touchUpX = 0, touchUpY = 0;

	/**
	 * Two fixed decimals; for example 12.5 formats as "12.50" and 3 as "3.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00"); // 数字格式化
	/**
	 * Stays null until a goods response arrives; the store, graphic-details, collect and buy
	 * handlers test it for null before reading "id" or "uid".
	 */
	ParamMap<String, Object> goodsDetail = null; // 商品详情
	ArrayList<String> bannerUrls = null; // 预览图地址
	/**
	 * Preferred over UserSession.links "phone" in the customer-service dialog; an empty value
	 * falls through to the session link.
	 */
	String servicePhone = ""; // 客服电话
	String serviceAddress = ""; // 客服地址
	/**
	 * Passed unchanged to ShareHelper.share; they are empty strings until something sets them.
	 */
	String shareTitle = "", shareContent = "", shareUrl = ""; // 分享内容
	/**
	 * Add-to-cart refuses any value <= 0, but buy refuses only exactly 0.
	 */
	float priceValue = 0; // 商品价格
	/**
	 * Both add-to-cart and buy refuse a stock of 0 or less with the inventory_not_enough message.
	 */
	float stockValue = 0; // 库存
	/**
	 * Taken from the "pid" intent extra and sent with the goods, collect and cart requests and to
	 * the attribute popup.
	 */
	String productId = ""; // 商品属性id
	String goodsId; // 商品id
	private AttributePopup attributePopup; // 商品属性popup
	ArrayList<ParamMap<String, String>> attributeList = null; // 商品属性
	/**
	 * When true, both add-to-cart and buy stop with the closing_time message, after the hasStarted
	 * check.
	 */
	boolean isClosingTime = false;
	/**
	 * Defaults allow buying until the shop-in-mall response reports otherwise.
	 */
	boolean hasStarted = true;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details_lay);

		// Both shared caches are reset to null before the new request, so anything that reads them
		// starts empty for this goods item.
		UserSession.goodsInfoCache = null;
		UserSession.goodsAttrCache = null;

		Intent intent = getIntent();
		// getExtras() returns null if the intent carries no extras, which makes this line throw;
		// the "gid" extra must also be a String for the cast to succeed.
		goodsId = (String) intent.getExtras().get("gid");
		productId = intent.getStringExtra("pid");
		// Must run before the request below, because that request receives rootView, which only
		// initViews assigns.
		initViews();
		// 请求商品详情
		requestGoodsDetail((ViewGroup) rootView, goodsId, false, productId);
	}

	private void initViews() {
		rootView = findViewById(R.id.goods_details_lay);
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		rightShareButton = (RelativeLayout) findViewById(R.id.right_share_btn);
		rightShareButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.goods_details));
		viewPager = (ViewPager) findViewById(R.id.viewpager2);
		goodsNameText = (TextView) findViewById(R.id.detail_goods_name);
		priceText = (TextView) findViewById(R.id.detail_price);
		sendIntegralLayout = (RelativeLayout) findViewById(R.id.send_integral_title);
		sendIntegralText = (TextView) findViewById(R.id.detail_send_integral);
		integralPriceLayout = (RelativeLayout) findViewById(R.id.the_integral_price);
		integralPriceText = (TextView) findViewById(R.id.integral_price);
		originalPriceText = (TextView) findViewById(R.id.original_price);
		soldCountText = (TextView) findViewById(R.id.detail_saled);
		stockText = (TextView) findViewById(R.id.detail_amount);
		storeLogoImage = (ImageView) findViewById(R.id.store_log);
		storeNameText = (TextView) findViewById(R.id.store_name);
		warrantyLayout = (RelativeLayout) findViewById(R.id.warranty_in);
		warrantyDateText = (TextView) findViewById(R.id.warranty_date);
		detailInfoText = (TextView) findViewById(R.id.detail_info);
		startEarlyLayout = (LinearLayout) findViewById(R.id.start_early_time);
		startEarlyDayText = (TextView) findViewById(R.id.start_early_day);
		startEarlyHourText = (TextView) findViewById(R.id.start_early_hour);
		startEarlyMinuteText = (TextView) findViewById(R.id.start_early_minute);
		startEarlySecondText = (TextView) findViewById(R.id.start_early_second);
		shopBusinessLayout = (RelativeLayout) findViewById(R.id.shop_business_lay);
		shopInMallLayout = (RelativeLayout) findViewById(R.id.shop_isinmall_lay);
		shopAttributesLayout = (RelativeLayout) findViewById(R.id.shop_attributes_lay);
		shopAttributesText = (TextView) findViewById(R.id.shop_attributes);
		attrLineText = (TextView) findViewById(R.id.attr_line);
		graphicDetailsText = (TextView) findViewById(R.id.graphic_details);
		kefuLayout = (RelativeLayout) findViewById(R.id.kefu);
		collectionLayout = (RelativeLayout) findViewById(R.id.collection);
		addToCartLayout = (RelativeLayout) findViewById(R.id.addto_cart);
		buyLayout = (RelativeLayout) findViewById(R.id.buy);
		soldLabelsImage = (ImageView) findViewById(R.id.sold_labels);

		leftReturnButton.setOnClickListener(this);
		rightShareButton.setOnClickListener(this);
		storeNameText.setOnClickListener(this);
		graphicDetailsText.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		addToCartLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		shopAttributesText.setOnClickListener(this);

		// The handler keeps a reference to this activity and is the channel AttributePopup is
		// given.
		handler = new GoodsDetailsHandler(this);
	}

	/**
	 * 商家营业与否请求
	 * 
	 * @param ownerUid
	 *            商家用户id
	 */
	final void requestBusinessInfo(String ownerUid) {
		// The JSON sent has the shape {"request":"BUSINESS","param":{"uid":ownerUid}}.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", ownerUid);
		// 构造请求对象
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request", "BUSINESS");
		params.put("param", paramMap);
		String requestJson = JsonUtil.toJson(params);
		Log.i("resultString", "map 商品详情.打烊== " + params);

		// The empty first argument and rootView go to the task; the callback also receives the
		// task so it can work with it once the reply comes in.
		BusinessInfoTask businessInfoTask = new BusinessInfoTask(
				"", this,
				(ViewGroup) rootView, requestJson);
		businessInfoTask.execute(new BusinessInfoCallback(this,
				businessInfoTask));
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 */
	final void loadImage(String imageUrl, ImageView view, ScaleType scaleType) {
		// Uses the app-wide image loader and display options from MyApplication; the requested
		// scale type goes to the load callback rather than to the view itself.
		MyApplication.getInstance().imageLoader.displayImage(imageUrl, view,
				MyApplication.getInstance().displayOptions, new ImageLoadCallback(
				this, scaleType));
	}

	/**
	 * 是否加入商城请求
	 * 
	 * @param shopUid
	 *            商家用户id
	 */
	final void requestShopInMall(String shopUid) {

		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The request pairs the shop id with the mall id from ApiConfig, so the reply concerns
		// this shop in this mall.
		paramMap.put("sid", shopUid);
		paramMap.put("mid", ApiConfig.mid); // 商城id
		// 构造请求对象
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request", "SHOPINMALL");
		params.put("param", paramMap);
		String requestJson = JsonUtil.toJson(params);

		// Unlike the other tasks here, this one is not given rootView.
		ShopInMallTask shopInMallTask = new ShopInMallTask(
				"", this, requestJson);
		shopInMallTask.execute(new ShopInMallCallback(this, shopInMallTask));
	}

	/**
	 * 初始化store预览图
	 */
	final void initBanner() {
		if (bannerViews != null) {
			bannerViews = null;
		}
		// A fresh list is built on each call, so a repeated call drops the old views.
		bannerViews = new ArrayList<View>();
		// With null or empty URLs the list stays empty and the adapter built below reports a count
		// of 0.
		if (bannerUrls != null && bannerUrls.size() != 0
				&& !bannerUrls.equals("")) {
			for (int i = 0; i < bannerUrls.size(); i++) {
				ImageView bannerView = new ImageView(this);
				// The view starts as FIT_XY while FIT_CENTER is passed to the load callback, so
				// the final scale type depends on that callback.
				bannerView.setScaleType(ScaleType.FIT_XY);
				loadImage(bannerUrls.get(i), bannerView, ScaleType.FIT_CENTER);
				bannerViews.add(bannerView);
			}
		}
		// This method only builds the adapter; nothing here attaches it to viewPager.
		pagerAdapter = new ImagePagerAdapter(bannerViews);
	}

	/**
	 * 预览图导航点
	 */
	final void initBannerDots() {
		// Old dots are removed so that a repeated call does not leave extra dots in the group.
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		if (group != null) {
			group.removeAllViews();
		}

		if (bannerDots != null) {
			bannerDots = null;
		}
		// Sized from bannerViews, so initBanner must run first; a null bannerViews would throw
		// here.
		bannerDots = new ImageView[bannerViews.size()];
		LinearLayout.LayoutParams lp = null;
		for (int i = 0; i < bannerViews.size(); i++) {
			dotView = new ImageView(this);
			// Each dot is 10 by 10 in raw pixels with 5 pixels of horizontal margin on each side.
			lp = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(
					10, 10));
			lp.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(lp);
			bannerDots[i] = dotView;
			// Only the first dot starts checked, matching page 0, which ViewPager shows first.
			if (i == 0) {
				bannerDots[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				bannerDots[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}
			group.addView(bannerDots[i]);
		}
	}

	/**
	 * Pages are the prepared ImageViews themselves, so each position maps straight to
	 * views.get(position) and no view is inflated here.
	 */
	final class ImagePagerAdapter extends PagerAdapter {
		List<View> views = null;

		public ImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// 给view设置点击事件
			views.get(position).setOnClickListener(new GoodsPageClickListener(GoodsDetailsActivity.this));
			// The returned key is the view itself, which is what isViewFromObject compares
			// against.
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}
	}

	final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		int scrollState;

		@Override
		public void onPageScrollStateChanged(int state) {
			// The latest state is stored so onPageScrolled can tell a user drag from settling or
			// idle scrolling.
			scrollState = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only fires on the last page of a banner with more than one image; with a single
			// image position is 0 and dragging never opens the graphic details page.
			if (position == bannerDots.length - 1 && position != 0) {
				// 滑到了最后一个页面再向右滑动，动动跳转到图文详情页面
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					// Uses the same id and uid checks as the graphic-details button, so a drag
					// does nothing until goods details with both values have loaded.
					if (goodsDetail != null && goodsDetail.get("id") != null && !goodsDetail.get("id").equals("") && goodsDetail.get("uid") != null && !goodsDetail.get("uid").equals("")) {
						Intent intent = new Intent();
						intent.setClass(GoodsDetailsActivity.this, HtmlGraphicDetailsActivity.class);
						intent.putExtra("uid", goodsDetail.get("uid").toString());
						intent.putExtra("id", goodsDetail.get("id").toString());
						startActivity(intent);
						// One drag opens the page once; a new drag sets DRAGGING again.
						scrollState = ViewPager.SCROLL_STATE_IDLE;
					}
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Example with three dots and position 1: dot 1 is set checked on every pass, and dots
			// 0 and 2 are set to normal.
			for (int i = 0; i < bannerDots.length; i++) {
				bannerDots[position].setBackgroundResource(R.drawable.ad_radio_checked);
				// Each pass re-marks the selected dot as checked and clears every other dot, so exactly one
				// dot is highlighted after selection; position indexes bannerDots, so the dot array must
				// have the same length as the pager's page count.
				if (position != i) {
					bannerDots[i]
							.setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}
	}

	/**
	 * 商品详情请求
	 * 
	 * @param rootView
	 *            根View
	 * @param gId
	 *            商品id
	 */
	public void requestGoodsDetail(ViewGroup rootView, String gId,
			boolean requestPage, String pId) {
		// The JSON sent has the shape {"request":"GINFO","param":{"mid":…,"gid":gId,"pid":pId}};
		// pId may be null when the "pid" extra was absent, which HashMap accepts.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mid", ApiConfig.mid);
		paramMap.put("gid", gId);
		paramMap.put("pid", pId);
		// 构造请求对象
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request", "GINFO");
		params.put("param", paramMap);
		String requestJson = JsonUtil.toJson(params);
		Log.i("resultString", "map 商品详情== " + params);

		// The result is handled asynchronously by GoodsInfoCallback, which fills goodsDetail, prices
		// and stock, then requests the replies that set the flags checked by the buttons.
		GoodsInfoTask goodsInfoTask = new GoodsInfoTask(
				"", this, rootView,
				requestJson);
		// The callback receives both this activity and the task.
		goodsInfoTask.execute(new GoodsInfoCallback(this, goodsInfoTask));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String addressValue = "";
		switch (v.getId()) {
		case R.id.left_return_btn:
			// Each button tap first plays a scale animation on the tapped view, with the factor
			// given here.
			ImageLoader.scaleView(leftReturnButton, 0.75f);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			finish();
			break;
		case R.id.right_share_btn:
			ImageLoader.scaleView(rightShareButton, 0.75f);
			// 分享
			ShareHelper.share(this, shareTitle,
					shareContent, shareUrl);
			break;
		case R.id.store_name:
			// The store page opens only when the goods details carry both a non-empty uid and a
			// non-empty shop_name; otherwise the tap does nothing.
			if (goodsDetail != null && !goodsDetail.equals("")
					&& goodsDetail.get("uid") != null
					&& !goodsDetail.get("uid").equals("")
					&& goodsDetail.get("shop_name") != null
					&& !goodsDetail.get("shop_name").equals("")) {
				ImageLoader.scaleView(storeNameText, 0.95f);
				// 打开该店铺首页
				if (ApiConfig.storeUid != null
						&& !ApiConfig.storeUid.equals("")) {
					// Either branch leaves ApiConfig.storeUid equal to this goods item's uid, and
					// that global value is visible to the store screen.
					ApiConfig.storeUid = "";
					ApiConfig.storeUid = goodsDetail.get("uid").toString();
				} else {
					ApiConfig.storeUid = goodsDetail.get("uid").toString();
				}
				Intent storeIntent = new Intent(this, HomeStoreActivity.class);
				storeIntent.putExtra("FROM_LAY", "HOMESHOP");
				storeIntent.putExtra("store_name", goodsDetail.get("shop_name").toString());
				startActivity(storeIntent);
				// This screen closes after opening the store, so back from the store does not
				// return here.
				finish();
			}
			break;
		case R.id.graphic_details:
			ImageLoader.scaleView(graphicDetailsText, 0.75f);
			if (goodsDetail != null && goodsDetail.get("id") != null && !goodsDetail.get("id").equals("") && goodsDetail.get("uid") != null && !goodsDetail.get("uid").equals("")) {
				intent = new Intent();
				intent.setClass(this, HtmlGraphicDetailsActivity.class);
				intent.putExtra("uid", goodsDetail.get("uid").toString());
				intent.putExtra("id", goodsDetail.get("id").toString());
				startActivity(intent);
			}
			break;
		case R.id.kefu:
			ImageLoader.scaleView(kefuLayout, 0.75f);
			// 调拨在线客服电话
			if (serviceAddress != null && !serviceAddress.equals("")) {
				addressValue = serviceAddress;
			} else if (UserSession.links != null
					&& UserSession.links.size() != 0
					&& UserSession.links.get("address") != null
					&& !UserSession.links.get("address").equals("")) {
				addressValue = UserSession.links.get("address");
			}
			String phoneValue = "";
			if (servicePhone != null && !servicePhone.equals("")) {
				phoneValue = servicePhone;
			} else if (UserSession.links != null
					&& UserSession.links.size() != 0
					&& UserSession.links.get("phone") != null
					&& !UserSession.links.get("phone").equals("")) {
				phoneValue = UserSession.links.get("phone");
			}
			ImageLoader.showContactDialog(this, phoneValue, addressValue);
			break;
		case R.id.collection:
			ImageLoader.scaleView(collectionLayout, 0.75f);
			// Collecting needs a non-empty session token; without one the login screen opens with
			// from set to "GoodsDetails".
			if (UserSession.userInfo == null
					|| UserSession.userInfo.get("token") == null
					|| UserSession.userInfo.get("token").length() == 0) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "GoodsDetails");
				startActivity(intent);
			} else if (goodsDetail != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mid", ApiConfig.mid);
				// Collecting waits for the goods request to succeed; before that the tap does nothing.
				map.put("oid", goodsDetail.get("id").toString());
				// The request is "AFAV" with type "1", the goods id as "oid", and the current
				// productId.
				map.put("type", "1");
				map.put("pid", productId); // 商品属性id
				map.put("token",	UserSession.userInfo.get("token"));
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("request", "AFAV");
				params.put("param", map);
				String requestJson = JsonUtil.toJson(params);
				CollectTask collectTask = new CollectTask("", this, (ViewGroup) rootView, requestJson);
				collectTask.execute(new CollectCallback(this, collectTask));
			}
			break;
		case R.id.addto_cart:
			ImageLoader.scaleView(addToCartLayout, 0.85f);
			// The checks run in a fixed order, so only the first failing one shows a message; for
			// example, with price 0 and stock 5 the not_priced_nto_cart message appears and stock
			// is never checked.
			if (!hasStarted) {
				Toast.makeText(
						this,
						getResources().getString(R.string.did_not_come) + getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
			} else if (isClosingTime) {
				Toast.makeText(
						this,
						getResources().getString(R.string.closing_time),
						Toast.LENGTH_SHORT).show();
			} else if (priceValue <= 0) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.not_priced_nto_cart),
						Toast.LENGTH_LONG).show();
			} else if (stockValue <= 0) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.inventory_not_enough),
						Toast.LENGTH_LONG).show();
			} else {
				// Login is checked only after every goods-state check has passed.
				if (UserSession.userInfo == null
						|| UserSession.userInfo.get("token") == null
						|| UserSession.userInfo.get("token").length() == 0) {
					intent = new Intent();
					intent.putExtra("from", "GoodsDetails");
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					// 请求：添加到购物车

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mid", ApiConfig.mid);
					// The cart request sends the shop uid, the goods id, the productId and the
					// token under "ADDCAR".
					map.put("uid", goodsDetail.get("uid").toString());
					map.put("gid", goodsDetail.get("id").toString());
					map.put("pid", productId);
					map.put("token", UserSession.userInfo.get("token"));
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("request", "ADDCAR");
					params.put("param", map);
					String requestJson = JsonUtil.toJson(params);
				AddCartTask addCartTask = new AddCartTask("", this, (ViewGroup) rootView, requestJson);
				addCartTask.execute(new AddCartCallback(this, addCartTask));
				}
			}
			break;
		case R.id.buy:
			ImageLoader.scaleView(buyLayout, 0.85f);
			// Buy repeats the started and closing checks, but tests goodsDetail and the login
			// token before price and stock.
			if (!hasStarted) {
				Toast.makeText(
						this,
						getResources().getString(R.string.did_not_come) + getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
			} else if (isClosingTime) {
				Toast.makeText(
						this,
						getResources().getString(R.string.closing_time),
						Toast.LENGTH_SHORT).show();
			} else if (goodsDetail != null
					&& UserSession.userInfo != null
					&& UserSession.userInfo.get("token") != null
					&& UserSession.userInfo.get("token").length() != 0) {
				// Only an exact 0 is refused here; a negative price reaches the stock check.
				if (priceValue == 0) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.toast_reminder_colourful10),
							Toast.LENGTH_LONG).show();
				} else if (stockValue <= 0) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.inventory_not_enough),
							Toast.LENGTH_LONG).show();
				} else {
					// 打开确认订单页面
					intent = new Intent(this, MyCheckOrderActivity.class);
					intent.putExtra("from", "GoodsDetails");
					intent.putExtra("id", goodsDetail.get("id").toString());
					if (!goodsDetail.equals("")
							&& goodsDetail.get("uid") != null
							&& !goodsDetail.get("uid").equals("")) {
						// The uid extra falls back to an empty string when the goods details lack
						// one.
						intent.putExtra("uid", goodsDetail.get("uid")
								.toString());
					} else {
						intent.putExtra("uid", "");
					}
					startActivity(intent);
					// The details screen closes after the checkout screen opens.
					finish();
				}
			} else {
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shop_attributes: // 选择商品规格参数
			ImageLoader.scaleView(shopAttributesText, 0.95f);
			// The popup opens only when at least one attribute entry exists; otherwise the tap
			// only plays the scale animation.
			if (attributeList == null || attributeList.size() == 0
					|| attributeList.equals("")) {
				;
			} else {
				// The popup gets the handler, the attribute list and the current productId, and is
				// anchored at the bottom centre of the root layout.
				attributePopup = new AttributePopup(this, handler,
						attributeList, productId);
				attributePopup.showAtLocation(
						(View) findViewById(R.id.goods_details_lay),
						Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed after the superclass call, and only when loadingDialog is not
		// null.
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
