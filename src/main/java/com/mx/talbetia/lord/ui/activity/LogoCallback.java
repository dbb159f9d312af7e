/*
 * Stores the mall logo from a LogoTask's result in UserSession.appLogo, but only when the code is
 * 1000 and a logo is present. Any other reply, or a failure, leaves the previous value.
 */
package com.mx.talbetia.lord.ui.activity;

import config.UserSession;
import task.LogoTask;
import task.TaskCallback;

/** Keeps the mall's logo in UserSession.appLogo. */
class LogoCallback implements TaskCallback {
	final HomeShopActivity activity;
	private final LogoTask task;

	LogoCallback(HomeShopActivity activity, LogoTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000 && task.result != null && task.result.get("logo") != null)
			UserSession.appLogo = task.result.get("logo").toString();
	}

	@Override
	public void onFailure() {
	}
}
