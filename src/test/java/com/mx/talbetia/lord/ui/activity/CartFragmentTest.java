/*
 * Robolectric tests for the cart page, the fourth page of the home pager, with user "1" logged in.
 * Each test puts rows into the server's "carts" list, opens the cart tab, and goes through the
 * page to checkout in MyCheckOrderActivity. After an order is submitted, the test reads the
 * server's "orders" and "carts" lists to check what was ordered and what stayed in the cart. The
 * tests cover totals, count and check changes, checking out one store at a time, and the empty
 * cart.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
	private MallServer server;

	@Before
	public void start() {
		server = HomeShopActivityTest.reset();
		// Logs in as user "1", the same cid that put() gives each cart row.
		Mall.login("1");
	}

	/**
	 * Opens the cart through its tab title, so that the tab's own click handling runs before the
	 * page is read.
	 */
	private CartFragment cartTab(HomeShopActivity home) {
		home.findViewById(R.id.shopping_cart_title).performClick();
		Mall.settle();
		return (CartFragment) HomeShopActivityTest.page(home, 3);
	}

	/**
	 * Adds one cart row for user "1". An empty pid means the goods have no chosen product.
	 */
	private void put(String gid, String pid, int count) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("cid", "1");
		item.put("gid", gid);
		item.put("pid", pid);
		item.put("count", count);
		server.list("carts").add(item);
	}

	@Test
	public void theCartByStoreChecksCountsTotalsAndOrders() {
		put("1001", "", 2);
		put("1003", "31", 1);
		HomeShopActivity home = HomeShopActivityTest.start();
		CartFragment cart = cartTab(home);
		ListView list = cart.cartListView;
		// The rows are grouped by store, so the two goods give two rows.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals("泰达百货", GoodsDetailsActivityTest.text(first, R.id.cart_shop_name));
		// Both rows start checked: 2 × 69.00 for goods 1001 plus 259.00 for goods 1003 gives
		// 397.00.
		assertEquals("合计：￥397.00", GoodsDetailsActivityTest.text(cart.rootView, R.id.cart_total));
		first.findViewById(R.id.count_plus).performClick();
		second.findViewById(R.id.cart_check).performClick();
		Mall.settle();
		// Raising goods 1001 to 3 and unchecking the second store leaves 3 × 69.00 = 207.00.
		assertEquals("合计：￥207.00", GoodsDetailsActivityTest.text(cart.rootView, R.id.cart_total));

		cart.rootView.findViewById(R.id.cart_check_out).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Checkout carries its source and the uid of the store being checked out, here 101.
		assertEquals("shoppingcar 101", intent.getStringExtra("from") + " " + intent.getStringExtra("uid"));
		MyCheckOrderActivity checkout = MyCheckOrderActivityTest.checkout(intent);
		// The order total is 8.00 more than the goods price.
		assertEquals("￥207.00 ￥215.00", checkout.goodsPriceText.getText() + " " + checkout.totalPriceText.getText());
		checkout.radioButton2.performClick();
		MyCheckOrderActivityTest.submit(checkout);
		List<Map<String, Object>> orders = server.list("orders");
		Map<?, ?> line = (Map<?, ?>) ((List<?>) orders.get(orders.size() - 1).get("goods")).get(0);
		// The order holds goods 1001 with count 3 and the 215.00 total, so the count raised on the
		// page is the one ordered.
		assertEquals("1001 3 215.00", line.get("gid") + " " + MallServer.text(line.get("count")) + " " + orders.get(orders.size() - 1).get("amount"));
		// Only the goods that were ordered leave the cart, so the unchecked goods 1003 stay.
		assertEquals(1, server.list("carts").size());
		assertEquals("1003", server.list("carts").get(0).get("gid"));
	}

	@Test
	public void goodsOfTwoStoresAreCheckedOutStoreByStore() {
		put("1002", "", 1);
		put("1004", "", 1);
		HomeShopActivity home = HomeShopActivityTest.start();
		CartFragment cart = cartTab(home);
		// One of each goods from two stores: 25.00 + 129.00 = 154.00.
		assertEquals("合计：￥154.00", GoodsDetailsActivityTest.text(cart.rootView, R.id.cart_total));
		// For each store: its uid, the goods expected in its order, and the goods price followed
		// by the total shown at checkout. The total for store 101 is 8.00 more than its goods
		// price; for store 102 the two are equal.
		String[][] stores = {{"101", "1002", "￥25.00 ￥33.00"}, {"102", "1004", "￥129.00 ￥129.00"}};
		for (String[] store : stores) {
			// Each checkout takes one store, 101 on the first pass and 102 on the second.
			cart.rootView.findViewById(R.id.cart_check_out).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(store[0], intent.getStringExtra("uid"));
			MyCheckOrderActivity checkout = MyCheckOrderActivityTest.checkout(intent);
			assertEquals(store[2], checkout.goodsPriceText.getText() + " " + checkout.totalPriceText.getText());
			checkout.radioButton2.performClick();
			MyCheckOrderActivityTest.submit(checkout);
			List<Map<String, Object>> orders = server.list("orders");
			Map<String, Object> order = orders.get(orders.size() - 1);
			List<?> lines = (List<?>) order.get("goods");
			assertEquals(store[0] + " 1 " + store[1], order.get("uid") + " " + lines.size() + " " + ((Map<?, ?>) lines.get(0)).get("gid"));
			// Reloading the cart after each order drops the store just ordered, so the next pass
			// reaches the next store.
			cart.loadCart();
			Mall.settle();
		}
		// After both orders the cart is empty.
		assertEquals(0, server.list("carts").size());
	}

	@Test
	public void anEmptyCartGoesBackHome() {
		HomeShopActivity home = HomeShopActivityTest.start();
		CartFragment cart = cartTab(home);
		// With no cart rows, the page shows the empty layout in place of the content.
		assertEquals(View.VISIBLE, cart.emptyLayout.getVisibility());
		assertEquals(View.GONE, cart.contentLayout.getVisibility());
		cart.rootView.findViewById(R.id.cart_go_shopping).performClick();
		// Going shopping from an empty cart goes back to page 0 of the pager.
		assertEquals(0, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
	}
}
