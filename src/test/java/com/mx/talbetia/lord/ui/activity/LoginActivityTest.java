/*
 * Covers login and password change through the real screens, against the stub server. The static
 * login and change helpers fill the form fields, tap the button and settle, then return the
 * activity so callers can check whether it finished. Other tests reuse the login helper to log in
 * the full way, which also writes the phone number to the shared preferences. Refusals are checked
 * by toast text and by the stub's request and token logs.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.EditText;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.teldalio.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	MallServer server;

	@Before
	public void setUp() {
		server = Mall.server();
	}

	/** Logs in through the login screen with the phone and password. */
	static LoginActivity login(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_phone)).setText(phone);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
		Mall.settle();
		return a;
	}

	static ChangePassWordActivity change(String old, String password, String again) {
		ChangePassWordActivity a = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.old_password)).setText(old);
		((EditText) a.findViewById(R.id.new_password)).setText(password);
		((EditText) a.findViewById(R.id.confirm_password)).setText(again);
		a.findViewById(R.id.change_password_btn).performClick();
		Mall.settle();
		return a;
	}

	@Test
	public void aSeedUserLogsInAndTheAccountIsKept() {
		// The screen finishing is the sign that login succeeded.
		assertTrue(login("13800000001", "123456").isFinishing());
		assertEquals("1", UserSession.userInfo.get("cid"));
		// The stub's token map points at the very record of user cid 1, so the session holds the
		// token the stub issued.
		assertSame(server.find("users", "cid", "1"), server.tokens.get(UserSession.userInfo.get("token")));
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		assertEquals("13800000001", prefs.getString("phone_account", ""));
		// The phone number itself is a preference key, holding 1 after login.
		assertEquals(1, prefs.getInt("13800000001", 0));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		// An empty password is refused on the device: no request reaches the stub.
		assertFalse(login("13800000001", "").isFinishing());
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());
		assertFalse(login("13800000001", "654321").isFinishing());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves no session and no issued token.
		assertNull(UserSession.userInfo);
		assertTrue(server.tokens.isEmpty());
	}

	@Test
	public void thePasswordChangesWithTheOldOneAndLogsInAfter() {
		login("13800000001", "123456");
		assertTrue(change("123456", "abc123", "abc123").isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The new password works for the next login.
		assertTrue(login("13800000001", "abc123").isFinishing());
	}

	@Test
	public void aWrongOldPasswordOrTwoDifferentNewOnesChangeNothing() {
		// Logs in without the login screen, so the request log stays empty for the check below.
		Mall.login("1");
		assertFalse(change("123456", "abc123", "abc124").isFinishing());
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// Mismatched new passwords are caught before any request is sent.
		assertTrue(server.requests.isEmpty());
		assertFalse(change("000000", "abc123", "abc123").isFinishing());
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		// A wrong old password is refused by the stub, and the stored password stays 123456.
		assertEquals("123456", server.find("users", "cid", "1").get("password"));
	}
}
