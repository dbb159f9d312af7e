package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import config.ApiConfig;
import config.UserSession;
import model.ParamMap;
import net.ServerConfig;
import stubserver.MallServer;

/** The backend stand-in for tests: one per test JVM, on a free loopback port; and waiting for replies. */
public class Mall {
	/**
	 * Only one runs at a time; each server() call replaces it.
	 */
	private static MallServer server;

	/** The running stand-in, with the app pointed at it; its data is the seed's again. */
	public static MallServer server() {
		try {
			if (server != null) server.stop();
			// Cleared first, so that a failed start leaves no stopped server for the next call to
			// stop again.
			server = null;
			// Port 0 lets the system choose a free port.
			server = new MallServer().start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ApiConfig.server = server.url;
		ServerConfig.baseUrl = server.url + "graphic/uid/";
		// Each test starts logged out.
		UserSession.userInfo = null;
		return server;
	}

	/** Logs the seed user with the cid in, as a login answer would. */
	public static void login(String cid) {
		// Needs server() to have run first.
		Map<String, Object> user = server.find("users", "cid", cid);
		String token = "token-" + cid;
		server.tokens.put(token, user);
		UserSession.userInfo = new ParamMap<String, String>();
		UserSession.userInfo.put("token", token);
		UserSession.userInfo.put("cid", cid);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Answers are posted to the main looper, so it must be run on every pass or the
			// condition never changes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper until the stand-in has had no new request for 400 ms and the answers are handled. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1500;
		// -1 never equals a request count, so the first pass always starts the 400 ms quiet
		// window.
		int seen = -1;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			int now = server.requests.size();
			if (now != seen) {
				seen = now;
				end = System.currentTimeMillis() + 400;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Handles answers posted after the last pass.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
