/*
 * Robolectric tests for HomeShopActivity, the pager of home, category, brand and cart pages, and
 * the shared helpers the other page tests use. reset() clears what UserSession, WXPayConfig and
 * the preferences keep, so every start behaves like a first launch. start() builds the activity
 * and waits for its start-up requests. page() and recreateView() let page tests reach and rebuild
 * a fragment. The tests cover tab switching, the start-up requests, the cached advertisement shown
 * over the home, and the location kept for requests.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class HomeShopActivityTest {
	/**
	 * The text color of the selected tab. All other tabs are white.
	 */
	static final int HIGHLIGHT = Color.rgb(102, 213, 222);
	MallServer server;

	/** The app's home as a fresh start sees it: nothing cached, the stand-in in its seed state. */
	static MallServer reset() {
		UserSession.cachedMallServices = null;
		UserSession.links.clear();
		UserSession.appLogo = null;
		UserSession.earlyBuyData = UserSession.goodsOrderData = UserSession.cachedCategories = UserSession.brandList = null;
		WXPayConfig.appId = WXPayConfig.apiKey = WXPayConfig.mchId = null;
		PrefsManager.getInstance().getPreferences().edit().clear().commit();
		return Mall.server();
	}

	/**
	 * Settling after setup waits for the start-up requests, so their results are in place when
	 * start() returns.
	 */
	static HomeShopActivity start() {
		HomeShopActivity activity = Robolectric.buildActivity(HomeShopActivity.class).setup().get();
		Mall.settle();
		return activity;
	}

	/**
	 * Gets the page at index through the pager adapter's getItem: 0 home, 1 category, 2 brand, 3
	 * cart.
	 */
	static Fragment page(HomeShopActivity activity, int index) {
		return ((HomeShopActivity.HomeShopPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(index);
	}

	/** The page's view destroyed and made again, as when the page is taken off and put back. */
	static void recreateView(HomeShopActivity activity, Fragment page) {
		activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
		// The detach has to finish, and the view be destroyed, before the attach, or the two
		// transactions would cancel out.
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@Before
	public void setUp() {
		server = reset();
	}

	@Test
	public void startsOnTheHomeTabAndTabsSwitchByTapAndSwipeAndBackAsksAgain() {
		HomeShopActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView home = (TextView) activity.findViewById(R.id.home_page_title);
		TextView brand = (TextView) activity.findViewById(R.id.brand_title);
		TextView category = (TextView) activity.findViewById(R.id.category_title);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(HIGHLIGHT, home.getCurrentTextColor());

		brand.performClick();
		// Tapping the brand title moves the pager to page 2 and highlights that title alone.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(HIGHLIGHT, brand.getCurrentTextColor());
		assertEquals(Color.WHITE, home.getCurrentTextColor());
		// A swipe, here set straight on the pager, updates the highlight the same way a tap does.
		pager.setCurrentItem(1);
		assertEquals(HIGHLIGHT, category.getCurrentTextColor());
		assertEquals(Color.WHITE, brand.getCurrentTextColor());

		// The first back press does not leave. It only shows a toast asking for a second press.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序《泰达商城》", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startUpRequestsFillTheLinksTheLogoAndTheWeChatAccountOnce() {
		start();
		assertTrue(UserSession.links.get("news").endsWith("home/news"));
		assertEquals("022-66001000", UserSession.links.get("phone"));
		assertNotNull(UserSession.cachedMallServices);
		assertEquals(server.url + "img/logo.png", UserSession.appLogo);
		// The WeChat payment account comes from a start-up request into WXPayConfig's static
		// fields.
		assertEquals("wx-standin-app", WXPayConfig.appId);
		assertEquals("1900000001", WXPayConfig.mchId);
		start();
		// Mall services are kept in UserSession after the first start and not fetched again, while
		// the logo is fetched on every start.
		assertEquals(1, Collections.frequency(server.requests, "MALLSERVICE"));
		assertEquals(2, Collections.frequency(server.requests, "LOGO"));
	}

	@Test
	public void theCachedAdShowsAsADoorUntilPushedUpAndItsLinkOpensThePage() {
		HomeShopActivity first = start();
		// On a first start no advertisement has been cached, so it stays hidden while its picture
		// downloads.
		assertEquals(View.GONE, first.findViewById(R.id.myImage).getVisibility());
		Context context = RuntimeEnvironment.getApplication();
		Mall.await(() -> ImageCacheUtil.getCachedFile(server.url + "img/ad1.png", context) != null);

		// The second start finds the picture cached and shows the advertisement over the home.
		HomeShopActivity second = start();
		View door = second.findViewById(R.id.myImage);
		assertEquals(View.VISIBLE, door.getVisibility());
		second.findViewById(R.id.btn_hint).performClick();
		Intent link = shadowOf(second).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(server.url + "home/ad1", link.getStringExtra("addressUrl"));

		// A push of 20 px, from y 400 to 380, is too short, so the advertisement stays.
		push(door, 380);
		assertEquals(View.VISIBLE, door.getVisibility());
		// A push of 380 px, from y 400 to 20, hides it.
		push(door, 20);
		assertEquals(View.GONE, door.getVisibility());
	}

	/**
	 * Sends a down at (100, 400), then a move and an up at (100, toY).
	 */
	static void push(View door, int toY) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			door.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 400 : toY, 0));
	}

	@Test
	public void anAdWhosePictureWasNeverFetchedStaysHidden() {
		// An advertisement is saved in preferences whose picture was never downloaded, so there is
		// nothing to show.
		PrefsManager.getInstance().getPreferences().edit()
				.putString("guang_gao", "{\"result\":[{\"picture\":\"" + server.url + "img/never.png\",\"link\":\"\"}]}").commit();
		HomeShopActivity activity = start();
		assertEquals(View.GONE, activity.findViewById(R.id.myImage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_hint).getVisibility());
	}

	@Test
	public void theLocationFoundIsKeptInExtraParams() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission, an enabled GPS provider and a last known location are all set before
		// start, when the activity reads them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.03);
		location.setLongitude(117.71);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		HomeShopActivity activity = start();
		// The coordinates are kept as strings in extraParams.
		assertEquals("39.03", activity.extraParams.get("lat"));
		assertEquals("117.71", activity.extraParams.get("lng"));
	}
}
