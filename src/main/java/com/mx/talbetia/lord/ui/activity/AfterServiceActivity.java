package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import config.UserSession;

/** 售后服务：商城的电话和地址（UserSession.links），点电话拨号。 */
public class AfterServiceActivity extends Activity implements View.OnClickListener {
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_service);
		((TextView) findViewById(R.id.title_name)).setText(R.string.after_sales_service);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		if (UserSession.links != null && UserSession.links.get("phone") != null) phone = UserSession.links.get("phone");
		String address = UserSession.links == null || UserSession.links.get("address") == null ? "" : UserSession.links.get("address");
		((TextView) findViewById(R.id.service_phone)).setText(getString(R.string.contact_phone_number) + phone);
		((TextView) findViewById(R.id.service_address)).setText(getString(R.string.list_address) + address);
		View dial = findViewById(R.id.service_dial);
		dial.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
		dial.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		ImageLoader.scaleView(v, 0.9f);
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
