/*
 * Copies page-load progress into HtmlActivity's progress bar, showing the bar below 100 and hiding
 * it at 100.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页加载进度：加载中显示进度条，加载完成后隐藏。 */
class HtmlWebChromeClient extends WebChromeClient {
	private final HtmlActivity activity;

	HtmlWebChromeClient(HtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// For example, progress 40 shows the bar at 40 percent, and progress 100 hides it.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
