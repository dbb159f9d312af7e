/*
 * Shows one early-buy item with a countdown to the start of its sale. onCreate sends a BUYEARLY
 * request limited to one result, with this activity as its callback. onSuccess takes the first
 * item, fills in its name, its discount price, its struck-through original price and its picture,
 * then turns its seconds field into a deadline and calls run. run redraws the countdown and
 * reposts itself every second until it reaches zero. The buy button opens login when there is no
 * token, and otherwise opens the check-order page with the item's id and uid; onDestroy removes
 * any pending tick.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;

import app.address.GoodsAdapter;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import task.EarlyBuyTask;
import task.TaskCallback;

/** 提前购：抢购商品（BUYEARLY）与开抢倒计时；购买打开确认订单（from "StartSnapUp"），未登录先登录。 */
public class StartSnapUpActivity extends Activity implements TaskCallback, View.OnClickListener, Runnable {
	private EarlyBuyTask task;
	private ParamMap<String, Object> item;
	/**
	 * The deadline is on the SystemClock.elapsedRealtime clock, so changing the wall clock does
	 * not shift the countdown.
	 */
	private long startTime;
	private final Handler handler = new Handler();
	private TextView dayText, hourText, minuteText, secondText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_snap_up);
		((TextView) findViewById(R.id.title_name)).setText(R.string.list_snap_up);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.snap_buy).setOnClickListener(this);
		dayText = (TextView) findViewById(R.id.snap_day);
		hourText = (TextView) findViewById(R.id.snap_hour);
		minuteText = (TextView) findViewById(R.id.snap_minute);
		secondText = (TextView) findViewById(R.id.snap_second);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		param.put("limit", "1");
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "BUYEARLY");
		request.put("param", param);
		task = new EarlyBuyTask("", this, (ViewGroup) findViewById(R.id.snap_content), JsonUtil.toJson(request), false);
		// The activity is its own callback, so the reply arrives in onSuccess or onFailure below.
		task.execute(new TaskCallback[]{this});
	}

	@Override
	public void onSuccess() {
		// A failing code, or a missing or empty result, shows the empty view instead of the goods.
		if (task.code != 1000 || task.result == null || task.result.isEmpty()) {
			findViewById(R.id.snap_empty).setVisibility(View.VISIBLE);
			return;
		}
		item = task.result.get(0);
		String symbol = getString(R.string.currency_symbol);
		((TextView) findViewById(R.id.snap_name)).setText(String.valueOf(item.get("name")));
		((TextView) findViewById(R.id.snap_price)).setText(symbol + GoodsAdapter.price(item.get("discount_price")));
		TextView original = (TextView) findViewById(R.id.snap_original_price);
		original.setText(symbol + GoodsAdapter.price(item.get("price")));
		original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (item.get("picture") != null)
			ImageLoader.displayImage(item.get("picture").toString(), (ImageView) findViewById(R.id.snap_picture), null);
		// seconds is parsed as a double and may be fractional; for example, "90.5" puts the
		// deadline 90500 ms after now.
		startTime = SystemClock.elapsedRealtime() + (long) (Double.parseDouble(String.valueOf(item.get("seconds"))) * 1000);
		findViewById(R.id.snap_goods).setVisibility(View.VISIBLE);
		// Draws the first tick at once; run then schedules the later ones itself.
		run();
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, R.string.failure, Toast.LENGTH_SHORT).show();
		findViewById(R.id.snap_empty).setVisibility(View.VISIBLE);
	}

	/** 每秒刷新倒计时，到开抢时间停在 0。 */
	@Override
	public void run() {
		// Adding 999 before the division rounds the remaining milliseconds up to whole seconds. So
		// 1500 ms shows 2 and 1 ms shows 1, and the count reaches 0 only at the deadline; max
		// keeps it at 0 after that.
		long left = Math.max(0, (startTime - SystemClock.elapsedRealtime() + 999) / 1000);
		// Splits the seconds into day, hour, minute and second; for example, left = 90061 gives
		// day 1, hour 01, minute 01, second 01.
		dayText.setText(String.valueOf(left / 86400));
		hourText.setText(String.format("%02d", left % 86400 / 3600));
		minuteText.setText(String.format("%02d", left % 3600 / 60));
		secondText.setText(String.format("%02d", left % 60));
		// Reposting stops at zero, so the display stays at 00.
		if (left > 0) handler.postDelayed(this, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		ImageLoader.scaleView(v, 0.95f);
		Intent intent = new Intent();
		// Null user info, a null token and an empty token all count as logged out.
		if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
			intent.setClass(this, LoginActivity.class);
		} else {
			intent.setClass(this, MyCheckOrderActivity.class);
			intent.putExtra("from", "StartSnapUp");
			intent.putExtra("id", item.get("id").toString());
			intent.putExtra("uid", item.get("uid") == null ? "" : item.get("uid").toString());
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Removes a queued tick so that run does not fire after the activity is destroyed.
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
