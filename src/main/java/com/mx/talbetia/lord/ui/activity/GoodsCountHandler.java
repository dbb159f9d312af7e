/*
 * Recomputes the order lines and price labels on MyCheckOrderActivity when a message with what ==
 * 1 reports a new count for one item. The message's Bundle carries gid, count and position, and
 * the intent extra "from" decides the path. From a goods-detail or snap-up screen, the order
 * becomes that single item priced at goodsPrice. From the shopping cart, the count is written into
 * goodsList and every item is rebuilt and summed. Both paths replace orderGoods, which
 * ConfirmOrderDialogListener later submits, and both add expressFee to the total; any exception is
 * caught and printed, stopping the update where it occurred.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mx.teldalio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class GoodsCountHandler extends Handler {
  final MyCheckOrderActivity activity;
  GoodsCountHandler(MyCheckOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
      super.handleMessage(msg);
      try {
          switch (msg.what) {
              case 1:
                  Bundle info = msg.getData();
                  String gid = info.getString("gid");
                  String goodsCount = info.getString("count");
                  // position must be numeric. Integer.valueOf throws NumberFormatException for
                  // null or text, and the catch below ends the update.
                  int position = Integer.valueOf(info.getString("position"));
                  int orderedCount = 0;
                  // orderedCount is the count used for pricing; empty, zero or negative counts price as 0.
                  if (goodsCount != null && !goodsCount.equals("")
                          && Integer.valueOf(goodsCount) > 0) {
                      // A non-numeric count already throws in the check above, so the handler
                      // leaves through the catch block before any label changes.
                      orderedCount = Integer.valueOf(goodsCount);
                  } else {
                      orderedCount = 0;
                  }

                  // The two "from" paths are separate ifs. Only a "from" value matching one of
                  // them changes anything, and the "from" extra must exist.
                  if (activity.getIntent().getExtras().get("from").equals("GoodsDetails")||activity.getIntent().getExtras().get("from").equals("StartSnapUp")) {
                      // A fresh list replaces the previous orderGoods, so only this one item is
                      // submitted.
                      activity.orderGoods = new ArrayList<Map<String, String>>();
                      Map<String, String> map = new HashMap<String, String>();
                      map.put("gid", gid);
                      // The count used for the price is the one ordered.
                      map.put("count", String.valueOf(orderedCount));
                      if (activity.goodsList != null && activity.goodsList.get(position) != null && activity.goodsList.get(position).get("pid") != null && !activity.goodsList.get(
                              position).get("pid").equals("")) {
                          // pid comes from the goodsList entry at the same position, or stays
                          // empty when there is none.
                          map.put("pid", String.valueOf(activity.goodsList.get(position).get("pid")));
                      } else {
                          map.put("pid", "");
                      }
                      activity.orderGoods.add(map); // 把本地数据表示的订单详情的每个商品id与个数加入

                      // 设置价格
                      float total_price = activity.goodsPrice * orderedCount;
                      activity.goodsPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(total_price));
                      float all_price = activity.goodsPrice * orderedCount + activity.expressFee;
                      activity.totalPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(all_price));

                  }
                  if (activity.getIntent().getExtras().get("from").equals("shoppingcar")) {
                      // The new count goes into goodsList first, so the loop below prices this
                      // item with it.
                      activity.goodsList.get(position).put("count", orderedCount);

                      // orderGoods is rebuilt from every item in goodsList, not just the changed
                      // one.
                      activity.orderGoods = new ArrayList<Map<String, String>>();
                      float total_price = 0f;
                      for (int i = 0; i < activity.goodsList.size(); i++) {
                          Map<String, String> map = new HashMap<String, String>();
                          // gid and count are compared with equals directly. Each item needs both
                          // keys, or the exception ends the update in the catch.
                          if (activity.goodsList != null && activity.goodsList.get(i) != null && !activity.goodsList.get(
                                  i).get("gid").equals("")) {
                              map.put("gid", String.valueOf(activity.goodsList.get(i).get("gid")));
                          } else {
                              map.put("gid", "");
                          }
                          if (activity.goodsList != null && activity.goodsList.get(i) != null && !activity.goodsList.get(
                                  i).get("count").equals("")) {
                              map.put("count", String.valueOf(activity.goodsList.get(i).get("count")));
                          } else {
                              map.put("count", "");
                          }
                          if (activity.goodsList != null && activity.goodsList.get(i) != null && activity.goodsList.get(
                                  i).get("pid") != null && !activity.goodsList.get(i).get("pid").equals("")) {
                              map.put("pid", String.valueOf(activity.goodsList.get(i).get("pid")));
                          } else {
                              map.put("pid", "");
                          }
                          activity.orderGoods.add(map);

                          // The count is parsed as a float and truncated, so a stored "2.0" or 2
                          // both give 2.
                          int count = (int) Float.parseFloat(String.valueOf(activity.goodsList.get(i).get("count")));
                          // 把所有商品的总价相加
                          // 如果有dprice，以优惠价格来算，否则，以原价来算
                          if (activity.goodsList != null && activity.goodsList.get(i) != null && activity.goodsList.get(i).get("dprice") != null && !activity.goodsList.get(i).get(
                                  "dprice").toString().equals("") && Float.valueOf(activity.goodsList.get(i).get("dprice").toString()) != 0.0f) {
                              total_price = total_price + Float.valueOf(activity.goodsList.get(i).get("dprice").toString()) * count;
                          } else if (activity.goodsList != null && activity.goodsList.get(i) != null && activity.goodsList.get(i).get("price") != null && !activity.goodsList.get(i).get("price").toString()
                                  .equals("") && Float.valueOf(activity.goodsList.get(i).get("price").toString()) != 0.0f) {
                              total_price = Float.valueOf(activity.goodsList.get(i).get("price").toString()) * count + total_price;
                          }
                      }
                      // 设置价格
                      activity.goodsPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(total_price));
                      // The shown total is the summed goods price plus expressFee, e.g. 40 + 8 =
                      // 48.
                      activity.totalPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(total_price + activity.expressFee));
                  }
                  break;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
}
