/*
 * Replacement for the shop's API server (http://api.shop.example/index.php), which can't be
 * reached: a small working server on 127.0.0.1 that answers every call UserApi makes from the
 * catalog in catalog.json and from what it was sent. Not the real server.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * One context, /index.php, dispatching on the query parameter a=. Lists are paged PAGE goods a
 * page, page numbers from 0. Goods go out as in the catalog, plus "url" for items (iid > 0).
 */
public class ApiServer implements HttpHandler {
	public static final int PAGE = 6;

	private final HttpServer server;
	private final JSONObject cat;
	private final Map<Long, JSONObject> goods = new LinkedHashMap<Long, JSONObject>();
	private final Map<String, LinkedList<Long>> history = new HashMap<String, LinkedList<Long>>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Map<Long, JSONObject> activations = new HashMap<Long, JSONObject>();

	private ApiServer(int port) throws Exception {
		cat = new JSONObject(new Scanner(ApiServer.class.getResourceAsStream("catalog.json"), "UTF-8").useDelimiter("\\A").next());
		JSONArray all = cat.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			long iid = g.optLong("iid");
			if (iid > 0) {
				g.put("url", (g.optBoolean("tmall") ? "http://tmall.shop.example/item?id=" : "http://taobao.shop.example/item?id=") + iid);
			}
			goods.put(g.getLong("id"), g);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/index.php", this);
		server.start();
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static ApiServer start(int port) throws Exception {
		return new ApiServer(port);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Feedback received (a=fankui), each with the parameters sent. */
	public synchronized List<JSONObject> feedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	/** Activations by id (a=tongji_jihuo): the parameters sent, "start" (ms) and, once reported, "online" (s). */
	public synchronized JSONObject activation(long id) {
		return activations.get(id);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		boolean form = "POST".equals(ex.getRequestMethod());
		if (form) {
			// a form's fields join the query's
			raw += "&" + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
		}
		for (String kv : (raw == null ? "" : raw).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		int status = 200;
		Object r;
		try {
			r = answer(q.get("a"), q, form);
			if (r == null) {
				status = 404;
				r = new JSONObject().put("code", "fail");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = r.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private Object answer(String a, Map<String, String> q, boolean form) throws JSONException {
		String user = q.get("userid");
		if ("fenlei".equals(a)) {
			return cat.get("menu");
		} else if ("index".equals(a)) {
			return new JSONObject().put("banners", cat.get("banners")).put("update", cat.get("update"))
					.put("goods", page(new ArrayList<JSONObject>(goods.values()), q));
		} else if ("config_cuxiao".equals(a)) {
			return cat.get("cuxiao");
		} else if ("fenlei_shangping_list".equals(a)) {
			long id = num(q, "id");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : goods.values()) {
				if (g.optLong("cat") == id) {
					list.add(g);
				}
			}
			return page(list, q);
		} else if ("zhuanchang_shangpin_list".equals(a)) {
			JSONObject s = find("specials", num(q, "id"));
			return s.has("goods") ? s.put("goods", goodsOf(s.getJSONArray("goods"))) : s;
		} else if ("lubotu_new_items".equals(a)) {
			JSONObject t = find("topics", num(q, "topic_id"));
			JSONArray tabs = t.optJSONArray("tabs");
			for (int i = 0; tabs != null && i < tabs.length(); i++) {
				tabs.getJSONObject(i).put("goods", goodsOf(tabs.getJSONObject(i).getJSONArray("goods")));
			}
			return t;
		} else if ("add_view_num".equals(a)) {
			// newest first, each good once
			Long id = num(q, "id");
			if (user != null && goods.containsKey(id)) {
				LinkedList<Long> h = history.get(user);
				if (h == null) {
					history.put(user, h = new LinkedList<Long>());
				}
				h.remove(id);
				h.addFirst(id);
			}
			return new JSONObject().put("code", "success");
		} else if ("view_history".equals(a)) {
			JSONArray ids = new JSONArray();
			if (history.containsKey(user)) {
				for (Long id : history.get(user)) {
					ids.put(id);
				}
			}
			return goodsOf(ids);
		} else if ("del_view_history".equals(a)) {
			history.remove(q.get("mac_address"));
			return new JSONObject().put("code", "success");
		} else if ("fankui_leixing".equals(a)) {
			return cat.get("fb_types");
		} else if ("fankui".equals(a)) {
			// feedback holds personal data, so it is taken only as a POST form, never from a URL
			String content = q.get("content");
			if (!form || content == null || content.trim().length() == 0) {
				return new JSONObject().put("code", "fail");
			}
			feedback.add(new JSONObject(q));
			return new JSONObject().put("code", "success");
		} else if ("search".equals(a)) {
			String key = String.valueOf(q.get("key")).toLowerCase();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject g : goods.values()) {
				if (g.getString("name").toLowerCase().contains(key)) {
					list.add(g);
				}
			}
			return page(list, q);
		} else if ("search_key".equals(a)) {
			JSONArray keys = cat.getJSONArray("keys");
			JSONArray r = new JSONArray();
			for (int i = 0; i < keys.length(); i++) {
				r.put(new JSONObject().put("keyname", keys.getString(i)));
			}
			return r;
		} else if ("tongji_jihuo".equals(a)) {
			long id = activations.size() + 1;
			activations.put(id, new JSONObject(q).put("start", System.currentTimeMillis()));
			return new JSONObject().put("id", id);
		} else if ("tongji_zaixian".equals(a)) {
			JSONObject act = activations.get(num(q, "id"));
			if (act == null) {
				return new JSONObject().put("code", "fail");
			}
			act.put("online", (System.currentTimeMillis() - act.getLong("start")) / 1000);
			return new JSONObject().put("code", "success");
		}
		return null;
	}

	private static long num(Map<String, String> q, String key) {
		return q.containsKey(key) ? Long.parseLong(q.get(key)) : 0;
	}

	private static JSONArray page(List<JSONObject> list, Map<String, String> q) {
		JSONArray r = new JSONArray();
		for (int i = (int) num(q, "page") * PAGE; i >= 0 && i < list.size() && r.length() < PAGE; i++) {
			r.put(list.get(i));
		}
		return r;
	}

	// a copy of the special or topic with that id, {} when none
	private JSONObject find(String key, long id) throws JSONException {
		JSONArray list = cat.getJSONArray(key);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getLong("id") == id) {
				return new JSONObject(list.getJSONObject(i).toString());
			}
		}
		return new JSONObject();
	}

	private JSONArray goodsOf(JSONArray ids) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			r.put(goods.get(ids.getLong(i)));
		}
		return r;
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}
}
