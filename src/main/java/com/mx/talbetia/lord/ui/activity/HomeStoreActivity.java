/*
 * Shows a store as three fragment pages in a ViewPager under a three-tab text bar, with the
 * selected tab drawn in a highlight colour as pages change. The fragments call back through
 * listener interfaces. navigateTo turns their indices into either a switch to page 1 or the start
 * of another activity, and index 0 from the home or detail fragment finishes this activity. The
 * adapter records a fragment tag for each page it instantiates, so refreshFragment can find the
 * attached page through the FragmentManager and reload the detail page's store info.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.teldalio.R;

import cache.LocalCache;
import config.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * APP界面初始化配置
 */
@SuppressLint("ResourceAsColor")
public class HomeStoreActivity extends FragmentActivity implements View.OnClickListener, StoreHomeFragment.OnTabSelectListener, StoreSecondFragment.OnBackListener, StoreDetailFragment.TabSelectListener {

    // 底部TAB切换控件
    private ViewPager pager;
    // 底部TAB切换Fragment集合
    private List<Fragment> fragments;
    private StoreHomeFragment firstFragment;
    private StoreSecondFragment secondFragment;
    private StoreDetailFragment thirdFragment;
    /** 底部TAB tag顺序 */
    private List<String> switcherTags;
    /**
     * Set in initPager; refreshFragment uses it to look up pages by tag.
     */
    private FragmentManager fragmentManager;
    /** 底部TAB */
    private TextView storeTitle1;
    private TextView storeTitle2;
    private TextView storeTitle3;
    /** Pager适配器 */
    private HomeStorePagerAdapter pagerAdapter;

    /**
     * 构造Fragment标签
     * 
     */
    public static String makeSwitcherTag(int container, int id) {

        // Same form as the tags FragmentPagerAdapter gives its fragments. Example: container 42
        // and id 2 give android:switcher:42:2.
        return "android:switcher:" + container + ":" + id;
    }

    /**
     * 选择当前TAB标签
     */
    private void updateTabColors(int index) {

        // 重置底部TAB
        storeTitle1.setTextColor(getResources().getColor(R.color.font_color));
        storeTitle2.setTextColor(getResources().getColor(R.color.font_color));
        storeTitle3.setTextColor(getResources().getColor(R.color.font_color));

        // All three tabs are reset to font_color first, so only the tab for index 0 to 2 ends
        // highlighted; any other index leaves all three plain.
        switch (index) {
        case 0:
            storeTitle1.setTextColor(Color.rgb(102, 213, 222));
            Log.i("resultString", "position== " + index);
            break;
        case 1:
            storeTitle2.setTextColor(Color.rgb(102, 213, 222));
            break;
        case 2:
            storeTitle3.setTextColor(Color.rgb(102, 213, 222));
            Log.i("resultString", "position== " + index);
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
        // The layout must exist before initViews looks up its views.
        setContentView(R.layout.home_store);
        // 清空缓存数据
        UserSession.cachedStoreOne = null;
        // Together with cachedStoreOne above, these caches and the local session string are reset
        // each time this activity is created, before the pages are built.
        UserSession.cachedStoreTwo = null;
        UserSession.newGoods = null;
        LocalCache.writeSession("");
        // 实例化组件
        initViews();
        // 初始化页卡组件
        initPager();
    }

    public void refreshPage(int page) {

        // Each call looks up the attached fragment for page and refreshes it; only page 2 has a
        // refresh.
        pagerAdapter.refreshFragment(page);
        pagerAdapter.refreshFragment(page);
    }

    /**
     * 首页Title切换处理
     */
    public void navigateTo(int page) {

        // Only index 1 stays on this screen. Indices 2 and 3 open CommonGoodsListActivity and 4
        // opens MessageBoxActivity, each given its origin through FROM_LAY; other values do
        // nothing.
        switch (page) {
        case 1:
            pager.setCurrentItem(1);
            updateTabColors(1);
            break;
        case 2:
            Intent new_prod = new Intent();
            new_prod.setClass(this, CommonGoodsListActivity.class);
            new_prod.putExtra("FROM_LAY", "store_new_product");
            startActivity(new_prod);
            break;
        case 3:
            Intent discount_prod = new Intent();
            discount_prod.setClass(this, CommonGoodsListActivity.class);
            discount_prod.putExtra("FROM_LAY", "store_discount_product");
            startActivity(discount_prod);
            break;
        case 4:
            Intent messageBox = new Intent();
            messageBox.setClass(this, MessageBoxActivity.class);
            messageBox.putExtra("FROM_LAY", "store_message");
            startActivity(messageBox);
            break;
        }
    }

    @Override
    public void onTabSelected(int position) {

        // Index 0 closes this screen, and 1 to 4 go through navigateTo.
        switch (position) {
        case 0:
            finish();
            break;
        case 1:
            navigateTo(1);
            break;
        case 2:
            navigateTo(2);
            break;
        case 3:
            navigateTo(3);
            break;
        case 4:
            navigateTo(4);
            break;
        }
    }

    @Override
    public void onBack(int position) {

        // Only 0 does anything, and it closes this screen.
        switch (position) {
        case 0:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Same mapping as onTabSelected. This is the detail fragment's callback, not the pager's
        // page listener, which is HomeStorePageListener.
        switch (position) {
        case 0:
            finish();
            break;
        case 1:
            navigateTo(1);
            break;
        case 2:
            navigateTo(2);
            break;
        case 3:
            navigateTo(3);
            break;
        case 4:
            navigateTo(4);
            break;
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // getItemPosition returns POSITION_NONE, so this tears down and re-instantiates every
        // page, and instantiateItem records their tags again.
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 实例化组件
     */
    private void initViews() {

        // Pager
        pager = (ViewPager) findViewById(R.id.store_pager);

        storeTitle1 = (TextView) findViewById(R.id.store_title);
        storeTitle2 = (TextView) findViewById(R.id.store_title2);
        storeTitle3 = (TextView) findViewById(R.id.store_title3);

        // Tab 0 starts highlighted to match page 0, because the page listener is attached after
        // that page is set.
        storeTitle1.setTextColor(Color.rgb(102, 213, 222));
        storeTitle1.setFocusable(true);
        // Tab clicks only move the pager, and HomeStorePageListener then updates the colours.
        storeTitle1.setOnClickListener(new HomeStoreTabListener(0));
        storeTitle2.setOnClickListener(new HomeStoreTabListener(1));
        storeTitle3.setOnClickListener(new HomeStoreTabListener(2));
    }

    /**
     * 初始化页卡组件
     */
    private void initPager() {
        // Fragment
        firstFragment = new StoreHomeFragment();
        secondFragment = new StoreSecondFragment();
        thirdFragment = new StoreDetailFragment();
        // Each fragment reports back to this activity: the home fragment through onTabSelected,
        // the second through onBack, and the detail fragment through onPageSelected.
        firstFragment.setTabListener(this);
        secondFragment.setBackListener(this);
        thirdFragment.setTabSelectListener(this);
        fragments = new ArrayList<Fragment>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        fragmentManager = getSupportFragmentManager();
        // Starts empty, and instantiateItem fills it as pages are created.
        switcherTags = new ArrayList<String>();

        // Adapter
        pagerAdapter = new HomeStorePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // 保留全部页卡，不要删除
        pager.setOffscreenPageLimit(2);
        // 默认选择第一页
        pager.setCurrentItem(0, true);
        // 装载监听器
        pager.setOnPageChangeListener(new HomeStorePageListener());
    }

    /**
     * 页卡切换监听事件
     */
    private class HomeStoreTabListener implements View.OnClickListener {

        private int position = 0;

        /**
         * 页卡切换监听
         */
        public HomeStoreTabListener(int position) {

            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            pager.setCurrentItem(this.position);
        }
    }

    /**
     * 页卡切换监听
     */
    public class HomeStorePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            updateTabColors(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Pager适配器
     */
    public class HomeStorePagerAdapter extends FragmentPagerAdapter {

        private final String[] pageIds = { "1", "2", "3" };
        /**
         * Stays null with the one-argument constructor; getItem and getCount read it.
         */
        private List<Fragment> fragments = null;

        public HomeStorePagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        public HomeStorePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {

            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(Object object) {

            // 返回POSITION_NONE，代表需要刷新所有Fragment
            return POSITION_NONE;
        }

        /*
         * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
         */
        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // getItemId defaults to the position, so this records android:switcher:<pager
            // id>:<position>. It appends on every call, so after a refresh the list holds repeats,
            // and get(index) reads whatever entry sits at that list position.
            switcherTags.add(makeSwitcherTag(container.getId(), (int) getItemId(position)));
            return super.instantiateItem(container, position);
        }

        /**
         * 刷新index指定的Fragment
         */
        public void refreshFragment(int index) {

            // 获取页面引用
            Fragment fragment = fragmentManager.findFragmentByTag(switcherTags.get(index));
            // A page that is not yet attached gives null and is skipped; the get above needs at
            // least index+1 recorded tags.
            if (fragment != null) {
                switch (index) {
                // Only index 2, the StoreDetailFragment, has a refresh.
                case 2:
                    StoreDetailFragment detailFragment = (StoreDetailFragment) fragment;
                    // 刷新数据
                    detailFragment.refreshStoreInfo();
                    break;
                default:
                    break;
                }
            }
        }
    }
}
