package cache;

import com.mx.talbetia.lord.common.util.PrefsManager;

/** Replies kept for the next start: the mall banner, the brand header and the store on show's events. */
public class LocalCache {
	private static String get(String key) {
		// A key that was never written reads as empty text.
		return PrefsManager.getInstance().getPreferences().getString(key, "");
	}

	private static void put(String key, String json) {
		// apply() writes to disk in the background, but reads in this process see the new value at
		// once.
		PrefsManager.getInstance().getPreferences().edit().putString(key, json).apply();
	}

	public static String read() {
		return get("banner");
	}

	public static void write(String json) {
		put("banner", json);
	}

	public static String getBrandHeadJson() {
		return get("brand_head");
	}

	public static void saveBrandHeadJson(String json) {
		put("brand_head", json);
	}

	public static String readSession() {
		return get("store_event");
	}

	public static void writeSession(String json) {
		put("store_event", json);
	}
}
