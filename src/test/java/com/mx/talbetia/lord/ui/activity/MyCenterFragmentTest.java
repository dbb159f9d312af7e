package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import config.UserSession;
import model.ParamMap;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {
	FragmentActivity host;
	MyCenterFragment page;

	@Before
	public void setUp() {
		Mall.server();
		UserSession.links = new ParamMap<String, String>();
	}

	void open() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		page = new MyCenterFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Mall.settle();
	}

	String text(int id) {
		return ((TextView) page.rootView.findViewById(id)).getText().toString();
	}

	Intent tap(int id) {
		page.rootView.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void loggedOutItShowsTheTouristAndEntriesOpenTheLogin() {
		open();
		assertEquals("登录", text(R.id.mycenter_editor_btn));
		assertEquals("游客", text(R.id.mall_myaccount_num));
		for (int id : new int[] {R.id.mycenter_editor_btn, R.id.mall_myorder, R.id.mall_myaddress, R.id.mall_mystore, R.id.mall_myproduct, R.id.mall_mycenter_head_image})
			assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
		assertNull(tap(R.id.mycenter_state_nopay));
		assertEquals("暂无此类订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInItShowsAccountCountsAndPointsAndEachEntryOpensItsScreen() {
		LoginActivityTest.login("13800000001", "123456");
		UserSession.links.put("news", "http://127.0.0.1/news");
		open();
		assertEquals("设置", text(R.id.mycenter_editor_btn));
		assertEquals("13800000001", text(R.id.mall_myaccount_num));
		assertEquals("全民积分：500", text(R.id.my_qmjf));
		assertEquals(View.VISIBLE, page.pointsText.getVisibility());
		assertEquals("1 1 1 1 0", text(R.id.mycenter_state_nopay_num) + " " + text(R.id.mycenter_state_nodelivery_num) + " "
				+ text(R.id.mycenter_state_nogoods_num) + " " + text(R.id.mycenter_state_noevaluation_num) + " " + text(R.id.mycenter_state_norefund_num));
		int[] ids = {R.id.mycenter_state_nopay, R.id.mycenter_state_nodelivery, R.id.mycenter_state_nogoods, R.id.mall_myorder, R.id.mall_mystore,
				R.id.mall_myproduct, R.id.mall_myaddress, R.id.mall_mymessage_box, R.id.mall_mythefood, R.id.mall_myafter_service, R.id.mall_myabout_our};
		String[] opened = {"MyOrderActivity home_unpay", "MyOrderActivity home_wait", "MyOrderActivity home_road", "MyOrderActivity home_alllist",
				"MyCollectionActivity StoreCollection", "MyCollectionActivity GoodsCollection", "AddressActivity null", "MessageBoxActivity null",
				"HtmlActivity null", "AfterServiceActivity null", "AboutOurActivity null"};
		for (int i = 0; i < ids.length; i++) {
			Intent intent = tap(ids[i]);
			assertEquals(opened[i], intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("from"));
		}
		assertNull(tap(R.id.mall_mylatest_movie));
	}

	@Test
	public void anOrderStateWithoutOrdersOpensNoList() {
		Mall.login("2");
		open();
		assertEquals("0", text(R.id.mycenter_state_nodelivery_num));
		assertNull(tap(R.id.mycenter_state_nodelivery));
		assertEquals("暂无此类订单", ShadowToast.getTextOfLatestToast());
		assertEquals(MyOrderActivity.class.getName(), tap(R.id.mycenter_state_nopay).getComponent().getClassName());
	}

	@Test
	public void theSettingsMenuChangesThePasswordOrLogsOut() {
		LoginActivityTest.login("13800000001", "123456");
		open();
		PopupWindow menu = ReflectionHelpers.getField(page, "popupMenu");
		page.editButton.performClick();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.menu_change_password).performClick();
		assertEquals(ChangePassWordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		page.editButton.performClick();
		menu.getContentView().findViewById(R.id.menu_logout).performClick();
		Mall.settle();
		assertFalse(menu.isShowing());
		assertNull(UserSession.userInfo);
		assertEquals("登录 游客 0", text(R.id.mycenter_editor_btn) + " " + text(R.id.mall_myaccount_num) + " " + text(R.id.mycenter_state_nopay_num));
		assertEquals(View.INVISIBLE, page.pointsText.getVisibility());
		assertEquals(0, PrefsManager.getInstance().getPreferences().getInt("13800000001", 1));
	}

	@Test
	public void aTakenOrPickedPictureBecomesTheHeadPortrait() {
		Mall.login("1");
		open();
		page.headImage.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivity().getAction());
		page.headImage.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Mall.settle();
		assertFalse(PrefsManager.getInstance().getPreferences().getString("HeadPortrait", "").isEmpty());
		assertEquals(40, ((BitmapDrawable) page.headImage.getDrawable()).getBitmap().getWidth());
	}
}
