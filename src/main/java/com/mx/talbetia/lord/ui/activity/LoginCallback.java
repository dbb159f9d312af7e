/*
 * Handles the outcome of a LoginTask. On success it stores the user info in UserSession, remembers
 * the account in preferences and closes the login screen. Otherwise it shows a wrong-login toast
 * or a request-error toast.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.ToastUtil;
import com.mx.teldalio.R;

import config.UserSession;
import login.LoginTask;
import task.TaskCallback;

/**
 * 登录回调: keeps the user in the session, the account and its auto-login flag in the preferences.
 */
class LoginCallback implements TaskCallback {
	final LoginActivity activity;
	private final LoginTask task;

	LoginCallback(LoginActivity activity, LoginTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// A login succeeds only when code is 1000 and the user info has a token. Any other reply
		// counts as wrong credentials.
		if (task.code == 1000 && task.userInfo != null && task.userInfo.get("token") != null) {
			UserSession.userInfo = task.userInfo;
			// Two entries are written. The phone goes under phone_account, which pre-fills the
			// login field next time, and the value 1 goes under the phone number itself as the
			// key.
			PrefsManager.getInstance().getPreferences().edit().putString("phone_account", activity.phone)
					.putInt(activity.phone, 1).commit();
			ToastUtil.show(activity, activity.getString(R.string.login_success));
			activity.finish();
		} else {
			ToastUtil.show(activity, activity.getString(R.string.login_wrong));
		}
	}

	@Override
	public void onFailure() {
		ToastUtil.show(activity, activity.getString(R.string.error_request));
	}
}
