package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.ParamMap;

/** What the app keeps in memory while it runs: the logged-in user and the lists the screens share. */
public class UserSession {
	/** The logged-in user ("token", "cid", ...), null when logged out. */
	public static ParamMap<String, String> userInfo;
	/** The mall's links: news, movie, phone, address. */
	public static ParamMap<String, String> links = new ParamMap<String, String>();
	/**
	 * The cached fields below are null until first loaded.
	 */
	public static String appLogo;
	public static Object cachedMallServices;
	public static Object cachedAds;
	public static ArrayList<ParamMap<String, Object>> cachedCategories;
	public static ArrayList<ParamMap<String, Object>> brandList;
	public static ArrayList<ParamMap<String, Object>> earlyBuyData;
	public static ArrayList<ParamMap<String, Object>> goodsOrderData;
	public static ArrayList<ParamMap<String, Object>> goodsList;
	public static ArrayList<ParamMap<String, Object>> newGoods;
	/**
	 * The store's goods pages, used by StoreSecondFragment. Null means not loaded and triggers the
	 * first-page request.
	 */
	public static ArrayList<ParamMap<String, Object>> cachedStoreOne;
	public static ArrayList<ParamMap<String, Object>> cachedStoreTwo;
	public static ArrayList<ParamMap<String, Object>> cartGroups;
	/**
	 * These maps and the two attribute lists start empty rather than null.
	 */
	public static Map<String, HashMap<String, Boolean>> selectedItems = new HashMap<String, HashMap<String, Boolean>>();
	public static Map<String, HashMap<String, String>> selectedNames = new HashMap<String, HashMap<String, String>>();
	public static ArrayList<ParamMap<String, String>> chatList;
	public static ParamMap<String, Object> goodsInfoCache;
	public static ArrayList<ParamMap<String, String>> goodsAttrCache;
	public static ArrayList<ParamMap<String, String>> goodsAttrList = new ArrayList<ParamMap<String, String>>();
	public static ArrayList<ParamMap<String, String>> goodsAttrValueList = new ArrayList<ParamMap<String, String>>();
	/** The address chosen for the checkout: aid, receiver, phone, address. */
	public static ParamMap<String, String> selectedAddress;
	/** The order handed to WeChat Pay. */
	public static String wxOrderId, wxOrderNo, wxOrderAmount, wxOrderName;
}
