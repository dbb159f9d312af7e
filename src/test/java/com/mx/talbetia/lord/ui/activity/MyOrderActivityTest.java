/*
 * Tests MyOrderActivity, where the "from" extra picks which order state to list for the logged-in
 * user. row() joins the texts of several views in one list child, so a single assertion covers a
 * whole row. The swipe test sends raw touch events through the list to reveal the per-row delete
 * button, then deletes through it and checks both the server and the shrunken list.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;
import com.mx.teldalio.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
		Mall.login("1");
	}

	static MyOrderActivity open(String from) {
		// The settle lets the order request finish before the list is counted.
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("from", from)).setup().get();
		Mall.settle();
		return a;
	}

	/**
	 * Reads children as the activity's own layout left them. The position is a child index and
	 * assumes the list is scrolled to the top.
	 */
	static String row(MyOrderActivity a, int position, int... ids) {
		String all = "";
		for (int id : ids) all += " " + ((TextView) a.orderListView.getChildAt(position).findViewById(id)).getText();
		return all.trim();
	}

	@Test
	public void theListShowsTheOrdersOfAStateAndATapOpensTheDetail() {
		MyOrderActivity a = open("home_alllist");
		assertEquals(4, a.orderListView.getCount());
		assertEquals("泰达百货 待付款 保温杯 500ml 合计：￥138.00", row(a, 0, R.id.order_store, R.id.order_state, R.id.order_goods, R.id.order_sum));
		// An order with two goods shows its first name plus the count, instead of every name.
		assertEquals("蓝牙耳机等2件商品", row(a, 2, R.id.order_goods));
		a.orderListView.performItemClick(a.orderListView.getChildAt(1), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// substring(33) cuts the 33-character prefix "com.mx.talbetia.lord.ui.activity." and
		// leaves only the class name.
		assertEquals("MyOrderDetailActivity 20240503103003", detail.getComponent().getClassName().substring(33) + " " + detail.getStringExtra("order_code"));
		// Each of these filters holds exactly one of user 1's four orders.
		String[] states = {"home_unpay 待付款", "home_wait 待发货", "home_road 待收货"};
		for (String state : states) {
			a = open(state.split(" ")[0]);
			assertEquals(1, a.orderListView.getCount());
			assertEquals(state.split(" ")[1], row(a, 0, R.id.order_state));
		}
	}

	@Test
	public void swipingAnOrderShowsDeleteWhichDeletesIt() {
		MyOrderActivity a = open("home_alllist");
		ViewGroup first = (ViewGroup) a.orderListView.getChildAt(0);
		// The touch starts at mid-height of row 0 and drags left from x 300 to 100 in steps 50 ms
		// apart, a 200 px swipe.
		int y = first.getTop() + first.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
		for (int[] move : moves) a.orderListView.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, move[0], move[1], y, 0));
		// The row scrolls open by exactly the delete area's 90 dp. Since the up event starts no
		// activity, the swipe is not taken as a tap.
		assertEquals(a.dpToPx(90), first.getScrollX());
		assertNull(shadowOf(a).getNextStartedActivity());
		((ViewGroup) first.getChildAt(1)).getChildAt(0).performClick();
		Mall.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Row 0 was order 20240504101004. After the delete, the order awaiting shipment moves up
		// to row 0.
		assertNull(server.find("orders", "order_code", "20240504101004"));
		assertEquals(3, a.orderListView.getCount());
		assertEquals("待发货", row(a, 0, R.id.order_state));
	}

	@Test
	public void aStateWithoutOrdersShowsTheNoOrderButton() {
		// User 2 has no orders on the road, so the empty-order button shows.
		Mall.login("2");
		MyOrderActivity a = open("home_road");
		assertEquals(0, a.orderListView.getCount());
		assertEquals(View.VISIBLE, a.emptyOrderButton.getVisibility());
	}
}
