/*
 * The shop's backend stand-in, written from the app's requests: a JDK HttpServer on loopback that answers
 * POST /api ({"request": NAME, "param": {...}}) by request name, keeps the seed data of seed/*.json in memory
 * and changes it as the requests say, serves placeholder pictures under /img/ and HTML pages registered by
 * path. Each area's requests are registered by its *Api class. "{host}" in the data stands for this server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MallServer {
	public interface Api {
		Map<String, Object> answer(Map<String, Object> param);
	}

	public interface Page {
		String html(String path);
	}

	static final String[] SEEDS = {"core", "home", "store", "shop", "account", "member", "list"};
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	public final Map<String, Api> routes = new HashMap<String, Api>();
	public final Map<String, Page> pages = new LinkedHashMap<String, Page>();
	public final Map<String, Object> data = new HashMap<String, Object>();
	public final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
	public final List<String> requests = new ArrayList<String>();
	public String url;
	private HttpServer http;

	public MallServer() {
		for (String seed : SEEDS) {
			InputStream in = MallServer.class.getResourceAsStream("/seed/" + seed + ".json");
			if (in != null) data.putAll(GSON.<Map<String, Object>>fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8),
					new TypeToken<Map<String, Object>>() {}.getType()));
		}
		HomeApi.register(this);
		StoreApi.register(this);
		ShopApi.register(this);
		AccountApi.register(this);
		MemberApi.register(this);
		ListApi.register(this);
	}

	/** Starts on 127.0.0.1 at the port (0: a free one) and sets url to http://127.0.0.1:PORT/. */
	public MallServer start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (path.equals("/api")) {
			body = api(new String(readAll(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
		} else if (path.startsWith("/img/")) {
			body = png(path);
			type = "image/png";
		} else {
			String html = null;
			for (Map.Entry<String, Page> page : pages.entrySet())
				if (path.startsWith(page.getKey())) html = page.getValue().html(path.substring(page.getKey().length()));
			if (html == null) status = 404;
			body = (html == null ? "not found" : html.replace("{host}", url)).getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Answers one request's JSON with the reply's JSON. */
	@SuppressWarnings("unchecked")
	public synchronized String api(String json) {
		Map<String, Object> request = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
		String name = String.valueOf(request.get("request"));
		requests.add(name);
		Api api = routes.get(name);
		Object param = request.get("param");
		Map<String, Object> reply = api == null ? reply(1001)
				: api.answer(param instanceof Map ? (Map<String, Object>) param : new HashMap<String, Object>());
		return GSON.toJson(reply).replace("{host}", url == null ? "" : url);
	}

	public static Map<String, Object> reply(int code) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		return reply;
	}

	public static Map<String, Object> reply(int code, Object result) {
		Map<String, Object> reply = reply(code);
		reply.put("result", result);
		return reply;
	}

	/** The seed list under the name (made empty when missing). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String name) {
		if (!(data.get(name) instanceof List)) data.put(name, new ArrayList<Map<String, Object>>());
		return (List<Map<String, Object>>) data.get(name);
	}

	/** The first item of the seed list whose key has the value (compared as text), or null. */
	public Map<String, Object> find(String name, String key, Object value) {
		for (Map<String, Object> item : list(name))
			if (value != null && text(item.get(key)).equals(text(value))) return item;
		return null;
	}

	/** The logged-in user that the param's "token" names, or null. */
	public Map<String, Object> userOf(Map<String, Object> param) {
		return tokens.get(text(param.get("token")));
	}

	/** A value as text; whole numbers without ".0". */
	public static String text(Object value) {
		if (value == null) return "";
		if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
		return value.toString();
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}

	/** A 120x120 placeholder picture of one solid colour, taken from the path. */
	static byte[] png(String path) throws java.io.IOException {
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040, size = 120;
		byte[] row = new byte[1 + size * 3];
		for (int x = 0; x < size; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) raw.write(row);
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[65536];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
	}
}
