/*
 * Stand-in for the channel server of the middleware (com.solvimex.pelsazo.framework.channel: UrlConfig's paths,
 * reached by InitApplication, AppConfigurations and invoke.ApiResponse; its host is not in the sources).
 * Listens on 127.0.0.1 only. Request bodies are {"info":{...}}, AES-encrypted with AESUtil's scheme and key
 * (AES/ECB/PKCS5, Base64); /game/config/ comes as plain JSON, since AppConfigurations posts the statistic SDK's
 * RequestParamUtil body as it is. Every reply is {"info":{"result":0|1,"errorinfo":""},"data":{...}}, encrypted.
 * Keeps sessions, temporary users and orders in memory. Orders stay unpaid until a test's own call to
 * markPaid(orderNumber); a new game version and the reserve notices of a cp come from publishVersion/setGameConfig.
 * Entry point: ChannelServer.start(port) / stop(), or main([port]); the manifest meta-data HJR_PELSAZO_SERVERURL
 * points the app at port PORT.
 */
package stubs.channel;

import com.solvimex.pelsazo.framework.aes.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServer implements HttpHandler {
	public static final int PORT = 18300;
	private static HttpServer server;
	private static ChannelServer state;

	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> versions = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> gameConfigs = new HashMap<String, JSONObject>();
	private int count;

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			state = new ChannelServer();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", state);
			server.start();
			System.out.println("channel stand-in on http://127.0.0.1:" + port + "/");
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

	/** A new build of the game of this gamekey: /sys/gameversion/ then asks for the update. */
	public static void publishVersion(String gamekey, int version, String openUrl) throws JSONException {
		synchronized (state) {
			state.versions.put(gamekey, new JSONObject().put("status", 1).put("version", version).put("openUrl", openUrl)
					.put("reserveConstanier", "版本更新&&发现新版本 " + version + "&&更新"));
		}
	}

	/** The notices /game/config/ gives the games of this cp: {"reserveDialog":{...}} or {"reserveNotify":{...}}. */
	public static void setGameConfig(String cp, JSONObject config) {
		synchronized (state) {
			state.gameConfigs.put(cp, config);
		}
	}

	public static boolean markPaid(String orderNumber) throws JSONException {
		synchronized (state) {
			JSONObject order = state.orders.get(orderNumber);
			if (order != null) {
				order.put("paid", true);
			}
			return order != null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String text = body.trim();
		String reply;
		try {
			JSONObject request = new JSONObject(text.startsWith("{") ? text : crypt(Cipher.DECRYPT_MODE, text));
			reply = answer(exchange.getRequestURI().getPath(), request.getJSONObject("info")).toString();
		} catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
			reply = "{\"info\":{\"result\":1,\"errorinfo\":\"bad request\"}}";
		}
		byte[] bytes;
		try {
			bytes = crypt(Cipher.ENCRYPT_MODE, reply).getBytes(StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized JSONObject answer(String path, JSONObject info) throws JSONException {
		JSONObject data = new JSONObject();
		if (path.equals("/sys/gameversion/")) {
			if (info.optString("gamekey").isEmpty()) {
				return reply(1, "缺少游戏标识", data);
			}
			JSONObject published = versions.get(info.getString("gamekey"));
			data.put("forcedUpdating", published != null ? published : new JSONObject().put("status", 0));
		} else if (path.equals("/game/config/")) {
			if (info.optString("cp").isEmpty()) {
				return reply(1, "缺少渠道标识", data);
			}
			JSONObject config = gameConfigs.get(info.getString("cp"));
			data = config != null ? new JSONObject(config.toString()) : data;
		} else if (path.equals("/user/tmpuser/")) {
			String session = UUID.randomUUID().toString();
			sessions.put(session, new JSONObject().put("gamekey", info.optString("gamekey")));
			data.put("session", session);
		} else if (path.equals("/sys/version/")) {
			data.put("latest_version", info.optString("version"));
		} else if (!sessions.containsKey(info.optString("session"))) {
			return reply(1, "会话无效", data);
		} else if (path.equals("/user/simulate/")) {
			int n = ++count;
			String nickname = "游客" + n;
			data.put("uid", "tmp" + n).put("token", UUID.randomUUID().toString()).put("openid", UUID.randomUUID().toString())
					.put("nickname", Base64.getEncoder().encodeToString(nickname.getBytes(StandardCharsets.UTF_8)));
			sessions.get(info.getString("session")).put("user", data);
		} else if (path.equals("/order/submit/") || path.equals("/order/simulate/")) {
			String number = "CH" + System.currentTimeMillis() + (++count);
			orders.put(number, new JSONObject(info.toString()).put("order_number", number).put("paid", false));
			data.put("order_number", number);
		} else if (path.equals("/order/result/")) {
			JSONObject order = orders.get(info.optString("order_number"));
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

	private static String crypt(int mode, String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(AESUtil.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		if (mode == Cipher.DECRYPT_MODE) {
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		}
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static JSONObject reply(int result, String errorinfo, JSONObject data) throws JSONException {
		return new JSONObject().put("info", new JSONObject().put("result", result).put("errorinfo", errorinfo))
				.put("data", data);
	}
}
