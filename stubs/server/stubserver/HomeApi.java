/*
 * The backend stand-in's answers for the mall home (see MallServer): MALLSERVICE, WX, LOGO, BANNER, SHOPLIST
 * (home strip; with type "0" the brand list, paged after "uid" for action "DOWN"), BUYEARLY, MALLTYPE, GOODSORT,
 * CATEGORY; and the news/movie/ad pages under /home/.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {
	static final int PAGE = 10;

	@SuppressWarnings("unchecked")
	static void register(final MallServer server) {
		server.routes.put("MALLSERVICE", p -> MallServer.reply(1000, server.data.get("mallservice")));
		server.routes.put("WX", p -> MallServer.reply(1000, server.data.get("wx")));
		server.routes.put("LOGO", p -> MallServer.reply(1000, map("logo", server.data.get("logo"))));
		server.routes.put("BANNER", p -> answer(server.list("banners")));
		server.routes.put("CATEGORY", p -> answer(server.list("categories")));
		server.routes.put("MALLTYPE", p -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> type : server.list("malltypes")) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(type);
				Map<String, Object> category = server.find("categories", "id", type.get("id"));
				if (category != null) item.put("name", category.get("name"));
				types.add(item);
			}
			return answer(types);
		});
		server.routes.put("BUYEARLY", p -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> early : server.list("earlybuy")) {
				Map<String, Object> goods = server.find("goods", "id", early.get("gid"));
				if (goods == null || items.size() >= number(p.get("limit"), 1)) continue;
				Map<String, Object> item = new LinkedHashMap<String, Object>(goods);
				item.put("seconds", early.get("seconds"));
				items.add(item);
			}
			return answer(items);
		});
		server.routes.put("GOODSORT", p -> {
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>(server.list("goods"));
			goods.sort((a, b) -> Double.compare(number(b.get("sold"), 0), number(a.get("sold"), 0)));
			int from = (number(p.get("p"), 1) - 1) * PAGE;
			return answer(from < 0 ? goods : goods.subList(Math.min(from, goods.size()), Math.min(from + PAGE, goods.size())));
		});
		server.routes.put("SHOPLIST", p -> {
			List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
			boolean brands = "0".equals(MallServer.text(p.get("type")));
			boolean after = !brands || !"DOWN".equals(p.get("action"));
			for (Map<String, Object> store : server.list("stores")) {
				if (after && shops.size() < (brands ? PAGE : 7)) shops.add(shop(server, store, brands));
				if (!after && MallServer.text(store.get("uid")).equals(MallServer.text(p.get("uid")))) after = true;
			}
			Map<String, Object> reply = answer(shops);
			Map<String, Object> head = (Map<String, Object>) server.data.get("brandhead");
			Map<String, Object> store = head == null ? null : server.find("stores", "uid", head.get("uid"));
			if (brands && store != null) {
				Map<String, Object> headShop = shop(server, store, false);
				headShop.putAll(head);
				reply.put("head", headShop);
			}
			return reply;
		});
		server.pages.put("/home/", path -> "<html><body><h1>" + path + "</h1><p>泰达商城</p></body></html>");
	}

	static Map<String, Object> shop(MallServer server, Map<String, Object> store, boolean withGoods) {
		Map<String, Object> shop = map("uid", store.get("uid"));
		shop.put("app_name", store.get("app_name"));
		shop.put("pic", store.get("logo"));
		if (!withGoods) return shop;
		List<Map<String, Object>> three = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> goods : server.list("goods"))
			if (three.size() < 3 && MallServer.text(goods.get("uid")).equals(MallServer.text(store.get("uid"))))
				three.add(map("picture", goods.get("picture")));
		shop.put("threegood", three);
		return shop;
	}

	static Map<String, Object> answer(List<Map<String, Object>> list) {
		return list.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, list);
	}

	static Map<String, Object> map(String key, Object value) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	static int number(Object value, int otherwise) {
		try {
			return (int) Double.parseDouble(MallServer.text(value));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
