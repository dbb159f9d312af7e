/*
 * The backend stand-in's answers for the account area (see MallServer): login and password, the my-centre
 * counts and points, and the user's orders (list by state, detail, delete, cancel, confirm receipt, the
 * Alipay result). Orders live in the data list "orders" (seed/account.json, and what an order submit adds).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {
	/** Order states: 0 unpaid, 1 waiting for delivery, 2 on the road, 3 received, 4 cancelled. */
	static void register(final MallServer server) {
		server.routes.put("LOGIN", p -> {
			Map<String, Object> user = server.find("users", "phone", p.get("phone"));
			if (user == null || !MallServer.text(user.get("password")).equals(MallServer.text(p.get("password"))))
				return MallServer.reply(1001);
			String token = UUID.randomUUID().toString();
			server.tokens.put(token, user);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			for (String key : new String[] {"cid", "phone", "name", "points"}) info.put(key, MallServer.text(user.get(key)));
			info.put("token", token);
			return MallServer.reply(1000, info);
		});
		server.routes.put("CHANGEPWD", p -> {
			Map<String, Object> user = server.userOf(p);
			if (user == null || !MallServer.text(user.get("password")).equals(MallServer.text(p.get("old")))
					|| MallServer.text(p.get("password")).isEmpty()) return MallServer.reply(1001);
			user.put("password", MallServer.text(p.get("password")));
			return MallServer.reply(1000);
		});
		server.routes.put("QMJF", p -> {
			Map<String, Object> user = server.find("users", "cid", p.get("cid"));
			return user == null ? MallServer.reply(1001) : MallServer.reply(1000, MallServer.text(user.get("points")));
		});
		server.routes.put("ORDERSTATUS", p -> {
			if (server.userOf(p) == null) return MallServer.reply(1001);
			int[] counts = new int[5];
			for (Map<String, Object> order : orders(server, p)) counts[Integer.parseInt(state(order))]++;
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			String[] keys = {"unpay", "wait", "road", "evaluate"};
			for (int i = 0; i < keys.length; i++) result.put(keys[i], counts[i] == 0 ? "" : String.valueOf(counts[i]));
			result.put("refund", "");
			return MallServer.reply(1000, result);
		});
		server.routes.put("OLIST", p -> {
			String wanted = "0".equals(MallServer.text(p.get("pay"))) ? "0" : MallServer.text(p.get("status"));
			List<Object> result = new ArrayList<Object>();
			for (Map<String, Object> order : orders(server, p))
				if (wanted.isEmpty() || wanted.equals(state(order))) result.add(view(server, order));
			Collections.reverse(result);
			return result.isEmpty() ? MallServer.reply(1001) : MallServer.reply(1000, result);
		});
		server.routes.put("OINFO", p -> {
			Map<String, Object> order = order(server, p);
			return order == null ? MallServer.reply(1001) : MallServer.reply(1000, view(server, order));
		});
		server.routes.put("DELORD", p -> {
			Map<String, Object> order = order(server, p);
			return order != null && server.list("orders").remove(order) ? MallServer.reply(1000) : MallServer.reply(1001);
		});
		server.routes.put("ORDERCANCEL", p -> {
			Map<String, Object> order = order(server, p);
			if (order == null || !state(order).equals("0")) return MallServer.reply(1001);
			order.put("state", "4");
			for (Object item : goods(order)) {
				Map<?, ?> line = (Map<?, ?>) item;
				Map<String, Object> goods = server.find("goods", "id", line.get(line.containsKey("gid") ? "gid" : "id"));
				if (goods != null) goods.put("stock", number(goods.get("stock")) + number(line.get("count")));
			}
			return MallServer.reply(1000);
		});
		server.routes.put("ORDERCONFIRM", p -> {
			Map<String, Object> order = order(server, p);
			if (order == null || !state(order).equals("2")) return MallServer.reply(1001);
			order.put("state", "3");
			return MallServer.reply(1000);
		});
		server.routes.put("ALIPAY", p -> {
			Map<String, Object> order = order(server, p);
			if (order == null || !state(order).equals("0") || !MallServer.text(p.get("data")).contains("resultStatus={9000}"))
				return MallServer.reply(1001);
			order.put("state", "1");
			order.put("pay", "1");
			order.put("paytype", MallServer.text(p.get("paytype")));
			return MallServer.reply(1000);
		});
	}

	/** The orders of the user the param's token names. */
	static List<Map<String, Object>> orders(MallServer server, Map<String, Object> param) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Map<String, Object> user = server.userOf(param);
		if (user != null) for (Map<String, Object> order : server.list("orders"))
			if (MallServer.text(order.get("cid")).equals(MallServer.text(user.get("cid")))) result.add(order);
		return result;
	}

	/** The user's order named by the param's order_code, or null. */
	static Map<String, Object> order(MallServer server, Map<String, Object> param) {
		for (Map<String, Object> order : orders(server, param))
			if (code(order).equals(MallServer.text(param.get("order_code")))) return order;
		return null;
	}

	static String code(Map<String, Object> order) {
		return MallServer.text(order.containsKey("order_code") ? order.get("order_code") : order.get("orderNo"));
	}

	static String state(Map<String, Object> order) {
		String state = MallServer.text(order.get("state"));
		return state.matches("[0-4]") ? state : "0";
	}

	static List<?> goods(Map<String, Object> order) {
		return order.get("goods") instanceof List ? (List<?>) order.get("goods") : new ArrayList<Object>();
	}

	static double number(Object value) {
		try {
			return Double.parseDouble(MallServer.text(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An order as the app reads it: every value text, sums with two decimals, the store's name and logo. */
	static Map<String, Object> view(MallServer server, Map<String, Object> order) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : order.entrySet()) view.put(entry.getKey(), MallServer.text(entry.getValue()));
		Map<String, Object> store = server.find("stores", "uid", order.get("uid"));
		if (store != null) {
			view.put("app_name", MallServer.text(store.get("app_name")));
			view.put("logo", MallServer.text(store.get("logo")));
		}
		double sum = number(order.containsKey("sum") ? order.get("sum") : order.get("amount")), freight = number(order.get("freight"));
		view.put("order_code", code(order));
		view.put("state", state(order));
		view.put("sum", String.format("%.2f", sum));
		view.put("freight", String.format("%.2f", freight));
		view.put("price", String.format("%.2f", sum - freight));
		List<Object> goods = new ArrayList<Object>();
		for (Object item : goods(order)) {
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) line.put(String.valueOf(entry.getKey()), MallServer.text(entry.getValue()));
			goods.add(line);
		}
		view.put("goods", goods);
		return view;
	}
}
