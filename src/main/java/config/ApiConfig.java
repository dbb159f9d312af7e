package config;

/** The mall's settings. The server is read from the system property mall.server, loopback by default. */
public class ApiConfig {
	/**
	 * Read once, when the class loads. The trailing "/" lets paths be appended directly.
	 */
	public static String server = System.getProperty("mall.server", "http://127.0.0.1:8086/");
	/** The mall's id, sent as "mid" with the requests. */
	public static String mid = "1";
	/** The uid of the store on show, written before a store opens. */
	public static String storeUid;
}
