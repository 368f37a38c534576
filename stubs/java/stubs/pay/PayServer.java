/*
 * Stand-in for the account and pay server of the pay SDK com.zenvono.pay (its hosts are not in the sources). Listens on
 * 127.0.0.1 only; the manifest meta-data zenvono_server_url points the SDK here, and zenvono_public_key holds the public
 * half of the key pair whose private half is below. A request is a POST whose body is the form k=v&... cut into RSA
 * blocks encrypted with the public key (172 base64 characters a block); the reply is {"returnCode":N,"msg":...}, cut
 * into 117-byte pieces each encrypted with the private key, all in base64. Each path answers with the returnCode the
 * SDK checks for success; a refusal is returnCode -1 with the reason in msg. Accounts, login sessions, bound phones and
 * emails, the codes sent to them, announcements and uploaded roles are kept in memory. GET /download/NAME serves a game
 * build published with publishGame.
 * Pay paths: game orders (order/create) and F-coin top-up orders (anfan/order/create) stay unpaid until the outside
 * payment (Alipay, WeChat, UnionPay, card, Mo9) is marked paid; F-coin (anfan/pay, or usef set against an order) spends
 * the player's game currencies first, then the balance; order/create refuses an order already paid with 51, the code
 * the SDK reads as a failed order. The gift server (/cloud/sdk/, a plain form POST, no RSA) lists
 * the gifts of a game and hands each player one code a gift. GET /page/NAME serves a plain page (links of the SDK's
 * settings), GET /short_url/shorten.json shortens a link as the Sina short-URL API does, and /s/N leads to it.
 * Entry point: PayServer.start(port) / stop(), or main([port]). Hooks for what happens outside the app: lastCode(to)
 * reads the code last sent to a phone or email (as its owner reads the SMS or mail), postNotice and publishGame are
 * the operator posting an announcement or a new game build, role(ucid, roleId) reads an uploaded role; markPaid(sn)
 * is the pay gateway's notice that an order's outside payment went through (posted on, as the pay server does, to the
 * notify_url the order was made with: sn, vid, vorderid, fee, subject), grantCurrency and addGift are the operator
 * giving a player F-coin for one game or putting up a gift.
 */
package stubs.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayServer implements HttpHandler {
	public static final int PORT = 18480;
	/** PKCS#8, RSA 1024 bit: the client decrypts replies in blocks of 128 bytes. */
	private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAOsNpTBAbdlsvhGNMkJ8IevoNd+C8/p2qzc7y9cnakqggCPPJV/k"
			+ "XfMLw+NkDgZhx2wo27rSq8MqH/jOzeY1mdgiCtbe5sPAsXwy/c5FvIIFizpTS6r/2fINrxff0vEW+DAfNwOGEzie/02zb4PwHj/4"
			+ "yQE1D+jXdjQEyXbTuHOdAgMBAAECgYB1F0QNyFqwb+ozBhpeYkXnpbKImEx/nXPnPONrV5gses26iOs+XJ2sgFThxqrx5O2Z5LSo"
			+ "2V91BlwM7sBFCLiMrLb3kvTyWUGHSM8vTLhI6STB39GvwOptwQSvdnLldhqHMEHjvb4fVbjbTJ6T+dysU3AG4UuS3uuE2GYbIfUN"
			+ "wQJBAP+BuOZADaEF8e3VlprBvlxoR9H2Fq/TsoNzt7D3RZaGvFywhRoJC3D32M5xF+THvLnYS+M3ZrRHpR6WIegWZi0CQQDrgdB9"
			+ "j09kJoVx65gkXliJAz6ABTcyzEFhE5ec/Q8+u1sJlYKevmFfrgJLtcQrw94+vdCS9yjHuVKLT4J+lpkxAkBWBiXrl6s/CJJgoeXX"
			+ "6t0dnZp4rWMMBbl3mpFBCq+qM2jdyCy4DE2G1ltvfhIuW7VF2PYL5Q42Kl0EhEWcL1ZtAkA2OdO5tW/ATaZYTrjfVuHn2llfvNOy"
			+ "3JkJMyuruBD0jsstb8F9r7RYBYb9y8J5mUXpCGeoD0TSh/dboFkZsK9hAkAvBjbaZycEqGWdHsRL94XfbpF3K5yBes4IKJnNsCms"
			+ "xjLX+RMiBCZeKarleBIp5UIjIbz4lClsXJ/lpWqWfR18";
	private static final int FAIL = -1;
	private static final String[] PAY_SUPPORT = { "支付宝", "微信", "银联", "汇付宝", "Mo9" };
	private static HttpServer server;
	private static PayServer instance;

	private final String base;
	private final Key key;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<String, Account>(); // by ucid
	private final Map<String, String> sessions = new HashMap<String, String>(); // uuid -> ucid
	private final Map<String, String> codes = new HashMap<String, String>(); // phone or email -> code sent
	private final Set<String> quickNames = new HashSet<String>();
	private final Map<String, JSONObject> roles = new HashMap<String, JSONObject>(); // ucid/roleId -> role
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>(); // by sn, oldest first
	private final List<JSONObject> gifts = new ArrayList<JSONObject>();
	private final Map<String, String> giftCodes = new HashMap<String, String>(); // giftId/ucid -> code
	private final List<String> shortened = new ArrayList<String>(); // long links, /s/N leads to N
	private String gameVersion;
	private byte[] gameApk;
	private boolean forceUpdate;

	private static final class Account {
		String uid, pwd, ucid, phone = "", email = "";
		int showBox;
		double balance; // F-coin any game takes
		final List<Currency> currencies = new ArrayList<Currency>(); // F-coin for one game
	}

	private static final class Currency {
		String vid, name, remark;
		double amount;
	}

	private static final class Order {
		String sn, ucid, vid, vorderid, subject, body, fee, time, notifyUrl;
		boolean buy; // an F-coin top-up of the account ucid
		double usef; // F-coin set against the order
		boolean paid;
	}

	private PayServer(int port) throws GeneralSecurityException {
		base = "http://127.0.0.1:" + port + "/";
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
	}

	public static synchronized void start(int port) throws IOException, GeneralSecurityException {
		if (server == null) {
			instance = new PayServer(port);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", instance);
			server.start();
			System.out.println("pay stand-in on " + instance.base);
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

	/** The code last sent to a phone number or email address, or null. */
	public static String lastCode(String to) {
		synchronized (instance) {
			return instance.codes.get(to);
		}
	}

	/** An announcement every player sees after logging in; closing one with closeApp ends the game. */
	public static void postNotice(String content, boolean closeApp) throws JSONException {
		synchronized (instance) {
			instance.notices.add(new JSONObject().put("id", instance.notices.size() + 1).put("announcement", content)
					.put("alwaysShow", 1).put("closeApp", closeApp ? 1 : 0));
		}
	}

	/** A new build of the game, offered to older versions at /download/titan-VERSION.apk. */
	public static void publishGame(String version, byte[] apk, boolean force) {
		synchronized (instance) {
			instance.gameVersion = version;
			instance.gameApk = apk;
			instance.forceUpdate = force;
		}
	}

	/** The role a player's game uploaded, or null. */
	public static JSONObject role(String ucid, String roleId) {
		synchronized (instance) {
			return instance.roles.get(ucid + "/" + roleId);
		}
	}

	/** The pay gateway's notice that the outside payment of order sn went through; the game's notify URL hears of it. */
	public static void markPaid(String sn) {
		Order order;
		synchronized (instance) {
			order = instance.orders.get(sn);
			Account account = instance.accounts.get(order.ucid);
			instance.spend(account, order.vid, order.usef);
			if (order.buy) {
				account.balance += Double.parseDouble(order.fee);
			}
			order.paid = true;
		}
		if (order.notifyUrl != null && !order.notifyUrl.isEmpty()) {
			try { // a notice that does not arrive leaves the order paid here, as a gateway's does
				HttpURLConnection connection = (HttpURLConnection) new URL(order.notifyUrl).openConnection();
				connection.setDoOutput(true);
				connection.getOutputStream().write(("sn=" + order.sn + "&vid=" + order.vid + "&vorderid="
						+ URLEncoder.encode(order.vorderid, "UTF-8") + "&fee=" + order.fee + "&subject="
						+ URLEncoder.encode(order.subject, "UTF-8")).getBytes("UTF-8"));
				System.out.println("pay stand-in: notice of " + order.sn + " to " + order.notifyUrl + ": "
						+ new String(connection.getInputStream().readAllBytes(), "UTF-8"));
			} catch (IOException e) {
				System.out.println("pay stand-in: notice of " + order.sn + " to " + order.notifyUrl + " failed: " + e);
			}
		}
	}

	/** The operator gives a player F-coin that only the game vid takes. */
	public static void grantCurrency(String ucid, String vid, String name, double amount, String remark) {
		synchronized (instance) {
			Currency currency = new Currency();
			currency.vid = vid;
			currency.name = name;
			currency.amount = amount;
			currency.remark = remark;
			instance.accounts.get(ucid).currencies.add(currency);
		}
	}

	/** Puts up a gift of total codes for the game gameId (the gameCenterId of the user centre); returns its id. */
	public static String addGift(String gameId, String title, String content, int total) throws JSONException {
		synchronized (instance) {
			String id = String.valueOf(instance.gifts.size() + 1);
			instance.gifts.add(new JSONObject().put("id", id).put("gameId", gameId).put("title", title).put("content", content)
					.put("total", total).put("remain", total).put("expireTime", System.currentTimeMillis() / 1000 + 30 * 86400));
			return id;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] reply;
		try {
			if (path.matches("s/\\d+")) {
				exchange.getResponseHeaders().set("Location", link(Integer.parseInt(path.substring(2))));
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
				return;
			} else if (exchange.getRequestMethod().equals("GET")) {
				reply = download(path, form(String.valueOf(exchange.getRequestURI().getRawQuery())));
			} else if (path.startsWith("cloud/sdk/")) {
				String answer = gift(path, form(body));
				reply = answer == null ? null : answer.getBytes("UTF-8");
			} else {
				JSONObject answer = answer(path, form(decrypt(body)));
				reply = answer == null ? null : encrypt(answer.toString().getBytes("UTF-8")).getBytes("UTF-8");
			}
		} catch (GeneralSecurityException | JSONException | RuntimeException e) {
			reply = new byte[0]; // a request the stand-in cannot read
		}
		int status = reply == null ? 404 : reply.length == 0 ? 400 : 200;
		exchange.sendResponseHeaders(status, status == 200 ? reply.length : -1);
		OutputStream out = exchange.getResponseBody();
		if (status == 200) {
			out.write(reply);
		}
		out.close();
	}

	private synchronized byte[] download(String path, Map<String, String> query) throws JSONException, IOException {
		if (path.startsWith("page/")) {
			return ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes("UTF-8");
		} else if (path.equals("short_url/shorten.json")) {
			shortened.add(query.get("url_long"));
			return new JSONArray().put(new JSONObject().put("url_short", base + "s/" + shortened.size())
					.put("url_long", query.get("url_long")).put("type", 0)).toString().getBytes("UTF-8");
		}
		return gameApk != null && path.equals("download/titan-" + gameVersion + ".apk") ? gameApk : null;
	}

	private synchronized String link(int n) {
		return shortened.get(n - 1);
	}

	/** The gift server: the list of a game's gifts (URL-encoded JSON, 10 a page) and the claim of one code. */
	private synchronized String gift(String path, Map<String, String> form) throws JSONException, IOException {
		if (path.equals("cloud/sdk/game_gift_list")) {
			JSONArray page = new JSONArray();
			int count = 0;
			for (JSONObject gift : gifts) {
				if (gift.getString("gameId").equals(form.get("game_id")) && count++ / 10 == Integer.parseInt(form.get("page")) - 1) {
					page.put(gift);
				}
			}
			JSONObject data = new JSONObject().put("maxPage", (count + 9) / 10).put("gifts", page);
			return URLEncoder.encode(new JSONObject().put("status", 1).put("info", "").put("data", data).toString(), "UTF-8");
		} else if (!path.equals("cloud/sdk/game_gift_get")) {
			return null;
		}
		JSONObject gift = null;
		for (JSONObject each : gifts) {
			gift = each.getString("id").equals(form.get("gift_id")) ? each : gift;
		}
		String key = form.get("gift_id") + "/" + form.get("uid");
		JSONObject answer = new JSONObject().put("status", 2).put("data", "");
		if (gift == null) {
			answer.put("info", "礼包不存在");
		} else if (giftCodes.containsKey(key)) {
			answer.put("status", 0).put("info", "已领取").put("data", new JSONObject().put("code", giftCodes.get(key)));
		} else if (gift.getInt("remain") == 0) {
			answer.put("info", "礼包已领完");
		} else {
			gift.put("remain", gift.getInt("remain") - 1);
			giftCodes.put(key, String.format("%08X", random.nextInt()));
			answer.put("status", 1).put("info", "领取成功").put("data", giftCodes.get(key));
		}
		return answer.toString();
	}

	private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
		String to = form.get("phoneNumber");
		// a request that carries a session (uuid) acts on the account logged in with it
		Account account = null;
		if (form.containsKey("uuid")) {
			account = accounts.get(sessions.get(form.get("uuid")));
			if (account == null || !account.ucid.equals(form.get("ucid")) || !account.uid.equals(form.get("uid"))) {
				return reply(FAIL, "登录已失效，请重新登录");
			}
		}
		switch (path) {
		case "info/kefu":
			return reply(0, new JSONObject().put("serviceQQ", "800000001").put("servicePhone", "4000000001")
					.put("serviceUrl", base + "page/service").put("delaylogin", 2000).put("bindPrompt", 259200)
					.put("payByRengong", base + "page/paycustom").put("downloadAPKUrl", base + "download/helper.apk")
					.put("downloadAPK", "下载云途助手，账号不丢失").put("registerLicense", base + "page/license")
					.put("aboutAnfan", base + "page/about").put("shareGame", base + "page/share"));
		case "info/update/game":
			if (gameVersion == null || compareVersions(gameVersion, form.get("ver")) <= 0) {
				return reply(FAIL, "已是最新版本");
			}
			return reply(0, new JSONObject().put("version", gameVersion).put("force_update", forceUpdate ? 1 : 0)
					.put("down", base + "download/titan-" + gameVersion + ".apk"));
		case "info/logout/url":
			return reply(0, new JSONObject().put("url", "").put("txt", "更多游戏").put("img", base + "page/games"));
		case "uc/announcement":
			return reply(0, new JSONArray(notices));
		case "uc/quick/show":
			String name;
			do {
				name = "af" + (10000000 + random.nextInt(90000000));
			} while (byName(name) != null);
			quickNames.add(name);
			return reply(0, new JSONObject().put("uid", name).put("pwd", String.valueOf(10000000 + random.nextInt(90000000))));
		case "uc/register":
		case "uc/phone/register":
			String uid = form.get("uid");
			if (isEmpty(uid) || isEmpty(form.get("pwd"))) {
				return reply(FAIL, "请输入用户名和密码");
			} else if (path.equals("uc/phone/register") && !uid.matches("1\\d{10}")) {
				return reply(FAIL, "手机号格式不正确");
			} else if (byName(uid) != null || byContact(uid) != null) {
				return reply(FAIL, "用户名已存在");
			}
			account = new Account();
			account.uid = uid;
			account.pwd = form.get("pwd");
			account.ucid = String.valueOf(100001 + accounts.size());
			account.phone = path.equals("uc/phone/register") ? uid : "";
			account.email = uid.contains("@") ? uid : "";
			account.showBox = quickNames.remove(uid) ? 1 : 0;
			accounts.put(account.ucid, account);
			return reply(7, account.phone.isEmpty() ? "注册成功"
					: new JSONObject().put("uid", uid).put("pwd", account.pwd));
		case "uc/login":
			account = byName(form.get("uid"));
			if (account == null || !account.pwd.equals(form.get("pwd"))) {
				return reply(FAIL, "用户名或密码错误");
			}
			String uuid = UUID.randomUUID().toString();
			sessions.put(uuid, account.ucid);
			return reply(23, new JSONObject().put("uid", account.uid).put("uuid", uuid).put("ucid", account.ucid)
					.put("phoneNum", account.phone).put("email", account.email).put("showBox", account.showBox)
					.put("fmoney", money(account.balance)));
		case "uc/showbox/set":
			account = accounts.get(form.get("ucid"));
			if (account == null) {
				return reply(FAIL, "用户不存在");
			}
			account.showBox = "0".equals(form.get("showBox")) ? 0 : 1;
			return reply(0, "设置成功");
		case "uc/authCode2":
			return byContact(to) == null ? reply(FAIL, "该手机号或邮箱未绑定账号") : sendCode(to);
		case "uc/phone/ResetPwd":
			account = byContact(to);
			if (account == null || !useCode(to, form.get("authCode"))) {
				return reply(FAIL, "验证码错误");
			}
			account.pwd = form.get("pwd");
			return reply(28, "密码重置成功");
		case "uc/changePwd":
			if (!account.pwd.equals(form.get("oldpwd"))) {
				return reply(FAIL, "原密码错误");
			}
			account.pwd = form.get("newpwd");
			return reply(13, "密码修改成功");
		case "uc/authCode":
		case "uc/bind/phone":
		case "uc/bind/email":
			Account owner = byContact(to);
			if (account == null) {
				return reply(FAIL, "请先登录");
			} else if (owner != null && owner != account) {
				return reply(FAIL, "已绑定其他账号");
			} else if (path.equals("uc/authCode")) {
				return sendCode(to);
			} else if (!useCode(to, form.get("authCode"))) {
				return reply(FAIL, "验证码错误");
			}
			if (path.endsWith("phone")) {
				account.phone = to;
			} else {
				account.email = to;
			}
			return reply(18, "绑定成功");
		case "uc/authCode3":
			return account != null && byContact(to) == account ? sendCode(to) : reply(FAIL, "不是本账号绑定的手机或邮箱");
		case "uc/unbind/phone":
		case "uc/unbind/email":
			String bound = path.endsWith("phone") ? account.phone : account.email;
			String newUid = form.get("new_uid");
			if (bound.isEmpty()) {
				return reply(FAIL, "未绑定");
			} else if (byContact(to) != account || !useCode(to, form.get("authCode"))) {
				return reply(FAIL, "验证码错误");
			} else if (account.uid.equals(bound) && (isEmpty(newUid) || byName(newUid) != null)) {
				return reply(FAIL, isEmpty(newUid) ? "请输入新用户名" : "用户名已存在");
			}
			if (account.uid.equals(bound)) {
				account.uid = newUid;
			}
			if (path.endsWith("phone")) {
				account.phone = "";
			} else {
				account.email = "";
			}
			return reply(18, "解绑成功");
		case "uc/role/set":
			if (!accounts.containsKey(form.get("ucid"))) {
				return reply(FAIL, "用户不存在");
			}
			roles.put(form.get("ucid") + "/" + form.get("roleId"), new JSONObject(form));
			return reply(0, "上传成功");
		case "order/create":
			account = accounts.get(form.get("ucid"));
			Order order = null;
			for (Order each : orders.values()) {
				order = each.vid.equals(form.get("vid")) && each.vorderid.equals(form.get("vorderid")) ? each : order;
			}
			if (account == null || !account.uid.equals(form.get("uid"))) {
				return reply(FAIL, "用户不存在");
			} else if (order != null && order.paid) {
				return reply(51, "订单已支付，请勿重复支付");
			}
			order = order != null ? order : newOrder(account, form, false);
			return reply(34, new JSONObject().put("zenvono_order_id", order.sn).put("balance", account.balance)
					.put("virtualCurrencies", currencies(account, order.vid)).put("paySupport", new JSONArray(PAY_SUPPORT)));
		case "anfan/order/create":
			account = byName(form.get("uid"));
			if (account == null) {
				return reply(FAIL, "充值账户不存在");
			}
			return reply(34, new JSONObject().put("zenvono_order_id", newOrder(account, form, true).sn).put("ucid", account.ucid));
		case "alipay/sign":
		case "wxnow/sign":
		case "unionpay/sign":
		case "mo9/sign":
			order = orders.get(form.get("sn"));
			double usef = Double.parseDouble(form.containsKey("usef") ? form.get("usef") : "0");
			if (order == null || order.paid) {
				return reply(FAIL, "订单不存在或已支付");
			} else if (usef > holdings(accounts.get(order.ucid), order.vid) + 0.001) {
				return reply(FAIL, "F币余额不足");
			}
			order.usef = usef;
			String due = money(Double.parseDouble(order.fee) - usef);
			if (path.equals("alipay/sign")) {
				return reply(22, "out_trade_no=\"" + order.sn + "\"&subject=\"" + order.subject + "\"&total_fee=\"" + due + "\"");
			} else if (path.equals("wxnow/sign")) {
				return reply(0, "mhtOrderNo=" + order.sn + "&mhtOrderName=" + order.subject + "&mhtOrderAmt="
						+ Math.round(Double.parseDouble(due) * 100) + "&payChannelType=13");
			} else if (path.equals("unionpay/sign")) {
				return reply(40, order.sn);
			}
			return reply(50, base + "page/mo9?sn=" + order.sn + "&amount=" + due);
		case "heepay/card":
			order = orders.get(form.get("sn"));
			return order == null || order.paid ? reply(FAIL, "订单不存在或已支付") : reply(100, "订单已提交");
		case "order/info":
			order = orders.get(form.get("sn"));
			return reply(order == null ? 999 : order.paid ? 1001 : 1000, new JSONObject().put("sn", form.get("sn")));
		case "anfan/pay":
			order = orders.get(form.get("sn"));
			if (order == null || order.paid || !order.ucid.equals(account.ucid)) {
				return reply(FAIL, "订单不存在或已支付");
			} else if (!spend(account, order.vid, Double.parseDouble(order.fee))) {
				return reply(FAIL, "F币余额不足");
			}
			order.paid = true;
			return reply(300, "支付成功");
		case "info/virtualCurrencies":
		case "info/sdk3/application":
			account = accounts.get(form.get("ucid"));
			if (account == null) {
				return reply(FAIL, "用户不存在");
			} else if (path.equals("info/virtualCurrencies")) {
				return reply(0, new JSONObject().put("balance", account.balance)
						.put("virtualCurrencies", currencies(account, form.get("vid"))));
			}
			return reply(0, new JSONObject().put("gameCenterId", Integer.parseInt(form.get("pid"))).put("balance", account.balance)
					.put("bbsuri", base + "page/forum").put("downapk", base + "page/guide"));
		case "order/pay/v2.4":
		case "order/buy/v2.4":
			List<Order> list = new ArrayList<Order>(orders.values());
			JSONArray records = new JSONArray();
			int size = Integer.parseInt(form.get("page_size")), skip = (Integer.parseInt(form.get("page_index")) - 1) * size;
			for (int i = list.size() - 1; i >= 0 && records.length() < size; i--) {
				order = list.get(i);
				if (order.ucid.equals(form.get("ucid")) && order.vid.equals(form.get("vid")) && order.buy == path.startsWith("order/buy")
						&& order.paid == "1".equals(form.get("status")) && skip-- <= 0) {
					records.put(new JSONObject().put("vorderid", order.vorderid).put("fee", order.fee)
							.put("subject", order.subject).put("body", order.body).put("time", order.time));
				}
			}
			return reply(19, records);
		default:
			return null;
		}
	}

	private Order newOrder(Account account, Map<String, String> form, boolean buy) {
		Order order = new Order();
		order.sn = "ZV" + (100001 + orders.size());
		order.ucid = account.ucid;
		order.vid = form.get("vid");
		order.vorderid = form.get("vorderid");
		order.subject = form.get("subject");
		order.body = form.get("body");
		order.fee = form.get("fee");
		order.notifyUrl = form.get("notify_url");
		order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		order.buy = buy;
		orders.put(order.sn, order);
		return order;
	}

	private static JSONArray currencies(Account account, String vid) throws JSONException {
		JSONArray currencies = new JSONArray();
		for (Currency currency : account.currencies) {
			if (currency.vid.equals(vid)) {
				currencies.put(new JSONObject().put("name", currency.name).put("amount", money(currency.amount))
						.put("remark", currency.remark));
			}
		}
		return currencies;
	}

	private static double holdings(Account account, String vid) {
		double total = account.balance;
		for (Currency currency : account.currencies) {
			total += currency.vid.equals(vid) ? currency.amount : 0;
		}
		return total;
	}

	/** Spends F-coin on a game: its own currencies first, then the balance; false if they do not cover it. */
	private boolean spend(Account account, String vid, double amount) {
		if (amount > holdings(account, vid) + 0.001) {
			return false;
		}
		for (Currency currency : account.currencies) {
			double used = currency.vid.equals(vid) ? Math.min(currency.amount, amount) : 0;
			currency.amount -= used;
			amount -= used;
		}
		account.balance -= amount;
		return true;
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	private JSONObject sendCode(String to) throws JSONException {
		codes.put(to, String.valueOf(100000 + random.nextInt(900000)));
		return reply(17, "验证码已发送至" + to);
	}

	private boolean useCode(String to, String code) {
		boolean ok = code != null && code.equals(codes.get(to));
		if (ok) {
			codes.remove(to);
		}
		return ok;
	}

	private Account byName(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		return null;
	}

	private Account byContact(String to) {
		for (Account account : accounts.values()) {
			if (!isEmpty(to) && (to.equals(account.phone) || to.equals(account.email))) {
				return account;
			}
		}
		return null;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static JSONObject reply(int returnCode, Object msg) throws JSONException {
		return new JSONObject().put("returnCode", returnCode).put("msg", msg);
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

	private String decrypt(String body) throws GeneralSecurityException, IOException {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < body.length(); i += 172) {
			plain.write(rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(body.substring(i, Math.min(i + 172, body.length())))));
		}
		return plain.toString("UTF-8");
	}

	private String encrypt(byte[] json) throws GeneralSecurityException, IOException {
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		for (int i = 0; i < json.length; i += 117) {
			byte[] piece = new byte[Math.min(117, json.length - i)];
			System.arraycopy(json, i, piece, 0, piece.length);
			blocks.write(rsa(Cipher.ENCRYPT_MODE, piece));
		}
		return Base64.getEncoder().encodeToString(blocks.toByteArray());
	}

	private byte[] rsa(int mode, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
