/*
 * Login screen that pre-fills the phone field with the last stored account, checks that phone and
 * password are not empty, and sends a LOGIN request with the mall id through a LoginTask.
 * LoginCallback handles the outcome. It reads this activity's phone field, so phone must be set
 * before the task is started.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import login.LoginTask;

/**
 * 登录: phone and password are checked by the server (LOGIN); LoginCallback keeps the user and returns.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	EditText phoneEdit, passwordEdit;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		((TextView) findViewById(R.id.the_title)).setText(R.string.the_login);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		// Reads the key that LoginCallback writes after a successful login. The field starts empty
		// if no login has succeeded yet.
		phoneEdit.setText(PrefsManager.getInstance().getPreferences().getString("phone_account", ""));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		ImageLoader.scaleView(v, 0.9f);
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		// The phone is trimmed and kept in the field for LoginCallback to store. The password is
		// sent exactly as typed.
		phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Both fields must be non-empty. A password of only spaces passes this check, but a phone
		// of only spaces does not, because the phone is trimmed.
		if (phone.length() == 0 || password.length() == 0) {
			ToastUtil.show(this, getString(R.string.login_empty));
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", ApiConfig.mid);
		param.put("phone", phone);
		param.put("password", password);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "LOGIN");
		request.put("param", param);
		LoginTask task = new LoginTask(getString(R.string.login_doing), this, null, JsonUtil.toJson(request));
		// The callback receives the task so it can read the task's code and userInfo.
		task.execute(new LoginCallback(this, task));
	}
}
