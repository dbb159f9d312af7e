/*
 * Shows the task's points in MyCenterFragment.pointsText, formatted with the my_points string, and
 * makes the view visible, but only when the reply code is 1000; otherwise nothing changes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.teldalio.R;

import pointtask.RequestTask;
import task.TaskCallback;

/** 全民积分: shows the user's points under the account. */
class QmjfCallback implements TaskCallback {
	final MyCenterFragment page;
	private final RequestTask task;

	QmjfCallback(MyCenterFragment page, RequestTask task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			page.pointsText.setText(page.pointsText.getContext().getString(R.string.my_points, task.points));
			page.pointsText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
	}
}
