/*
 * Fills MyOrderDetailActivity from an order-info reply. It stores the order map and the goods list
 * on the activity, then maps the pay type and state codes to texts, an icon and the action buttons
 * that show. It then binds a fresh goods adapter and, if the order has a uid, calls loadShop. The
 * text helper reads activity.orderInfo, so it returns values only after onSuccess has stored
 * task.orderInfo there.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import java.util.ArrayList;

import adapter.OrderDetailAdapter;
import adapter.OrderListAdapter;
import model.ParamMap;
import order.OrderInfoTask;
import task.TaskCallback;

/**
 * 订单详情: fills the detail from the order (OINFO): pay way, receiver, store, sums, the buttons the state
 * allows (unpaid: cancel and pay, on the road: confirm receipt), then asks whether the store can take payment.
 */
class OrderDetailCallback implements TaskCallback {
	final MyOrderDetailActivity activity;
	private final OrderInfoTask task;

	OrderDetailCallback(MyOrderDetailActivity activity, OrderInfoTask task) {
		this.activity = activity;
		this.task = task;
	}

	/**
	 * A missing key reads as an empty string, so the views show blank rather than "null".
	 */
	private String text(String key) {
		Object value = activity.orderInfo.get(key);
		return value == null ? "" : value.toString();
	}

	@Override
	public void onSuccess() {
		// A reply without code 1000 or without an order map leaves the activity untouched.
		if (task.code != 1000 || task.orderInfo == null) {
			ToastUtil.show(activity, activity.getString(R.string.failure));
			return;
		}
		MyOrderDetailActivity a = activity;
		a.orderInfo = task.orderInfo;
		// An absent goods list becomes an empty one so the adapter below always gets a list.
		a.goodsList = task.goodsList != null ? task.goodsList : new ArrayList<ParamMap<String, String>>();
		a.orderId = text("id");
		String payType = text("paytype"), state = text("state");
		// Pay type "2" maps to Alipay, "4" to WeChat pay, and anything else, including "1" or an
		// empty value, to cash on delivery.
		a.payWay = a.getString("2".equals(payType) ? R.string.alipay
				: "4".equals(payType) ? R.string.wx_pay : R.string.cash_on_delivery);
		// Paid means a pay type other than "1" and a state of "1", "2" or "3". For example,
		// paytype "2" with state "2" is paid, paytype "1" with state "2" is not, and state "0" is
		// never paid.
		boolean paid = !"1".equals(payType) && ("1".equals(state) || "2".equals(state) || "3".equals(state));
		a.orderNumView.setText(a.getString(R.string.order_no, text("order_code")));
		a.statusView.setText(OrderListAdapter.stateText(a, state));
		a.paymentImage.setImageResource(R.drawable.pay_success);
		a.paymentImage.setVisibility(paid ? View.VISIBLE : View.GONE);
		a.nameView.setText(a.getString(R.string.receiving_contacts) + text("name"));
		a.phoneView.setText(a.getString(R.string.receiver_phone, text("phone")));
		a.addressView.setText(a.getString(R.string.the_shipping_address) + text("address"));
		a.storeNameView.setText(text("app_name"));
		a.loadImage(text("logo"), a.storeLogoView);
		a.payWayView.setText(a.getString(R.string.pay_way, a.payWay));
		if (paid) a.setLeftDrawable(a.payWayView, R.drawable.haveyes);
		a.priceView.setText(a.getString(R.string.goods_sum, text("price")));
		a.freightView.setText(a.getString(R.string.freight_sum, text("freight")));
		a.totalView.setText(a.getString(R.string.order_sum, text("sum")));
		a.timeView.setText(a.getString(R.string.order_time, text("created")));
		boolean remark = text("remark").length() != 0;
		a.leaveMsgView.setText(a.getString(R.string.leave_msg, text("remark")));
		a.leaveMsgView.setVisibility(remark ? View.VISIBLE : View.GONE);
		a.noTextView.setVisibility(remark ? View.GONE : View.VISIBLE);
		// Cancel and pay show only in state "0" and confirm receipt only in state "2"; every other
		// state hides all three.
		a.cancelButton.setVisibility("0".equals(state) ? View.VISIBLE : View.GONE);
		a.submitButton.setVisibility("0".equals(state) ? View.VISIBLE : View.GONE);
		a.confirmButton.setVisibility("2".equals(state) ? View.VISIBLE : View.GONE);
		a.adapter = new OrderDetailAdapter(a, a.goodsList);
		a.detailListView.setAdapter(a.adapter);
		// The store lookup runs only when the order has a non-empty uid.
		if (text("uid").length() != 0) a.loadShop(text("uid"));
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
