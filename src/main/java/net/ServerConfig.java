package net;

import config.ApiConfig;

/**
 * baseUrl is built once, when this class loads. A later change to ApiConfig.server does not reach
 * it.
 */
public class ServerConfig {
	/** Where the goods' graphic-detail pages are: baseUrl + uid + "/id/" + goods id. */
	public static String baseUrl = ApiConfig.server + "graphic/uid/";
}
