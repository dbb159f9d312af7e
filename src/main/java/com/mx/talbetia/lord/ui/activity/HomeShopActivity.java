/*
 * Hosts five fragment pages in a ViewPager under a bottom tab bar, and keeps the bar's icons and
 * colours in step with the page shown, whether the user swipes, taps a tab, or a fragment asks to
 * switch through its listener callback. On creation it clears some cached session data, shows a
 * randomly picked cached ad, registers a broadcast receiver, and starts background tasks for mall
 * service, logo and check-order data. Location listening runs only between onResume and onPause,
 * on the application's shared LocationHelper. The cart tab's icon depends on a stored auto-login
 * flag and a non-empty session token, and onStart checks them again.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.teldalio.R;
import com.mx.talbetia.sdk.jpush.JPushUtil;

import model.ParamMap;
import config.ApiConfig;
import config.UserSession;
import task.CheckOrderTask;
import task.LogoTask;
import task.MallServiceTask;
import location.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家主页
 */
@SuppressLint("ResourceAsColor")
public class HomeShopActivity extends FragmentActivity implements View.OnClickListener, CartFragment.OnNavigateListener, MallHomeFragment.TabSelectListener {

    // 底部TAB切换
    private ViewPager pager;
    /**
     * Pages are stored in tab order: MallHomeFragment, CategoryFragment, BrandFragment,
     * CartFragment, MyCenterFragment. Index i in selectTab and the tab listeners is list index i.
     */
    private List<Fragment> fragments;
    // 第1页,第2页.......
    private MallHomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private BrandFragment brandFragment;
    private CartFragment cartFragment;
    private MyCenterFragment mineFragment;
    private TextView homePageTitle, categoryTitle, brandTitle, shoppingCartTitle, myCenterTitle; // 底部TAB控件
    private ArrayList<View> tabViews;
    // 返回键退出时间
    private long lastBackPressTime;
    // 座标管理对象
    private LocationHelper locationManager;
    // 地址监听器
    private BDLocationListener locationListener;
    /**
     * Starts as null; HomeShopLocationListener fills it with the last location found.
     */
    public ParamMap<String, String> extraParams = null;
    // 消息接收器
    private MessageReceiver messageReceiver;
    /** 消息广播Action */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /** 标题字符串 */
    public static final String EXTRA_TITLE = "title";
    /** 消息字符串 */
    public static final String EXTRA_MESSAGE = "message";
    /** 扩展字符串 */
    public static final String EXTRA_EXTRAS = "extras";
    /** 广告View */
    private PullDoorView adImage;
    private TextView hintText;
    private TextView hintButton;

    /**
     * This field is static, so every instance shares it; it is true only between onResume and
     * onPause.
     */
    public static boolean isResumed = false;

    public HomeShopActivity() {
        super();
        // Built here, before onCreate, so the listener already exists at the first onResume; it
        // keeps a reference to this activity.
        locationListener = new HomeShopLocationListener(this);
    }

    private void setTabStyle(TextView textV, int drawableR, int color) {
        Drawable drawable = getResources().getDrawable(drawableR);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first, or the icon would not show; the icon goes above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textV.setCompoundDrawables(null, drawable, null, null);
        textV.setTextColor(color);
    }

    /**
     * 显示加载图片
     */
    private void loadImage(String imageUrl, ImageView imgV, ImageView.ScaleType scale) {
        // Display options come from the application-wide instance, and the scale type is handed to
        // ImageLoadListener rather than set on the view here.
        MyApplication.getInstance().imageLoader.displayImage(imageUrl, imgV, MyApplication.getInstance().displayOptions,
                new ImageLoadListener(this, scale)
        );
    }

    /**
     * 选择当前页卡
     */
    private void selectTab(int position) {

        // Every tab first loses its background and gets its plain icon and white text, so
        // afterwards only the tab for positions 0 to 4 is highlighted; any other position leaves
        // all five plain.
        homePageTitle.setBackgroundDrawable(null);
        categoryTitle.setBackgroundDrawable(null);
        brandTitle.setBackgroundDrawable(null);
        shoppingCartTitle.setBackgroundDrawable(null);
        myCenterTitle.setBackgroundDrawable(null);

        setTabStyle(homePageTitle, R.drawable.home_page_log, Color.WHITE);
        setTabStyle(categoryTitle, R.drawable.category_log, Color.WHITE);
        setTabStyle(brandTitle, R.drawable.brand_log, Color.WHITE);

        // The auto-login flag is stored with the saved phone account as its key; a missing flag
        // reads as 0.
        String phone_account = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
        int auto_login = PrefsManager.getInstance().getPreferences().getInt(phone_account, 0);

        // The plain cart icon shows when auto-login is off or the session has no non-empty token;
        // the other icon shows only when both hold.
        if (auto_login == 0 || UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
            setTabStyle(shoppingCartTitle, R.drawable.shopping_cart_log, Color.WHITE);
        } else {
            setTabStyle(shoppingCartTitle, R.drawable.shopping_cart_log3, Color.WHITE);
        }

        setTabStyle(myCenterTitle, R.drawable.mycenter_log, Color.WHITE);

        // For position 3 the highlighted cart icon replaces the one chosen just above.
        switch (position) {
        case 0:
            setTabStyle(homePageTitle, R.drawable.home_page_log2, Color.rgb(102, 213, 222));
            break;
        case 1:
            setTabStyle(categoryTitle, R.drawable.category_log2, Color.rgb(102, 213, 222));
            break;
        case 2:
            setTabStyle(brandTitle, R.drawable.brand_log2, Color.rgb(102, 213, 222));
            break;
        case 3:
            setTabStyle(shoppingCartTitle, R.drawable.shopping_cart_log2, Color.rgb(102, 213, 222));
            break;
        case 4:
            setTabStyle(myCenterTitle, R.drawable.mycenter_log2, Color.rgb(102, 213, 222));
            break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initAd and initTabs, which look up views in it.
        setContentView(R.layout.home_shop);
        // These shared UserSession caches are set to null each time this activity is created,
        // before the pages are built below.
        UserSession.cachedAds = null;
        UserSession.cachedCategories = null;
        UserSession.brandList = null;

        // 广告
        initAd();

        // Zero makes the first back press always show the exit hint, since the current time is far
        // more than 2000 ms past it.
        lastBackPressTime = 0L;
        registerMessageReceiver(); // used for recevice msg
        // initTabs must run before initPager, which uses the pager field that initTabs finds.
        initTabs();
        // init pagers
        initPager();

        // 创建商城服务线程
        if (UserSession.cachedMallServices == null) {
            // Runs only when no mall service data is cached yet; the null origin and null wait
            // layout are passed straight to the task.
            loadMallService(null, null);
        }

        // 初始化座标管理对象
        locationManager = ((MyApplication) getApplication()).locationHelper;
        // 加载Logo
        loadLogo();
        // 加载CheckOrder
        loadCheckOrder();
    }

    @Override
    protected void onDestroy() {

        // Pairs with registerMessageReceiver in onCreate.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        // 返回键两次退出软件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 10,000 ms shows the hint and records that time. A second press
            // at 11,500 ms is 1,500 ms later, not over 2000, so the process exits. A second press
            // at 12,500 ms would show the hint again instead.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.again_to_exit) + "《" + getResources().getString(R.string.app_name) + "》", Toast.LENGTH_LONG).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Ends the whole process, not only this activity.
                System.exit(0);
            }
        } else {
            // Other keys, and back events that are not ACTION_DOWN, get the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {

        // Location updates stop when the activity pauses; onResume starts them again.
        isResumed = false;
        // 注销地址监听器
        locationManager.removeListener(locationListener);
        // 停止座标服务
        locationManager.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {

        // The flag is set before super.onResume, and listening restarts after it, because onPause
        // removed the listener.
        isResumed = true;
        super.onResume();
        // 注册地址监听器
        locationManager.startListening(locationListener);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // This is the same auto-login and token check as in selectTab, so the cart icon follows
        // any login change made while this screen was stopped. It only ever sets the unselected
        // style.
        String phone_account = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
        int auto_login = PrefsManager.getInstance().getPreferences().getInt(phone_account, 0);

        if (auto_login == 0 || UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
            setTabStyle(shoppingCartTitle, R.drawable.shopping_cart_log, Color.WHITE);
        } else {
            setTabStyle(shoppingCartTitle, R.drawable.shopping_cart_log3, Color.WHITE);
        }

        // This adapter keeps the default getItemPosition, so existing pages stay in place and the
        // pager only refreshes.
        pager.getAdapter().notifyDataSetChanged();

    }

    /**
     * 广告初始化
     */
    private void initAd() {

        adImage = (PullDoorView) findViewById(R.id.myImage);
        hintText = (TextView) findViewById(R.id.tv_hint);
        hintButton = (TextView) findViewById(R.id.btn_hint);
        // The hint text pulses from 20% to full opacity over 1.5 s, reversing without end.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.00f);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        hintText.startAnimation(animation);
        // 获取广告信息缓存数据
        String adAdvertisements = PrefsManager.getInstance().getPreferences().getString("guang_gao", "");
        // With no cached ad JSON under guang_gao, the ad view is hidden and the rest is skipped,
        // so the hint button keeps its layout visibility.
        if (adAdvertisements == null || adAdvertisements.equals("") || adAdvertisements.length() == 0) {
            adImage.setVisibility(View.GONE);
            return;
        }
        JsonParseCallback parseCallback = new JsonParseCallback(HomeShopActivity.this);
        // The JSON is expected to hold a non-empty result list of maps that carry picture and link
        // entries.
        ParamMap<String, ArrayList<ParamMap<String, String>>> dataMaps = JsonUtil.fromJson(adAdvertisements, parseCallback);
        ArrayList<ParamMap<String, String>> paramMaps = dataMaps.get("result");
        // This gives a 1-based index from 1 to size, and each use subtracts 1. Example: size 3 and
        // random 0.5 give 2.5, cast to 2, so list item 1 is shown.
        int adNum = (int) (Math.random() * paramMaps.size() + 1);

        // 获取广告图片缓存路径
        if (ImageCacheUtil.getCachedFile(paramMaps.get(adNum - 1).get("picture"), this) != null) {
            // The ad shows only when ImageCacheUtil finds a cached file for the picture URL;
            // otherwise the else branch hides it.
            adImage.setVisibility(View.VISIBLE);
            loadImage(paramMaps.get(adNum - 1).get("picture"), (ImageView) findViewById(R.id.ad_picture), ImageView.ScaleType.FIT_XY);
        } else {
            adImage.setVisibility(View.GONE);
        }
        // 广告跳转链接
        String linkString = paramMaps.get(adNum - 1).get("link");
        // The button appears only for a non-empty link, and a click hands that link to
        // AdLinkListener.
        if (linkString != null && !linkString.equals("") && linkString.length() != 0) {
            hintButton.setVisibility(View.VISIBLE);
            hintButton.setOnClickListener(new AdLinkListener(HomeShopActivity.this, linkString));
        } else {
            hintButton.setVisibility(View.GONE);
        }
    }

    /**
     * 底部页卡初始化
     */
    private void initTabs() {
        // Pager
        pager = (ViewPager) findViewById(R.id.pager);
        // The home tab starts highlighted to match the pager's first page. The page listener is
        // attached only after that page is set, so it does not fire for it.
        homePageTitle = (TextView) findViewById(R.id.home_page_title);
        categoryTitle = (TextView) findViewById(R.id.category_title);
        brandTitle = (TextView) findViewById(R.id.brand_title);
        shoppingCartTitle = (TextView) findViewById(R.id.shopping_cart_title);
        myCenterTitle = (TextView) findViewById(R.id.myCenter_title);
        setTabStyle(homePageTitle, R.drawable.home_page_log2, Color.rgb(102, 213, 222));
        homePageTitle.setFocusable(true);
        // Each listener carries a fixed tab index that matches the fragment order in initPager.
        homePageTitle.setOnClickListener(new HomeShopTabListener(0));
        categoryTitle.setOnClickListener(new HomeShopTabListener(1));
        brandTitle.setOnClickListener(new HomeShopTabListener(2));
        shoppingCartTitle.setOnClickListener(new HomeShopTabListener(3));
        myCenterTitle.setOnClickListener(new HomeShopTabListener(4));
    }

    /**
     * 页卡切换监听事件
     */
    private class HomeShopTabListener implements View.OnClickListener {

        private int position = 0;

        /**
         * 页卡切换监听
         * 
         * @param position
         *            0,1,...
         */
        public HomeShopTabListener(int position) {

            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Moves the pager and restyles the bar at once.
            pager.setCurrentItem(this.position);
            selectTab(this.position);
        }
    }

    /**
     * 页卡初始化
     */
    private void initPager() {
        // Fragment
        homeFragment = new MallHomeFragment();
        categoryFragment = new CategoryFragment();
        brandFragment = new BrandFragment();
        cartFragment = new CartFragment();
        mineFragment = new MyCenterFragment();
        // The home fragment reports tab jumps to onTabSelected, and the cart fragment reports
        // navigation to onNavigate.
        homeFragment.setTabListener(this);
        cartFragment.setNavigateListener(this);
        fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(brandFragment);
        fragments.add(cartFragment);
        fragments.add(mineFragment);

        // Adapter
        pager.setAdapter(new HomeShopPagerAdapter(getSupportFragmentManager(), fragments));
        // 保留全部页卡，不要删除
        pager.setOffscreenPageLimit(4);
        // 默认选择第一页
        pager.setCurrentItem(0, true);
        // 装载监听器
        pager.setOnPageChangeListener(new HomeShopPageListener());
    }

    /**
     * 页卡切换监听
     */
    public class HomeShopPageListener implements ViewPager.OnPageChangeListener {

        // 描述：页面选择响应函数
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab bar in step when the user swipes.
            selectTab(position);
        }

        // 描述：当前页面滚动时的回调
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 描述：滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Pager适配器
     * 
     */
    public class HomeShopPagerAdapter extends FragmentPagerAdapter {

        /**
         * Only the two-argument constructor sets this list, which getItem and getCount read.
         */
        private List<Fragment> fragments;

        // 描述：构造函数1
        public HomeShopPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {

            super(fragmentManager);
            this.fragments = fragments;
        }

        // 描述：构造函数2
        public HomeShopPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        // 描述：返回第i个选项卡
        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        // 描述：返回选项卡数量
        @Override
        public int getCount() {

            return fragments.size();
        }

        // 描述：返回选项卡标题
        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

    }

    /**
     * 加载商城配置信息
     */
    public void loadMallService(String fromLay, ViewGroup wait_lay) {

        // Builds the request as JSON: request MALLSERVICE, with a param map holding mid and, when
        // the session has a non-empty token, token.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("mid", ApiConfig.mid);

        if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {
            params.put("token", UserSession.userInfo.get("token"));
        }
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("request", "MALLSERVICE");
        props.put("param", params);
        String pm = JsonUtil.toJson(props);
        // fromLay and wait_lay go to the task unchanged, and MallServiceCallback receives this
        // activity.
        MallServiceTask task = new MallServiceTask(fromLay, this, wait_lay, pm);
        task.execute(new MallServiceCallback(this));
    }

    /**
     * 加载CheckOrder信息
     */
    private void loadCheckOrder() {

        // Same request shape as loadMallService, with request WX and only mid; the task also gets
        // the check_order_lay view.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mid", ApiConfig.mid);

        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("request", "WX");
        props.put("param", params);
        String pm = JsonUtil.toJson(props);
        final CheckOrderTask task = new CheckOrderTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), pm);
        task.execute(new CheckOrderCallback(this, task));
    }

    /**
     * 加载Logo
     */
    private void loadLogo() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mid", ApiConfig.mid);

        HashMap<String, Object> props = new HashMap<String, Object>();
        // Logo request with only mid; its task gets the same check_order_lay view as the
        // check-order task.
        props.put("request", "LOGO");
        props.put("param", params);
        String pm = JsonUtil.toJson(props);
        final LogoTask task = new LogoTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), pm);
        task.execute(new LogoCallback(this, task));
    }

    /**
     * 首页页卡跳转
     */
    @Override
    public void onTabSelected(int position) {

        // Index 0 from the home fragment opens the category page and index 1 opens the brand page;
        // other values are ignored.
        switch (position) {
        case 0:
            pager.setCurrentItem(1); // 品类
            selectTab(1);
            break;
        case 1:
            pager.setCurrentItem(2); // 品牌
            selectTab(2);
            break;
        }
    }

    /**
     * 购物车跳转回首页
     */
    @Override
    public void onNavigate(int position) {

        // Only position 0 does anything, and it returns to the home page.
        switch (position) {
        case 0:
            pager.setCurrentItem(0);
            selectTab(0);
            break;
        default:
            break;
        }
    }

    /**
     * 注册消息接收器
     */
    public void registerMessageReceiver() {

        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority puts this receiver ahead of lower-priority ones for ordered broadcasts of
        // this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered at run time, so it receives only while this activity lives; onDestroy
        // unregisters it.
        registerReceiver(messageReceiver, filter);
    }

    /**
     * 消息接收器
     * 
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only on the message action. The text is built from the message, plus the extras
            // only when they are non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                String extras = intent.getStringExtra(EXTRA_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!JPushUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
}
