/*
 * Confirms an order for one shop. The goods come either from the cart, as the checked items of the
 * group whose uid matches the intent's uid, or else from a single goods item loaded by id. Both
 * paths render them through CartAdapter. Each resume reloads the delivery address and fee. Each
 * count change or finished address load posts the first item's gid and count to GoodsCountHandler.
 * Submitting requires an address, an open shop, mall membership and non-empty order goods. The
 * order is then sent as ORDER, and payment continues through the Alipay or WeChat handlers and
 * callbacks.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.talbetia.lord.ui.view.CustomDialog;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.LoadingDialog;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.talbetia.sdk.wxpay.WXPayUtil;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.CartAdapter;
import address.DefaultAddressTask;
import config.ApiConfig;
import config.UserSession;
import detailtask.GoodsInfoTask;
import model.ParamMap;
import ordertask.SubmitOrderTask;
import request.BusinessInfoTask;
import request.PrepayRequest;
import request.ShopInMallTask;
import task.TaskCallback;

/**
 * 确认订单：商品（来自商品详情/提前购的一件商品，或购物车里勾选的商品）、收货地址与运费、数量、留言、支付方式，
 * 确认后提交订单并按支付方式付款。
 */
public class MyCheckOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced on every resume by UserSession.selectedAddress whenever one has been picked.
	 */
	ParamMap defaultAddress;
	TextView receiverText, phoneText, addressText, expressFeeText, goodsPriceText, totalPriceText;
	/**
	 * Submit is refused while this is empty.
	 */
	String addressId = "";
	/**
	 * goodsPrice is the sum of unit price times count over the order's items. For example, 2 at
	 * 12.5 plus 1 at 3 gives 28.0.
	 */
	float expressFee = 0, goodsPrice = 0;
	/**
	 * Always shows two decimals, so 28 becomes "28.00" and 12.5 becomes "12.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	String payResultInfo;
	SubmitOrderTask submitOrderTask;
	String orderNo, orderId;
	ArrayList<ParamMap<String, Object>> goodsList = new ArrayList<ParamMap<String, Object>>();
	Handler alipayHandler = new AlipayResultHandler(this);
	String notifyUrl;
	IWXAPI wxApi;
	String orderRemark = "";
	/**
	 * Submit shows the confirm dialog only when this is non-empty. Otherwise the submit click does
	 * nothing.
	 */
	ArrayList<Map<String, String>> orderGoods = new ArrayList<Map<String, String>>();
	/**
	 * Starts as the first radio button's label. submitOrder maps the label to a paytype by
	 * comparing it with string resources.
	 */
	String payMethod;
	/**
	 * Both flags start true, so when checkStore is skipped for lack of a uid, they never block a
	 * submit.
	 */
	boolean couponSupported = true, sellable = true;
	RadioButton radioButton1, radioButton2, radioButton3;
	ParamMap<String, String> prepayResult;
	Handler wxPayHandler = new CheckOrderWxPayHandler(this);
	/**
	 * Receives what=1 messages whose bundle holds gid, count and position as strings.
	 */
	private final Handler countHandler = new GoodsCountHandler(this);
	private LoadingDialog loadingDialog;
	private LinearLayout goodsLayout;
	private EditText remarkEdit;
	private String from, uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_check_order);
		// String.valueOf turns a missing extra into the text null, which matches neither branch
		// below except the single-goods one.
		from = String.valueOf(getIntent().getExtras().get("from"));
		uid = getIntent().getStringExtra("uid");
		notifyUrl = ApiConfig.server + "alipay/notify";
		((TextView) findViewById(R.id.the_title)).setText(getString(R.string.shop_confirm_order));
		receiverText = (TextView) findViewById(R.id.check_receiver);
		phoneText = (TextView) findViewById(R.id.check_phone);
		addressText = (TextView) findViewById(R.id.check_address_text);
		expressFeeText = (TextView) findViewById(R.id.check_express);
		goodsPriceText = (TextView) findViewById(R.id.check_goods_price);
		totalPriceText = (TextView) findViewById(R.id.check_total);
		goodsLayout = (LinearLayout) findViewById(R.id.check_goods);
		remarkEdit = (EditText) findViewById(R.id.check_remark);
		radioButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioGroupButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioGroupButton3);
		payMethod = radioButton1.getText().toString();
		((RadioGroup) findViewById(R.id.check_pay_group)).setOnCheckedChangeListener(new PaymentTypeChangeListener(this));
		((KeyboardListenRelativeLayout) findViewById(R.id.check_order_root))
				.setOnKeyboardStateChangedListener(new KeyboardToggleListener(this));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.check_address).setOnClickListener(this);
		findViewById(R.id.check_submit).setOnClickListener(this);

		// Cart path example: if group 2's uid matches and selectedItems.get("2") is
		// {"0":true,"2":true}, items 0 and 2 of that group's cartList are added.
		if ("shoppingcar".equals(from)) {
			for (int i = 0; UserSession.cartGroups != null && i < UserSession.cartGroups.size(); i++) {
				Object list = UserSession.cartGroups.get(i).get("cartList");
				HashMap<String, Boolean> checked = String.valueOf(UserSession.cartGroups.get(i).get("uid")).equals(uid)
						? UserSession.selectedItems.get(String.valueOf(i)) : null;
				for (int j = 0; list instanceof ArrayList && checked != null && j < ((ArrayList<?>) list).size(); j++)
					if (Boolean.TRUE.equals(checked.get(String.valueOf(j)))) {
						@SuppressWarnings("unchecked")
						ParamMap<String, Object> item = (ParamMap<String, Object>) ((ArrayList<?>) list).get(j);
						goodsList.add(item);
						// The count is truncated to an int before multiplying.
						goodsPrice += CartAdapter.unitPrice(item) * (int) CartAdapter.number(item.get("count"));
					}
			}
			showGoods();
		} else {
			// Every source other than the cart, such as goods details or early-buy, loads one item
			// by id.
			loadGoods(getIntent().getStringExtra("id"));
		}
		checkStore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An address chosen in AddressActivity is picked up on return because onResume runs again.
		if (UserSession.selectedAddress != null) defaultAddress = UserSession.selectedAddress;
		loadAddress();
	}

	/**
	 * Wraps a request name and its parameters into the {"request", "param"} JSON body that every
	 * call here sends.
	 */
	private String json(String name, HashMap<String, ?> param) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", name);
		request.put("param", param);
		return JsonUtil.toJson(request);
	}

	/** 一件商品（商品详情、提前购）：按id取商品详情，选中的规格取自刚看过的商品。 */
	private void loadGoods(final String id) {
		ParamMap<String, Object> seen = UserSession.goodsInfoCache;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		param.put("gid", id);
		// pid is sent only when the last viewed goods has the same id. For example, a cached id
		// "42" with id "42" sends that cached pid, and any other id sends null.
		param.put("pid", seen != null && id != null && id.equals(String.valueOf(seen.get("id"))) ? String.valueOf(seen.get("pid")) : null);
		final GoodsInfoTask task = new GoodsInfoTask("", this, null, json("GINFO", param));
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				if (task.code != 1000 || task.result == null) return;
				ParamMap<String, Object> item = new ParamMap<String, Object>();
				// Copies just the fields the cart row needs from the GINFO result.
				for (String key : new String[] {"pid", "name", "description", "price", "dprice", "picture", "stock"})
					item.put(key, task.result.get(key));
				item.put("gid", id);
				// The name is overwritten with name and attr joined by a space and trimmed, for
				// example "Tea 500g".
				item.put("name", (task.result.get("name") + " " + task.result.get("attr")).trim());
				// A single item starts at count 1, so goodsPrice is its unit price.
				item.put("count", "1");
				goodsList.add(item);
				goodsPrice = CartAdapter.unitPrice(item);
				// Uses the goods' own shop uid when the intent gave none.
				if (uid == null || uid.length() == 0) uid = String.valueOf(task.result.get("uid"));
				showGoods();
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** 商品行同购物车（无勾选）；数量变化后交给 GoodsCountHandler 重算订单商品与价格。 */
	private void showGoods() {
		// Wraps goodsList as one cart group with an empty shop name, so CartAdapter can build a
		// single group view from it.
		ParamMap<String, Object> group = new ParamMap<String, Object>();
		group.put("shop_name", "");
		group.put("cartList", goodsList);
		ArrayList<ParamMap<String, Object>> groups = new ArrayList<ParamMap<String, Object>>();
		groups.add(group);
		goodsLayout.removeAllViews();
		// The handler ignores the message contents and always re-sends the first item's count.
		goodsLayout.addView(new CartAdapter(this, groups, null, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sendCount(0);
			}
		}).getView(0, null, goodsLayout));
		// Hides each row's checkbox, relying on the cart_items children being in goodsList order.
		for (int i = 0; i < goodsList.size(); i++) ((ViewGroup) goodsLayout.findViewById(R.id.cart_items)).getChildAt(i).findViewById(R.id.cart_check).setVisibility(View.GONE);
		// Posts once right away, so GoodsCountHandler runs before the user changes anything.
		if (goodsList.size() > 0) sendCount(0);
	}

	/**
	 * position must be a valid index into goodsList. Every caller here passes 0.
	 */
	private void sendCount(int position) {
		Message msg = countHandler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("gid", String.valueOf(goodsList.get(position).get("gid")));
		data.putString("count", String.valueOf((int) CartAdapter.number(goodsList.get(position).get("count"))));
		data.putString("position", String.valueOf(position));
		msg.setData(data);
		countHandler.sendMessage(msg);
	}

	/** 店铺是否营业（BUSINESS）、是否已入驻商城（SHOPINMALL）。 */
	private void checkStore() {
		// With no shop uid, neither the business check nor the mall check is sent.
		if (uid == null || uid.length() == 0) return;
		HashMap<String, String> business = new HashMap<String, String>();
		business.put("uid", uid);
		BusinessInfoTask businessTask = new BusinessInfoTask("", this, null, json("BUSINESS", business));
		businessTask.execute(new OrderFlagCallback(this, businessTask));
		HashMap<String, String> mall = new HashMap<String, String>();
		// SHOPINMALL takes the shop uid as sid.
		mall.put("sid", uid);
		mall.put("mid", ApiConfig.mid);
		ShopInMallTask mallTask = new ShopInMallTask("", this, json("SHOPINMALL", mall));
		mallTask.execute(new CouponCheckCallback(this, mallTask));
	}

	/** 收货地址（选过的，否则默认地址）与运费；之后按当前数量重算价格。 */
	private void loadAddress() {
		// When nobody is logged in, no address or fee is requested.
		if (UserSession.userInfo == null) return;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", UserSession.userInfo.get("token"));
		param.put("mid", ApiConfig.mid);
		param.put("uid", uid);
		// An empty aid asks the server for the default address.
		param.put("aid", UserSession.selectedAddress == null ? "" : UserSession.selectedAddress.get("aid"));
		DefaultAddressTask task = new DefaultAddressTask("", this, null, json("DEFADDR", param));
		// The second callback re-posts the first item's count after the address load, so
		// GoodsCountHandler runs again with the new address data.
		task.execute(new AddressLoadCallback(this, task), new TaskCallback() {
			@Override
			public void onSuccess() {
				if (goodsList.size() > 0) sendCount(0);
			}

			@Override
			public void onFailure() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			onBackPressed();
		} else if (v.getId() == R.id.check_address) {
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("aid", addressId == null ? "" : addressId);
			startActivity(intent);
		} else if (v.getId() == R.id.check_submit) {
			ImageLoader.scaleView(v, 0.95f);
			// Checks run in order: address, shop open, mall membership, then goods. Only the first
			// failing check is reported.
			if (addressId == null || addressId.length() == 0) {
				Toast.makeText(this, getString(R.string.shop_choose_address), Toast.LENGTH_SHORT).show();
			} else if (!sellable) {
				Toast.makeText(this, getString(R.string.closing_time), Toast.LENGTH_SHORT).show();
			} else if (!couponSupported) {
				Toast.makeText(this, getString(R.string.did_not_come) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			} else if (!orderGoods.isEmpty()) {
				orderRemark = remarkEdit.getText().toString();
				new CustomDialog.Builder(this).setMessage(getString(R.string.shop_sure_submit))
						.setPositiveButton(getString(R.string.determine), new ConfirmOrderDialogListener(this))
						.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this)).create().show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving always asks for confirmation. Only the positive button closes the screen.
		new CustomDialog.Builder(this).setMessage(getString(R.string.shop_sure_leave))
				.setPositiveButton(getString(R.string.determine), new DismissAndFinishListener(this))
				.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this)).create().show();
	}

	/** 提交订单（ORDER）；支付方式按单选按钮的文字传 paytype：支付宝 2，货到付款 1，微信 4。 */
	void submitOrder(String remark, ArrayList<Map<String, String>> goods, String aid, final String method) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Requires UserSession.userInfo to be set.
		param.put("token", UserSession.userInfo.get("token"));
		param.put("mid", ApiConfig.mid);
		param.put("uid", uid);
		param.put("aid", aid);
		param.put("remark", remark);
		param.put("goods", goods);
		param.put("from", from);
		// Example: the Alipay label sends "2", the cash-on-delivery label sends "1", and any other
		// label, such as WeChat, sends "4".
		param.put("paytype", method.equals(getString(R.string.alipay)) ? "2" : method.equals(getString(R.string.cash_on_delivery)) ? "1" : "4");
		submitOrderTask = new SubmitOrderTask(getString(R.string.shop_submitting), this, null, json("ORDER", param));
		submitOrderTask.execute(new CheckOrderSubmitCallback(this, method), new TaskCallback() {
			@Override
			public void onSuccess() {
				// The paying dialog appears only for Alipay, on code 1000, with an amount that is
				// neither empty nor "0".
				if (submitOrderTask.code == 1000 && method.equals(getString(R.string.alipay)) && !"0".equals(submitOrderTask.amount)
						&& submitOrderTask.amount.length() > 0) {
					loadingDialog = new LoadingDialog(MyCheckOrderActivity.this, getString(R.string.shop_paying));
					loadingDialog.show();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	void hideProgress() {
		// Does nothing when no dialog was created or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	/** 微信预支付（WXPAY）。 */
	void requestWxPrepay() {
		HashMap<String, String> param = new HashMap<String, String>();
		// orderId must already hold the submitted order's id.
		param.put("oid", orderId);
		param.put("mid", ApiConfig.mid);
		PrepayRequest request = new PrepayRequest("", this, json("WXPAY", param));
		request.execute(new WxPrepayCallback(this, request));
	}

	/** 用预支付id签名并调起微信支付，结果由 WXPayEntryActivity 显示。 */
	void startWxPay(String prepayId) {
		// Builds a WeChat Pay app request. The signature string lists the fields sorted by name,
		// appends the API key as key, and is then MD5-hashed and upper-cased.
		PayReq req = new PayReq();
		req.appId = WXPayConfig.appId;
		req.partnerId = WXPayConfig.mchId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = WXPayUtil.generateNonceStr();
		req.timeStamp = String.valueOf(WXPayUtil.currentTimeSeconds());
		String sign = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid="
				+ req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + WXPayConfig.apiKey;
		req.sign = Md5Util.md5(sign.getBytes()).toUpperCase();
		// wxApi must already be created, and registerApp comes before sendReq.
		wxApi.registerApp(WXPayConfig.appId);
		wxApi.sendReq(req);
		// This screen closes right after the request is sent.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any paying dialog before the window goes away, so it is not left attached to a
		// destroyed activity.
		hideProgress();
		super.onDestroy();
	}
}
