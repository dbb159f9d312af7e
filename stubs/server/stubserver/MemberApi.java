/*
 * The backend stand-in's answers for the member area (see MallServer): favourites (FAVLIST, over the data's
 * "favorites" {cid, type goods|store, id}), addresses (ADDRLIST, ADDRSAVE over "addresses" {aid, cid,
 * receiver, phone, address, default}) and the message box (MLIST, UASK over "questions": one thread per goods
 * item or store, {id, cid, fid, name, answer: [{ask, reply, time}, newest first]}).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi {
	static void register(final MallServer server) {
		server.routes.put("FAVLIST", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			boolean store = "2".equals(MallServer.text(p.get("type")));
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fav : mine(server, "favorites", user))
				if ((store ? "store" : "goods").equals(fav.get("type"))) {
					Map<String, Object> item = store ? server.find("stores", "uid", fav.get("id")) : server.find("goods", "id", fav.get("id"));
					if (item != null) result.add(item);
				}
			return result.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, result);
		});
		server.routes.put("ADDRLIST", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : mine(server, "addresses", user)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", MallServer.text(a.get("aid")));
				for (String key : new String[] {"receiver", "phone", "address"}) item.put(key, MallServer.text(a.get(key)));
				item.put("default", Boolean.TRUE.equals(a.get("default")) ? "1" : "0");
				result.add(item);
			}
			return MallServer.reply(1000, result);
		});
		server.routes.put("ADDRSAVE", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			for (String key : new String[] {"receiver", "phone", "address"})
				if (MallServer.text(p.get(key)).trim().isEmpty()) return MallServer.reply(1001);
			List<Map<String, Object>> mine = mine(server, "addresses", user);
			Map<String, Object> address = null;
			for (Map<String, Object> a : mine)
				if (MallServer.text(a.get("aid")).equals(MallServer.text(p.get("aid")))) address = a;
			if (address == null) {
				address = new LinkedHashMap<String, Object>();
				address.put("aid", next(server, "addresses", "aid"));
				address.put("cid", MallServer.text(user.get("cid")));
				address.put("default", mine.isEmpty());
				server.list("addresses").add(address);
			}
			for (String key : new String[] {"receiver", "phone", "address"}) address.put(key, MallServer.text(p.get(key)).trim());
			if ("1".equals(MallServer.text(p.get("default")))) {
				for (Map<String, Object> a : mine) a.put("default", false);
				address.put("default", true);
			}
			return MallServer.reply(1000, address.get("aid"));
		});
		server.routes.put("MLIST", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> thread : mine(server, "questions", user)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(thread);
				List<Map<String, Object>> answer = answer(thread);
				if (!answer.isEmpty()) {
					item.put("ask", answer.get(0).get("ask"));
					item.put("time", answer.get(0).get("time"));
				}
				result.add(item);
			}
			return result.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, result);
		});
		server.routes.put("UASK", p -> {
			Map<String, Object> user = server.userOf(p);
			String ask = MallServer.text(p.get("ask")).trim(), fid = MallServer.text(p.get("fid"));
			if (user == null || ask.isEmpty() || fid.isEmpty()) return MallServer.reply(1001);
			Map<String, Object> thread = null;
			for (Map<String, Object> t : mine(server, "questions", user))
				if (MallServer.text(t.get("fid")).equals(fid)) thread = t;
			if (thread == null) {
				Map<String, Object> goods = server.find("goods", "id", fid), store = server.find("stores", "uid", fid);
				thread = new LinkedHashMap<String, Object>();
				thread.put("id", next(server, "questions", "id"));
				thread.put("cid", MallServer.text(user.get("cid")));
				thread.put("fid", fid);
				thread.put("name", goods != null ? goods.get("name") : store != null ? store.get("app_name") : "");
				thread.put("answer", new ArrayList<Map<String, Object>>());
				server.list("questions").add(thread);
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("ask", ask);
			entry.put("reply", "");
			entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			answer(thread).add(0, entry);
			return MallServer.reply(1000);
		});
	}

	/** The items of the data list that belong to the user. */
	static List<Map<String, Object>> mine(MallServer server, String name, Map<String, Object> user) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : server.list(name))
			if (MallServer.text(item.get("cid")).equals(MallServer.text(user.get("cid")))) mine.add(item);
		return mine;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> answer(Map<String, Object> thread) {
		return (List<Map<String, Object>>) thread.get("answer");
	}

	/** One more than the highest number under the key. */
	static String next(MallServer server, String name, String key) {
		long max = 0;
		for (Map<String, Object> item : server.list(name)) max = Math.max(max, Long.parseLong(MallServer.text(item.get(key))));
		return String.valueOf(max + 1);
	}
}
