/*
 * Collects the old password and a new one typed twice. Locally it only checks that the first two
 * fields are non-empty and that the new entry matches its confirmation. It then sends a CHANGEPWD
 * request with the mall id and the signed-in user's token. PassWordChangeCallback, which is given
 * this activity, handles the reply.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.teldalio.R;

import java.util.HashMap;

import config.ApiConfig;
import config.UserSession;
import login.PassWordTask;

/**
 * 修改密码: the old password and the new one twice; the server (CHANGEPWD) checks the old one.
 */
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener
{
	private EditText oldEdit, newEdit, confirmEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		((TextView) findViewById(R.id.the_title)).setText(R.string.change_password);
		oldEdit = (EditText) findViewById(R.id.old_password);
		newEdit = (EditText) findViewById(R.id.new_password);
		confirmEdit = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.change_password_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Every click plays the press animation first, including a click on the back button.
		ImageLoader.scaleView(v, 0.9f);
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		String old = oldEdit.getText().toString(), password = newEdit.getText().toString();
		// Only the old and new fields are checked for emptiness. For example, an empty
		// confirmation with a non-empty new password fails the match check below instead.
		if (old.length() == 0 || password.length() == 0) {
			ToastUtil.show(this, getString(R.string.password_empty));
		} else if (!password.equals(confirmEdit.getText().toString())) {
			ToastUtil.show(this, getString(R.string.password_not_same));
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("mid", ApiConfig.mid);
			// A signed-in user is required, because UserSession.userInfo must be set for the token
			// lookup.
			param.put("token", UserSession.userInfo.get("token"));
			param.put("old", old);
			param.put("password", password);
			HashMap<String, Object> request = new HashMap<String, Object>();
			request.put("request", "CHANGEPWD");
			request.put("param", param);
			new PassWordTask(getString(R.string.submitting), this, null, JsonUtil.toJson(request))
					.execute(new PassWordChangeCallback(this));
		}
	}
}
