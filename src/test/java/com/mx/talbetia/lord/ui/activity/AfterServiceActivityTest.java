/*
 * Checks that the after-sales screen shows the mall's phone and address from UserSession.links and
 * dials that number, that it hides dialling when there is no phone, and that the about screen
 * shows the version.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mx.teldalio.R;

import config.UserSession;
import model.ParamMap;

@RunWith(RobolectricTestRunner.class)
public class AfterServiceActivityTest {
	@Test
	public void afterSalesShowsTheMallsPhoneAndAddressAndDials() {
		// A fresh links map for each test, since UserSession is static and shared.
		UserSession.links = new ParamMap<String, String>();
		UserSession.links.put("phone", "022-66001234");
		UserSession.links.put("address", "天津市滨海新区商城路1号");
		AfterServiceActivity a = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();
		// Both values are shown behind their labels, not bare.
		assertEquals("联系电话：022-66001234", ((TextView) a.findViewById(R.id.service_phone)).getText().toString());
		assertEquals("地址：天津市滨海新区商城路1号", ((TextView) a.findViewById(R.id.service_address)).getText().toString());
		// The dial button opens the dialer with a tel: URI rather than calling at once.
		a.findViewById(R.id.service_dial).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:022-66001234", dial.getDataString());
	}

	@Test
	public void withoutAPhoneThereIsNothingToDial() {
		// An empty map has no "phone", so the dial button is hidden.
		UserSession.links = new ParamMap<String, String>();
		AfterServiceActivity a = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.service_dial).getVisibility());
	}

	@Test
	public void aboutShowsTheAppsVersion() {
		AboutOurActivity a = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		// The version text carries the "版本 " label before the version.
		assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
	}
}
