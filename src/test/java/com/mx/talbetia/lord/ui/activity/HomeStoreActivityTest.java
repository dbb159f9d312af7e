/*
 * Drives the store screen under Robolectric against the stub mall server. Each test sets the store
 * uid in ApiConfig, builds HomeStoreActivity with a HOMESHOP intent, and waits with Mall.settle
 * for the stub's replies. It then reads the pager's home, goods and details fragments by their
 * switcher tags. Paged goods land in static UserSession lists, so those lists are cleared before
 * each test and checked directly to see what paging loaded. Server data is changed through the
 * MallServer's lists and routes before a screen is opened or refreshed, and started intents are
 * read back from the activity's shadow to see where each tap leads.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import config.ApiConfig;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class HomeStoreActivityTest {
	/**
	 * A fresh stub per test; its lists, request log and routes are changed to shape the replies a
	 * screen gets.
	 */
	private MallServer server;
	/**
	 * Kept so tests can drive the lifecycle (pause, stop, restart, destroy) of the store screen
	 * opened last.
	 */
	private ActivityController<HomeStoreActivity> controller;

	@Before
	public void start() {
		server = Mall.server();
		// These fields are static and outlive a test; left alone, pages loaded by an earlier test
		// would change the list sizes asserted here.
		UserSession.newGoods = null;
		UserSession.cachedStoreOne = null;
	}

	private HomeStoreActivity open(String uid, String name) {
		// The intent carries only the source and the display name, so the store is picked by this
		// static field, which has to be set before the activity is built.
		ApiConfig.storeUid = uid;
		Intent intent = new Intent().putExtra("FROM_LAY", "HOMESHOP").putExtra("store_name", name);
		controller = Robolectric.buildActivity(HomeStoreActivity.class, intent).setup();
		// Lets the stub's replies arrive so the fragments are filled before the caller reads them.
		Mall.settle();
		return controller.get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T page(HomeStoreActivity store, int index) {
		// Looks the fragment up by the pager's switcher tag for that index: 0 is the store home, 1
		// the goods page, 2 the details page. Because of the unchecked cast, a wrong type fails
		// only at the caller's assignment.
		return (T) store.getSupportFragmentManager().findFragmentByTag(HomeStoreActivity.makeSwitcherTag(R.id.store_pager, index));
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static Intent next(HomeStoreActivity store) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started screens in order and give null once none is left.
		return shadowOf(store).getNextStartedActivity();
	}

	/** Stops the list at its last row, as a fling to the bottom ends. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// ListView offers no getter for its scroll listener, so the next call reads the private
		// mOnScrollListener field and reports SCROLL_STATE_IDLE by hand, which is what asks for
		// the next page.
		Mall.settle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for the reply to the page request that the idle report started.
		Mall.settle();
	}

	private void addGoods(int count) {
		for (int i = 1; i <= count; i++) {
			Map<String, Object> goods = new HashMap<String, Object>();
			// Ids run from "201" to "20" plus count, all for store "101" at price 10.0; for
			// example, addGoods(4) gives 201 to 204.
			goods.put("id", "20" + i);
			goods.put("uid", "101");
			goods.put("name", "新品" + i);
			goods.put("price", 10.0);
			server.list("goods").add(goods);
		}
	}

	@Test
	public void theStoreOpenedFromTheMallHomeShowsItsData() {
		// Reaches the store the way a user does: tapping the first brand logo on the mall home
		// both sets ApiConfig.storeUid and puts the store name in the intent.
		HomeShopActivity mall = Robolectric.buildActivity(HomeShopActivity.class).setup().get();
		Mall.settle();
		mall.findViewById(R.id.brand_street_log1).performClick();
		Intent intent = shadowOf(mall).getNextStartedActivity();
		assertEquals(HomeStoreActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(HomeStoreActivity.class, intent).setup();
		Mall.settle();
		StoreHomeFragment home = page(controller.get(), 0);
		assertEquals(intent.getStringExtra("store_name"), text(home.headerName));
		// Ties the uid the tap chose to the stub store whose app_name matches the header.
		assertEquals(ApiConfig.storeUid, server.find("stores", "app_name", text(home.headerName)).get("uid"));
		// More than two rows means at least one goods row beyond the list's two extra rows.
		assertTrue(home.storeListView.getAdapter().getCount() > 2);
	}

	@Test
	public void theStoreHomeShowsInfoPicksCategoriesGoodsAndEvent() {
		StoreHomeFragment home = page(open("101", "泰达百货"), 0);
		assertEquals("泰达百货", text((TextView) home.getView().findViewById(R.id.title_name)));
		assertEquals("泰达百货", text(home.headerName));
		assertEquals("120", text(home.headerFans));
		assertEquals("2", text(home.allBabyText));
		assertEquals("1", text(home.discountText));
		assertEquals("2", text(home.broadcastText));
		assertEquals("关注", text(home.collectionText));
		assertEquals(View.GONE, home.businessText.getVisibility());
		assertEquals("纯棉毛巾", text(home.recommendGoodsContent));
		assertEquals("￥25.00", text(home.recommendGoodsPrice));
		assertEquals("￥69.00", text(home.recommendGoodsPrice2));
		// Only two recommended goods exist, so the third slot is hidden but keeps its space.
		assertEquals(View.INVISIBLE, home.recommendGoodsLayout3.getVisibility());
		assertEquals(1, home.categoryGallery.getChildCount());
		assertEquals("1002", UserSession.newGoods.get(0).get("id"));
		// Two goods rows plus the list's two extra rows.
		assertEquals(2 + 2, home.storeListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.event_pic_title).getVisibility());

		HomeStoreActivity store = (HomeStoreActivity) home.getActivity();
		home.recommendGoodsLayout.performClick();
		// The first recommended slot opens goods 1002, the same id that leads the new goods list.
		assertEquals("1002", next(store).getStringExtra("gid"));
		home.categoryGallery.getChildAt(0).findViewById(R.id.storehome_category_scroll_item_lay).performClick();
		Intent category = next(store);
		assertEquals(CommonGoodsListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("1", category.getStringExtra("id"));
		home.getView().findViewById(R.id.event_pic).performClick();
		Intent event = next(store);
		assertEquals(MallEventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("3", event.getStringExtra("id"));
	}

	@Test
	public void aClosedStoreSaysSoAndAStoreWithoutEventHidesTheBanner() {
		// Marks store 103 as closed in the stub before the screen asks for it, so the closed
		// notice is shown.
		server.find("stores", "uid", "103").put("open", 0);
		StoreHomeFragment home = page(open("103", "海风服饰"), 0);
		assertEquals(View.VISIBLE, home.businessText.getVisibility());
		assertEquals(View.GONE, home.getView().findViewById(R.id.event_pic_title).getVisibility());
	}

	@Test
	public void collectingAndUncollectingTheStore() {
		StoreHomeFragment home = page(open("101", "泰达百货"), 0);
		home.collectionText.performClick();
		assertEquals(LoginActivity.class.getName(), next((HomeStoreActivity) home.getActivity()).getComponent().getClassName());
		// While logged out, the tap goes to login and no AFAV request reaches the stub.
		assertFalse(server.requests.contains("AFAV"));

		Mall.login("1");
		home.collectionText.performClick();
		Mall.settle();
		assertEquals("已收藏", text(home.collectionText));
		// Collecting raises the fan count from 120 to 121.
		assertEquals("121", text(home.headerFans));
		assertTrue(server.list("favorites").toString().contains("cid=1, type=store, id=101"));
		// Clearing userInfo logs out on the device only, so uncollecting also has to pass through
		// login first.
		UserSession.userInfo = null;
		home.collectionText.performClick();
		assertEquals(LoginActivity.class.getName(), next((HomeStoreActivity) home.getActivity()).getComponent().getClassName());
		assertFalse(server.requests.contains("FAVDEL"));
		Mall.login("1");
		home.collectionText.performClick();
		Mall.settle();
		assertEquals("关注", text(home.collectionText));
		assertFalse(server.list("favorites").toString().contains("id=101"));
	}

	@Test
	public void theHeaderButtons() {
		HomeStoreActivity store = open("101", "泰达百货");
		StoreHomeFragment home = page(store, 0);
		home.getView().findViewById(R.id.storehome_header_allbaby_lay).performClick();
		// The all-goods header entry switches the pager to page 1 in place instead of starting a
		// screen.
		assertEquals(1, ((android.support.v4.view.ViewPager) store.findViewById(R.id.store_pager)).getCurrentItem());
		home.getView().findViewById(R.id.storehome_header_new_lay).performClick();
		assertEquals("store_new_product", next(store).getStringExtra("FROM_LAY"));
		home.getView().findViewById(R.id.storehome_header_discount_lay).performClick();
		assertEquals("store_discount_product", next(store).getStringExtra("FROM_LAY"));
		home.getView().findViewById(R.id.storehome_header_broadcast_lay).performClick();
		Intent box = next(store);
		assertEquals(MessageBoxActivity.class.getName(), box.getComponent().getClassName());
		assertEquals("store_message", box.getStringExtra("FROM_LAY"));
		// The home page's back button finishes the whole activity.
		home.getView().findViewById(R.id.left_return_btn).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void newGoodsPageOnScrollUntilNoMoreAndRefreshReplacesThem() {
		// Store 101 then holds the 4 added goods plus its 2 seed goods, 6 in all, which the pages
		// below split as 4 and then 2.
		addGoods(4);
		StoreHomeFragment home = page(open("101", "泰达百货"), 0);
		// The first page holds 4 goods, and the last one added, 204, comes first.
		assertEquals("204", UserSession.newGoods.get(0).get("id"));
		assertEquals(4, UserSession.newGoods.size());
		scrollToEnd(home.storeListView);
		// The second page adds the remaining 2, ending with seed goods 1001.
		assertEquals(6, UserSession.newGoods.size());
		assertEquals("1001", UserSession.newGoods.get(5).get("id"));
		scrollToEnd(home.storeListView);
		// A third scroll finds nothing left, shows the no-goods text and turns further loading
		// off.
		assertEquals(View.VISIBLE, home.noGoodsText.getVisibility());
		assertFalse(home.refreshEnabled);
		// With loading off, another scroll to the end sends no request.
		int asked = server.requests.size();
		scrollToEnd(home.storeListView);
		assertEquals(asked, server.requests.size());

		// Renaming the store in the stub shows that a pull refresh reloads the header as well as
		// the goods.
		server.find("stores", "uid", "101").put("app_name", "泰达百货新店");
		home.refreshView.headerRefreshing();
		Mall.settle();
		assertEquals("泰达百货新店", text(home.headerName));
		// A refresh replaces the paged list with the first page again: 4 goods, shown as 4 + 2
		// rows.
		assertEquals(4, UserSession.newGoods.size());
		assertEquals(4 + 2, home.storeListView.getAdapter().getCount());
	}

	@Test
	public void comingBackToTheStoreShowsItsSectionsAgainAndTheNextStoreStartsAfresh() {
		open("101", "泰达百货");
		// After a full stop and restart of the same activity, every section has to be drawn again.
		controller.pause().stop().restart().start().resume();
		Mall.settle();
		StoreHomeFragment home = page(controller.get(), 0);
		assertEquals("纯棉毛巾", text(home.recommendGoodsContent));
		assertEquals(1, home.categoryGallery.getChildCount());
		assertEquals(2 + 2, home.storeListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.event_pic_title).getVisibility());

		// Opening another store does not reuse store 101's goods: store 103 starts with goods 1006
		// and has no event banner.
		home = page(open("103", "海风服饰"), 0);
		assertEquals("1006", UserSession.newGoods.get(0).get("id"));
		assertEquals(View.GONE, home.getView().findViewById(R.id.event_pic_title).getVisibility());
	}

	@Test
	public void aFailedStoreRequestToastsAndStillShowsTheHeader() {
		// Points every request at loopback port 1, where no listener is expected, so the store
		// requests fail.
		ApiConfig.server = "http://127.0.0.1:1/";
		StoreHomeFragment home = page(open("101", "泰达百货"), 0);
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		// Only the list's two extra rows remain, because no goods arrived.
		assertEquals(2, home.storeListView.getAdapter().getCount());
	}

	@Test
	public void aStoreReplyThatComesAfterThePageHasClosedStillToasts() {
		CountDownLatch replied = new CountDownLatch(1);
		// The STOREINFO route blocks until the latch opens and then throws, so its failure can
		// only arrive after the activity is destroyed below.
		server.routes.put("STOREINFO", p -> {
			try {
				replied.await();
			} catch (InterruptedException e) {
			}
			throw new IllegalStateException("no reply");
		});
		open("102", "滨海数码");
		controller.pause().stop().destroy();
		// Released only after destroy, so the failure toast has to come from a reply to a screen
		// that is already gone.
		replied.countDown();
		Mall.settle();
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSecondPageListsTheStoresGoodsAndGoesBack() {
		// Adds 3 goods to store 101's 2 seed goods, 5 in all for the goods page.
		addGoods(3);
		HomeStoreActivity store = open("101", "泰达百货");
		StoreSecondFragment second = page(store, 1);
		// A first page of 4 goods plus one extra row.
		assertEquals(4 + 1, second.goodsListView.getAdapter().getCount());
		assertEquals("1001", UserSession.cachedStoreOne.get(0).get("id"));
		scrollToEnd(second.goodsListView);
		// The first scroll to the end loads the fifth goods.
		assertEquals(5, UserSession.cachedStoreOne.size());
		assertEquals(View.GONE, second.noGoodsText.getVisibility());
		scrollToEnd(second.goodsListView);
		// Nothing is left, so the next scroll shows the no-goods text.
		assertEquals(View.VISIBLE, second.noGoodsText.getVisibility());
		second.getView().findViewById(R.id.left_return_btn).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void theDetailsPageShowsTheStoreAndItsActions() {
		// In the seed data user 1 has already collected store 102, so its details page starts as
		// collected.
		Mall.login("1");
		HomeStoreActivity store = open("102", "滨海数码");
		StoreDetailFragment detail = page(store, 2);
		assertEquals("滨海数码", text(detail.shopkeeperView));
		assertEquals("天津市滨海新区第二大街8号", text(detail.addressView));
		assertTrue(text(detail.introduceContentView).startsWith("滨海数码专营"));
		assertEquals("已收藏", text(detail.collectionView));
		View root = detail.getView();

		root.findViewById(R.id.store_business_hours).performClick();
		String hours = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
		// The pattern accepts any whitespace around and between the two time ranges, so only the
		// ranges and their order are fixed.
		assertTrue(hours, hours.matches("(?s)\\s*10:00\\s*~\\s*12:00\\s*13:00\\s*~\\s*22:00\\s*"));
		root.findViewById(R.id.store_service_telephone_log).performClick();
		Intent dial = next(store);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The telephone row opens the dialer with the store's number; ACTION_DIAL does not place
		// the call.
		assertEquals("tel:022-66000102", dial.getDataString());
		root.findViewById(R.id.store_introduce_address_content).performClick();
		AlertDialog map = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(map).getMessage().toString().contains("天津市滨海新区第二大街8号"));
		// The map dialog's positive button shows the address as a toast, which appears only after
		// the main looper runs.
		map.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天津市滨海新区第二大街8号", ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.store_qrcode_log).performClick();
		Intent qr = next(store);
		assertEquals(BarCodeTestActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("102", qr.getStringExtra("uid"));
		assertEquals("滨海数码", qr.getStringExtra("app_name"));
		// Only the ending of the logo extra is fixed here.
		assertTrue(qr.getStringExtra("app_log").endsWith("img/store102.png"));

		// A second store, not yet collected, checks that the details page's own collect button
		// adds a favorite.
		store = open("101", "泰达百货");
		detail = page(store, 2);
		detail.collectionView.performClick();
		Mall.settle();
		assertEquals("已收藏", text(detail.collectionView));
		assertTrue(server.list("favorites").toString().contains("cid=1, type=store, id=101"));
		detail.getView().findViewById(R.id.left_return_btn).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void aStoreWithoutHoursIsOpenAllDay() {
		StoreDetailFragment detail = page(open("103", "海风服饰"), 2);
		detail.getView().findViewById(R.id.store_business_hours).performClick();
		// A store with no hours shows a fixed all-day message indented by two tabs.
		assertEquals("\t\t24小时营业", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}
}
