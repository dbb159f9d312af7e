/*
 * Builds a mall home screen: a goods list whose header holds a banner pager with indicator dots,
 * quick-entry buttons, brand and hot-market tiles and an early-buy panel, with a loading view as
 * its footer. onCreateView inflates everything once through initViews. It then starts each loader
 * (banner, shop list, early buy, mall types, ordered goods) only when that loader's data is
 * missing and its flag is clear. Each network loader turns a request map into JSON with JsonUtil
 * and runs an async task whose callback object is handed this fragment. Banner setup starts
 * background threads from initBanner; buildBannerViews must run before buildIndicatorDots, because
 * the dot array is sized from the page list that nextBannerPage and the page listener index into.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.GoodsAdapter;
import cache.LocalCache;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ActivityNavigator;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.teldalio.R;
import config.ApiConfig;
import config.UserSession;
import loader.GoodsListTask;
import model.ParamMap;
import task.EarlyBuyTask;
import task.MallTypeTask;
import task.ShopListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Must be attached before onCreateView runs, because every loader and click listener builds on
 * hostContext, which onAttach sets.
 */
public class MallHomeFragment extends Fragment {

	   private TextView quickQrcodeView;
	   private TextView quickOrderView;
	   private TextView quickMovieView;
	   private TextView quickCollectionView;
	   private TextView quickServiceView;
	   
	   ImageView brandLogo1;
	   ImageView brandLogo2;
	   ImageView brandLogo3;
	   ImageView brandLogo4;
	   ImageView brandLogo5;
	   ImageView brandLogo6;
	   ImageView brandLogo7;
	   private RelativeLayout brandTitleLayout2;
	   private RelativeLayout brandTitleLayout3;
	   private TextView brandTitle2;
	   TextView brandName2;
	   TextView brandName3;
	   
	   RelativeLayout earlyListeningLayout;
	   TextView earlyDay;
	   TextView earlyHour;
	   TextView earlyMinute;
	   TextView earlySecond;
	   ImageView earlyLogo;
	   private ImageView recommendedGoodsImage;
	   TextView earlyDescribe;
	   TextView earlyOriginalPrice;
	   TextView earlyDiscountPrice;
	   
       private TextView hotMarketTitle;
	   
	   private RelativeLayout hotMarketLayout1;
	   private RelativeLayout hotMarketLayout2;
	   private RelativeLayout hotMarketLayout3;
	   private RelativeLayout hotMarketLayout4;
	   private RelativeLayout hotMarketLayout5;
	   
	   TextView hotMarketName1;
	   TextView hotMarketName2;
	   TextView hotMarketName3;
	   TextView hotMarketName4;
	   TextView hotMarketName5;
	   
	   TextView hotMarketDescribe1;
	   TextView hotMarketDescribe2;
	   TextView hotMarketDescribe3;
	   TextView hotMarketDescribe4;
	   TextView hotMarketDescribe5;
	   
	   ImageView hotMarketLogo1;
	   ImageView hotMarketLogo2;
	   ImageView hotMarketLogo3;
	   ImageView hotMarketLogo4;
	   ImageView hotMarketLogo5;
		
		private LinearLayout viewPagerContent;
		private List<View> bannerViews;
		private ImageView[] pointImages;
		private ImageView pointImage;
		BannerPagerAdapter bannerAdapter;
		/**
		 * Position of the banner page in focus, read and written both by nextBannerPage and by the
		 * page-change listener; it stays within 0..pointImages.length-1.
		 */
		AtomicInteger currentIndex = new AtomicInteger(0);
		
		private TabSelectListener tabListener;
	   GoodsAdapter goodsAdapter;
	   Handler refreshHandler; 
		boolean initialized = false;
		/**
		 * Set in onCreateView before banner setup starts and cleared by loadBannerData, so a view
		 * recreated in between does not start a second setup.
		 */
		private boolean bannerLoading = false;
		boolean homeShopLoading = false;
		boolean earlyBuyLoading = false;
		ArrayList<ParamMap<String,Object>> bannerData = null;
		ArrayList<ParamMap<String,Object>> homeShopData = null;
		ArrayList<ParamMap<String,Object>> productData = null;
		boolean goodsLoading = false;
		boolean autoPlay = true;
		/**
		 * Captured in onAttach and used as the Context for every task and Intent built here.
		 */
		Context hostContext;
		boolean mallTypeRequested = false;
		/**
		 * Zero lets onCreateView start banner setup. It is set to 1 when setup starts or when
		 * buildBannerViews finds no data, and loadBannerData sets it back to zero.
		 */
		private int bannerEmpty = NUMBER_ZERO;
	    long lastSwitchTime = 0;
	    /**
	     * Starts true and is cleared in onPause.
	     */
	    boolean active = true;
	    Thread bannerThread = null;
	   /**
	    * A compile-time constant, so the bannerEmpty initializer above reads 0 even though this
	    * field is declared after it.
	    */
	   private static final int NUMBER_ZERO = 0 ;
	   /**
	    * Last page requested for the ordered goods list; onCreateView increments it before the
	    * first request, so that request asks for page 1.
	    */
	   public int page = 0;
	   private View homeView;
	   private View loadingView;
	   private View headerView;
	   
	 TextView noGoodsView;
	 LinearLayout loadingLayout;
	 private TextView searchEdit;
	 private RelativeLayout voiceSearchLayout;
	 private TextView quickEventView;
	 private TextView quickFoodView;
	 private TextView quickMessageView;
	 ListView goodsListView;
	 NewPullToRefreshView pullToRefreshView;
	 ViewPager viewPager;
	 
	 
	 
	 /**
	  * Cuts a "name" to at most 4 characters and a "describe" text to at most 6; any other type
	  * returns the text unchanged. For example, "Summer Sale" as a name becomes "Summ". type must
	  * not be null, since equals is called on it.
	  */
	 private String truncateText(String targetString,String type) {
		   
		    if(type.equals("name")){
		    	if(targetString.length() > 4)
		    	{
		    		targetString = targetString.substring(0,4);
		    	}
		    }else if(type.equals("describe")){
		    	
		    	if(targetString.length() > 6)
		    	{
		    		targetString = targetString.substring(0,6);
		    	}
		    }
		    return targetString;
	 }
	 
	 

	 /**
	  * Goes through the application-wide image loader with its shared display options; the scale
	  * type is not applied here but passed to ImageLoadCallback along with this fragment, and
	  * bindHotMarketItem passes null for it.
	  */
	 private void loadImage(String url, ImageView view,ScaleType type
				) {

			MyApplication.getInstance().imageLoader.displayImage(url, view,MyApplication.getInstance().displayOptions , new ImageLoadCallback(this,type));

	}
	 
	   /**
	    * Inflates the page, the list header and the list footer, looks up each widget and wires
	    * click listeners with integer action codes. QuickClickListener and BrandClickListener use
	    * separate code spaces, so code 10 means the brand title on one and the first hot-market
	    * tile on the other.
	    */
	   @SuppressLint({ "NewApi", "HandlerLeak" })
	private void initViews() {
		   
		   LayoutInflater inflater = this.getActivity().getLayoutInflater();
		   
		   // Inflated with no parent, so the views can be returned or attached later, but layout
		   // params from the root tags are not resolved against a container.
		   homeView = inflater.inflate(R.layout.mall_home_page, null);
		   headerView = inflater.inflate(R.layout.mall_home_head_lan, null);
		   loadingView = inflater.inflate(R.layout.loading_lay, null);
		   loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		   noGoodsView = (TextView) loadingView.findViewById(R.id.noGoods);
		   searchEdit = (TextView)homeView.findViewById(R.id.home_shops_search_edit);
		   voiceSearchLayout = (RelativeLayout)homeView.findViewById(R.id.home_shops_voice_search);
		   quickEventView = (TextView)headerView.findViewById(R.id.quick_event);
		   quickFoodView = (TextView)headerView.findViewById(R.id.quick_food);
		   quickMessageView = (TextView)headerView.findViewById(R.id.quick_message_ima);
		   quickQrcodeView = (TextView)headerView.findViewById(R.id.quick_qrcode_button);
		   quickOrderView = (TextView)headerView.findViewById(R.id.quick_order);
		   quickMovieView = (TextView)headerView.findViewById(R.id.quick_movie);
		   quickCollectionView = (TextView)headerView.findViewById(R.id.quick_collection);
		   quickServiceView = (TextView)headerView.findViewById(R.id.quick_kefu);
		   
		   // Quick codes 0–9 cover the eight header shortcuts plus the search box (8) and voice
		   // search (9); each code is the case handled in QuickClickListener.onClick.
		   quickEventView.setOnClickListener(new QuickClickListener(0));
		   quickFoodView.setOnClickListener(new QuickClickListener(1));
		   quickMessageView.setOnClickListener(new QuickClickListener(2));
		   quickQrcodeView.setOnClickListener(new QuickClickListener(3));
		   quickOrderView.setOnClickListener(new QuickClickListener(4));
		   quickMovieView.setOnClickListener(new QuickClickListener(5));
		   quickCollectionView.setOnClickListener(new QuickClickListener(6));
		   quickServiceView.setOnClickListener(new QuickClickListener(7));
		   searchEdit.setOnClickListener(new QuickClickListener(8));
		   voiceSearchLayout.setOnClickListener(new QuickClickListener(9));
		   
		   brandTitle2 = (TextView)headerView.findViewById(R.id.brand_street_title2);
		   brandName2 =  (TextView)headerView.findViewById(R.id.brand_street_name2);
		   brandName3 =  (TextView)headerView.findViewById(R.id.brand_street_name3);
		   brandTitleLayout2 = (RelativeLayout)headerView.findViewById(R.id.brand_street_log_title2);
		   brandTitleLayout3 = (RelativeLayout)headerView.findViewById(R.id.brand_street_log_title3);
		   brandLogo1 = (ImageView) headerView.findViewById(R.id.brand_street_log1);
		   brandLogo2 = (ImageView)headerView.findViewById(R.id.brand_street_log2);
		   brandLogo3 = (ImageView)headerView.findViewById(R.id.brand_street_log3);
		   brandLogo4 = (ImageView)headerView.findViewById(R.id.brand_street_log4);
		   brandLogo5 = (ImageView)headerView.findViewById(R.id.brand_street_log5);
		   brandLogo6 = (ImageView)headerView.findViewById(R.id.brand_street_log6);
		   brandLogo7 = (ImageView)headerView.findViewById(R.id.brand_street_log7);
		   
		   brandTitle2.setOnClickListener(new QuickClickListener(10));
		   // Brand codes 2–8 map to shop indexes 0–6. The two middle entries are wired on their
		   // title layouts, and brandLogo2 and brandLogo3 get no listener here.
		   brandLogo1.setOnClickListener(new BrandClickListener(2));
		   brandTitleLayout2.setOnClickListener(new BrandClickListener(3));
		   brandTitleLayout3.setOnClickListener(new BrandClickListener(4));
		   brandLogo4.setOnClickListener(new BrandClickListener(5));
		   brandLogo5.setOnClickListener(new BrandClickListener(6));
		   brandLogo6.setOnClickListener(new BrandClickListener(7));
		   brandLogo7.setOnClickListener(new BrandClickListener(8));
		   
		   earlyListeningLayout = (RelativeLayout)headerView.findViewById(R.id.start_early_listening_lay);
		   earlyDay = (TextView)headerView.findViewById(R.id.start_early_day);
		   earlyHour  = (TextView)headerView.findViewById(R.id.start_early_hour);
		   earlyMinute  = (TextView)headerView.findViewById(R.id.start_early_minute);
		   earlySecond  = (TextView)headerView.findViewById(R.id.start_early_second);
		   earlyLogo  = (ImageView)headerView.findViewById(R.id.start_early_log);
		   earlyDescribe  = (TextView)headerView.findViewById(R.id.start_early_describe);
		   earlyOriginalPrice  = (TextView)headerView.findViewById(R.id.start_early_original_price);
		   earlyDiscountPrice  = (TextView)headerView.findViewById(R.id.start_early_discount_price);
		   earlyListeningLayout.setOnClickListener(new BrandClickListener(0));
		   refreshHandler = new RefreshHandler(this);
		   recommendedGoodsImage = (ImageView)headerView.findViewById(R.id.recommended_goods);
		   recommendedGoodsImage.setOnClickListener(new QuickClickListener(11));
		   
		   hotMarketTitle = (TextView)headerView.findViewById(R.id.hot_market_title);
		   hotMarketLayout1 = (RelativeLayout)headerView.findViewById(R.id.hot_market_lay_child1);
		   hotMarketLayout2 = (RelativeLayout)headerView.findViewById(R.id.hot_market_lay_child2);
		   hotMarketLayout3 = (RelativeLayout)headerView.findViewById(R.id.hot_market_lay_child3);
		   hotMarketLayout4 = (RelativeLayout)headerView.findViewById(R.id.hot_market_lay_child4);
		   hotMarketLayout5 = (RelativeLayout)headerView.findViewById(R.id.hot_market_lay_child5);
		   
		   hotMarketName1 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_name1);
		   hotMarketName2 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_name2);
		   hotMarketName3 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_name3);
		   hotMarketName4 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_name4);
		   hotMarketName5 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_name5);
		   
		   hotMarketDescribe1 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_describe1);
		   hotMarketDescribe2 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_describe2);
		   hotMarketDescribe3 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_describe3);
		   hotMarketDescribe4 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_describe4);
		   hotMarketDescribe5 = (TextView)headerView.findViewById(R.id.hot_market_lay_child_describe5);
		   
		   hotMarketLogo1 = (ImageView)headerView.findViewById(R.id.hot_market_lay_child_log1);
		   hotMarketLogo2 = (ImageView)headerView.findViewById(R.id.hot_market_lay_child_log2);
		   hotMarketLogo3 = (ImageView)headerView.findViewById(R.id.hot_market_lay_child_log3);
		   hotMarketLogo4 = (ImageView)headerView.findViewById(R.id.hot_market_lay_child_log4);
		   hotMarketLogo5 = (ImageView)headerView.findViewById(R.id.hot_market_lay_child_log5);
		   // Code 9 switches tabs through tabListener, while codes 10–14 map the five hot-market
		   // tiles to product indexes 0–4.
		   hotMarketTitle.setOnClickListener(new BrandClickListener(9));
		   hotMarketLayout1.setOnClickListener(new BrandClickListener(10));
		   hotMarketLayout2.setOnClickListener(new BrandClickListener(11));
		   hotMarketLayout3.setOnClickListener(new BrandClickListener(12));
		   hotMarketLayout4.setOnClickListener(new BrandClickListener(13));
		   hotMarketLayout5.setOnClickListener(new BrandClickListener(14));
		   goodsListView = (ListView)homeView.findViewById(R.id.home_goods_list);
		   pullToRefreshView = (NewPullToRefreshView)homeView.findViewById(R.id.mallhome_PullToRefreshView);
		   // Older ListView versions accept headers and footers only before setAdapter, so these
		   // calls must stay ahead of any adapter assignment.
		   goodsListView.addHeaderView(headerView);
		   goodsListView.addFooterView(loadingView);
		   goodsListView.setOnScrollListener(new ScrollListener(this));
	    }
	   
	   /**
	    * Stores the index in the arguments bundle; nothing in this class reads it back.
	    */
	   public static MallHomeFragment newInstance(int index) {   
		   MallHomeFragment mf = new MallHomeFragment();   
	        Bundle args = new Bundle();  
	        args.putInt("index", index);  
	        mf.setArguments(args);  
	        return mf;  
	}  

	   /**
	    * Creates the ViewPager in code, puts it in the header container and then starts
	    * BannerThread and a LoadRunnable thread, each given this fragment. Being synchronized,
	    * overlapping calls on the same fragment run one after another.
	    */
	   private synchronized void initBanner(){
		   
		    viewPagerContent = (LinearLayout) headerView.findViewById(R.id.view_pager_content);
			viewPager = new ViewPager(this.getActivity());
			DisplayMetrics dm = new DisplayMetrics();
			this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Full screen width by a quarter of the screen height; on a 1080x1920 display that
			// gives a 1080x480 pager.
			LayoutParams params = new LayoutParams(dm.widthPixels,dm.heightPixels * 1 / 4);
			viewPager.setLayoutParams(params);
			viewPagerContent.addView(viewPager);
			new BannerThread(this).start();
			new Thread(new LoadRunnable(this)).start();
	   }
	   
	   /**
	    * Advances currentIndex by one and wraps past the last dot by subtracting the dot count;
	    * with 3 dots the sequence runs 2, 3, then 0. It then blocks the calling thread for 2
	    * seconds and swallows an interrupt, which only shortens the pause. pointImages must
	    * already exist.
	    */
	   final void nextBannerPage(){

			currentIndex.incrementAndGet();
			if (currentIndex.get() > pointImages.length-1) {
				currentIndex.getAndAdd(-pointImages.length);
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
        }
	   
	   /**
	    * With no data, a single placeholder page showing the default picture is built and
	    * bannerEmpty is set to 1. Otherwise there is one FIT_XY page per entry, and entries
	    * without "pic" stay blank. For example, 4 entries make 4 pages, and the 4th also fills the
	    * recommended-goods image.
	    */
	   final void buildBannerViews(){
		   
		    bannerViews = new ArrayList<View>();
			if(bannerData == null || bannerData.size() == 0 || bannerData.equals("")){
				bannerEmpty = 1;
				ImageView imageView = new ImageView(this.getActivity());
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.default_pic);
				bannerViews.add(imageView);
			}else{
				// The last banner entry also drives recommendedGoodsImage; quick code 11 later
				// opens that same entry by its "id".
				if(bannerData.get(bannerData.size()-1).get("pic") != null){
					loadImage(bannerData.get(bannerData.size()-1).get("pic").toString(), recommendedGoodsImage,ScaleType.FIT_XY);
				}
				for(int i = 0;i< bannerData.size(); i++){
					ImageView imageView = new ImageView(this.getActivity());
					imageView.setScaleType(ScaleType.FIT_XY);
					if(bannerData.get(i).get("pic") != null){
						loadImage(bannerData.get(i).get("pic").toString(), imageView,ScaleType.FIT_XY);
					}
					bannerViews.add(imageView);
				}
			}
			
			// The adapter is rebuilt over the new page list but not set on viewPager here.
			bannerAdapter = new BannerPagerAdapter(bannerViews);
	   }
	   
	   /**
	    * Adds one 10x10 px dot per banner page with 5 px side margins, the first one focused. The
	    * counts match only if this runs after buildBannerViews. Dots are appended to the container
	    * and existing children are not removed.
	    */
	   final void buildIndicatorDots(){
		   ViewGroup viewGroup = (ViewGroup) headerView.findViewById(R.id.viewGroup);
			pointImages = new ImageView[bannerViews.size()];
			for (int i = 0; i < bannerViews.size(); i++) {
				// pointImage ends up referring to the last dot created.
				pointImage = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LayoutParams(10,10));
				params.setMargins(5, 0, 5, 0);
				pointImage.setLayoutParams(params);
				pointImages[i] = pointImage;

				if (i == 0) {
					pointImages[i].setBackgroundResource(R.drawable.point_focused);
				}
				else {
					pointImages[i].setBackgroundResource(R.drawable.point_unfocused);
				}
				viewGroup.addView(pointImages[i]);
			}
	   }
	   
	   /**
	    * Keeps currentIndex in step with user swipes and gives the selected page's dot the focused
	    * background. position indexes pointImages directly, so the page and dot counts must be
	    * equal, as they are when both come from the same bannerViews.
	    */
	   final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		   @Override
			public void onPageSelected(int position) {
				currentIndex.getAndSet(position);
				
				for (int i = 0; i < pointImages.length; i++) {
					pointImages[position]
							.setBackgroundResource(R.drawable.point_focused);
					if (position != i) {
						pointImages[i].setBackgroundResource(R.drawable.point_unfocused);
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
		}

		
		

		 /**
		  * Serves a fixed list of prebuilt page views. Each view is its own page key, hence the
		  * identity check in isViewFromObject, so one view object can never back two positions at
		  * once.
		  */
		 final class BannerPagerAdapter extends PagerAdapter{
			
			List<View> pages = null;
			
			public BannerPagerAdapter(List<View> pages){
				
				this.pages = pages;
				
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
		        ((ViewPager)container).addView(pages.get(position), NUMBER_ZERO);
		        // A new PageClickListener carrying this adapter and the page position is attached
		        // each time the page is instantiated.
		        pages.get(position).setOnClickListener(new PageClickListener(this,position));
		        return pages.get(position);
		    }
			
		    @Override
		    public void destroyItem(View parent, int position, Object view) {
		        ((ViewPager)parent).removeView(pages.get(position));
		    }

			@Override
			public int getCount() {
				
				return pages.size();
			}
			
		}
	   
	   @Override
		public void onPause() {
			super.onPause();
			// Cleared whenever the fragment pauses.
			active = false;
		}
	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		
		 // Views are inflated once and kept (taken out of the previous view's wrapper), so a
		 // recreated view still shows the banner and the loaded data; each loader below runs only
		 // when its data is missing and its loading flag is clear.
		 if (homeView == null) initViews();
		 else ((ViewGroup) homeView.getParent()).removeView(homeView);
		 
		// bannerEmpty is set to 1 before initBanner, so this branch stays closed until
		// loadBannerData resets both flags.
		if(bannerData == null && bannerLoading == false && bannerEmpty == NUMBER_ZERO){
			bannerLoading = true;
			bannerEmpty = 1;
			initBanner();
		
		}
		if(homeShopData == null && !homeShopLoading){
			homeShopLoading = true;
			loadShopList("1",(ViewGroup)homeView,false);
		}
		if(UserSession.earlyBuyData == null && !earlyBuyLoading){
			earlyBuyLoading = true;
			loadEarlyBuy((ViewGroup)homeView,false);
		}
		// mallTypeRequested stays set after the request, so the mall-type load happens at most
		// once per fragment instance, even if productData is still null.
		if(productData == null && !mallTypeRequested){
			mallTypeRequested = true;
			loadMallTypes("",(ViewGroup)homeView,false);
		}
		
		// Goods data is checked on the shared UserSession, so a list already loaded elsewhere
		// skips this request.
		if(UserSession.goodsOrderData == null && !goodsLoading){
			goodsLoading = true;
			page = page + 1;
			loadGoodsByOrder(page,(ViewGroup)homeView,false);
		}
		// A new header-refresh listener is attached each time the view is returned.
		pullToRefreshView.setOnHeaderRefreshListener(new MallHeaderRefreshListener(this));
		return homeView;
	}
	
	/**
	 * Reads cached JSON from LocalCache. When its "code" is numerically 1000, bannerData is
	 * replaced with the "result" list; any other code, or an empty cache, leaves bannerData as it
	 * was. Either way both banner flags are reset and the raw JSON, possibly null, is returned.
	 */
	public String loadBannerData() {
		
		HashMap<String, Object> resultParam;
		String resultJson = LocalCache.read();
		if(resultJson != null && !resultJson.equals("")){
	
			resultParam = JsonUtil.fromJson(resultJson, new ResultParser(MallHomeFragment.this));
			ArrayList<ParamMap<String, Object>> bannerDataArr = null;
			if (resultParam != null
					&& resultParam.get("code") != null
					&& !resultParam.get("code").equals("")) {
				String resultCode = resultParam.get("code").toString();

				// The code is parsed through Double, so both "1000" and "1000.0" match, while
				// "1000.5" truncates to 1000 and also matches. A code that isn't numeric makes
				// Double.valueOf throw before the flags below are reset.
				if (Double.valueOf(resultCode).intValue() == 1000) {
					bannerDataArr = (ArrayList<ParamMap<String, Object>>) resultParam.get("result");
					if (bannerData == null) {
						bannerData = bannerDataArr;
					} else {
						// Empties the old list object before dropping it, so any other holder of
						// that same list also sees it empty.
						bannerData.removeAll(bannerData);
						bannerData = bannerDataArr;
					}
					
				}
			}
		
		}
		
        bannerLoading = false;
        bannerEmpty = NUMBER_ZERO;
        return resultJson;
    }
	
	
	 /**
	  * Sends {"request":"GOODSORT","param":{"mid":…,"p":"2"}} for page 2; the page number travels
	  * as a string. The task is also handed to its own callback.
	  */
	 public void loadGoodsByOrder(int p,ViewGroup container, boolean ignoreAuth) {
				
			HashMap<String, Object> param = new HashMap<String, Object>();
			
			param.put("mid", ApiConfig.mid);
			param.put("p", p+"");
			
			HashMap<String,Object> request = new HashMap<String,Object>();
			request.put("request", "GOODSORT");
			request.put("param", param);

			String jsonValue = JsonUtil.toJson(request);
			GoodsListTask asyncTask = new GoodsListTask("",hostContext,container,jsonValue,ignoreAuth);
			asyncTask.execute(new GoodsTaskCallback(this,asyncTask));
		}
		
	 /**
	  * data.get(index) is called without a size check, so index must lie inside the list. A
	  * missing or empty name, description or image leaves that view's current content. Names are
	  * cut to 4 characters and descriptions to 6, and the logo loads with a null scale type.
	  */
	 public void bindHotMarketItem(int index, TextView name, TextView describe, ImageView logo,ArrayList<ParamMap<String, Object>> data){
		 if(data != null && !data.equals("") && data.get(index) != null){
				if(data.get(index).get("name") != null && !data.get(index).get("name").equals("")){
				name.setText(truncateText(data.get(index).get("name").toString(),"name"));
			}
			if(data.get(index).get("des") != null && !data.get(index).get("des").equals("")){
				describe.setText(truncateText(data.get(index).get("des").toString(),"describe"));
			}
			if(data.get(index).get("img") != null && !data.get(index).get("img").equals("")){
				loadImage(data.get(index).get("img").toString(), logo,null);
			}
		}
	 }
	
	 
	    @Override
	    public void onAttach(Activity activity) {
	    	 super.onAttach(activity);
	    	 // getActivity returns the activity being attached at this point, so hostContext is
	    	 // set before onCreateView.
	    	 hostContext = getActivity();
			}
	    
	    /**
	     * Asks for the early-buy item with limit "1"; the result goes to EarlyBuyCallback together
	     * with the task.
	     */
	    public void loadEarlyBuy(ViewGroup container,boolean ignoreAuth) 
		{
			
			HashMap<String, Object> param = new HashMap<String, Object>();
			
			param.put("mid", ApiConfig.mid);
			param.put("limit", "1");
			HashMap<String,Object> request = new HashMap<String,Object>();
			request.put("request", "BUYEARLY");
			request.put("param", param);
	
			String jsonValue = JsonUtil.toJson(request);
			
			EarlyBuyTask asyncTask = new EarlyBuyTask("",hostContext,container,jsonValue,ignoreAuth);
			asyncTask.execute(new EarlyBuyCallback(this,asyncTask));
		}
	    
	 
	    
	    /**
	     * Each code first scales the tapped view, then navigates. The default of 100 matches no
	     * case, and code 1 is not handled, so those do nothing.
	     */
	    private class BrandClickListener implements View.OnClickListener {
			private int action = 100;

			public BrandClickListener(int action) {
				this.action = action;
			}

			public void onClick(View v) {

				switch (action) {
				    case 0:
				    	ImageLoader.scaleView(earlyListeningLayout,0.98f);
						Intent intent = new Intent(hostContext, StartSnapUpActivity.class);
						startActivity(intent);
						break;
                    // Codes 2–8 open HomeStoreActivity at shop index code minus 2 over
                    // homeShopData, which is whatever the shop list load has stored by then,
                    // possibly still null.
                    case 2:
                    	ImageLoader.scaleView(brandLogo1,0.95f);
                    	ActivityNavigator.open(0, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 3:
                    	ImageLoader.scaleView(brandTitleLayout2,0.9f);
                    	ActivityNavigator.open(1, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 4:
                    	ImageLoader.scaleView(brandTitleLayout3,0.9f);
                    	ActivityNavigator.open(2, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 5:
                    	ImageLoader.scaleView(brandLogo4,0.75f);
                    	ActivityNavigator.open(3, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 6:
                    	ImageLoader.scaleView(brandLogo5, 0.75f);
                    	ActivityNavigator.open(4, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 7:
                    	ImageLoader.scaleView(brandLogo6, 0.75f);
                    	ActivityNavigator.open(5, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                      	break;
                    case 8:
                    	ImageLoader.scaleView(brandLogo7, 0.75f);
                    	ActivityNavigator.open(6, hostContext,
								HomeStoreActivity.class, "HOMESHOP",homeShopData,null);
                    	break;
                    case 9:
                    	ImageLoader.scaleView(hotMarketTitle, 0.75f);
                    	// tabListener is null until setTabListener has been called.
                    	tabListener.onTabSelected(0);
                    	break;
                    // Codes 10–14 open CommonGoodsListActivity at product index code minus 10 over
                    // productData.
                    case 10:
                    	ImageLoader.scaleView(hotMarketLayout1, 0.95f);
                    	ActivityNavigator.openList(0, hostContext,
								CommonGoodsListActivity.class, "HOMESHOP",productData);
                    	break;
                    case 11:
                    	ImageLoader.scaleView(hotMarketLayout2, 0.95f);
                    	ActivityNavigator.openList(1, hostContext,
								CommonGoodsListActivity.class, "HOMESHOP",productData);
                    	break;
                    case 12:
                    	ImageLoader.scaleView(hotMarketLayout3, 0.95f);
                    	ActivityNavigator.openList(2, hostContext,
								CommonGoodsListActivity.class, "HOMESHOP",productData);
                    	break;
                    case 13:
                    	ImageLoader.scaleView(hotMarketLayout4, 0.95f);
                    	ActivityNavigator.openList(3, hostContext,
								CommonGoodsListActivity.class, "HOMESHOP",productData);
                    	break;
                    case 14:
                    	ImageLoader.scaleView(hotMarketLayout5, 0.95f);
                    	ActivityNavigator.openList(4, hostContext,
								CommonGoodsListActivity.class, "HOMESHOP",productData);
                    	break;
				}
			

			}
		}
	    
	    /**
	     * Each code scales the tapped view as press feedback, then acts. The link-based entries
	     * open only when UserSession.links has a non-empty value for their key, and otherwise do
	     * nothing beyond the scale.
	     */
	    private class QuickClickListener implements View.OnClickListener {
			private int action = 100;

			public QuickClickListener(int action) {
				this.action = action;
			}

			public void onClick(View v) {

				switch (action) {
				    case 0:
				    	ImageLoader.scaleView(quickEventView,0.85f);
						Intent intent = new Intent(hostContext, MallEventListActivity.class);
						startActivity(intent);
						break;		
					case 1:
						ImageLoader.scaleView(quickFoodView,0.85f);
						if(UserSession.links != null && UserSession.links.size() != 0 && UserSession.links.get("news") != null && !UserSession.links.get("news").equals("")){
						String url = UserSession.links.get("news");
						Intent newsIntent = new Intent(hostContext, HtmlActivity.class);
						newsIntent.putExtra("addressUrl", url);
						startActivity(newsIntent);
						}
						break;
					case 2:
						ImageLoader.scaleView(quickMessageView,0.85f);
						Intent messageIntent = new Intent();
						messageIntent.setClass(hostContext, MessageBoxActivity.class);
						messageIntent.putExtra("FROM_LAY", "shop_message");
						startActivity(messageIntent);
						break;
                    case 3:
						ImageLoader.scaleView(quickQrcodeView,0.85f);
						Intent qrcodeIntent = null;
						qrcodeIntent = new Intent(hostContext,	BarCodeTestActivity.class);
						qrcodeIntent.putExtra("uid", ApiConfig.mid);
						qrcodeIntent.putExtra("app_name", getResources().getString(R.string.app_name));
                    	qrcodeIntent.putExtra("app_log", UserSession.appLogo);
						startActivity(qrcodeIntent);	
						break;
                    case 4:
						ImageLoader.scaleView(quickOrderView, 0.85f);
						
						// A non-empty token counts as logged in; otherwise the login screen opens
						// with from=home. The collection shortcut uses the same check.
						if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && !(UserSession.userInfo.get("token").length() == 0)){
			
			            Intent orderIntent = new Intent();
						orderIntent.setClass(hostContext,MyOrderActivity.class);
						orderIntent.putExtra("from", "home_alllist");
						startActivity(orderIntent);	
			            }else{
			            	Intent loginIntent = new Intent();
			        		loginIntent.putExtra("from", "home");
			        		loginIntent.setClass(hostContext, LoginActivity.class);
			        		startActivity(loginIntent);
			            }
						break;
                    case 5:
						ImageLoader.scaleView(quickMovieView, 0.85f);
						if (UserSession.links != null && UserSession.links.size() != 0 && UserSession.links.get("movie") != null && !UserSession.links.get("movie").equals("")) {
									String movieUrl = UserSession.links.get("movie");
									Intent movieIntent = new Intent(hostContext,
											HtmlActivity.class);
									movieIntent.putExtra("addressUrl", movieUrl);
									startActivity(movieIntent);	
						}
                    	break;
                    case 6:
                    	ImageLoader.scaleView(quickCollectionView, 0.85f);
						if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && !(UserSession.userInfo.get("token").length() == 0)){
			
			            Intent collectionIntent = new Intent();
						collectionIntent.setClass(hostContext,MyCollectionActivity.class);
						collectionIntent.putExtra("from", "GoodsCollection");
						startActivity(collectionIntent);	
			            }else{
			            	Intent loginIntent = new Intent();
			        		loginIntent.putExtra("from", "home");
			        		loginIntent.setClass(hostContext, LoginActivity.class);
			        		startActivity(loginIntent);
			            }
                     	break;
                    case 7:
                    	ImageLoader.scaleView(quickServiceView,0.85f);
                    	// Phone and address fall back to empty strings when links lacks them, so
                    	// the contact dialog is always shown.
                    	String tel = "";
    					String address = "";
    					
    					if(UserSession.links != null && UserSession.links.size() != 0){
    						
    						if(UserSession.links.get("phone") != null && !UserSession.links.get("phone").equals("")){
    							tel = UserSession.links.get("phone");
    						}
    						if(UserSession.links.get("address") != null && !UserSession.links.get("address").equals("")){
    							address = UserSession.links.get("address");
    						}
    					}
    					ImageLoader.showContactDialog(hostContext,tel,address);
                    	break;
                    case 8:
                    	ImageLoader.scaleView(searchEdit, 0.85f);
                    	// The search box is scaled twice in a row, with factors 0.85 and then
                    	// 0.97.
                    	ImageLoader.scaleView(searchEdit, 0.97f);
                    	Intent searchIntent = new Intent();
                    	searchIntent.setClass(hostContext, CommonGoodsListActivity.class);
                    	// "A" and "B" tell CommonGoodsListActivity whether it was opened from text
                    	// search or voice search.
                    	searchIntent.putExtra("from", "A");
                    	startActivity(searchIntent);
                    	break;
                    case 9:
                    	ImageLoader.scaleView(voiceSearchLayout, 0.85f);
                    	Intent voiceIntent = new Intent();
						voiceIntent.setClass(hostContext, CommonGoodsListActivity.class);
						voiceIntent.putExtra("from", "B");
						startActivity(voiceIntent);
                    	break;
                    case 10:
                    	ImageLoader.scaleView(brandTitle2, 0.75f);
                    	tabListener.onTabSelected(1);
                    	break;
                    case 11:
                    	ImageLoader.scaleView(recommendedGoodsImage, 0.95f);
                    	// Opens the event for the last banner entry, the same one whose picture
                    	// fills this image; with no banner data or no id it falls back to
                    	// AboutOurActivity.
                    	if(bannerData!= null && bannerData.size()!=0&&!bannerData.equals("")
        						&& bannerData.get(bannerData.size()-1).get("id")!= null&&!bannerData.get(bannerData.size()-1).get("id").equals("")){
        					Intent eventIntent = new Intent();
        					eventIntent.setClass(hostContext, MallEventActivity.class);
        					eventIntent.putExtra("id", bannerData.get(bannerData.size()-1).get("id").toString());
        					eventIntent.putExtra("from", "homeShop");
        					startActivity(eventIntent);
        					}else{
        						Intent aboutIntent = new Intent(hostContext, AboutOurActivity.class);
        						startActivity(aboutIntent);
        					}
                    	break;
				}
			

			}
		}
	    
	    @SuppressLint("HandlerLeak")
	    final Handler bannerHandler = new BannerHandler(this);
	    
	    /**
	     * Implemented by the host to switch tabs; brand code 9 asks for tab 0 and quick code 10
	     * for tab 1.
	     */
	    public interface TabSelectListener {

	    	void onTabSelected(int index);
		}
	  
	    public void setTabListener(TabSelectListener tabListener) {
			this.tabListener = tabListener;
		}
	    
	    /**
	     * Only mid goes into the request body; currentPage is passed to ShopListTask separately.
	     */
	    public void loadShopList(String currentPage,ViewGroup container, boolean ignoreAuth) {
			
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("mid", ApiConfig.mid);
			HashMap<String,Object> request = new HashMap<String,Object>();
			request.put("request", "SHOPLIST");
			request.put("param", param);
			String jsonValue = JsonUtil.toJson(request);
			
			ShopListTask asyncTask = new ShopListTask("",hostContext,container,jsonValue,currentPage,ignoreAuth);
			asyncTask.execute(new ShopListCallback(this,asyncTask));
		}
	    
	    /**
	     * productName is not put into the request; only mid is sent under MALLTYPE.
	     */
	    public void loadMallTypes(String productName,ViewGroup container, boolean ignoreAuth) {
			
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("mid", ApiConfig.mid);
			HashMap<String,Object> request = new HashMap<String,Object>();
			request.put("request", "MALLTYPE");
			request.put("param", param);
			String jsonValue = JsonUtil.toJson(request);
			
			MallTypeTask asyncTask  = new MallTypeTask("",hostContext,container,jsonValue,ignoreAuth);
			asyncTask.execute(new MallTypeCallback(this,asyncTask));
		}
}
