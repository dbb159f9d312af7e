package com.mx.talbetia.lord.common.util;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class NetworkCheck {
	/** After a failed load of the first page with nothing to show, hides the activity's layout. */
	public void check(Activity activity, int layoutId, List<?> data, int page) {
		if (activity == null || page != 1 || data != null && !data.isEmpty()) return;
		View layout = activity.findViewById(layoutId);
		if (layout != null) layout.setVisibility(View.GONE);
	}
}
