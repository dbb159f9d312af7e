/*
 * Tests how MyCheckOrderActivity places orders against the MallServer that start() gives each
 * test, by pressing submit and then reading the server's orders, goods stock and user rows. Each
 * test builds the checkout with checkout(...). That method runs setup and then Mall.settle(), so
 * the server's replies have filled the price and address views before anything is asserted.
 * submit() presses the button and confirms the dialog if one appears. start() also clears the
 * static UserSession and payment-SDK fields, because the activity reads them and they would
 * otherwise carry over from one test to the next.
 */
package com.mx.talbetia.lord.ui.activity;

import static com.mx.talbetia.lord.ui.activity.GoodsDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.mx.talbetia.lord.common.util.Md5Util;
import com.mx.talbetia.sdk.wxpay.WXPayConfig;
import com.mx.teldalio.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import config.UserSession;
import model.ParamMap;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyCheckOrderActivityTest {
	/**
	 * The MallServer that Mall.server() returns; tests read and change its tables directly to set
	 * up each case.
	 */
	private MallServer server;

	@Before
	public void start() {
		server = Mall.server();
		Mall.login("1");
		// These statics outlive a single test. With both null, the checkout takes its goods and
		// address from the server and not from an earlier test's cache.
		UserSession.goodsInfoCache = null;
		UserSession.selectedAddress = null;
		WXAPIFactory.installed = false;
		WXAPIFactory.lastReq = null;
		// With status "6001" the alipay test gets a failed payment; setting it to "9000" turns the
		// same flow into a paid one.
		PayTask.status = "6001";
	}

	/**
	 * Runs setup, which takes the activity through create, start and resume, and then settles.
	 * Without the settle, views such as totalPriceText would still be empty when the caller reads
	 * them.
	 */
	static MyCheckOrderActivity checkout(Intent intent) {
		MyCheckOrderActivity a = Robolectric.buildActivity(MyCheckOrderActivity.class, intent).setup().get();
		Mall.settle();
		return a;
	}

	/**
	 * Builds the extras that GoodsDetails sends. The uid selects the store, which the refusal test
	 * shows through the stores table rows keyed by uid.
	 */
	static MyCheckOrderActivity checkout(String gid, String uid) {
		return checkout(new Intent().putExtra("from", "GoodsDetails").putExtra("id", gid).putExtra("uid", uid));
	}

	/** Taps submit and, when the confirm dialog shows, its confirm button. */
	static void submit(MyCheckOrderActivity a) {
		// The reset means getLatestDialog can only return a dialog opened by this click. Otherwise
		// a dialog left from an earlier submit would be clicked again.
		ShadowDialog.reset();
		a.findViewById(R.id.check_submit).performClick();
		if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView).performClick();
		Mall.settle();
	}

	/**
	 * The newest order is the last entry in the list. An empty list throws here.
	 */
	private Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = server.list("orders");
		return orders.get(orders.size() - 1);
	}

	@Test
	public void anOrderFromGoodsDetailsReachesTheStandInAndTakesStock() {
		GoodsDetailsActivity details = GoodsDetailsActivityTest.open("1003");
		details.findViewById(R.id.buy).performClick();
		MyCheckOrderActivity a = checkout(shadowOf(details).getNextStartedActivity());
		assertEquals("天津市滨海新区第一大街100号", text(a.getWindow().getDecorView(), R.id.check_address_text));
		// Express is free for this goods item, so the total equals its single price of 259.00.
		assertEquals("￥0.00 ￥259.00", a.expressFeeText.getText() + " " + a.totalPriceText.getText());
		a.findViewById(R.id.count_plus).performClick();
		Mall.settle();
		// One plus makes the count 2, so the goods price is 2 × 259.00 = 518.00 and the total is
		// 518.00 + 0.00.
		assertEquals("￥518.00 ￥518.00", a.goodsPriceText.getText() + " " + a.totalPriceText.getText());
		// radioButton2 is the choice that is stored as paytype "1" in the order asserted below.
		a.radioButton2.performClick();
		a.<android.widget.EditText>findViewById(R.id.check_remark).setText("工作日送货");
		int before = server.list("orders").size();
		submit(a);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(before + 1, server.list("orders").size());
		Map<String, Object> order = lastOrder();
		Map<?, ?> line = (Map<?, ?>) ((List<?>) order.get("goods")).get(0);
		// cid comes from the logged-in user "1" and uid from the intent. The amount is the 518.00
		// shown on screen, and the remark is the text typed above.
		assertEquals("1 102 1 1 518.00 工作日送货", order.get("cid") + " " + order.get("uid") + " " + order.get("paytype") + " "
				+ order.get("state") + " " + order.get("amount") + " " + order.get("remark"));
		assertEquals("1003 31 2", line.get("gid") + " " + line.get("pid") + " " + MallServer.text(line.get("count")));
		// The stock drops from 3 to 1. The starting 3 follows from stockRunsOutWith1005, where
		// buying 3 leaves 0.
		assertEquals("1", MallServer.text(server.find("goods", "id", "1003").get("stock")));
	}

	@Test
	public void stockRunsOutWith1005() {
		// Both checkouts load before either one submits, so the second still shows a count of 1
		// even after the first has taken the whole stock of 3.
		MyCheckOrderActivity first = checkout("1003", "102"), second = checkout("1003", "102");
		first.findViewById(R.id.count_plus).performClick();
		first.findViewById(R.id.count_plus).performClick();
		first.findViewById(R.id.count_plus).performClick();
		first.radioButton2.performClick();
		second.radioButton2.performClick();
		Mall.settle();
		assertEquals("3", first.orderGoods.get(0).get("count"));
		submit(first);
		int placed = server.list("orders").size();
		submit(second);
		// The server refuses the second order, no order row is added, and the stock stays at 0.
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(placed, server.list("orders").size());
		assertEquals("0", MallServer.text(server.find("goods", "id", "1003").get("stock")));
	}

	@Test
	public void refusalsAndTheOtherAnswers() {
		// Each submit below meets a different refusal: a closed store, a uid with no store, points
		// cut to 20, an ORDER route forced to reply 1006, a stopped server, and user 2 with no
		// address.
		server.find("stores", "uid", "101").put("open", 0);
		submit(checkout("1001", "101"));
		assertEquals("店铺已打烊", ShadowToast.getTextOfLatestToast());
		submit(checkout("1005", "103"));
		assertEquals("店铺尚未入驻泰达商城", ShadowToast.getTextOfLatestToast());
		server.find("users", "cid", "1").put("points", 20);
		submit(checkout("1004", "102"));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		// From here on, every order gets code 1006, and the activity shows that as its own toast,
		// separate from the plain points refusal.
		server.routes.put("ORDER", p -> MallServer.reply(1006));
		submit(checkout("1004", "102"));
		assertEquals("全民积分不足", ShadowToast.getTextOfLatestToast());
		MyCheckOrderActivity a = checkout("1004", "102");
		// The server is stopped after the checkout has loaded but before the submit, so only the
		// order request fails and the activity stays open.
		server.stop();
		submit(a);
		assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		// A fresh server brings back the default routes. User 2 then reaches the address check.
		Mall.server();
		Mall.login("2");
		submit(checkout("1004", "102"));
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChosenAddressItsFeeTheKeyboardAndLeaving() {
		// With aid "2" preset, the checkout uses that address rather than the one the server
		// returns.
		UserSession.selectedAddress = new ParamMap<String, String>();
		UserSession.selectedAddress.put("aid", "2");
		MyCheckOrderActivity a = checkout("1001", "101");
		assertEquals("2 天津市和平区南京路20号", a.addressId + " " + a.addressText.getText());
		// For this address the fee is 8.00, so the total is 8.00 + 69.00 = 77.00.
		assertEquals("￥8.00 ￥69.00 ￥77.00", a.expressFeeText.getText() + " " + a.goodsPriceText.getText() + " " + a.totalPriceText.getText());
		// Minus at a count of 1 leaves it at 1, because the count never goes below one.
		a.findViewById(R.id.count_minus).performClick();
		assertEquals("1", a.orderGoods.get(0).get("count"));
		View root = a.findViewById(R.id.check_order_root), bar = a.findViewById(R.id.bottom_bar);
		// Shrinking the root's height from 800 to 400 acts like the soft keyboard opening, and the
		// bottom bar hides. Growing it back to 800 shows the bar again. The first layout gives the
		// activity a full height to compare against.
		root.layout(0, 0, 480, 800);
		root.layout(0, 0, 480, 400);
		assertEquals(View.GONE, bar.getVisibility());
		root.layout(0, 0, 480, 800);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Leaving asks for confirmation first; only the dialog's confirm button finishes the
		// activity.
		a.findViewById(R.id.left_return_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void alipayAnswersUnpaidUnlessTheTestSetsIt() {
		MyCheckOrderActivity a = checkout("1001", "101");
		submit(a);
		// The Alipay result arrives off the main thread, so the test waits for the finish instead
		// of settling.
		Mall.await(() -> a.isFinishing());
		assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
		String code = MallServer.text(lastOrder().get("order_code"));
		// The order info sent to PayTask must carry the server's order_code as out_trade_no and
		// the 77.00 total as total_fee.
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + code + "\"") && PayTask.lastOrderInfo.contains("total_fee=\"77.00\""));
		PayTask.status = "9000";
		MyCheckOrderActivity paid = checkout("1001", "101");
		submit(paid);
		Mall.await(() -> paid.isFinishing());
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatPayIsSignedAndSentOnlyWhenWechatIsThere() {
		MyCheckOrderActivity a = checkout("1001", "101");
		a.radioButton3.performClick();
		submit(a);
		// Without WeChat installed, the activity only shows the toast.
		assertEquals("未检测到微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.installed = true;
		a = checkout("1001", "101");
		a.radioButton3.performClick();
		submit(a);
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		Map<String, Object> order = lastOrder();
		// Before the request is sent, the order number, amount and goods name are kept in
		// UserSession for the WeChat reply handler.
		assertEquals(order.get("order_code") + " 77.00 保温杯 500ml", UserSession.wxOrderNo + " " + UserSession.wxOrderAmount + " " + UserSession.wxOrderName);
		assertTrue(req.prepayId.startsWith("wx" + order.get("id")));
		assertEquals("wx5a1b2c3d4e5f6a7b 1230000109", req.appId + " " + req.partnerId);
		// The sign is the uppercase MD5 of the parameters in alphabetical key order, with the API
		// key appended last.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + WXPayConfig.apiKey;
		assertEquals(Md5Util.md5(signed.getBytes()).toUpperCase(), req.sign);
		// The mocked SDK replies by starting WXPayEntryActivity with errcode -2.
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.mx.teldalio.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
		assertEquals(-2, answer.getIntExtra("wx_errcode", 0));
	}
}
