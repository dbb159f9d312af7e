/*
 * Tests StartSnapUpActivity, which loads the first earlybuy record, shows it with a countdown, and
 * on buy opens the checkout or, if nobody is logged in, the login screen. The load completes
 * asynchronously, so open() waits for snap_goods to become visible rather than settling. Tests
 * edit the earlybuy table before opening, to shorten the countdown or remove the item entirely.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mx.teldalio.R;

import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class StartSnapUpActivityTest {
	private MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
	}

	private String text(StartSnapUpActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private StartSnapUpActivity open() {
		StartSnapUpActivity a = Robolectric.buildActivity(StartSnapUpActivity.class).setup().get();
		Mall.await(() -> a.findViewById(R.id.snap_goods).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void theEarlyBuyItemShowsWithItsCountdownAndBuyingOpensTheCheckout() {
		StartSnapUpActivity a = open();
		assertEquals("蓝牙耳机", text(a, R.id.snap_name));
		assertEquals("￥259.00", text(a, R.id.snap_price));
		assertEquals("￥299.00", text(a, R.id.snap_original_price));
		// The four fields split the remaining time into days, hours, minutes and seconds, with
		// hours, minutes and seconds padded to two digits.
		assertEquals("1天02时03分04秒", text(a, R.id.snap_day) + "天" + text(a, R.id.snap_hour) + "时" + text(a, R.id.snap_minute) + "分" + text(a, R.id.snap_second) + "秒");
		// The login comes after the activity is open, because the user is only checked when buy is
		// pressed.
		Mall.login("1");
		a.findViewById(R.id.snap_buy).performClick();
		Intent checkout = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// The checkout receives "StartSnapUp" as its source, along with the goods id and the store
		// uid of the item.
		assertEquals("StartSnapUp", checkout.getStringExtra("from"));
		assertEquals("1003", checkout.getStringExtra("id"));
		assertEquals("102", checkout.getStringExtra("uid"));
	}

	@Test
	public void theCountdownTicksAndStopsAtTheStart() {
		// The countdown starts at 2 seconds.
		server.list("earlybuy").get(0).put("seconds", 2);
		StartSnapUpActivity a = open();
		assertEquals("02", text(a, R.id.snap_second));
		// The clock moves ahead one second and the await waits for the tick. The next two seconds
		// take it past the start, and it stops at 00 with days at 0 rather than going negative.
		SystemClock.sleep(1000);
		Mall.await(() -> text(a, R.id.snap_second).equals("01"));
		SystemClock.sleep(2000);
		Mall.await(() -> text(a, R.id.snap_second).equals("00"));
		assertEquals("0", text(a, R.id.snap_day));
	}

	@Test
	public void buyingLoggedOutAsksForLoginAndNoItemSaysSo() {
		// With no user, buy opens LoginActivity.
		UserSession.userInfo = null;
		StartSnapUpActivity a = open();
		a.findViewById(R.id.snap_buy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// With the earlybuy table empty, a new activity shows snap_empty.
		server.list("earlybuy").clear();
		StartSnapUpActivity none = Robolectric.buildActivity(StartSnapUpActivity.class).setup().get();
		Mall.await(() -> none.findViewById(R.id.snap_empty).getVisibility() == View.VISIBLE);
	}
}
