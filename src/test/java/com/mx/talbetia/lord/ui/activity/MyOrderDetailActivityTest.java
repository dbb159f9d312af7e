/*
 * Tests MyOrderDetailActivity, opened for one order code, through canceling, confirming receipt
 * and paying again, checking the order's state on the server after each step. answer() settles so
 * the dialog from the previous click is showing, presses confirm or cancel, then settles again so
 * the request that follows has finished. The states seen here are "0" before payment, "1" after
 * it, "3" after receipt and "4" after canceling. setUp resets the payment statics so every test
 * starts with a failing Alipay result and no WeChat.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.alipay.sdk.app.PayTask;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import config.*;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {
	MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
		Mall.login("1");
		PayTask.status = "6001";
		WXAPIFactory.installed = false;
		WXAPIFactory.lastReq = null;
	}

	static MyOrderDetailActivity open(String code) {
		MyOrderDetailActivity a = Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent().putExtra("order_code", code)).setup().get();
		Mall.settle();
		return a;
	}

	Object state(String code) {
		// Reads the stored state of the order; throws if the order is gone.
		return server.find("orders", "order_code", code).get("state");
	}

	void answer(boolean sure) {
		Mall.settle();
		ShadowDialog.getLatestDialog().findViewById(sure ? R.id.confirmTextView : R.id.cancelTextView).performClick();
		Mall.settle();
	}

	@Test
	public void theOrderFillsTheDetailAndTheStoreOpens() {
		MyOrderDetailActivity a = open("20240504101004");
		assertEquals("订单号：20240504101004 待付款 泰达百货 支付方式：支付宝 合计：￥138.00", a.orderNumView.getText() + " " + a.statusView.getText()
				+ " " + a.storeNameView.getText() + " " + a.payWayView.getText() + " " + a.totalView.getText());
		assertEquals(1, a.adapter.getCount());
		assertEquals(View.VISIBLE, a.submitButton.getVisibility());
		assertEquals(View.GONE, a.confirmButton.getVisibility());
		// An unpaid order shows submit, hides confirm, and sets canPay.
		assertTrue(a.canPay);
		a.storeNameView.performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		// The 33-character package prefix is cut off, as in MyOrderActivityTest.
		assertEquals("HomeStoreActivity 泰达百货", store.getComponent().getClassName().substring(33) + " " + store.getStringExtra("store_name"));
		assertEquals("101", ApiConfig.storeUid);
	}

	@Test
	public void cancelAsksThenCancelsAndGivesTheStockBack() {
		MyOrderDetailActivity a = open("20240504101004");
		a.cancelButton.performClick();
		// Declining the dialog sends nothing, so the state stays "0".
		answer(false);
		assertEquals("0", state("20240504101004"));
		a.cancelButton.performClick();
		answer(true);
		assertEquals("4", state("20240504101004"));
		// Canceling returns the order's goods to stock. The server then holds the stock as the
		// double 52.0.
		assertEquals(52.0, server.find("goods", "id", "1001").get("stock"));
		assertEquals("已取消", a.statusView.getText().toString());
		assertEquals(View.GONE, a.cancelButton.getVisibility());
	}

	@Test
	public void confirmingTheReceiptFinishesAnOrderOnTheRoad() {
		MyOrderDetailActivity a = open("20240502102002");
		assertEquals(View.VISIBLE, a.confirmButton.getVisibility());
		a.confirmButton.performClick();
		answer(true);
		assertEquals("3", state("20240502102002"));
		assertEquals("已完成", a.statusView.getText().toString());
	}

	@Test
	public void payingAgainByAlipayTellsTheServerOnlyWhenPaid() {
		MyOrderDetailActivity a = open("20240504101004");
		a.submitButton.performClick();
		Mall.settle();
		assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
		// A failed Alipay result sends no ALIPAY request.
		assertFalse(server.requests.contains("ALIPAY"));
		PayTask.status = "9000";
		// With the server's order already at "4", a paid result is refused and the state stays
		// "4". Resetting the state to "0" lets the same payment go through.
		server.find("orders", "order_code", "20240504101004").put("state", "4");
		a.submitButton.performClick();
		Mall.settle();
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("4", state("20240504101004"));
		server.find("orders", "order_code", "20240504101004").put("state", "0");
		a.submitButton.performClick();
		Mall.settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", state("20240504101004"));
		assertEquals("待发货", a.statusView.getText().toString());
	}

	@Test
	public void payingAgainByWeChatNeedsWeChatThenSendsThePrepay() {
		// User 2's order 20240505102005 was placed for WeChat Pay, so submit takes the WeChat
		// path.
		Mall.login("2");
		MyOrderDetailActivity a = open("20240505102005");
		assertEquals("支付方式：微信支付", a.payWayView.getText().toString());
		a.submitButton.performClick();
		assertEquals("未检测到微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());
		// Without WeChat installed, no WXPAY request goes out.
		assertFalse(server.requests.contains("WXPAY"));
		WXAPIFactory.installed = true;
		a.submitButton.performClick();
		Mall.settle();
		assertEquals("20240505102005", UserSession.wxOrderNo);
		assertFalse(((PayReq) WXAPIFactory.lastReq).prepayId.isEmpty());
	}
}
