/*
 * Robolectric tests for CommonGoodsListActivity, which lists goods for a category, for a store's
 * listings, or from a search, in pages, against the test MallServer. Each test opens the activity
 * with extras from open() and waits with Mall.await until the request fills UserSession.goodsList
 * and the adapter. The tests cover paging on scroll until nothing is left, the failure view when
 * the first page is empty or there is no reply, searches typed or spoken, and where a tap leads.
 * names() reads the shared list, so setUp clears it before each test.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.mx.teldalio.R;

import config.ApiConfig;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommonGoodsListActivityTest {
	private MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
		// Cleared so that an adapter check and names() only see what this test loads.
		UserSession.goodsList = null;
	}

	/**
	 * Takes its extras as key and value pairs. An odd count would read past the end of the array.
	 */
	private CommonGoodsListActivity open(String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonGoodsListActivity.class);
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(CommonGoodsListActivity.class, intent).setup().get();
	}

	private void scrollToBottom(CommonGoodsListActivity a) {
		// Calls the list's own scroll listener with an idle state, as when a scroll stops at the
		// bottom.
		shadowOf(a.goodsListView).getOnScrollListener().onScrollStateChanged(a.goodsListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Adds a copy of an existing goods entry under a new id, with one field changed, to the
	 * server's goods list.
	 */
	private void copy(String id, String newId, String key, String value) {
		Map<String, Object> goods = new HashMap<String, Object>(server.find("goods", "id", id));
		goods.put("id", newId);
		goods.put(key, value);
		server.list("goods").add(goods);
	}

	/**
	 * Joins the loaded goods names, each followed by ";". For example, two goods give "a;b;".
	 */
	private String names() {
		String names = "";
		for (Map<String, Object> goods : UserSession.goodsList) names += goods.get("name") + ";";
		return names;
	}

	@Test
	public void typeListPagesOnScrollUntilNoMoreAndATapOpensTheGoods() {
		// Four copies of goods 1002 in category 1, so the category holds six goods in all.
		for (int i = 0; i < 4; i++) copy("1002", "20" + i, "name", "加购" + i);
		CommonGoodsListActivity a = open("FROM_LAY", "HOMESHOP", "id", "1", "name", "日用百货");
		Mall.await(() -> a.commonGoodsAdapter != null);
		assertEquals("日用百货", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// The first page brings four of the six.
		assertEquals("保温杯 500ml;纯棉毛巾;加购0;加购1;", names());
		scrollToBottom(a);
		scrollToBottom(a); // a second stop at the bottom while loading asks nothing more
		// The second page brings the last two: 4 + 2 = 6.
		Mall.await(() -> UserSession.goodsList.size() == 6);
		assertEquals(6, a.commonGoodsAdapter.getCount());
		scrollToBottom(a);
		// A third page comes back empty, which clears canLoadMore, shows the no-more view and a
		// toast.
		Mall.await(() -> !a.canLoadMore);
		assertEquals(View.VISIBLE, a.noMoreView.getVisibility());
		assertEquals(View.GONE, a.failureView.getVisibility());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		int asked = server.requests.size();
		scrollToBottom(a);
		Mall.settle();
		assertEquals(asked, server.requests.size());
		// One request per page, three in all, none from the second stop or the stop after the end.
		assertEquals(3, server.requests.stream().filter("GOODSLIST"::equals).count());

		// Position 1 is the second goods, 1002.
		a.goodsListView.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("gid"));
	}

	@Test
	public void storeListsShowTheStoreOnShowsNewestDiscountedOrCategoryGoods() {
		// Store listings are for the store in ApiConfig.storeUid, not for an extra.
		ApiConfig.storeUid = "101";
		CommonGoodsListActivity a = open("FROM_LAY", "store_new_product");
		Mall.await(() -> a.commonGoodsAdapter != null);
		assertEquals("新品上架", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// Newest goods come first.
		assertEquals("纯棉毛巾;保温杯 500ml;", names());
		CommonGoodsListActivity b = open("FROM_LAY", "store_discount_product");
		Mall.await(() -> b.commonGoodsAdapter != null);
		// The discount list holds only the goods with a lower price than their original price.
		assertEquals("保温杯 500ml;", names());
		View row = b.commonGoodsAdapter.getView(0, null, b.goodsListView);
		assertEquals("￥69.00", ((TextView) row.findViewById(R.id.goods_price)).getText().toString());
		assertEquals("￥89.00", ((TextView) row.findViewById(R.id.goods_original_price)).getText().toString());
		assertEquals("已售 12 件", ((TextView) row.findViewById(R.id.goods_sold)).getText().toString());
		// A copy of goods 1005 in category 2, so that store 102's category list has more than one
		// entry.
		copy("1005", "2001", "type", "2");
		ApiConfig.storeUid = "102";
		CommonGoodsListActivity c = open("FROM_LAY", "store_category", "id", "2", "name", "数码电器");
		Mall.await(() -> c.commonGoodsAdapter != null);
		assertEquals("蓝牙耳机;移动电源;", names());
	}

	@Test
	public void anEmptyFirstPageOrNoReplyShowsTheFailureView() {
		// Category 9 has no goods, so the first page is empty. The failure view shows and no
		// adapter is ever made.
		CommonGoodsListActivity a = open("FROM_LAY", "HOMESHOP", "id", "9", "name", "空");
		Mall.await(() -> !a.canLoadMore);
		assertEquals(View.VISIBLE, a.failureView.getVisibility());
		assertNull(a.commonGoodsAdapter);
		server.stop();
		CommonGoodsListActivity b = open("FROM_LAY", "HOMESHOP", "id", "1", "name", "日用百货");
		// With the server stopped, the request fails. Loading ends, the loading layout is hidden
		// and a failure toast shows.
		Mall.await(() -> !b.isLoading);
		assertEquals(View.VISIBLE, b.failureView.getVisibility());
		assertEquals(View.GONE, b.loadingLayout.getVisibility());
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsTheMatchingGoodsAndSkipsAnEmptyKey() {
		// With "from" set, the search bar shows. The last line checks this for a second value too.
		CommonGoodsListActivity a = open("from", "A");
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_layout).getVisibility());
		EditText edit = (EditText) a.findViewById(R.id.search_edit);
		// A key of spaces only is refused before any request.
		edit.setText("  ");
		a.findViewById(R.id.search_button).performClick();
		Mall.settle();
		assertFalse(server.requests.contains("GOODSLIST"));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		edit.setText("耳机");
		a.findViewById(R.id.search_button).performClick();
		Mall.await(() -> a.goodsAdapter != null);
		assertEquals("蓝牙耳机;", names());
		assertEquals(1, a.goodsAdapter.getCount());
		edit.setText("毛巾");
		a.findViewById(R.id.search_button).performClick();
		// The adapter is already set from the first search, so the wait also checks that the new
		// result has replaced the old one.
		Mall.await(() -> a.goodsAdapter != null && a.goodsAdapter.getCount() == 1 && names().equals("纯棉毛巾;"));
		assertEquals(View.VISIBLE, open("from", "B").findViewById(R.id.search_layout).getVisibility());
	}

	@Test
	public void voiceSearchAsksARecognizerWhenThereIsOneAndSearchesItsFirstResult() {
		// With no activity to handle speech, opening the list starts no recognizer.
		assertNull(shadowOf(open("from", "B")).getNextStartedActivityForResult());
		ComponentName recognizer = new ComponentName("org.example.voice", "org.example.voice.Recognize");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers an activity that handles speech recognition. The filter needs the default
		// category for an implicit intent to resolve to it.
		packages.addActivityIfNotPresent(recognizer);
		IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(recognizer, filter);
		server = HomeShopActivityTest.reset();
		HomeShopActivity home = HomeShopActivityTest.start();
		// The home's voice search button opens the goods list, which then asks the recognizer for
		// a result.
		home.findViewById(R.id.home_shops_voice_search).performClick();
		CommonGoodsListActivity a = Robolectric.buildActivity(CommonGoodsListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// A cancelled recognition searches nothing.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		Mall.settle();
		assertFalse(server.requests.contains("GOODSLIST"));
		// Of several results, only the first is typed into the search box and searched.
		Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("衬衫", "衬衣")));
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, said);
		Mall.await(() -> a.goodsAdapter != null);
		assertEquals("衬衫", ((EditText) a.findViewById(R.id.search_edit)).getText().toString());
		assertEquals("休闲衬衫;", names());
	}
}
