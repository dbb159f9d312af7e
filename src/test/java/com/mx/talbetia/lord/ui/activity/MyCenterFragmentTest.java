/*
 * Tests the personal center page hosted in HomeShopActivity. open taps the center tab and takes
 * the fragment from the host's private mineFragment field. The texts, id and tap helpers read
 * views by resource name and return the screen each tap starts. Logged out, the page shows the
 * tourist view and sends entries to login. Logged in, it shows the account, order counts and
 * points. The settings menu, logout and head portrait flows are checked through the popup,
 * preferences and results fed back to the host.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.teldalio.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.util.Collections;
import config.UserSession;
import model.ParamMap;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {
	HomeShopActivity host;
	MyCenterFragment page;
	MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
		// A fresh, empty links map, so links put in by one test do not reach the next.
		UserSession.links = new ParamMap<String, String>();
	}

	void open() {
		host = Robolectric.buildActivity(HomeShopActivity.class).setup().get();
		host.findViewById(R.id.myCenter_title).performClick();
		Mall.settle();
		// The fragment is read from the host's private field.
		page = ReflectionHelpers.getField(host, "mineFragment");
	}

	String texts(String... names) {
		String all = "";
		// Each text gets a leading space and trim drops the first one; for example, two views give
		// "登录 游客".
		for (String name : names) all += " " + ((TextView) page.rootView.findViewById(id(name))).getText();
		return all.trim();
	}

	int id(String name) {
		// Looks an id up by its resource name, which returns 0 for an unknown name.
		return host.getResources().getIdentifier(name, "id", host.getPackageName());
	}

	Intent tap(int id) {
		page.rootView.findViewById(id).performClick();
		// Null when the tap started nothing, which is how entries that only show a toast are
		// checked.
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void loggedOutItShowsTheTouristAndEntriesOpenTheLogin() {
		open();
		assertEquals("登录 游客", texts("mycenter_editor_btn", "mall_myaccount_num"));
		// While logged out, every account entry and the head image lead to login.
		for (int id : new int[] {R.id.mycenter_editor_btn, R.id.mall_myorder, R.id.mall_myaddress, R.id.mall_mystore, R.id.mall_myproduct, R.id.mall_mycenter_head_image})
			assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
		// The unpaid orders entry starts nothing and toasts that no such orders exist.
		assertNull(tap(R.id.mycenter_state_nopay));
		assertEquals("暂无此类订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInItShowsAccountCountsAndPointsAndEachEntryOpensItsScreen() {
		// Logs in through the real login screen rather than Mall.login.
		LoginActivityTest.login("13800000001", "123456");
		UserSession.links.put("news", "http://127.0.0.1/news");
		UserSession.links.put("movie", "http://127.0.0.1/movie");
		open();
		assertEquals("设置 13800000001 全民积分：500 1 1 1 1 0", texts("mycenter_editor_btn", "mall_myaccount_num", "my_qmjf", "mycenter_state_nopay_num",
				"mycenter_state_nodelivery_num", "mycenter_state_nogoods_num", "mycenter_state_noevaluation_num", "mycenter_state_norefund_num"));
		assertEquals(View.VISIBLE, page.pointsText.getVisibility());
		// Each row holds the view name, the screen class without its package, and the expected
		// from extra; a missing extra prints as null.
		for (String entry : new String[] {"mycenter_state_nopay MyOrderActivity home_unpay", "mycenter_state_nodelivery MyOrderActivity home_wait",
				"mycenter_state_nogoods MyOrderActivity home_road", "mall_myorder MyOrderActivity home_alllist", "mall_mystore MyCollectionActivity StoreCollection",
				"mall_myproduct MyCollectionActivity GoodsCollection", "mall_myaddress AddressActivity null", "mall_mymessage_box MessageBoxActivity null",
				"mall_mythefood HtmlActivity null", "mall_mylatest_movie HtmlActivity null", "mall_myafter_service AfterServiceActivity null",
				"mall_myabout_our AboutOurActivity null"}) {
			String[] parts = entry.split(" ");
			Intent intent = tap(id(parts[0]));
			// substring(33) cuts off the 33 characters of "com.mx.talbetia.lord.ui.activity.".
			assertEquals(parts[1] + " " + parts[2], intent.getComponent().getClassName().substring(33) + " " + intent.getStringExtra("from"));
		}
	}

	@Test
	public void anOrderStateWithoutOrdersOpensNoList() {
		Mall.login("2");
		open();
		// User 2 has no orders awaiting delivery, so the count is 0 and the entry only shows a
		// toast.
		assertEquals("0", texts("mycenter_state_nodelivery_num"));
		assertNull(tap(R.id.mycenter_state_nodelivery));
		assertEquals("暂无此类订单", ShadowToast.getTextOfLatestToast());

		// The ORDERSTATUS reply is replaced by one that counts only orders to evaluate, so the
		// three states below get no count.
		server.routes.put("ORDERSTATUS", p -> MallServer.reply(1000, Collections.singletonMap("evaluate", "1")));
		open();
		for (int id : new int[] {R.id.mycenter_state_nopay, R.id.mycenter_state_nodelivery, R.id.mycenter_state_nogoods}) {
			// Clearing toasts before each tap makes sure the message checked is the new one.
			ShadowToast.reset();
			assertNull(tap(id));
			assertEquals("暂无此类订单", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theSettingsMenuChangesThePasswordOrLogsOut() {
		LoginActivityTest.login("13800000001", "123456");
		open();
		// The popup is read from the page's private field so its showing state can be checked.
		PopupWindow menu = ReflectionHelpers.getField(page, "popupMenu");
		page.editButton.performClick();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.menu_change_password).performClick();
		assertEquals(ChangePassWordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		page.editButton.performClick();
		menu.getContentView().findViewById(R.id.menu_logout).performClick();
		Mall.settle();
		// Logout closes the menu, clears the session and returns the page to the tourist view.
		assertFalse(menu.isShowing());
		assertNull(UserSession.userInfo);
		assertEquals("登录 游客 0", texts("mycenter_editor_btn", "mall_myaccount_num", "mycenter_state_nopay_num"));
		assertEquals(View.INVISIBLE, page.pointsText.getVisibility());
		// Reading with a default of 1 shows the phone's key was written as 0, not removed.
		assertEquals(0, PrefsManager.getInstance().getPreferences().getInt("13800000001", 1));
	}

	@Test
	public void aTakenOrPickedPictureBecomesTheHeadPortrait() {
		Mall.login("1");
		open();
		page.headImage.performClick();
		// The positive button picks from the gallery and the negative one opens the camera; the
		// looper is run so the dialog's click takes effect.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivity().getAction());
		page.headImage.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The camera result is fed back with a 40 by 30 bitmap under the data extra.
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Mall.settle();
		// The picture is saved in preferences and shown in the head image at its width of 40.
		assertFalse(PrefsManager.getInstance().getPreferences().getString("HeadPortrait", "").isEmpty());
		assertEquals(40, ((BitmapDrawable) page.headImage.getDrawable()).getBitmap().getWidth());
	}
}
