/*
 * Opens the picture-and-text detail page for the loaded goods, passing its uid and id as text. A
 * tap does nothing before the detail map arrives or when either field is missing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点商品预览图：打开图文详情。
 */
class GoodsPageClickListener implements View.OnClickListener {
	final GoodsDetailsActivity activity;

	GoodsPageClickListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.goodsDetail == null || activity.goodsDetail.get("id") == null || activity.goodsDetail.get("uid") == null) return;
		Intent intent = new Intent(activity, HtmlGraphicDetailsActivity.class);
		intent.putExtra("uid", activity.goodsDetail.get("uid").toString());
		intent.putExtra("id", activity.goodsDetail.get("id").toString());
		activity.startActivity(intent);
	}
}
