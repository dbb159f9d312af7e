/*
 * Reports a password change result with a toast; success also closes ChangePassWordActivity, while
 * failure leaves it open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.teldalio.R;

import task.TaskCallback;

/**
 * 修改密码，回调方法
 */
 class PassWordChangeCallback implements TaskCallback {
	final ChangePassWordActivity activity ;

	 PassWordChangeCallback(ChangePassWordActivity changePassWordActivity) {
		activity = changePassWordActivity;
	}

	@Override
	public void onSuccess() {
		// 显示成功信息
		Toast.makeText(activity
				,activity.getResources().getString(R.string.modify_success) ,
				Toast.LENGTH_SHORT).show();
		// The toast is shown before finish and stays visible after the activity closes.
		activity.finish();

	}

	@Override
	public void onFailure() {
		Toast.makeText(activity,
				activity.getResources().getString(R.string.modify_failure) ,
				Toast.LENGTH_SHORT).show();

	}

}
