/*
 * Lists goods in one of three modes chosen from the launching intent: a search (from A or B), the
 * store's new or discount goods, or a type or store-category listing. onCreate sets the mode, then
 * firstPage starts a GOODSLIST request. In search mode the screen instead waits for a query from
 * the search button or from voice recognition. requestGoodsList builds each request from the mode
 * fields and hands the reply to a search callback or a list callback. Both callbacks and
 * CommonGoodsScrollListener receive this activity and can reach its package-visible paging fields.
 * Item taps read the shared UserSession.goodsList.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.CommonGoodsAdapter;
import app.address.GoodsAdapter;
import config.ApiConfig;
import config.UserSession;
import request.CommonGoodsListTask;
import task.TaskCallback;

/**
 * 通用商品列表：热门类型或分类（FROM_LAY 与 id、name；store_category 为店铺内分类）、店铺新品与折扣
 * （FROM_LAY store_new_product / store_discount_product），或搜索（from "A" 文字、"B" 语音：有语音识别时先识别，结果填入同一个输入框）。
 */
public class CommonGoodsListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set when a first-page request starts; a search click is ignored while it is true.
	 */
	boolean isLoading;
	boolean canLoadMore = true;
	int listType; // 1: 列表已请求，可分页
	/**
	 * Stays empty for non-search lists; a search stores its trimmed text here before asking for
	 * the first page.
	 */
	String queryKey = "";
	LinearLayout loadingLayout;
	View noMoreView;
	View failureView;
	ListView goodsListView;
	CommonGoodsAdapter commonGoodsAdapter;
	GoodsAdapter goodsAdapter;
	private boolean search;
	/**
	 * With the default flag "type" the store uid is not sent; new, discount and category requests
	 * add ApiConfig.storeUid.
	 */
	private String flag = "type";
	private String typeId = "";
	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list);
		Intent intent = getIntent();
		String fromLay = intent.getStringExtra("FROM_LAY");
		String from = intent.getStringExtra("from");
		// In search mode every request sends flag "search", so FROM_LAY is never read.
		search = "A".equals(from) || "B".equals(from);
		// Drops any list left by an earlier screen, because item taps index into this shared list.
		UserSession.goodsList = null;
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		goodsListView = (ListView) findViewById(R.id.goods_list);
		View footer = getLayoutInflater().inflate(R.layout.common_goods_footer, goodsListView, false);
		loadingLayout = (LinearLayout) footer.findViewById(R.id.loading_layout);
		noMoreView = footer.findViewById(R.id.no_more_view);
		// Passing isSelectable false keeps taps on the loading footer from reaching onItemClick.
		goodsListView.addFooterView(footer, null, false);
		goodsListView.setOnItemClickListener(this);
		goodsListView.setOnScrollListener(new CommonGoodsScrollListener(this));
		failureView = findViewById(R.id.failure_view);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_button).setOnClickListener(this);
		if (search) {
			title.setText(R.string.list_search);
			findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// Voice input starts only when some activity can handle speech recognition; otherwise
			// the screen stays in typed search. The recognised text comes back through
			// onActivityResult.
			if ("B".equals(from) && voice.resolveActivity(getPackageManager()) != null) startActivityForResult(voice, 1);
			return;
		}
		if ("store_new_product".equals(fromLay)) {
			flag = "new";
			title.setText(R.string.list_new_goods);
		} else if ("store_discount_product".equals(fromLay)) {
			flag = "discount";
			title.setText(R.string.list_discount_goods);
		} else {
			if ("store_category".equals(fromLay)) flag = "category";
			// A missing id becomes an empty type, so the request still carries the type key.
			typeId = intent.getStringExtra("id") == null ? "" : intent.getStringExtra("id");
			title.setText(intent.getStringExtra("name"));
		}
		firstPage();
	}

	private void firstPage() {
		listType = 1;
		// Resetting canLoadMore lets a new query page again after an earlier list has run out.
		canLoadMore = true;
		isLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		// A last id of "0" with an empty action asks for the first page. The null refresh is read
		// as false by Boolean.TRUE.equals.
		requestGoodsList("0", queryKey, "", null, null);
	}

	/** 请求一页商品：lastId 为已显示的最后一个商品的 id（"0" 为第一页），action "DOWN" 为加载更多。 */
	void requestGoodsList(String lastId, String key, String action, ViewGroup container, Boolean refresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		param.put("flag", search ? "search" : flag);
		param.put("type", typeId);
		param.put("key", key);
		param.put("id", lastId);
		param.put("action", action);
		// For example, a store_discount_product launch sends flag discount with the store uid,
		// while a type listing and every search send no uid.
		if (!search && !"type".equals(flag)) param.put("uid", ApiConfig.storeUid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "GOODSLIST");
		request.put("param", param);
		CommonGoodsListTask task = new CommonGoodsListTask("", this, container, JsonUtil.toJson(request),
				Boolean.TRUE.equals(refresh));
		// The cast gives the conditional expression a common type, so execute accepts either
		// callback.
		task.execute(search ? (TaskCallback) new CommonGoodsSearchCallback(this, task) : new CommonGoodsListCallback(this, task));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		ImageLoader.scaleView(v, 0.9f);
		// Blocks a second search while a page is still loading.
		if (isLoading) return;
		String key = searchEdit.getText().toString().trim();
		if (key.length() == 0) {
			Toast.makeText(this, R.string.list_enter_key, Toast.LENGTH_SHORT).show();
			return;
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		queryKey = key;
		// Clears the shared list, the adapter reference and the list's adapter, so nothing from
		// the last query stays on screen while the new first page loads.
		UserSession.goodsList = null;
		goodsAdapter = null;
		goodsListView.setAdapter(null);
		failureView.setVisibility(View.GONE);
		noMoreView.setVisibility(View.GONE);
		firstPage();
	}

	/** 语音识别的第一个结果填入搜索框，按输入的关键字搜索。 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> results = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// A cancelled recognition or an empty result list leaves the search box as it was.
		if (resultCode != RESULT_OK || results == null || results.isEmpty()) return;
		searchEdit.setText(results.get(0));
		// Goes through the same path as a tap, so the empty-key check and the in-flight check
		// still apply.
		onClick(findViewById(R.id.search_button));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps made before any goods have loaded and taps on positions past the end of the
		// list.
		if (UserSession.goodsList == null || position >= UserSession.goodsList.size()) return;
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("gid", UserSession.goodsList.get(position).get("id").toString());
		startActivity(intent);
	}
}
