/*
 * Checks the two web page screens through ShadowWebView. It covers which URL each screen loads,
 * how the chrome client's progress callbacks drive the progress bar, and that links open inside
 * the same WebView. It also checks that back walks the WebView history before finishing the
 * activity. The graphic details test additionally fetches the loaded URL straight from the stub
 * server to check the page it would show.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.mx.teldalio.R;

import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
	private MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
	}

	@Test
	public void aLinkPageLoadsWithItsProgressBarAndBackGoesBackInTheHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("addressUrl", "http://news.example/today");
		ActivityController<HtmlActivity> page = Robolectric.buildActivity(HtmlActivity.class, intent).setup();
		HtmlActivity a = page.get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://news.example/today", shadow.getLastLoadedUrl());
		// Progress below 100 keeps the bar shown and mirrors the value; 100 hides it.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		assertEquals(40, a.progressBar.getProgress());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, a.progressBar.getVisibility());

		// Returning true means the screen loads the link itself, in this WebView, and shows the
		// bar again for it.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/more"));
		assertEquals("http://news.example/more", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history present, back is used up by goBack and the activity stays open.
		shadow.setCanGoBack(true);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(a.isFinishing());
		// A pause and resume neither reloads nor resets the page.
		page.pause().resume();
		assertEquals("http://news.example/more", shadow.getLastLoadedUrl());
		// Keys other than back are not treated as back.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		// Once the history is empty, back finishes the activity.
		shadow.setCanGoBack(false);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void graphicDetailsShowTheGoodsPageOfItsStoreAndTheBackButtonGoesBackFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlGraphicDetailsActivity.class).putExtra("uid", "101").putExtra("id", "1001");
		HtmlGraphicDetailsActivity a = Robolectric.buildActivity(HtmlGraphicDetailsActivity.class, intent).setup().get();
		assertEquals("图文详情", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		WebView web = (WebView) a.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// The page URL is the stub's base URL plus graphic/uid/<uid>/id/<id>, built from the two
		// extras.
		assertEquals(server.url + "graphic/uid/101/id/1001", url);
		// The \A delimiter makes Scanner return the whole body as one token.
		String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("保温杯 500ml") && page.contains("304不锈钢内胆，12小时保温保冷。"));
		// Goods 1001 requested under store 102 gets 404, so the store uid in the URL matters.
		assertEquals(404, ((HttpURLConnection) new URL(server.url + "graphic/uid/102/id/1001").openConnection()).getResponseCode());

		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.url + "img/big.png"));
		assertEquals(server.url + "img/big.png", shadow.getLastLoadedUrl());
		shadow.setCanGoBack(true);
		// The title bar's back button follows the same rule as the back key: go back in the
		// history first.
		a.findViewById(R.id.left_return_btn).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(a.isFinishing());
		shadow.setCanGoBack(false);
		a.findViewById(R.id.left_return_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
