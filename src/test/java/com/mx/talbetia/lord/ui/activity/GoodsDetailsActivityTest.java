/*
 * Robolectric tests for GoodsDetailsActivity, opened for a goods id against the test MallServer.
 * open() and tap() wait for each request to settle, so every check sees the reply to the step
 * before. The tests check what the page shows, reloading after an attribute is chosen, each rule
 * that stops adding to the cart, and where each button leads. Server state is changed between
 * steps, such as a store's open flag, prices, stock, or cleared login tokens, to reach each case.
 * text() is also used by the cart tests.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import config.ApiConfig;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {
	private MallServer server;

	@Before
	public void start() {
		server = Mall.server();
		// Cleared so the page fetches its goods again and does not show a cached one.
		UserSession.goodsInfoCache = null;
	}

	static GoodsDetailsActivity open(String gid) {
		GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("gid", gid)).setup().get();
		Mall.settle();
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void tap(GoodsDetailsActivity a, int id) {
		a.findViewById(id).performClick();
		Mall.settle();
	}

	@Test
	public void showsTheGoodsItemAndItsStore() {
		View v = open("1001").rootView;
		assertEquals("保温杯 500ml", text(v, R.id.detail_goods_name));
		assertEquals("￥69.00", text(v, R.id.detail_price));
		assertEquals("￥89.00", text(v, R.id.original_price));
		// The 1 2 3 below are the day, hour and minute of the early start.
		assertEquals("7", text(v, R.id.detail_send_integral));
		assertEquals("50", text(v, R.id.detail_amount));
		assertEquals("泰达百货", text(v, R.id.store_name));
		assertEquals("2027-06-30", text(v, R.id.warranty_date));
		assertEquals("1 2 3", text(v, R.id.start_early_day) + " " + text(v, R.id.start_early_hour) + " " + text(v, R.id.start_early_minute));
		// Three pictures give three pager pages and three indicator views.
		assertEquals(3, ((android.support.v4.view.ViewPager) v.findViewById(R.id.viewpager2)).getAdapter().getCount());
		assertEquals(3, ((android.view.ViewGroup) v.findViewById(R.id.viewGroup)).getChildCount());
		// Goods 1001 has no attributes, so the attribute row is hidden.
		assertEquals(View.GONE, v.findViewById(R.id.shop_attributes_lay).getVisibility());
	}

	@Test
	public void choosingAnAttributeReloadsTheProduct() throws Exception {
		GoodsDetailsActivity a = open("1003");
		assertEquals("31", a.productId);
		tap(a, R.id.shop_attributes);
		// The popup is a private field, read by reflection to get the radio group it shows.
		java.lang.reflect.Field field = GoodsDetailsActivity.class.getDeclaredField("attributePopup");
		field.setAccessible(true);
		RadioGroup group = (RadioGroup) ((PopupWindow) field.get(a)).getContentView();
		assertEquals(2, group.getChildCount());
		// Choosing the second option loads product 32 in place of 31.
		group.getChildAt(1).performClick();
		Mall.settle();
		assertEquals("32", a.productId);
		assertEquals("32", a.goodsDetail.get("pid"));
	}

	@Test
	public void addToCartAddsOnlyWhenItMay() {
		GoodsDetailsActivity a = open("1005");
		// Goods 1005 belongs to a store not yet in the mall. The add is refused and the page shows
		// the layout saying so.
		tap(a, R.id.addto_cart);
		assertEquals("店铺尚未入驻泰达商城", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.shopInMallLayout.getVisibility());

		// A closed store refuses the add. The flag is set back so later goods of store 101 are not
		// affected.
		server.find("stores", "uid", "101").put("open", 0);
		a = open("1001");
		tap(a, R.id.addto_cart);
		assertEquals("店铺已打烊", ShadowToast.getTextOfLatestToast());
		server.find("stores", "uid", "101").put("open", 1);

		// A price of 0 refuses the add.
		server.find("goods", "id", "1002").put("price", 0);
		tap(open("1002"), R.id.addto_cart);
		assertEquals("商品未定价，不能加入购物车", ShadowToast.getTextOfLatestToast());

		// No stock shows the sold-out label and refuses the add.
		server.find("goods", "id", "1004").put("stock", 0);
		a = open("1004");
		assertEquals(View.VISIBLE, a.soldLabelsImage.getVisibility());
		tap(a, R.id.addto_cart);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

		a = open("1003");
		tap(a, R.id.addto_cart);
		// Without a login, the add opens LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Mall.login("1");
		// Clearing the server's tokens makes the logged-in request fail, and nothing is added.
		server.tokens.clear();
		tap(a, R.id.addto_cart);
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertTrue(server.list("carts").isEmpty());
		Mall.login("1");
		// Two adds of the same goods and product give one cart row with count 2, not two rows.
		tap(a, R.id.addto_cart);
		tap(a, R.id.addto_cart);
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		Map<String, Object> item = server.list("carts").get(0);
		assertEquals("1003 31 2", item.get("gid") + " " + item.get("pid") + " " + MallServer.text(item.get("count")));
	}

	@Test
	public void collectingBeforeTheGoodsHaveLoadedDoesNothing() {
		Mall.login("1");
		// Goods 9999 never loads, so collecting sends no request.
		tap(open("9999"), R.id.collection);
		assertFalse(server.requests.contains("AFAV"));
	}

	@Test
	public void draggingPastTheLastPictureOpensTheGraphicDetailsOnce() {
		GoodsDetailsActivity a = open("1001");
		a.viewPager.setCurrentItem(2);
		// The listener is private in ViewPager, so it is read by reflection to feed it drag
		// events.
		ViewPager.OnPageChangeListener pages = ReflectionHelpers.getField(a.viewPager, "mOnPageChangeListener");
		pages.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		// Three scroll events past the last page start the graphic details only once. The next
		// check proves no second start.
		for (int x = 0; x < 3; x++) pages.onPageScrolled(2, 0, 0);
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void theButtonsOpenWhatTheySay() {
		Mall.login("1");
		GoodsDetailsActivity a = open("1003");
		// As above, clearing the tokens makes the next request fail.
		server.tokens.clear();
		tap(a, R.id.collection);
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		Mall.login("1");
		tap(a, R.id.collection);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		tap(a, R.id.right_share_btn);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the goods subtitle followed by the graphic page URL for store 102 and
		// goods 1003.
		assertEquals("蓝牙5.3，续航30小时 " + server.url + "graphic/uid/102/id/1003", sent.getStringExtra(Intent.EXTRA_TEXT));

		tap(a, R.id.graphic_details);
		Intent graphic = shadowOf(a).getNextStartedActivity();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), graphic.getComponent().getClassName());
		assertEquals("1003", graphic.getStringExtra("id"));

		tap(a, R.id.kefu);
		// Customer service shows a dialog with the store's phone number.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("022-66000102"));

		tap(a, R.id.buy);
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("GoodsDetails 1003 102", buy.getStringExtra("from") + " " + buy.getStringExtra("id") + " " + buy.getStringExtra("uid"));

		// Opened again before the store tap, so the store link is checked on a fresh page.
		a = open("1003");
		tap(a, R.id.store_name);
		assertEquals(HomeStoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("102", ApiConfig.storeUid);
	}
}
