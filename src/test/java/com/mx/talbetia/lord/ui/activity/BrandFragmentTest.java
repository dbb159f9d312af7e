/*
 * Robolectric tests for the brand page, the third page of the home pager, run against the test
 * MallServer. Each test starts from HomeShopActivityTest.reset(), opens the home activity, and
 * takes the BrandFragment from the pager. The tests check the brand list, the header of
 * recommended stores, the store screen each tap opens, and paging and refreshing against the
 * server's "stores" list. scrollToEnd stands in for a user flinging to the bottom of the list.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cache.LocalCache;
import config.ApiConfig;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class BrandFragmentTest {
	/**
	 * Set anew before every test, so rows a test adds to its lists never reach the next test.
	 */
	MallServer server;

	@Before
	public void setUp() {
		server = HomeShopActivityTest.reset();
	}

	/**
	 * Moves the list to its last row and reports an idle scroll state through a
	 * BrandScrollListener bound to the fragment, as the list would when a fling stops at the end.
	 * Mall.settle() then waits for any page request that starts to finish.
	 */
	static void scrollToEnd(BrandFragment brand) {
		brand.brandListView.setSelection(brand.brandListView.getCount() - 1);
		// The list needs a pass of the main looper to lay out the new selection before the
		// listener checks where it stands.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		new BrandScrollListener(brand).onScrollStateChanged(brand.brandListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Mall.settle();
	}

	@Test
	public void brandsListSixSlotsAndTheCachedHeaderAndTheirTapsOpenTheStore() {
		// The first start only fills LocalCache with the brand header JSON, checked on the next
		// line. The second start then builds the header from that cache.
		HomeShopActivityTest.start();
		assertTrue(LocalCache.getBrandHeadJson().contains("brandhead.png"));
		HomeShopActivity activity = HomeShopActivityTest.start();
		BrandFragment brand = (BrandFragment) HomeShopActivityTest.page(activity, 2);
		// The adapter holds brands only, without the header, so its count is 3.
		assertEquals(3, brand.brandAdapter.getCount());
		assertEquals("泰达百货", brand.brandName1.getText().toString());
		assertEquals("海风服饰", brand.brandName3.getText().toString());

		// The header is row 0 of the list's own adapter, which wraps brandAdapter.
		View head = brand.brandListView.getAdapter().getView(0, null, brand.brandListView);
		head.findViewById(R.id.mall_brand_recommended_imag).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("滨海数码", store.getStringExtra("store_name"));
		// Opening a store also sets the shared ApiConfig.storeUid, which store screens read.
		assertEquals("102", ApiConfig.storeUid);
		head.findViewById(R.id.brand_recommended_lay3).performClick();
		assertEquals("海风服饰", shadowOf(activity).getNextStartedActivity().getStringExtra("store_name"));
		// A plain brand row sets storeUid the same way, here to the first brand, 101.
		brand.brandAdapter.getView(0, null, brand.brandListView).performClick();
		assertEquals("101", ApiConfig.storeUid);
	}

	@Test
	public void aRecreatedViewKeepsTheBrands() {
		HomeShopActivity activity = HomeShopActivityTest.start();
		BrandFragment brand = (BrandFragment) HomeShopActivityTest.page(activity, 2);
		// Detaching and attaching destroys the fragment's view and builds it again.
		HomeShopActivityTest.recreateView(activity, brand);
		// The three brands plus two rows the list adds itself, one of them the header. The brands
		// must come back from what the fragment kept, because the test makes no new request.
		assertEquals(3 + 2, brand.brandListView.getCount());
	}

	@Test
	public void pullingAfterAFailedFirstLoadEndsTheRefresh() {
		// Every store list request throws, so the first load fails and the refresh starts with
		// nothing loaded.
		server.routes.put("SHOPLIST", p -> {
			throw new IllegalStateException("no reply");
		});
		BrandFragment brand = (BrandFragment) HomeShopActivityTest.page(HomeShopActivityTest.start(), 2);
		MallHomeFragmentTest.pull(brand.refreshView);
		// Child 0 of the refresh view is its pull header, which is hidden once the refresh has
		// ended.
		assertEquals(View.GONE, brand.refreshView.getChildAt(0).getVisibility());
	}

	@Test
	public void moreBrandsComeAfterTheLastUntilNoneAndPullingDownStartsAgain() {
		// Nine copies of the first store, with uids 200 to 208. With the stores the server starts
		// with, this makes 12.
		for (int i = 0; i < 9; i++) {
			Map<String, Object> store = new HashMap<String, Object>(server.list("stores").get(0));
			store.put("uid", "20" + i);
			server.list("stores").add(store);
		}
		HomeShopActivity activity = HomeShopActivityTest.start();
		BrandFragment brand = (BrandFragment) HomeShopActivityTest.page(activity, 2);
		// The first page brings 10 of the 12 stores.
		assertEquals(10, UserSession.brandList.size());
		scrollToEnd(brand);
		// The next page brings the last 2, so 10 + 2 = 12. The last one is the copy with uid 208.
		assertEquals(12, brand.brandAdapter.getCount());
		assertEquals("208", UserSession.brandList.get(11).get("uid"));
		scrollToEnd(brand);
		// A further page returns nothing. The fragment then shows its no-more view and the list
		// stays at 12.
		assertEquals(View.VISIBLE, brand.noGoodsView.getVisibility());
		assertEquals(12, UserSession.brandList.size());

		// Leaves only the first two stores on the server.
		server.list("stores").subList(2, 12).clear();
		brand.brandListView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Pulling down at the top loads the first page again and replaces the list, so it drops
		// from 12 to 2.
		MallHomeFragmentTest.pull(brand.refreshView);
		assertEquals(2, brand.brandAdapter.getCount());
	}
}
