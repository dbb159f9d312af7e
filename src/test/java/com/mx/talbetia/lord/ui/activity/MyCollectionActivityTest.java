/*
 * Tests MyCollectionActivity in its two modes, which the "from" extra selects ("GoodsCollection"
 * or "StoreCollection"), against the favorites table of a fresh MallServer with user 1 logged in.
 * row() forces a layout pass so the ListView creates child views the test can read and click.
 * favourite() looks a record up on the server directly, which proves that a delete reached the
 * server and not only the adapter. start() clears ApiConfig.storeUid, because opening a store sets
 * it and one test asserts its new value.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import config.ApiConfig;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
	private MallServer server;

	@Before
	public void start() {
		server = Mall.server();
		Mall.login("1");
		ApiConfig.storeUid = null;
	}

	/** The list's row at the position, after a layout pass. */
	static View row(ListView list, int position) {
		// A ListView creates its children only during layout, so without this pass getChildAt
		// returns null. A height of 2400 lets every row fit, which keeps a child index equal to
		// its list position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2400);
		return list.getChildAt(position);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the controller rather than the activity, so a test can drive the lifecycle again
	 * later.
	 */
	private ActivityController<MyCollectionActivity> open(String from) {
		ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class, new Intent().putExtra("from", from)).setup();
		Mall.settle();
		return controller;
	}

	private Map<String, Object> favourite(String id) {
		// Only user 1's rows (cid "1") count. The method returns null once the favourite is gone.
		for (Map<String, Object> fav : server.list("favorites"))
			if ("1".equals(fav.get("cid")) && id.equals(fav.get("id"))) return fav;
		return null;
	}

	@Test
	public void goodsAreListedRemovedAndOpened() {
		MyCollectionActivity activity = open("GoodsCollection").get();
		View first = row(activity.collectionListView, 0);
		// User 1 has two goods favourites. The second row shows 259.00, and it is the one left
		// after the delete.
		assertEquals(2, activity.collectionListView.getCount());
		assertEquals("保温杯 500ml", text(first, R.id.collection_name));
		assertEquals("￥69.00", text(first, R.id.collection_price));
		assertEquals("￥259.00", text(row(activity.collectionListView, 1), R.id.collection_price));

		first.findViewById(R.id.collection_delete).performClick();
		Mall.settle();
		assertNull(favourite("1001"));
		assertEquals(1, activity.collectionListView.getCount());

		// The layout is done again after the delete, so row 0 is now the goods that used to be
		// second, and tapping it opens 1003.
		row(activity.collectionListView, 0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("gid"));
	}

	@Test
	public void storesOpenTheStoreAndRemovingTheLastShowsTheHint() {
		MyCollectionActivity activity = open("StoreCollection").get();
		View first = row(activity.collectionListView, 0);
		assertEquals("滨海数码", text(first, R.id.collection_name));
		// Store rows hide the price field.
		assertEquals(View.GONE, first.findViewById(R.id.collection_price).getVisibility());

		first.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeStoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("滨海数码", next.getStringExtra("store_name"));
		// Tapping a store sets the static storeUid to the store's uid as well as passing its name
		// in the intent.
		assertEquals("102", ApiConfig.storeUid);

		first.findViewById(R.id.collection_delete).performClick();
		Mall.settle();
		assertNull(favourite("102"));
		// Removing the only store empties the list and shows the store-specific hint instead.
		assertEquals(0, activity.collectionListView.getCount());
		assertEquals(View.VISIBLE, activity.emptyHintButton.getVisibility());
		assertEquals(activity.getString(R.string.havnot_shop_collection), activity.emptyHintButton.getText().toString());
	}

	@Test
	public void comingBackShowsTheFavouritesAsTheyNowAre() {
		ActivityController<MyCollectionActivity> controller = open("GoodsCollection");
		// The favourite is removed behind the activity's back. The list only shows it after the
		// stop, restart and resume cycle reloads it.
		server.list("favorites").remove(favourite("1001"));
		controller.pause().stop().restart().start().resume();
		Mall.settle();
		assertEquals(1, controller.get().collectionListView.getCount());
		assertEquals("蓝牙耳机", text(row(controller.get().collectionListView, 0), R.id.collection_name));
	}

	@Test
	public void noFavouritesOrNoAnswerShowTheHint() {
		Mall.login("2");
		MyCollectionActivity activity = open("GoodsCollection").get();
		// User 2 has no favourites, so the adapter is never created and only the goods hint shows.
		assertNull(activity.adapter);
		assertEquals(View.VISIBLE, activity.emptyHintButton.getVisibility());
		assertEquals(activity.getString(R.string.havnot_goods_collection), activity.emptyHintButton.getText().toString());

		Mall.login("1");
		// Port 1 on localhost refuses connections. The failure comes back asynchronously, hence
		// the await before the toast is checked.
		ApiConfig.server = "http://127.0.0.1:1/";
		final MyCollectionActivity offline = Robolectric.buildActivity(MyCollectionActivity.class, new Intent().putExtra("from", "GoodsCollection")).setup().get();
		Mall.await(() -> offline.emptyHintButton.getVisibility() == View.VISIBLE);
		assertEquals(offline.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
	}
}
