package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.teldalio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import adapter.CartAdapter;
import carttask.CartListTask;
import config.ApiConfig;
import config.UserSession;
import model.ParamMap;

/**
 * 购物车页：按店铺列出购物车（CARLIST），勾选与数量决定合计，结算打开确认订单（from "shoppingcar"）；
 * 购物车为空时“去逛逛”回到首页。
 */
public class CartFragment extends Fragment implements View.OnClickListener {
	public interface OnNavigateListener {
		void onNavigate(int position);
	}

	private OnNavigateListener navigateListener;
	Context context;
	View rootView, contentLayout, emptyLayout;
	ListView cartListView;
	CartAdapter cartAdapter;
	private TextView totalText;

	/** 点商品图片打开商品详情（tag 为商品id）。 */
	View.OnClickListener adapterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, GoodsDetailsActivity.class);
			intent.putExtra("gid", String.valueOf(v.getTag()));
			startActivity(intent);
		}
	};

	/** 0：重算已勾选商品的合计。 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && totalText != null)
				totalText.setText(getString(R.string.shop_total, getString(R.string.currency_symbol) + new DecimalFormat("0.00").format(total())));
		}
	};

	public void setNavigateListener(OnNavigateListener listener) {
		navigateListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.mall_shop_car_page, container, false);
		contentLayout = rootView.findViewById(R.id.cart_content);
		emptyLayout = rootView.findViewById(R.id.cart_empty);
		cartListView = (ListView) rootView.findViewById(R.id.cart_listview);
		totalText = (TextView) rootView.findViewById(R.id.cart_total);
		rootView.findViewById(R.id.cart_go_shopping).setOnClickListener(this);
		rootView.findViewById(R.id.cart_check_out).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) loadCart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && rootView != null) loadCart();
	}

	/** 请求购物车；未登录时显示空购物车。 */
	void loadCart() {
		if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
			UserSession.cartGroups = new ArrayList<ParamMap<String, Object>>();
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("token", UserSession.userInfo.get("token"));
		param.put("mid", ApiConfig.mid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "CARLIST");
		request.put("param", param);
		CartListTask task = new CartListTask("", context, (ViewGroup) rootView, JsonUtil.toJson(request));
		task.execute(new CartCallback(this, task));
	}

	/** 已勾选商品的合计。 */
	private float total() {
		float sum = 0;
		for (int i = 0; UserSession.cartGroups != null && i < UserSession.cartGroups.size(); i++) {
			Object list = UserSession.cartGroups.get(i).get("cartList");
			HashMap<String, Boolean> checked = UserSession.selectedItems.get(String.valueOf(i));
			for (int j = 0; list instanceof ArrayList && checked != null && j < ((ArrayList<?>) list).size(); j++)
				if (Boolean.TRUE.equals(checked.get(String.valueOf(j)))) {
					@SuppressWarnings("unchecked")
					ParamMap<String, Object> item = (ParamMap<String, Object>) ((ArrayList<?>) list).get(j);
					sum += CartAdapter.unitPrice(item) * (int) CartAdapter.number(item.get("count"));
				}
		}
		return sum;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cart_go_shopping) {
			if (navigateListener != null) navigateListener.onNavigate(0);
		} else if (v.getId() == R.id.cart_check_out) {
			String uid = null;
			for (int i = 0; UserSession.cartGroups != null && i < UserSession.cartGroups.size() && uid == null; i++) {
				HashMap<String, Boolean> checked = UserSession.selectedItems.get(String.valueOf(i));
				if (checked != null && checked.containsValue(true)) uid = String.valueOf(UserSession.cartGroups.get(i).get("uid"));
			}
			if (uid == null) {
				Toast.makeText(context, getString(R.string.shop_choose_goods), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, MyCheckOrderActivity.class);
			intent.putExtra("from", "shoppingcar");
			intent.putExtra("uid", uid);
			startActivity(intent);
		}
	}
}
