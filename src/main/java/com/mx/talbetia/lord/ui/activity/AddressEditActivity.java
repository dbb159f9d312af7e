package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.teldalio.R;

import java.util.HashMap;
import java.util.Map;

import address.AddressSaveTask;
import config.ApiConfig;
import config.UserSession;

/** Adds an address, or edits the one in the extra "address"; ADDRSAVE saves it. Every field is required. */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
	private EditText receiverEdit, phoneEdit, addressEdit;
	private CheckBox defaultCheck;
	private String aid = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit_layout);
		receiverEdit = (EditText) findViewById(R.id.receiver_edt);
		phoneEdit = (EditText) findViewById(R.id.phone_edt);
		addressEdit = (EditText) findViewById(R.id.address_edt);
		defaultCheck = (CheckBox) findViewById(R.id.default_check);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		Map<String, String> address = (Map<String, String>) getIntent().getSerializableExtra("address");
		TextView title = (TextView) findViewById(R.id.the_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(address == null ? R.string.member_add_address : R.string.member_edit_address));
		if (address != null) {
			aid = address.get("id");
			receiverEdit.setText(address.get("receiver"));
			phoneEdit.setText(address.get("phone"));
			addressEdit.setText(address.get("address"));
			defaultCheck.setChecked("1".equals(address.get("default")));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.save_btn) {
			finish();
			return;
		}
		String receiver = receiverEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (receiver.length() == 0 || phone.length() == 0 || address.length() == 0) {
			Toast.makeText(this, getString(R.string.member_address_incomplete), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", ApiConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));
		param.put("aid", aid);
		param.put("receiver", receiver);
		param.put("phone", phone);
		param.put("address", address);
		param.put("default", defaultCheck.isChecked() ? "1" : "0");
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ADDRSAVE");
		request.put("param", param);
		new AddressSaveTask(getString(R.string.member_saving), this, null, JsonUtil.toJson(request)).execute(new AddressSaveCallback(this));
	}
}
