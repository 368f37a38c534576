/*
 * Stand-in for the game platform server that com.pelsazo.gameplatform.statistic.PelsaZoStatisticSDK talks to
 * (its host is not in the sources). Listens on 127.0.0.1 only. Keeps temporary sessions, users, tokens and
 * recharge orders in memory and answers each request from its body {"info":{...}} with
 * {"info":{"result":0|1,"errorinfo":""},"data":{...}}. Orders stay unpaid until a call to the notify URL
 * (PelsaZoStatisticSDK.sGenNotifyUrl(), form field vorderid) marks one paid.
 * Entry point: PlatformServer.start(port) / stop(), or main([port]); the manifest meta-data
 * PELSAZO_STATISTIC_SERVERURL points the SDK at port PORT.
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {
	public static final int PORT = 18470;
	private static HttpServer server;

	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private int orderCount;

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new PlatformServer());
			server.start();
			System.out.println("platform stand-in on http://127.0.0.1:" + port + "/");
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			if (path.equals("/order/notify/")) {
				reply = notifyPaid(body);
			} else {
				reply = answer(path, new JSONObject(body).getJSONObject("info")).toString();
			}
		} catch (JSONException e) {
			reply = "{\"info\":{\"result\":1,\"errorinfo\":\"bad request\"}}";
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized JSONObject answer(String path, JSONObject info) throws JSONException {
		JSONObject data = new JSONObject();
		if (path.equals("/sdk/init/")) {
			if (info.optString("cp").isEmpty()) {
				return reply(1, "缺少渠道标识", data);
			}
		} else if (path.equals("/user/tmpuser/")) {
			data.put("session", UUID.randomUUID().toString());
		} else if (path.equals("/user/verify/")) {
			JSONObject user = new JSONObject(info.getString("user_info"));
			if (user.optString("uid").isEmpty() || user.optString("ucid").isEmpty()) {
				return reply(1, "用户信息不完整", data);
			}
			if (!users.containsKey(user.getString("ucid"))) {
				users.put(user.getString("ucid"), user.put("openid", UUID.randomUUID().toString()));
			}
			data.put("ucid", user.getString("ucid"));
		} else if (path.equals("/user/oauth/")) {
			JSONObject user = users.get(info.optString("user_id"));
			if (user == null) {
				return reply(1, "用户未验证", data);
			}
			String token = UUID.randomUUID().toString();
			user.put("token", token);
			data.put("token", token).put("openid", user.getString("openid"));
		} else if (path.equals("/order/submit/")) {
			if (info.optString("app_order_id").isEmpty()) {
				return reply(1, "订单号为空", data);
			}
			String number = "PZ" + System.currentTimeMillis() + (++orderCount);
			orders.put(number, new JSONObject(info.toString()).put("order_number", number).put("paid", false));
			data.put("order_number", number);
		} else if (path.equals("/order/status/")) {
			JSONObject order = findOrder(info.optString("order_id"));
			if (order == null) {
				return reply(1, "订单不存在", data);
			}
			boolean paid = order.getBoolean("paid");
			data.put("order_number", order.getString("order_number")).put("status", paid ? "0" : "1")
					.put("desc", paid ? "支付成功" : "未支付");
		} else {
			return reply(1, "unknown path " + path, data);
		}
		return reply(0, "", data);
	}

	/** By the platform's order number or the game's own order id. */
	private JSONObject findOrder(String id) {
		if (orders.containsKey(id)) {
			return orders.get(id);
		}
		for (JSONObject order : orders.values()) {
			if (order.optString("app_order_id").equals(id)) {
				return order;
			}
		}
		return null;
	}

	private synchronized String notifyPaid(String form) throws IOException, JSONException {
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("vorderid")) {
				JSONObject order = orders.get(URLDecoder.decode(kv[1], "UTF-8"));
				if (order != null) {
					order.put("paid", true);
					return "success";
				}
			}
		}
		return "fail";
	}

	private static JSONObject reply(int result, String errorinfo, JSONObject data) throws JSONException {
		return new JSONObject().put("info", new JSONObject().put("result", result).put("errorinfo", errorinfo))
				.put("data", data);
	}
}
