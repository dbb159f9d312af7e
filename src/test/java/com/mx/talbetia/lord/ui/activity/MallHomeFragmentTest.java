/*
 * Tests the mall home fragment inside HomeShopActivity, using HomeShopActivityTest to reset the
 * stub and start the screen. The goods list carries a header view at position 0 holding the
 * banner, quick buttons, brands, early buy and markets, so tests reach those views through the
 * adapter. Paging is driven by calling ScrollListener directly at the list end, and
 * pull-to-refresh by synthetic touch events. The stub's request log shows which of these actions
 * reached the server.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import config.ApiConfig;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MallHomeFragmentTest {
	MallServer server;
	HomeShopActivity activity;
	MallHomeFragment home;

	@Before
	public void setUp() {
		// reset hands back the fresh stub server the tests change.
		server = HomeShopActivityTest.reset();
	}

	void start() {
		activity = HomeShopActivityTest.start();
		// Page 0 of the host's pager is the mall home.
		home = (MallHomeFragment) HomeShopActivityTest.page(activity, 0);
	}

	Intent opened(Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	View header() {
		// Building position 0 gives the list header, whose views, such as the quick buttons and
		// banner dots, are then found by id.
		return home.goodsListView.getAdapter().getView(0, null, home.goodsListView);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	int secondsLeft() {
		// Folds the countdown's four fields into seconds; for example, 1 day, 2 h, 3 min and 4 s
		// give 86400 + 7200 + 180 + 4 = 93784.
		return Integer.parseInt(text(home.earlyDay)) * 86400 + Integer.parseInt(text(home.earlyHour)) * 3600
				+ Integer.parseInt(text(home.earlyMinute)) * 60 + Integer.parseInt(text(home.earlySecond));
	}

	void scrollToEnd() {
		home.goodsListView.setSelection(home.goodsListView.getCount() - 1);
		// The short idle lets the selection take effect before the listener is told the list
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A ScrollListener built on the fragment is called directly with SCROLL_STATE_IDLE to ask
		// for the next page.
		new ScrollListener(home).onScrollStateChanged(home.goodsListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Mall.settle();
	}

	/**
	 * A finger's downward drag from the view's middle (below the home's banner, which a finger would
	 * catch while it turns), a few px per move, to 200 px below.
	 */
	static void pull(View view) {
		int top = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, top, 0));
		// Fifty moves of 4 px each, with event times rising along with y, reach 200 px.
		for (int y = 4; y <= 200; y += 4) view.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, top + y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, top + 200, 0));
		// Lets work posted by the release run before waiting for the stub's replies.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Mall.settle();
	}

	@Test
	public void theHomeShowsBannerShopsEarlyBuyTypesAndGoodsFromTheServer() {
		start();
		// The banner is filled from a reply, so the test waits for its adapter.
		Mall.await(() -> home.bannerAdapter != null);
		assertEquals(3, home.bannerAdapter.getCount());
		// One indicator dot per banner page.
		assertEquals(3, ((android.view.ViewGroup) header().findViewById(R.id.viewGroup)).getChildCount());
		home.bannerAdapter.pages.get(1).performClick();
		assertEquals("2", opened(MallEventActivity.class).getStringExtra("id"));
		// The banner turns on its own, and its first move goes to page 1.
		Mall.await(() -> home.viewPager.getCurrentItem() != 0);
		assertEquals(1, home.viewPager.getCurrentItem());

		assertEquals("滨海数码", text(home.brandName2));
		assertEquals("海风服饰", text(home.brandName3));
		home.brandLogo1.performClick();
		assertEquals("泰达百货", opened(HomeStoreActivity.class).getStringExtra("store_name"));
		// Tapping a brand also sets the static store uid that the store screen reads.
		assertEquals("101", ApiConfig.storeUid);

		assertEquals("蓝牙耳机", text(home.earlyDescribe));
		assertEquals("￥259.00", text(home.earlyDiscountPrice));
		assertEquals("￥299.00", text(home.earlyOriginalPrice));
		// The early-buy countdown starts at 93784 s left, allowing up to 2 s already spent.
		assertTrue(93784 - secondsLeft() <= 2);
		int left = secondsLeft();
		// Both real time and looper time move on by about a second, and the countdown has to drop.
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secondsLeft() < left);

		assertEquals("日用百货", text(home.hotMarketName1));
		assertEquals("居家好物天天", text(home.hotMarketDescribe1));
		((View) home.hotMarketName2.getParent()).performClick();
		// The second market's parent view opens the goods list for type 2, tagged as coming from
		// the home.
		Intent list = opened(CommonGoodsListActivity.class);
		assertEquals("2", list.getStringExtra("id"));
		assertEquals("HOMESHOP", list.getStringExtra("FROM_LAY"));

		// The six seed goods; row 2 is the earbuds at 259, down from 299.
		assertEquals(6, home.goodsAdapter.getCount());
		View row = home.goodsAdapter.getView(2, null, home.goodsListView);
		assertEquals("蓝牙耳机", text(row.findViewById(R.id.goods_item_name)));
		assertEquals("￥259.00", text(row.findViewById(R.id.goods_item_price)));
		assertEquals("￥299.00", text(row.findViewById(R.id.goods_item_old_price)));
		row.performClick();
		assertEquals("1003", opened(GoodsDetailsActivity.class).getStringExtra("gid"));
	}

	@Test
	public void aRecreatedViewStillShowsTheBannerAndTheGoods() {
		start();
		Mall.await(() -> home.bannerAdapter != null);
		HomeShopActivityTest.recreateView(activity, home);
		// After the view is rebuilt, the same ViewPager object is put back into the new header
		// rather than replaced.
		assertSame(home.viewPager, ((android.view.ViewGroup) header().findViewById(R.id.view_pager_content)).getChildAt(0));
		// Six goods plus the list's two extra rows.
		assertEquals(6 + 2, home.goodsListView.getCount());
	}

	@Test
	public void goodsArePagedAtTheListEndUntilNoMoreAndPullingDownReloadsThem() {
		// Copies the first six seed goods under ids 200 to 205, 12 goods in all.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> goods = new HashMap<String, Object>(server.list("goods").get(i));
			goods.put("id", "20" + i);
			server.list("goods").add(goods);
		}
		start();
		// The first page holds 10.
		assertEquals(10, UserSession.goodsOrderData.size());
		scrollToEnd();
		// The next page adds the last 2, reaching 12.
		assertEquals(12, home.goodsAdapter.getCount());
		assertEquals(View.GONE, home.noGoodsView.getVisibility());
		scrollToEnd();
		// A further scroll finds nothing and shows the no-goods view.
		assertEquals(View.VISIBLE, home.noGoodsView.getVisibility());
		int asked = server.requests.size();
		scrollToEnd();
		// Once the goods run out, scrolling sends no request.
		assertEquals(asked, server.requests.size());

		// Leaves only the first 3 goods in the stub and renames the second store, so a refresh can
		// be seen.
		server.list("goods").subList(3, 12).clear();
		server.list("stores").get(1).put("app_name", "滨海数码城");
		home.goodsListView.setSelection(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		asked = server.requests.size();
		// A pull while scrolled down to row 5 scrolls the list up and sends no request.
		pull(home.pullToRefreshView);
		assertEquals(asked, server.requests.size());
		assertTrue(home.goodsListView.getFirstVisiblePosition() < 5);
		home.goodsListView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// From the top, the same pull refreshes.
		pull(home.pullToRefreshView);
		// The TreeSet sorts and merges the new requests, so this proves exactly these four kinds
		// were asked for, in any order or count.
		assertEquals("[BUYEARLY, GOODSORT, MALLTYPE, SHOPLIST]",
				new java.util.TreeSet<String>(server.requests.subList(asked, server.requests.size())).toString());
		// Only the 3 remaining goods show, and the no-goods view is hidden again.
		assertEquals(3, home.goodsAdapter.getCount());
		assertEquals(View.GONE, home.noGoodsView.getVisibility());
		assertEquals("滨海数码城", text(home.brandName2));
	}

	@Test
	public void quickButtonsOpenTheMallsLinksAndAskALoggedOutUserToLogIn() {
		start();
		header().findViewById(R.id.quick_food).performClick();
		// The food entry opens the stub's home/news page in HtmlActivity.
		assertEquals(server.url + "home/news", opened(HtmlActivity.class).getStringExtra("addressUrl"));
		header().findViewById(R.id.quick_order).performClick();
		// While logged out, the order entry goes to login, tagged from=home.
		assertEquals("home", opened(LoginActivity.class).getStringExtra("from"));
		Mall.login("1");
		header().findViewById(R.id.quick_order).performClick();
		// After login, the same tap opens the full order list.
		assertEquals("home_alllist", opened(MyOrderActivity.class).getStringExtra("from"));
	}

	@Test
	public void noEarlyBuyHidesItsSlotAndAShortShopListLeavesEmptySlotsInert() {
		// With no early-buy record, its slot is hidden.
		server.list("earlybuy").clear();
		// Removing stores 1 and 2 leaves only the first, so brand slots 2 and 3 stay empty.
		server.list("stores").subList(1, 3).clear();
		start();
		assertEquals(View.GONE, home.earlyListeningLayout.getVisibility());
		((View) home.brandName2.getParent()).performClick();
		// Tapping an empty brand slot starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
