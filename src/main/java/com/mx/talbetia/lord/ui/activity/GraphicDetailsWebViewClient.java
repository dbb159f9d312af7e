/*
 * Loads each clicked link in the same WebView and returns true, so the WebView does not pass the
 * URL on.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 图文详情里的链接在本 WebView 中打开，不跳到系统浏览器。 */
class GraphicDetailsWebViewClient extends WebViewClient {
	GraphicDetailsWebViewClient(HtmlGraphicDetailsActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
