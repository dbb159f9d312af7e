package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.teldalio.R;

import java.util.HashMap;

import address.AddressListTask;
import app.address.AddressAdapter;
import config.ApiConfig;
import config.UserSession;
import task.TaskCallback;

/**
 * 收货地址: the user's addresses (ADDRLIST). Opened with the extra "aid" (the checkout's address id) it is for
 * picking one, which becomes UserSession.selectedAddress; otherwise each row opens its edit screen.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
	private ListView addressListView;
	private AddressListTask task;
	private String checkedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		checkedId = getIntent().getStringExtra("aid");
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.the_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.shipping_address));
		findViewById(R.id.add_address_btn).setOnClickListener(this);
		addressListView = (ListView) findViewById(R.id.address_listview);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ADDRLIST");
		request.put("param", param);
		task = new AddressListTask("", this, (ViewGroup) findViewById(R.id.address_layout), JsonUtil.toJson(request));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		addressListView.setAdapter(checkedId == null ? new AddressAdapter(this, task.addressList)
				: new AddressAdapter(this, task.addressList, checkedId));
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_address_btn) startActivity(new Intent(this, AddressEditActivity.class));
		else finish();
	}
}
