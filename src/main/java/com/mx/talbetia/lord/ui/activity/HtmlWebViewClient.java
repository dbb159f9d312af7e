/*
 * Shows HtmlActivity's progress bar, then loads each link in the same WebView. Returning true
 * stops the WebView from passing the URL on, and HtmlWebChromeClient hides the bar once progress
 * reaches 100.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 页面内的链接在本 WebView 中打开，不跳到系统浏览器；每个新页面开始时显示进度条。 */
class HtmlWebViewClient extends WebViewClient {
	private final HtmlActivity activity;

	HtmlWebViewClient(HtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.progressBar.setVisibility(View.VISIBLE);
		view.loadUrl(url);
		return true;
	}
}
