/*
 * Drives the address list and edit screens against the stub mall server: picking an address for
 * the checkout, editing one, adding one past validation and a refused session, and the case with
 * no address. Each test logs a user in, settles the pending requests, then checks the views,
 * UserSession.selectedAddress and the server's records.
 */
package com.mx.talbetia.lord.ui.activity;

import static com.mx.talbetia.lord.ui.activity.MyCollectionActivityTest.row;
import static com.mx.talbetia.lord.ui.activity.MyCollectionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
	private MallServer server;

	@Before
	public void start() {
		// A fresh stub server for each test, with user "1" logged in.
		server = Mall.server();
		Mall.login("1");
		// Cleared because selectedAddress is static and would carry over from an earlier test.
		UserSession.selectedAddress = null;
	}

	private ListView list(Intent intent) {
		AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		// Runs the pending address request so the list is filled before it is read.
		Mall.settle();
		return (ListView) activity.findViewById(R.id.address_listview);
	}

	@Test
	public void theCheckoutPicksAnAddress() {
		// An "aid" extra puts the list in checkout mode: check boxes shown, edit buttons hidden,
		// and the row with that aid checked.
		ListView list = list(new Intent().putExtra("aid", "1"));
		View first = row(list, 0), second = row(list, 1);
		assertTrue(((CheckBox) first.findViewById(R.id.check_box)).isChecked());
		assertEquals(View.GONE, first.findViewById(R.id.edit_btn).getVisibility());
		// The row shows the receiver with the middle character starred, while the selection keeps
		// the full name.
		assertEquals("张*三", text(second, R.id.name));
		// Row 1 drawn into row 0's recycled view must lose the check, so the adapter sets the
		// check state per row.
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertFalse(((CheckBox) reused.findViewById(R.id.check_box)).isChecked());
		// Opening in checkout mode already selects the address named by the extra.
		assertEquals("1", UserSession.selectedAddress.get("aid"));

		// Checking another row stores its fields as the selection and closes the list.
		second.findViewById(R.id.check_box).performClick();
		assertEquals("2", UserSession.selectedAddress.get("aid"));
		assertEquals("张小三", UserSession.selectedAddress.get("receiver"));
		assertEquals("13800000011", UserSession.selectedAddress.get("phone"));
		assertEquals("天津市和平区南京路20号", UserSession.selectedAddress.get("address"));
		assertTrue(((AddressActivity) list.getContext()).isFinishing());
	}

	@Test
	public void aRowOpensItsEditAndTheChangeIsSaved() {
		// Without the extra the list is for managing addresses: no check boxes, and each row has
		// an edit button.
		ListView list = list(new Intent());
		View second = row(list, 1);
		assertEquals(View.GONE, second.findViewById(R.id.check_box).getVisibility());
		second.findViewById(R.id.edit_btn).performClick();
		// The edit button's intent carries the row, so the edit screen opens prefilled.
		Intent edit = shadowOf((AddressActivity) list.getContext()).getNextStartedActivity();
		AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
		EditText address = (EditText) activity.findViewById(R.id.address_edt);
		assertEquals("天津市和平区南京路20号", address.getText().toString());

		address.setText("天津市河西区友谊路5号");
		activity.findViewById(R.id.save_btn).performClick();
		Mall.settle();
		Map<String, Object> saved = server.find("addresses", "aid", "2");
		assertEquals("天津市河西区友谊路5号", saved.get("address"));
		assertEquals("张小三", saved.get("receiver"));
		// Still two records: saving an existing address updates it in place.
		assertEquals(2, server.list("addresses").size());
		assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNewAddressNeedsEveryFieldAndCanBecomeTheDefault() {
		AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class, new Intent()).setup().get();
		((EditText) activity.findViewById(R.id.receiver_edt)).setText("李四");
		((EditText) activity.findViewById(R.id.address_edt)).setText("天津市南开区鞍山道8号");
		((EditText) activity.findViewById(R.id.phone_edt)).setText("  ");
		// A phone of only spaces counts as empty, so nothing is sent and the screen stays open.
		activity.findViewById(R.id.save_btn).performClick();
		Mall.settle();
		assertEquals(activity.getString(R.string.member_address_incomplete), ShadowToast.getTextOfLatestToast());
		assertFalse(server.requests.contains("ADDRSAVE"));
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.phone_edt)).setText("13800000009");
		((CheckBox) activity.findViewById(R.id.default_check)).setChecked(true);
		// Copied before clearing so the sessions can be put back after the refused save.
		Map<String, Map<String, Object>> sessions = new HashMap<String, Map<String, Object>>(server.tokens);
		server.tokens.clear();
		activity.findViewById(R.id.save_btn).performClick();
		Mall.settle();
		// With no sessions the server refuses, its message shows, and the screen stays open for a
		// retry.
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		server.tokens.putAll(sessions);
		activity.findViewById(R.id.save_btn).performClick();
		Mall.settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The new record gets the next aid, 3, carries cid "1" of the logged-in user, and as the
		// default it takes that flag from address 1.
		Map<String, Object> added = server.find("addresses", "aid", "3");
		assertEquals("1", added.get("cid"));
		assertEquals(Boolean.TRUE, added.get("default"));
		assertEquals(Boolean.FALSE, server.find("addresses", "aid", "1").get("default"));
	}

	@Test
	public void noAddressLeavesThePlaceholderForTheCheckout() {
		// User "2" has no addresses, so the list comes out empty.
		Mall.login("2");
		ListView list = list(new Intent().putExtra("aid", ""));
		assertEquals(0, list.getCount());
		// The checkout still gets a placeholder selection, with an empty aid and the
		// receiving_contacts text as receiver.
		assertEquals("", UserSession.selectedAddress.get("aid"));
		assertEquals(list.getContext().getString(R.string.receiving_contacts), UserSession.selectedAddress.get("receiver"));
	}
}
