/*
 * Opens GoodsDetailsActivity for one weekly-recommendation item, after a brief shrink of its tile
 * as feedback.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import model.ParamMap;

/**
 * 本周推荐商品点击：打开商品详情
 */
class WeekItemClickListener implements View.OnClickListener {
    final StoreHomeFragment storeHome;
    private final ArrayList<ParamMap<String, Object>> list;
    private final int pos;
    private final RelativeLayout layout;
    private final Context context;

    WeekItemClickListener(StoreHomeFragment storeHome, ArrayList<ParamMap<String, Object>> list, int pos, RelativeLayout layout, Context context) {
        this.storeHome = storeHome;
        this.list = list;
        this.pos = pos;
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.scaleView(layout, 0.9f);
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        // The list is held by reference, so the id is read from whatever item sits at pos when the
        // tap happens.
        intent.putExtra("gid", list.get(pos).get("id").toString());
        storeHome.startActivity(intent);
    }
}
