/* The backend stand-in's answers for goods details, the cart, the checkout and WeChat prepay (see MallServer). */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
	}

	static double num(Object value) {
		try {
			return Double.parseDouble(MallServer.text(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double unitPrice(Map<String, Object> goods) {
		return num(goods.get("discount_price")) > 0 ? num(goods.get("discount_price")) : num(goods.get("price"));
	}

	static void register(final MallServer server) {
		server.routes.put("GINFO", p -> {
			Map<String, Object> goods = server.find("goods", "id", p.get("gid"));
			if (goods == null) return MallServer.reply(1001);
			String gid = MallServer.text(goods.get("id"));
			Map<String, Object> store = map(server.find("stores", "uid", goods.get("uid")));
			Map<String, Object> info = map(map(server.data.get("goods_info")).get(gid));
			List<Map<String, Object>> attributes = new ArrayList<Map<String, Object>>();
			String pid = "", attr = "";
			for (Map<String, Object> product : server.list("products"))
				if (gid.equals(product.get("gid"))) {
					attributes.add(product);
					if (pid.isEmpty() || product.get("pid").equals(p.get("pid"))) {
						pid = MallServer.text(product.get("pid"));
						attr = MallServer.text(product.get("name"));
					}
				}
			Map<String, Object> result = new LinkedHashMap<String, Object>(goods);
			result.put("shop_name", store.get("app_name"));
			result.put("logo", store.get("logo"));
			result.put("phone", store.get("phone"));
			result.put("address", store.get("address"));
			result.put("dprice", goods.get("discount_price"));
			result.put("description", info.containsKey("description") ? info.get("description") : goods.get("name"));
			for (String key : new String[] {"points", "integral", "warranty", "countdown"})
				result.put(key, info.containsKey(key) ? info.get(key) : "");
			List<Object> pictures = new ArrayList<Object>();
			pictures.add(goods.get("picture"));
			result.put("pictures", info.containsKey("pictures") ? info.get("pictures") : pictures);
			result.put("attributes", attributes);
			result.put("pid", pid);
			result.put("attr", attr);
			return MallServer.reply(1000, result);
		});
		server.routes.put("SHOPINMALL", p -> {
			Object stores = map(server.data.get("mall_stores")).get(MallServer.text(p.get("mid")));
			return MallServer.reply(stores instanceof List && ((List<?>) stores).contains(MallServer.text(p.get("sid"))) ? 1000 : 1001);
		});
		server.routes.put("ADDCAR", p -> {
			Map<String, Object> user = server.userOf(p);
			Map<String, Object> goods = server.find("goods", "id", p.get("gid"));
			if (user == null || goods == null) return MallServer.reply(1001);
			for (Map<String, Object> item : cartOf(server, user))
				if (item.get("gid").equals(goods.get("id")) && item.get("pid").equals(MallServer.text(p.get("pid")))) {
					item.put("count", num(item.get("count")) + 1);
					return MallServer.reply(1000);
				}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("cid", user.get("cid"));
			item.put("uid", goods.get("uid"));
			item.put("gid", goods.get("id"));
			item.put("pid", MallServer.text(p.get("pid")));
			item.put("count", 1);
			server.list("carts").add(item);
			return MallServer.reply(1000);
		});
		server.routes.put("CARLIST", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> item : cartOf(server, user)) {
				Map<String, Object> goods = server.find("goods", "id", item.get("gid"));
				String uid = MallServer.text(goods.get("uid"));
				if (!groups.containsKey(uid)) {
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("uid", uid);
					group.put("shop_name", map(server.find("stores", "uid", uid)).get("app_name"));
					group.put("cartList", new ArrayList<Object>());
					groups.put(uid, group);
				}
				Map<String, Object> line = new LinkedHashMap<String, Object>();
				Map<String, Object> product = server.find("products", "pid", item.get("pid"));
				line.put("gid", goods.get("id"));
				line.put("pid", item.get("pid"));
				line.put("name", goods.get("name") + (product == null ? "" : " " + product.get("name")));
				line.put("price", goods.get("price"));
				line.put("dprice", goods.get("discount_price"));
				line.put("count", MallServer.text(item.get("count")));
				line.put("stock", MallServer.text(goods.get("stock")));
				line.put("picture", goods.get("picture"));
				((List<Object>) map(groups.get(uid)).get("cartList")).add(line);
			}
			return groups.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, new ArrayList<Object>(groups.values()));
		});
		server.routes.put("DEFADDR", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null) return MallServer.reply(1001);
			Map<String, Object> chosen = null;
			for (Map<String, Object> address : server.list("addresses"))
				if (MallServer.text(address.get("cid")).equals(MallServer.text(user.get("cid")))) {
					String aid = MallServer.text(p.get("aid"));
					boolean isDefault = "1".equals(MallServer.text(address.get("default"))) || Boolean.TRUE.equals(address.get("default"));
					if (aid.isEmpty() ? chosen == null || isDefault : aid.equals(MallServer.text(address.get("aid")))) chosen = address;
				}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			if (chosen != null) {
				Map<String, Object> address = new LinkedHashMap<String, Object>();
				for (String key : new String[] {"aid", "receiver", "phone", "address"}) address.put(key, MallServer.text(chosen.get(key)));
				result.put("address", address);
			} else result.put("address", "");
			Object fee = map(server.data.get("express_fee")).get(MallServer.text(p.get("uid")));
			result.put("kd", fee == null ? "0" : MallServer.text(fee));
			return MallServer.reply(1000, result);
		});
		server.routes.put("ORDER", p -> order(server, p));
		server.routes.put("WXPAY", p -> {
			String oid = MallServer.text(p.get("oid"));
			Map<String, Object> order = server.find("orders", "id", oid);
			if (oid.isEmpty() || order != null && "1".equals(MallServer.text(order.get("pay")))) return MallServer.reply(1001);
			Map<String, Object> result = new LinkedHashMap<String, Object>(map(server.data.get("wxpay")));
			// The prepay id is built here from the order id and a nanosecond clock value, with no
			// call to WeChat Pay, whose own prepay ids come only from its order API, so WeChat
			// will not accept an id made this way.
			result.put("prepay_id", "wx" + oid + Long.toHexString(System.nanoTime()));
			return MallServer.reply(1000, result);
		});
	}

	static List<Map<String, Object>> cartOf(MallServer server, Map<String, Object> user) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : server.list("carts"))
			if (MallServer.text(item.get("cid")).equals(MallServer.text(user.get("cid")))) items.add(item);
		return items;
	}

	/** Places an order: every line must exist and be in stock (1005), points must cover the points price (1002). */
	static Map<String, Object> order(MallServer server, Map<String, Object> p) {
		Map<String, Object> user = server.userOf(p);
		Object lines = p.get("goods");
		Map<String, Object> address = null;
		for (Map<String, Object> a : server.list("addresses"))
			if (user != null && MallServer.text(a.get("aid")).equals(MallServer.text(p.get("aid")))
					&& MallServer.text(a.get("cid")).equals(MallServer.text(user.get("cid")))) address = a;
		if (user == null || address == null || !(lines instanceof List) || ((List<?>) lines).isEmpty()) return MallServer.reply(1001);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		double sum = 0, points = 0;
		for (Object l : (List<?>) lines) {
			Map<String, Object> line = map(l);
			Map<String, Object> goods = server.find("goods", "id", line.get("gid"));
			int count = (int) num(line.get("count"));
			if (goods == null || count <= 0) return MallServer.reply(1001);
			if (num(goods.get("stock")) < count) return MallServer.reply(1005);
			Map<String, Object> product = server.find("products", "pid", line.get("pid"));
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("gid", goods.get("id"));
			item.put("pid", MallServer.text(line.get("pid")));
			item.put("name", goods.get("name") + (product == null ? "" : " " + product.get("name")));
			item.put("description", map(map(server.data.get("goods_info")).get(MallServer.text(goods.get("id")))).get("description"));
			item.put("price", unitPrice(goods));
			item.put("count", count);
			item.put("picture", goods.get("picture"));
			items.add(item);
			sum += unitPrice(goods) * count;
			points += num(map(map(server.data.get("goods_info")).get(MallServer.text(goods.get("id")))).get("integral")) * count;
		}
		if (points > num(user.get("points"))) return MallServer.reply(1002);
		for (Map<String, Object> item : items) {
			Map<String, Object> goods = server.find("goods", "id", item.get("gid"));
			goods.put("stock", num(goods.get("stock")) - num(item.get("count")));
			goods.put("sold", num(goods.get("sold")) + num(item.get("count")));
			if ("shoppingcar".equals(p.get("from")))
				for (Iterator<Map<String, Object>> it = server.list("carts").iterator(); it.hasNext();) {
					Map<String, Object> c = it.next();
					if (MallServer.text(c.get("cid")).equals(MallServer.text(user.get("cid"))) && c.get("gid").equals(item.get("gid"))
							&& MallServer.text(c.get("pid")).equals(item.get("pid"))) it.remove();
				}
		}
		user.put("points", num(user.get("points")) - points);
		String uid = MallServer.text(server.find("goods", "id", items.get(0).get("gid")).get("uid"));
		double kd = num(map(server.data.get("express_fee")).get(uid));
		int id = 1;
		for (Map<String, Object> o : server.list("orders")) id = Math.max(id, (int) num(o.get("id")) + 1);
		Date now = new Date();
		String code = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id;
		String amount = String.format("%.2f", sum + kd);
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("id", String.valueOf(id));
		order.put("order_code", code);
		order.put("orderNo", code);
		order.put("cid", user.get("cid"));
		order.put("uid", uid);
		order.put("app_name", map(server.find("stores", "uid", uid)).get("app_name"));
		order.put("paytype", MallServer.text(p.get("paytype")));
		order.put("pay", "0");
		order.put("state", "1".equals(MallServer.text(p.get("paytype"))) ? "1" : "0");
		order.put("goods", items);
		order.put("price", String.format("%.2f", sum));
		order.put("freight", String.format("%.2f", kd));
		order.put("type", "0");
		order.put("sum", amount);
		order.put("amount", amount);
		order.put("aid", address.get("aid"));
		order.put("name", address.get("receiver"));
		order.put("phone", address.get("phone"));
		order.put("address", address.get("address"));
		order.put("remark", MallServer.text(p.get("remark")));
		order.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		server.list("orders").add(order);
		Map<String, Object> reply = MallServer.reply(1000);
		reply.put("orderNo", code);
		reply.put("orderId", String.valueOf(id));
		reply.put("amount", amount);
		return reply;
	}
}
