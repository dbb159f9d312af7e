/*
 * The backend stand-in's answers for the store pages (see MallServer): STOREINFO, BUSINESS, WEEK, STORETYPE,
 * NEWGOOD and STOREGOODS (the store's goods, paged), STOREEVENT (its event from "events"), and the user's
 * favourites AFAV / FAVDEL over "favorites" {cid, type store|goods, id}. Store extras: seed/store.json.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreApi {
	/** Goods in one page of a store's list. */
	static final int PAGE = 4;

	static void register(final MallServer server) {
		server.routes.put("STOREINFO", p -> {
			String uid = MallServer.text(p.get("uid"));
			Map<String, Object> store = server.find("stores", "uid", uid);
			if (store == null) return MallServer.reply(1001);
			Map<String, Object> user = server.userOf(p);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			Map<String, Object> extra = server.find("storeInfo", "uid", uid);
			if (extra != null) info.putAll(extra);
			int fans = (int) ListApi.number(store.get("fans")), discount = 0;
			for (Map<String, Object> fav : server.list("favorites"))
				if ("store".equals(fav.get("type")) && MallServer.text(fav.get("id")).equals(uid)) fans++;
			List<Map<String, Object>> goods = goodsOf(server, uid);
			for (Map<String, Object> item : goods)
				if (ListApi.number(item.get("discount_price")) > 0) discount++;
			info.put("pic", store.get("logo"));
			info.put("app_name", store.get("app_name"));
			info.put("address", store.get("address"));
			info.put("phone", store.get("phone"));
			info.put("fans", String.valueOf(fans));
			info.put("goods", String.valueOf(goods.size()));
			info.put("newIn", String.valueOf(goods.size()));
			info.put("discount", String.valueOf(discount));
			info.put("collect", user != null && favorite(server, user, "2", uid) != null ? "Y" : "N");
			return MallServer.reply(1000, info);
		});
		server.routes.put("BUSINESS", p -> {
			Map<String, Object> store = server.find("stores", "uid", p.get("uid"));
			return MallServer.reply(store != null && ListApi.number(store.get("open")) == 1 ? 1000 : 1001);
		});
		// the store's three best sellers, prices as text ("dprice" 0.00: no discount)
		server.routes.put("WEEK", p -> {
			List<Map<String, Object>> goods = goodsOf(server, MallServer.text(p.get("uid")));
			goods.sort((a, b) -> Double.compare(ListApi.number(b.get("sold")), ListApi.number(a.get("sold"))));
			List<Map<String, Object>> week = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : goods.subList(0, Math.min(3, goods.size()))) {
				Map<String, Object> pick = new LinkedHashMap<String, Object>();
				pick.put("id", item.get("id"));
				pick.put("name", item.get("name"));
				pick.put("picture", item.get("picture"));
				pick.put("price", String.format("%.2f", ListApi.number(item.get("price"))));
				pick.put("dprice", String.format("%.2f", ListApi.number(item.get("discount_price"))));
				week.add(pick);
			}
			return week.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, week);
		});
		// the categories of the store's goods
		server.routes.put("STORETYPE", p -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : goodsOf(server, MallServer.text(p.get("uid")))) {
				Map<String, Object> type = server.find("categories", "id", item.get("type"));
				if (type != null && !types.contains(type)) types.add(type);
			}
			return types.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, types);
		});
		// newest first / in order; the page after the goods "id" when action is "DOWN", 1001 when no more
		server.routes.put("NEWGOOD", p -> {
			List<Map<String, Object>> goods = goodsOf(server, MallServer.text(p.get("uid")));
			Collections.reverse(goods);
			return page(goods, p);
		});
		server.routes.put("STOREGOODS", p -> page(goodsOf(server, MallServer.text(p.get("uid"))), p));
		server.routes.put("STOREEVENT", p -> {
			Map<String, Object> event = server.find("events", "uid", p.get("uid"));
			return event == null || MallServer.text(p.get("uid")).isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, event);
		});
		// type "2" a store, "1" goods; oid its id
		server.routes.put("AFAV", p -> {
			Map<String, Object> user = server.userOf(p);
			String id = MallServer.text(p.get("oid"));
			if (user == null || id.isEmpty()) return MallServer.reply(1001);
			if (favorite(server, user, MallServer.text(p.get("type")), id) == null) {
				Map<String, Object> fav = new LinkedHashMap<String, Object>();
				fav.put("cid", MallServer.text(user.get("cid")));
				fav.put("type", "2".equals(MallServer.text(p.get("type"))) ? "store" : "goods");
				fav.put("id", id);
				server.list("favorites").add(fav);
			}
			return MallServer.reply(1000);
		});
		server.routes.put("FAVDEL", p -> {
			Map<String, Object> user = server.userOf(p);
			Map<String, Object> fav = user == null ? null : favorite(server, user, MallServer.text(p.get("type")), MallServer.text(p.get("oid")));
			return MallServer.reply(fav != null && server.list("favorites").remove(fav) ? 1000 : 1001);
		});
	}

	static List<Map<String, Object>> goodsOf(MallServer server, String uid) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : server.list("goods"))
			if (MallServer.text(item.get("uid")).equals(uid)) goods.add(item);
		return goods;
	}

	static Map<String, Object> favorite(MallServer server, Map<String, Object> user, String type, String id) {
		String kind = "2".equals(type) ? "store" : "goods";
		for (Map<String, Object> fav : server.list("favorites"))
			if (MallServer.text(fav.get("cid")).equals(MallServer.text(user.get("cid"))) && kind.equals(fav.get("type"))
					&& MallServer.text(fav.get("id")).equals(id)) return fav;
		return null;
	}

	static Map<String, Object> page(List<Map<String, Object>> goods, Map<String, Object> p) {
		int from = 0;
		if ("DOWN".equals(MallServer.text(p.get("action"))))
			for (int i = 0; i < goods.size(); i++)
				if (MallServer.text(goods.get(i).get("id")).equals(MallServer.text(p.get("id")))) from = i + 1;
		if (from >= goods.size()) return MallServer.reply(1001);
		return MallServer.reply(1000, new ArrayList<Map<String, Object>>(goods.subList(from, Math.min(from + PAGE, goods.size()))));
	}
}
