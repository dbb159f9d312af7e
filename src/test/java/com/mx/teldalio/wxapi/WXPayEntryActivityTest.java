/*
 * Checks the WeChat pay result screen and the pay test tools against the WeChat SDK stub. Each
 * test builds the entry activity with the extras the stub would send back, then reads texts,
 * visibility, started activities, toasts and the stub's recorded request.
 */
package com.mx.teldalio.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.MyOrderActivity;
import com.mx.talbetia.sdk.wxpay.AppRegister;
import com.mx.talbetia.sdk.wxpay.TestPayActivity;
import com.mx.talbetia.sdk.wxpay.WXEntryActivity;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.UserSession;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	/**
	 * The stub's switches and UserSession are static and outlive a single test, so each test
	 * starts with WeChat not installed and pending order 5004.
	 */
	@Before
	public void start() {
		Mall.server();
		WXAPIFactory.installed = false;
		WXAPIFactory.lastReq = null;
		UserSession.wxOrderId = "5004";
		UserSession.wxOrderNo = "20240504101004";
		UserSession.wxOrderAmount = "138.00";
		UserSession.wxOrderName = "保温杯 500ml";
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Launches the entry activity the way the stub answers a pay request: wx_type 5 with an
	 * errcode makes its handleIntent build a response and call onResp.
	 */
	private WXPayEntryActivity answer(int errCode) {
		return Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().putExtra("wx_type", 5).putExtra("wx_errcode", errCode)).setup().get();
	}

	@Test
	public void showsTheOrderAndEachResult() {
		WXPayEntryActivity a = answer(0);
		assertEquals("20240504101004 ￥138.00 保温杯 500ml", text(a, R.id.payOrderNumTextView) + " " + text(a, R.id.payAmountTextView)
				+ " " + text(a, R.id.payGoodsNameTextView));
		assertEquals("支付成功", text(a, R.id.payCurrentStatusTextView));
		assertEquals(View.GONE, a.payAgainText.getVisibility());
		a.orderReviewText.performClick();
		Intent review = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName() + " home_alllist", review.getComponent().getClassName() + " " + review.getStringExtra("from"));
		assertEquals("您取消了支付", text(answer(-2), R.id.payCurrentStatusTextView));
		a = answer(-1);
		assertEquals("支付未成功，请重试", text(a, R.id.payCurrentStatusTextView));
		assertEquals(View.VISIBLE, a.payAgainText.getVisibility());
		a.editorBtn.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void payAgainAsksForANewPrepayAndSendsIt() {
		// With installed set, the stub's sendReq records the request; without it, sendReq returns
		// false and lastReq stays null.
		WXAPIFactory.installed = true;
		WXPayEntryActivity a = answer(-1);
		a.payAgainText.performClick();
		// settle waits until the backend has seen no new request for 400 ms, so the prepay answer
		// has come back and the request has been sent.
		Mall.settle();
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertTrue(req.prepayId.startsWith("wx5004"));
		assertEquals(WXPayConfig.appId, WXAPIFactory.registeredAppId);
	}

	@Test
	public void theTestPayScreenAndTheEntryAndTheRegister() {
		TestPayActivity pay = Robolectric.buildActivity(TestPayActivity.class).setup().get();
		pay.findViewById(R.id.check_pay_btn).performClick();
		// The check button toasts whether WeChat pay is available, which is false while the stub
		// reports WeChat not installed.
		assertEquals("false", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.appay_btn).performClick();
		Mall.settle();
		assertTrue(text(pay, R.id.tv_test).contains("prepay_id"));
		// A prepay is fetched and shown, but nothing reaches WeChat while it is not installed.
		assertEquals(null, WXAPIFactory.lastReq);
		WXAPIFactory.installed = true;
		pay.findViewById(R.id.check_pay_btn).performClick();
		assertEquals("true", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.appay_btn).performClick();
		Mall.settle();
		assertEquals(WXPayConfig.mchId, ((PayReq) WXAPIFactory.lastReq).partnerId);

		// wx_type 1 with errcode -4, the SDK's ERR_AUTH_DENIED, is handled as a response.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_type", 1).putExtra("wx_errcode", -4)).setup();
		assertEquals("支付被拒绝", ShadowToast.getTextOfLatestToast());
		// Without wx_errcode, the stub builds a request and calls onReq instead.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_type", 6)).setup();
		assertEquals("来自微信的启动", ShadowToast.getTextOfLatestToast());

		WXPayConfig.appId = "wx-app";
		// The receiver reads WXPayConfig.appId when it runs, so the value set just before is the
		// one registered.
		new AppRegister().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		assertEquals("wx-app", WXAPIFactory.registeredAppId);
	}
}
