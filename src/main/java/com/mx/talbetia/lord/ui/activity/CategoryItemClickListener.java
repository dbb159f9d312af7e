/*
 * Opens CommonGoodsListActivity for one store category. Each instance is bound to one position in
 * the category list and to the tile view it animates. On a click it sends the store_category
 * source with that category's id and name, and the list activity reads these to switch to its
 * category query.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import model.ParamMap;

/**
 * 商家分类点击：打开该分类的商品列表
 */
class CategoryItemClickListener implements View.OnClickListener {
    final StoreHomeFragment storeHome;
    private final ArrayList<ParamMap<String, Object>> list;
    private final int pos;
    private final View view;
    private final Context context;

    CategoryItemClickListener(StoreHomeFragment storeHome, ArrayList<ParamMap<String, Object>> list, int pos, View view, Context context) {
        this.storeHome = storeHome;
        this.list = list;
        this.pos = pos;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.scaleView(view, 0.9f);
        Intent intent = new Intent(context, CommonGoodsListActivity.class);
        intent.putExtra("FROM_LAY", "store_category");
        // The entry must hold both id and name, because toString on a missing value throws here.
        intent.putExtra("id", list.get(pos).get("id").toString());
        intent.putExtra("name", list.get(pos).get("name").toString());
        storeHome.startActivity(intent);
    }
}
