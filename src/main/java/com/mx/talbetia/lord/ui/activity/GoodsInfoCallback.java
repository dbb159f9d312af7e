/*
 * Turns a goods-detail reply into GoodsDetailsActivity's screen state. It stores the map in the
 * activity and in the UserSession caches, then writes prices, points, stock, store, warranty and
 * share fields. It starts the early-buy countdown and loads the attributes and banner pictures.
 * Finally it asks the activity for the store's business info and mall membership using the reply's
 * uid. text and number read from task.result, so they are only used after the success check.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.mx.teldalio.R;

import java.util.ArrayList;

import config.UserSession;
import detailtask.GoodsInfoTask;
import model.ParamMap;
import net.ServerConfig;
import task.TaskCallback;

/**
 * 商品详情：填充名称、价格、积分、库存、店铺、保修、提前购倒计时、预览图与属性，再查询店铺是否营业、是否已入驻商城。
 */
class GoodsInfoCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final GoodsInfoTask task;

	GoodsInfoCallback(GoodsDetailsActivity activity, GoodsInfoTask task) {
		this.activity = activity;
		this.task = task;
	}

	private String text(String key) {
		Object value = task.result.get(key);
		// A whole double loses its fraction: 12.0 shows as "12", while 12.5 stays "12.5". A
		// missing key gives an empty string.
		if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
		return value == null ? "" : value.toString();
	}

	private float number(String key) {
		try {
			// A missing or non-numeric field counts as 0, which hides the related layouts below.
			return Float.parseFloat(text(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess() {
		// A non-1000 code or a null result shows the same toast as a network failure and leaves
		// the screen unfilled.
		if (task.code != 1000 || task.result == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			return;
		}
		GoodsDetailsActivity a = activity;
		a.goodsDetail = task.result;
		UserSession.goodsInfoCache = task.result;
		String currency = a.getResources().getString(R.string.currency_symbol);
		float price = number("price"), dprice = number("dprice");
		// A positive discounted price wins. For example, price 99 with dprice 79 shows 79 with 99
		// struck through, while dprice 0 shows 99 alone.
		a.priceValue = dprice > 0 ? dprice : price;
		a.stockValue = number("stock");
		a.goodsNameText.setText(text("name"));
		a.priceText.setText(currency + a.priceFormat.format(a.priceValue));
		a.originalPriceText.setVisibility(dprice > 0 ? View.VISIBLE : View.GONE);
		a.originalPriceText.setText(currency + a.priceFormat.format(price));
		// setFlags replaces all of the paint's flags with strike-through alone.
		a.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		a.sendIntegralLayout.setVisibility(number("points") > 0 ? View.VISIBLE : View.GONE);
		a.sendIntegralText.setText(text("points"));
		a.integralPriceLayout.setVisibility(number("integral") > 0 ? View.VISIBLE : View.GONE);
		a.integralPriceText.setText(text("integral"));
		a.soldCountText.setText(text("sold"));
		a.stockText.setText(text("stock"));
		// The sold-out mark shows at a stock of zero or below, including when the stock field is
		// missing.
		a.soldLabelsImage.setVisibility(a.stockValue <= 0 ? View.VISIBLE : View.GONE);
		a.storeNameText.setText(text("shop_name"));
		a.loadImage(text("logo"), a.storeLogoImage, ScaleType.FIT_CENTER);
		a.warrantyLayout.setVisibility(text("warranty").length() > 0 ? View.VISIBLE : View.GONE);
		a.warrantyDateText.setText(text("warranty"));
		a.detailInfoText.setText(text("description"));
		a.servicePhone = text("phone");
		a.serviceAddress = text("address");
		a.shareTitle = text("name");
		a.shareContent = text("description");
		// The share link joins the server base URL, the store uid, "/id/" and the goods id as they
		// are.
		a.shareUrl = ServerConfig.baseUrl + text("uid") + "/id/" + text("id");
		a.productId = text("pid");
		// The countdown is taken in whole seconds; the cast drops any fraction.
		startCountdown((long) number("countdown"));

		Object attributes = task.result.get("attributes");
		// Any value that is not an ArrayList, including a missing key, leaves no attributes. The
		// unchecked cast takes the element type on trust.
		a.attributeList = attributes instanceof ArrayList ? (ArrayList<ParamMap<String, String>>) attributes : null;
		UserSession.goodsAttrCache = a.attributeList;
		boolean hasAttributes = a.attributeList != null && a.attributeList.size() > 0;
		a.shopAttributesLayout.setVisibility(hasAttributes ? View.VISIBLE : View.GONE);
		a.attrLineText.setVisibility(hasAttributes ? View.VISIBLE : View.GONE);
		if (hasAttributes) {
			// The shared attribute list is cleared and refilled from this goods' attributes.
			UserSession.goodsAttrList.clear();
			UserSession.goodsAttrList.addAll(a.attributeList);
			a.shopAttributesText.setText(a.getResources().getString(R.string.the_selected_attributes) + text("attr"));
		}

		Object pictures = task.result.get("pictures");
		// A fresh list is built on each reply, and every entry is turned into text with
		// String.valueOf.
		a.bannerUrls = new ArrayList<String>();
		if (pictures instanceof ArrayList) for (Object url : (ArrayList<?>) pictures) a.bannerUrls.add(String.valueOf(url));
		// The banner views are built before the pager gets its adapter, and the indicator dots are
		// added afterwards.
		a.initBanner();
		a.viewPager.setAdapter(a.pagerAdapter);
		a.initBannerDots();
		a.viewPager.setOnPageChangeListener(a.new BannerPageChangeListener());

		// Both follow-up requests use the store uid from this reply, so they can only start once
		// the reply has arrived.
		a.requestBusinessInfo(text("uid"));
		a.requestShopInMall(text("uid"));
	}

	/** 提前购倒计时：剩余秒数按天、时、分、秒显示，每秒刷新。 */
	private void startCountdown(long seconds) {
		// A zero, negative or unreadable countdown hides the early-buy block.
		if (seconds <= 0) {
			activity.startEarlyLayout.setVisibility(View.GONE);
			return;
		}
		activity.startEarlyLayout.setVisibility(View.VISIBLE);
		showCountdown(seconds);
		// Ticks every second for the whole span. onTick receives the milliseconds left, which are
		// divided back into seconds.
		new CountDownTimer(seconds * 1000, 1000) {
			@Override
			public void onTick(long left) {
				showCountdown(left / 1000);
			}

			@Override
			public void onFinish() {
				activity.startEarlyLayout.setVisibility(View.GONE);
			}
		}.start();
	}

	private void showCountdown(long seconds) {
		// For example, 93784 seconds shows 1 day, 2 hours, 3 minutes and 4 seconds.
		activity.startEarlyDayText.setText(String.valueOf(seconds / 86400));
		activity.startEarlyHourText.setText(String.valueOf(seconds % 86400 / 3600));
		activity.startEarlyMinuteText.setText(String.valueOf(seconds % 3600 / 60));
		activity.startEarlySecondText.setText(String.valueOf(seconds % 60));
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
