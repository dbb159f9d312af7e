/*
 * The backend stand-in's answers for the goods lists, search, events and the goods' graphic-detail pages
 * (see MallServer): GOODSLIST, MALLEVENT, EVENTINFO and the pages under /graphic/uid/.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ListApi {
	/** Goods in one page of a list. */
	static final int PAGE = 4;

	static void register(final MallServer server) {
		// flag "type" (goods of the type id), "category" (of the type id in the store uid), "new" / "discount" (the
		// store uid's newest / discounted goods), "search" (names holding key); the page after the goods "id"
		// (none, "0": the first), 1001 when no more.
		server.routes.put("GOODSLIST", p -> {
			String flag = MallServer.text(p.get("flag")), uid = MallServer.text(p.get("uid"));
			String key = MallServer.text(p.get("key")).trim();
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : server.list("goods")) {
				boolean own = uid.equals(MallServer.text(goods.get("uid")));
				if (flag.equals("search") ? key.length() > 0 && MallServer.text(goods.get("name")).contains(key)
						: flag.equals("new") ? own
						: flag.equals("discount") ? own && number(goods.get("discount_price")) > 0
						: (own || !flag.equals("category")) && MallServer.text(goods.get("type")).equals(MallServer.text(p.get("type"))))
					found.add(goods);
			}
			if (flag.equals("new")) Collections.reverse(found);
			int from = 0;
			String last = MallServer.text(p.get("id"));
			for (int i = 0; i < found.size(); i++)
				if (MallServer.text(found.get(i).get("id")).equals(last)) from = i + 1;
			if (from >= found.size()) return MallServer.reply(1001);
			return MallServer.reply(1000, new ArrayList<Map<String, Object>>(found.subList(from, Math.min(from + PAGE, found.size()))));
		});
		server.routes.put("MALLEVENT", p -> {
			List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> event : server.list("events"))
				if (MallServer.text(event.get("uid")).isEmpty()) events.add(event);
			return events.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, events);
		});
		server.routes.put("EVENTINFO", p -> {
			Map<String, Object> event = server.find("events", "id", p.get("id"));
			return event == null ? MallServer.reply(1001) : MallServer.reply(1000, event);
		});
		// "<uid>/id/<goods id>": that store's goods' name, picture and description.
		server.pages.put("/graphic/uid/", path -> {
			String[] parts = path.split("/id/");
			Map<String, Object> goods = parts.length == 2 ? server.find("goods", "id", parts[1]) : null;
			if (goods == null || !MallServer.text(goods.get("uid")).equals(parts[0])) return null;
			return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>"
					+ escape(goods.get("name")) + "</h3><img src=\"" + escape(goods.get("picture")) + "\" width=\"100%\"><p>"
					+ escape(goods.get("description")) + "</p></body></html>";
		});
	}

	static double number(Object value) {
		try {
			return Double.parseDouble(MallServer.text(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String escape(Object value) {
		return MallServer.text(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
