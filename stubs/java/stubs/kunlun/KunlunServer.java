/*
 * Stand-in for the Kunlun platform server of the Kunlun SDK com.beldelin (its hosts are not in the sources). Listens on
 * 127.0.0.1 only; the manifest meta-data Beldelin.domain points the SDK's BeldelinConf here, which builds every URL as
 * http://<domain>/<service>/<location>/<page> (Beldelin.scheme). Replies are JSON {"retcode":N,"retmsg":...,"data":...}; form fields come
 * multipart (POST) or in the query (GET). Accounts (md5 passwords), login sessions (klsso), inherit (hand-over)
 * passwords, third-party accounts, orders, Kunlun-coin balances, game server lists and ad reports are kept in memory.
 * Paths under sdk/<location>/: login.php (retcode 4 for an unknown user, 3 for a wrong password), regist.php, bind.php
 * (a guest account gets a name and password of its own), changepwd.php, inheritpwd.php (a one-time hand-over password,
 * encrypted with the private half of the key whose public half is BeldelinUtil.tagPrefix), setinherit.php,
 * inheritbypwd.php and inheritlogin.php (log in with a hand-over password), usercode.php (a PNG code for the device, or a
 * JSON error), thirdparty.php (a channel's access token, known only once the channel vouched for it). Under
 * pay/<location>/: <channel>/getorderid.php (an unpaid order), kunlun/apppay.php (pays from the Kunlun-coin balance,
 * zero unless granted), 360/payinterface.php (360 pay's notice: the order app_order_id paid), payment.php and
 * history.php (pages). Under connect/<location>/: the web login page (its form ends at
 * beldelin://callback?retcode&retmsg&data, the SDK dialog's callback URL), user centre, redirect, entrance and Facebook
 * pages; connect/?act=login.vkontakte is the VK login page, a login page as the others. gamesdk/<location>/api.php:
 * act=User.getServersLista (base64 of the zlib'd JSON list), act=User.login (the server a player picked) and
 * act=User.downloadApk (the package of downloadId and productCode, 404 when none); ad/<location>/report.php:
 * act=User.getAdReport.
 * Entry point: KunlunServer.start(port) / stop(), or main([port]). Hooks for what happens outside the app:
 * vouchThirdParty(suffix, token, sid) is the channel (e.g. 360) confirming a token of its user sid, channelUserApi(suffix,
 * url) names the channel's user API (url?access_token=… answers {"id":…} for a live token, as 360's user/me.json does) that
 * this server asks about a token no one vouched for, grantCoins(uid, n)
 * the operator giving a player Kunlun coins, addGameServer(pid, id, name, status) the operator opening a game server,
 * putUpPackage(downloadId, productCode, apk) the operator putting up a game package;
 * lastServer(uid) and adReports() read what the SDK reported.
 */
package stubs.kunlun;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KunlunServer implements HttpHandler {
	public static final int PORT = 18490;
	/** PKCS#8, RSA 1024 bit; its public half is the SDK's BeldelinUtil.tagPrefix. */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALj0MyZbtVW46yZ/9wuBEFgc1ehQklW7yZVV1A44zXA++SOAY6tu"
			+ "dEl4jB3D6UKam3C6al+/RiytUneuffED/22WWPFhUe0b6VQIa2kpiYtJSwBjW8Tt132W10elQVGXy6iWAjPiN0TBnulSIEbiuF16"
			+ "p/MvjEjTACKyIaVaXj9nAgMBAAECgYAGr4Ud0NjYNWwCo0OJ3et6U+iDkk4H3VbnGAgnT3RVp2EYIG755m87rKjb9pX6+129EHAB"
			+ "8AcYXFeLzfnteWiFPMLlrOgoR73YKC/30wzVvSPF34kojP7EzLISjIrTJBvernr3EEpRGmwhgQkjZ9xqpUsSWg6qKdFD8R0hqSsI"
			+ "kQJBAPMxrqfmBCTTat4PfhxdArhzUXo5F3olI6Nv9biGhXwCf9mTyYASsnfjPtgraII0sM5I4BWb7SlK2c+UKnLHOzkCQQDCsWzj"
			+ "zNJkG27V1zdXcx790n6udEFfdFh+7RMum35Pi+kMpt+agqa9cVOvKXKH3ki/NG2kzCIfIC87sj7lyS+fAkEAvXVHC6Y2NDpAVx7a"
			+ "sF4FcIzmPMGdeJrWWM0wMMEb3LBVybtIj24Be0SeAOpQUJ+b3hkH+c2vxSt65CwZpbFwgQJBAJMLomxjFDxbo9iKldfMsQmP4/Ir"
			+ "B/zqSLSEpko7UqkNyNSvbI6sQvcuEsBnE4Oe1V7kYDNpohPUIRh7RZoT240CQDxV8CvjaJHPpBgvEelNktaQ/xg8ehhf3MxE4Oz6"
			+ "AqYKdE6bLsW6NIcuZOa8bITbcKMXvt1pxLJgY7rLTPD/znk=";
	private static HttpServer server;
	private static KunlunServer instance;

	private final String base;
	private final Key key;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<String, Account>(); // by uname
	private final Map<String, String> sessions = new HashMap<String, String>(); // klsso -> uname
	private final Map<String, String> vouched = new HashMap<String, String>(); // suffix/token -> sid
	private final Map<String, String> channelApis = new HashMap<String, String>(); // suffix -> user API URL
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>(); // by order id
	private final Map<String, JSONArray> gameServers = new HashMap<String, JSONArray>(); // by pid
	private final Map<String, String> lastServers = new HashMap<String, String>(); // uid -> rid
	private final Map<String, byte[]> packages = new HashMap<String, byte[]>(); // downloadId/productCode -> apk
	private final JSONArray adReports = new JSONArray();
	private int nextUid = 10001;

	private static final class Account {
		String uid, uname, pwd; // pwd: md5
		String inheritPwd = ""; // md5 of the hand-over password, "" when none
		String sid = ""; // the third-party user, for channel accounts
		int coins;
	}

	private static final class Order {
		String id, uid, channel, partnersOrderId, goodsId, ext;
		int price;
		boolean paid;
	}

	private KunlunServer(int port) throws GeneralSecurityException {
		base = "http://127.0.0.1:" + port + "/";
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
	}

	public static synchronized void start(int port) throws IOException, GeneralSecurityException {
		if (server == null) {
			instance = new KunlunServer(port);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", instance);
			server.start();
			System.out.println("Kunlun stand-in on " + instance.base);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			instance = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	/** The channel suffix (e.g. "360") confirms that token belongs to its user sid. */
	public static void vouchThirdParty(String suffix, String token, String sid) {
		synchronized (instance) {
			instance.vouched.put(suffix + "/" + token, sid);
		}
	}

	/** The channel suffix (e.g. "360") answers url?access_token=… with {"id":sid} for a token of its user sid. */
	public static void channelUserApi(String suffix, String url) {
		synchronized (instance) {
			instance.channelApis.put(suffix, url);
		}
	}

	/** The operator gives the player uid Kunlun coins. */
	public static void grantCoins(String uid, int coins) {
		synchronized (instance) {
			instance.byUid(uid).coins += coins;
		}
	}

	/** The operator opens a game server of product pid (status 1: open, 0: maintenance). */
	public static void addGameServer(String pid, String id, String name, int status) throws JSONException {
		synchronized (instance) {
			if (!instance.gameServers.containsKey(pid)) {
				instance.gameServers.put(pid, new JSONArray());
			}
			instance.gameServers.get(pid).put(new JSONObject().put("id", id).put("name", name).put("status", status));
		}
	}

	/** The operator puts up the package apk of a game, for downloadId and productCode. */
	public static void putUpPackage(String downloadId, String productCode, byte[] apk) {
		synchronized (instance) {
			instance.packages.put(downloadId + "/" + productCode, apk);
		}
	}

	/** The game server the player uid last picked, or null. */
	public static String lastServer(String uid) {
		synchronized (instance) {
			return instance.lastServers.get(uid);
		}
	}

	/** The install reports received, oldest first; udid and udid2 as sent and decoded. */
	public static JSONArray adReports() throws JSONException {
		synchronized (instance) {
			return new JSONArray(instance.adReports.toString());
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		Map<String, String> form = form(String.valueOf(exchange.getRequestURI().getRawQuery()));
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			form.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			form.putAll(form(body));
		}
		String contentType = "application/json; charset=utf-8";
		byte[] reply;
		try {
			Object answer = path.length < 3 ? ("connect".equals(path[0]) ? answer(path[0], value(form, "act"), form) : null)
					: answer(path[0], path[2] + (path.length > 3 ? "/" + path[3] : ""), form);
			if (answer instanceof String && ((String) answer).startsWith("beldelin://")) {
				exchange.getResponseHeaders().set("Location", (String) answer);
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
				return;
			} else if (answer instanceof String) {
				contentType = "text/html; charset=utf-8";
				reply = ((String) answer).getBytes("UTF-8");
			} else if (answer instanceof byte[]) {
				contentType = path[0].equals("gamesdk") ? "application/vnd.android.package-archive" : "image/png";
				reply = (byte[]) answer;
			} else {
				reply = answer == null ? null : answer.toString().getBytes("UTF-8");
			}
		} catch (GeneralSecurityException | JSONException | RuntimeException e) {
			reply = new byte[0]; // a request the stand-in cannot read
		}
		int status = reply == null ? 404 : reply.length == 0 ? 400 : 200;
		if (status == 200) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, status == 200 ? reply.length : -1);
		OutputStream out = exchange.getResponseBody();
		if (status == 200) {
			out.write(reply);
		}
		out.close();
	}

	private synchronized Object answer(String service, String page, Map<String, String> form)
			throws JSONException, GeneralSecurityException, IOException {
		switch (service) {
		case "sdk":
			return account(page, form);
		case "pay":
			return pay(page, form);
		case "connect":
			return page(page, form);
		case "gamesdk":
			return gameServer(form);
		case "ad":
			if (!"User.getAdReport".equals(form.get("act"))) {
				return reply(1, "Error params");
			}
			adReports.put(new JSONObject(form).put("udid_decoded", rot47(rot13(value(form, "udid"))))
					.put("udid2_decoded", rot47(rot13(value(form, "udid2")))));
			return reply(0, "success");
		}
		return null;
	}

	/** The account paths: each answers with the account it acts on, or a refusal. */
	private Object account(String page, Map<String, String> form) throws JSONException, GeneralSecurityException, IOException {
		Account account;
		switch (page) {
		case "login.php":
			return login(value(form, "username"), value(form, "userpass"));
		case "regist.php":
			String uname = value(form, "user_name");
			if (uname.isEmpty() || value(form, "password").isEmpty()) {
				return reply(1, "Error params");
			} else if (accounts.containsKey(uname)) {
				return reply(5, "User name already exists");
			}
			account = newAccount(uname, value(form, "password"));
			return user(account, true);
		case "bind.php":
			account = accounts.get(value(form, "user_name"));
			String newName = value(form, "new_user_name");
			if (account == null || !account.uname.endsWith("@mobile")) {
				return reply(4, "Guest account not found");
			} else if (!account.pwd.equals(value(form, "password"))) {
				return reply(3, "Wrong password");
			} else if (newName.isEmpty() || value(form, "new_password").isEmpty() || newName.contains("@")) {
				return reply(1, "Error params");
			} else if (accounts.containsKey(newName)) {
				return reply(5, "User name already exists");
			}
			accounts.remove(account.uname);
			account.uname = newName;
			account.pwd = value(form, "new_password");
			accounts.put(newName, account);
			return user(account, false);
		case "changepwd.php":
			account = accounts.get(value(form, "user_name"));
			if (account == null) {
				return reply(4, "User not found");
			} else if (!account.pwd.equals(value(form, "password"))) {
				return reply(3, "Wrong password");
			} else if (value(form, "new_password").isEmpty()) {
				return reply(1, "Error params");
			}
			account.pwd = value(form, "new_password");
			return user(account, false);
		case "inheritpwd.php":
			account = session(form);
			if (account == null) {
				return reply(10, "Please login first");
			}
			decrypt(value(form, "deviceId"));
			String randpwd = String.valueOf(10000000 + random.nextInt(90000000));
			account.inheritPwd = md5(randpwd);
			return reply(0, "success").put("data", new JSONObject().put("randpwd", encrypt(randpwd)));
		case "setinherit.php":
			account = session(form);
			if (account == null) {
				return reply(10, "Please login first");
			} else if (value(form, "pass").isEmpty() || !value(form, "pass").equals(value(form, "rpass"))) {
				return reply(2, "The passwords do not match");
			}
			account.inheritPwd = value(form, "pass");
			return reply(0, "success");
		case "inheritbypwd.php":
			decrypt(value(form, "deviceId"));
			return inherit(null, md5(decrypt(value(form, "pass"))));
		case "inheritlogin.php":
			return inherit(value(form, "uname"), value(form, "pass"));
		case "usercode.php":
			try {
				return codeImage(md5(decrypt(value(form, "r").replace(' ', '+'))));
			} catch (GeneralSecurityException | IllegalArgumentException e) {
				return reply(1, "Bad device code"); // the SDK reads a JSON error in place of the image
			}
		case "thirdparty.php":
			String token = new JSONObject(value(form, "checkSign")).optString("access_token");
			String sid = vouched.get(value(form, "suffix") + "/" + token);
			if (sid == null && channelApis.containsKey(value(form, "suffix"))) {
				sid = askChannel(channelApis.get(value(form, "suffix")), token);
			}
			if (sid == null) {
				return reply(6, "Invalid access token");
			}
			String name = sid + "@" + value(form, "suffix");
			boolean isNew = !accounts.containsKey(name);
			account = isNew ? newAccount(name, "") : accounts.get(name);
			account.sid = sid;
			JSONObject reply = user(account, isNew);
			reply.getJSONObject("data").put("thirdparty", new JSONObject().put("sid", sid).toString());
			return reply;
		}
		return null;
	}

	/** The channel's user API: the sid of the token's user, or null. */
	private static String askChannel(String url, String token) throws IOException {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url + "?access_token="
				+ URLEncoder.encode(token, "UTF-8")).openConnection();
		try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).optString("id", null);
		} catch (JSONException e) {
			return null;
		} finally {
			connection.disconnect();
		}
	}

	private JSONObject login(String uname, String pwd) throws JSONException {
		Account account = accounts.get(uname);
		if (account == null) {
			return reply(4, "User not found");
		} else if (account.pwd.isEmpty() || !account.pwd.equals(pwd)) {
			return reply(3, "Wrong password");
		}
		return user(account, false);
	}

	/** Log in with a hand-over password (md5): once only. */
	private JSONObject inherit(String uname, String pwd) throws JSONException {
		for (Account account : accounts.values()) {
			if (!account.inheritPwd.isEmpty() && account.inheritPwd.equals(pwd) && (uname == null || account.uname.equals(uname))) {
				account.inheritPwd = "";
				return user(account, false);
			}
		}
		return reply(7, "Wrong inherit password");
	}

	private Object pay(String page, Map<String, String> form) throws JSONException, IOException {
		if (page.endsWith("/getorderid.php")) {
			JSONObject user = new JSONObject(value(form, "customData"));
			Account account = byUid(user.optString("uid"));
			if (account == null || !account.uname.equals(user.optString("uname"))) {
				return reply(10, "Please login first");
			}
			Order order = newOrder(account, page.substring(0, page.indexOf('/')), user.optString("pay_partners_order_id"));
			order.ext = value(form, "customDataExt1");
			return reply(0, "success").put("data", new JSONObject().put("order_id", order.id).put("ext", order.ext));
		} else if (page.equals("kunlun/apppay.php")) {
			Account account = session(form);
			int price = Integer.parseInt(value(form, "price"));
			if (account == null || !account.uid.equals(value(form, "uid"))) {
				return reply(10, "Please login first");
			} else if (price <= 0 || value(form, "goodsId").isEmpty()) {
				return reply(1, "Error params");
			} else if (account.coins < price) {
				return reply(2, "Insufficient balance");
			}
			account.coins -= price;
			Order order = newOrder(account, "kunlun", value(form, "partnersOrderId"));
			order.goodsId = value(form, "goodsId");
			order.price = price;
			order.paid = true;
			return reply(0, "success").put("data", new JSONObject().put("order_id", order.id));
		} else if (page.equals("360/payinterface.php")) {
			Order order = orders.get(value(form, "app_order_id"));
			if (order == null || !"success".equals(value(form, "gateway_flag"))) {
				return reply(1, "Error params");
			}
			order.paid = true;
			return "ok";
		} else if (page.equals("payment.php")) {
			Account account = bySession(value(form, "token"));
			if (account == null) {
				return html("Payment", "<p>Please login first</p>" + close(1, "Please login first"));
			}
			return html("Payment", "<p>" + escape(account.uname) + "</p><p>" + escape(value(form, "partnersOrderId")) + "</p>"
					+ "<p>Price " + escape(value(form, "price")) + "</p>" + close(1, "cancel"));
		} else if (page.equals("history.php")) {
			Account account = bySession(value(form, "token"));
			StringBuilder list = new StringBuilder("<ul>");
			for (Order order : orders.values()) {
				if (account != null && order.uid.equals(account.uid)) {
					list.append("<li>").append(order.id).append(" ").append(escape(order.channel)).append(" ")
							.append(order.paid ? "paid" : "unpaid").append("</li>");
				}
			}
			return html("History", list.append("</ul>").toString());
		}
		return null;
	}

	/** The web pages; the login form posts back here and ends at the SDK's callback URL. */
	private Object page(String page, Map<String, String> form) throws JSONException, IOException {
		switch (page) {
		case "login.php":
		case "entrance.php":
		case "login.vkontakte":
			if (form.containsKey("username")) {
				JSONObject reply = login(value(form, "username"), md5(value(form, "password")));
				return "beldelin://callback?retcode=" + reply.getInt("retcode") + "&retmsg=" + URLEncoder.encode(reply.getString("retmsg"), "UTF-8")
						+ (reply.has("data") ? "&data=" + URLEncoder.encode(reply.getJSONObject("data").toString(), "UTF-8") : "");
			}
			return html("Login", "<form method=\"post\"><input name=\"username\"/><input name=\"password\" type=\"password\"/>"
					+ "<input type=\"submit\" value=\"Login\"/></form>" + close(-1, "cancel"));
		case "usercenter.php":
			Account account = bySession(value(form, "sso"));
			if (account == null) {
				return html("User center", "<p>Please login first</p>" + close(-10, "Please login first"));
			}
			return html("User center", "<p>" + escape(account.uname) + " (" + account.uid + ")</p><p>Coins " + account.coins + "</p>"
					+ close(0, "close"));
		case "redirect.php":
			return html("Redirect", "<p>" + escape(value(form, "ref")) + "</p>" + close(0, "close"));
		case "facebook.php":
			return html("Facebook", close(-10, "Facebook login not available"));
		}
		return null;
	}

	private Object gameServer(Map<String, String> form) throws JSONException, IOException {
		String act = value(form, "act");
		JSONArray list = gameServers.containsKey(value(form, "pid")) ? gameServers.get(value(form, "pid")) : new JSONArray();
		if (act.equals("User.getServersLista")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DeflaterOutputStream zlib = new DeflaterOutputStream(bytes);
			zlib.write(list.toString().getBytes("UTF-8"));
			zlib.close();
			return reply(0, "success").put("data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
		} else if (act.equals("User.login")) {
			Account account = bySession(value(form, "klsso"));
			if (account == null || !account.uid.equals(value(form, "uid"))) {
				return reply(10, "Please login first");
			}
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(value(form, "rid"))) {
					lastServers.put(account.uid, value(form, "rid"));
					return reply(0, "success");
				}
			}
			return reply(8, "Server not found");
		} else if (act.equals("User.downloadApk")) {
			return packages.get(value(form, "downloadId") + "/" + value(form, "productCode"));
		}
		return reply(1, "Error params");
	}

	private Account newAccount(String uname, String pwd) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.uname = uname;
		account.pwd = pwd;
		accounts.put(uname, account);
		return account;
	}

	private Order newOrder(Account account, String channel, String partnersOrderId) {
		Order order = new Order();
		order.id = "KL" + (orders.size() + 1);
		order.uid = account.uid;
		order.channel = channel;
		order.partnersOrderId = partnersOrderId;
		orders.put(order.id, order);
		return order;
	}

	/** A new login session of the account: {retcode 0, data: uid, uname, klsso, klperson, isNewUser}. */
	private JSONObject user(Account account, boolean isNew) throws JSONException {
		String klsso = String.format("%016x", random.nextLong());
		sessions.put(klsso, account.uname);
		return reply(0, "success").put("data", new JSONObject().put("uid", account.uid).put("uname", account.uname)
				.put("klsso", klsso).put("klperson", md5(account.uid + "/" + klsso)).put("isNewUser", isNew ? 1 : 0));
	}

	private Account session(Map<String, String> form) {
		return bySession(value(form, "klsso"));
	}

	private Account bySession(String klsso) {
		String uname = sessions.get(klsso);
		return uname == null ? null : accounts.get(uname);
	}

	private Account byUid(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		return null;
	}

	/** A 21x21 code of the device as a PNG, 4 pixels a module. */
	private static byte[] codeImage(String digest) throws IOException {
		BufferedImage image = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 21 * 21; i++) {
			boolean dark = ((Character.digit(digest.charAt(i % 32), 16) >> (i / 32 % 4)) & 1) == 1;
			for (int p = 0; p < 16; p++) {
				image.setRGB(i % 21 * 4 + p % 4, i / 21 * 4 + p / 4, dark ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	private static String close(int retcode, String retmsg) throws IOException {
		return "<a href=\"beldelin://callback?retcode=" + retcode + "&amp;retmsg=" + URLEncoder.encode(retmsg, "UTF-8") + "\">Close</a>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static JSONObject reply(int retcode, String retmsg) throws JSONException {
		return new JSONObject().put("retcode", retcode).put("retmsg", retmsg);
	}

	private static String value(Map<String, String> form, String key) {
		String value = form.get(key);
		return value == null ? "" : value;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	/** The fields of a multipart/form-data body (the SDK's parts: Content-Disposition, a blank line, the value). */
	private static Map<String, String> multipart(String body, String boundary) {
		Map<String, String> form = new HashMap<String, String>();
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int name = part.indexOf("name=\"");
			int value = part.indexOf("\r\n\r\n");
			if (name >= 0 && value > name) {
				String text = part.substring(value + 4);
				form.put(part.substring(name + 6, part.indexOf('"', name + 6)), text.endsWith("\r\n") ? text.substring(0, text.length() - 2) : text);
			}
		}
		return form;
	}

	private String decrypt(String base64) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
	}

	private String encrypt(String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String rot13(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			char l = Character.toLowerCase(c);
			out.append((char) (c + (l >= 'a' && l <= 'm' ? 13 : l >= 'n' && l <= 'z' ? -13 : 0)));
		}
		return out.toString();
	}

	private static String rot47(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			out.append((char) (c + (c >= '!' && c <= 'O' ? 47 : c >= 'P' && c <= '~' ? -47 : 0)));
		}
		return out.toString();
	}
}
