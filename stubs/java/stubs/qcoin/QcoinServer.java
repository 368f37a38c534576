/*
 * Stand-in for the 360 pay API of the Q-coin pay part (com.zentero.qcoinpay), whose host the sources name only as a
 * constant URL, and for its crash-log upload. Listens on 127.0.0.1 only; the manifest meta-data qcoin_api_base_url and
 * zentero_error_log_url point the app here. Requests are form POSTs; answers are
 * {"errno":"0","errmsg":"","uc_errno":"","data":{...}}, a refusal has its code in errno and the reason in errmsg.
 * The server keeps in memory the 360 accounts (login name and password, bound phone, Q-coin balance, session cookie,
 * account pay password with its security question and answer, mobile pay password; the Q-coin balance is the account's
 * one 360-coin balance, which the 360 pay stand-in QihooPay reads and changes too), the pay orders with their token
 * and AES key (seckey), the SMS codes sent and the Q-coin trades.
 * /securePay/ (the order's token names the account): payInfo, payOrder (account pay password, AES-sealed with the
 * seckey, or the mobile pay password as the secure keyboard seals it; an order stays unpaid, errno 3001, unless the
 * test has let the account pay with allowPay; once paid, the 360 pay stand-in's order is paid too, QihooPay.markPaid), initQidPaypwd, resetQcoinPayPwd (by SMS code or security answer),
 * sendSMSCode (one code a minute a phone, else errno 1013).
 * /qcoin/ (qid and session cookie q name the account; a wrong cookie is errno 1008): hasMobilePwd, setMobilePwd,
 * verifyMobilePwd (2537 none set, 2545 wrong, 2544 locked after 5 wrong), createOrder, checkPhone (2571 bound to another
 * account, here or at 360), sendBindCode, bindPhone (2561 wrong code; binds the phone at 360 too). qid may also be the
 * account's login name.
 * /errorlog takes a crash-log upload and answers "succ".
 * One 360 account system with the 360 stand-in (QihooServer): its accounts are known here too, and the Q cookie of
 * a live 360 session is accepted for its qid.
 * Entry point: QcoinServer.start(port) / stop(), or main([port]). Hooks for what happens outside the app:
 * addAccount is a player signing up at 360 (returns a session cookie), setPayPwd the player setting the account pay
 * password at 360, setMobilePwd the player setting a mobile pay password there (pwdToken tells the 360 pay API a
 * token of its check), grantQcoin tops up the balance, newOrder is
 * the game's order for which the 360 order API issued token and seckey (with the 360 pay stand-in's order it pays), allowPay lets the account's payments go
 * through, lastCode reads the SMS code last sent to a phone, uploads counts the crash logs received; phone and balance
 * read an account.
 */
package stubs.qcoin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

public class QcoinServer implements HttpHandler {
	public static final int PORT = 18500;
	private static final String[] QUESTIONS = { "您的宠物叫什么名字", "您的第一所学校叫什么名字", "您最喜欢哪只球队", "您母亲的名字",
			"您第一辆车的牌子", "您的出生地", "您最喜爱的明星", "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物", "您初中英语老师的名字",
			"您最喜爱哪款车" };
	private static HttpServer server;
	private static QcoinServer instance;

	private final String base;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<String, Account>(); // by qid
	private final Map<String, Order> orders = new HashMap<String, Order>(); // by token
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code sent
	private final Map<String, Long> codeTimes = new HashMap<String, Long>(); // phone -> when sent
	private final Map<String, String> trades = new HashMap<String, String>(); // trade id -> qid
	private final Map<String, String> pwdTokens = new HashMap<String, String>(); // token of a mobile pay password check -> qid
	private int uploads;

	private static final class Account {
		String qid, loginName, loginPwd, phone, cookie;
		BigDecimal qcoin = BigDecimal.ZERO;
		boolean payable;
		String payPwd; // md5("360pay360" + pwd)
		String questionId, answer; // answer: md5("360pay360" + answer)
		String mobilePwd; // the PIN
		int mobileFailures;
	}

	private static final class Order {
		String token, seckey, qid, product, orderId, qihooOrder; // qihooOrder: the 360 order it pays (QihooPay)
		BigDecimal amount;
		boolean paid;
	}

	private QcoinServer(int port) {
		base = "http://127.0.0.1:" + port;
	}

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			instance = new QcoinServer(port);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", instance);
			server.start();
			System.out.println("Q-coin stand-in on " + instance.base);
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

	/** A player signs up at 360 (phone may be null); returns a session cookie (q) of the account. */
	public static String addAccount(String qid, String loginName, String loginPwd, String phone) {
		synchronized (instance) {
			return instance.add(qid, loginName, loginPwd, phone).cookie;
		}
	}

	private Account add(String qid, String loginName, String loginPwd, String phone) {
		Account account = new Account();
		account.qid = qid;
		account.loginName = loginName;
		account.loginPwd = loginPwd;
		account.phone = phone == null ? "" : phone;
		account.cookie = UUID.randomUUID().toString();
		accounts.put(qid, account);
		return account;
	}

	/** The player sets the account pay password at 360 (md5("360pay360" + pwd) is what the pay page sends). */
	public static void setPayPwd(String qid, String pwd) throws Exception {
		synchronized (instance) {
			instance.account(qid).payPwd = md5("360pay360" + pwd);
		}
	}

	/** The player sets the mobile pay password (PIN) at 360. */
	public static void setMobilePwd(String qid, String pin) {
		synchronized (instance) {
			instance.account(qid).mobilePwd = pin;
		}
	}

	/** Whether token is what a check of the account's mobile pay password answered (the 360 pay API asks before a pay). */
	public static boolean pwdToken(String qid, String token) {
		synchronized (instance) {
			return qid.equals(instance.pwdTokens.get(token));
		}
	}

	/** {has_mobilepwd, has_qcoinpwd} ("1" or "0") of the account, as the 360 pay API answers them. */
	public static String[] pwdState(String qid) {
		QcoinServer server = instance;
		if (server == null) {
			return new String[] { "0", "0" };
		}
		synchronized (server) {
			Account account = server.account(qid);
			return new String[] { account != null && account.mobilePwd != null ? "1" : "0",
					account != null && account.payPwd != null ? "1" : "0" };
		}
	}

	public static void grantQcoin(String qid, String amount) {
		synchronized (instance) {
			Account account = instance.account(qid);
			account.qcoin = account.qcoin.add(new BigDecimal(amount));
		}
	}

	/**
	 * The game's order of amount Q-coin for the account qid, paying the 360 pay stand-in's order qihooOrder (or null);
	 * returns {token, seckey} as the 360 order API issues them.
	 */
	public static String[] newOrder(String qid, String amount, String product, String qihooOrder) {
		synchronized (instance) {
			Order order = new Order();
			order.token = UUID.randomUUID().toString().replace("-", "");
			StringBuilder key = new StringBuilder();
			while (key.length() < 32) {
				key.append(Integer.toHexString(instance.random.nextInt(16)));
			}
			order.seckey = key.toString();
			order.qid = qid;
			order.amount = new BigDecimal(amount);
			order.product = product;
			order.qihooOrder = qihooOrder;
			instance.orders.put(order.token, order);
			return new String[] { order.token, order.seckey };
		}
	}

	/** Lets the account's payments go through (until then payOrder answers unpaid). */
	public static void allowPay(String qid, boolean payable) {
		synchronized (instance) {
			instance.account(qid).payable = payable;
		}
	}

	/** The SMS code last sent to a phone, or null. */
	public static String lastCode(String phone) {
		synchronized (instance) {
			return instance.codes.get(phone);
		}
	}

	/** The crash-log uploads received. */
	public static int uploads() {
		synchronized (instance) {
			return instance.uploads;
		}
	}

	/** The phone bound to the account, "" if none. */
	public static String phone(String qid) {
		synchronized (instance) {
			return instance.account(qid).phone;
		}
	}

	/** The account's 360-coin balance, "0" for one not known here; the 360 pay stand-in reads and changes this one. */
	public static String balance(String qid) {
		QcoinServer server = instance;
		if (server == null) {
			return "0";
		}
		synchronized (server) {
			Account account = server.account(qid);
			return account == null ? "0" : account.qcoin.toPlainString();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		String reply;
		try {
			if ("/errorlog".equals(path)) {
				synchronized (this) {
					uploads++;
				}
				reply = "succ";
			} else {
				Map<String, String> form = parse(new String(body, "UTF-8"));
				Order order;
				synchronized (this) {
					reply = answer(path, form).toString();
					order = "/securePay/payOrder".equals(path) ? orders.get(form.get("token")) : null;
				}
				if (order != null && order.paid) { // its 360 order is paid too, with its notice (out of this lock: QihooPay calls in)
					QihooPay.markPaid(order.qihooOrder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = "{\"errno\":\"1\",\"errmsg\":\"" + e + "\"}";
		}
		byte[] out = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("errno", "0").put("errmsg", "").put("uc_errno", "").put("data", data);
	}

	private static JSONObject fail(String errno, String errmsg) throws JSONException {
		return new JSONObject().put("errno", errno).put("errmsg", errmsg).put("uc_errno", "");
	}

	private JSONObject answer(String path, Map<String, String> form) throws Exception {
		if (path.startsWith("/securePay/")) {
			Order order = orders.get(form.get("token"));
			if (order == null) {
				return fail("1008", "订单已失效，请重新登录");
			}
			Account account = account(order.qid);
			if ("/securePay/payInfo".equals(path)) {
				return ok(payInfo(order, account));
			} else if ("/securePay/payOrder".equals(path)) {
				return payOrder(order, account, form);
			} else if ("/securePay/initQidPaypwd".equals(path)) {
				return initPayPwd(order, account, form);
			} else if ("/securePay/resetQcoinPayPwd".equals(path)) {
				return resetPayPwd(account, form);
			} else if ("/securePay/sendSMSCode".equals(path)) {
				String phone = form.get("phone");
				return sendCode(phone == null || phone.isEmpty() ? account.phone : phone);
			}
		} else if (path.startsWith("/qcoin/")) {
			Account account = form.containsKey("token") && orders.containsKey(form.get("token"))
					? account(orders.get(form.get("token")).qid) : account(form.get("qid"));
			if (account == null || (!form.containsKey("token") && !account.cookie.equals(form.get("q"))
					&& !account.qid.equals(QihooServer.sessionQid(form.get("q"))))) {
				return fail("1008", "登录已失效，请重新登录");
			}
			if ("/qcoin/hasMobilePwd".equals(path)) {
				return ok(new JSONObject().put("yaphonepwd", account.mobilePwd != null ? "Y" : "N"));
			} else if ("/qcoin/setMobilePwd".equals(path)) {
				String pin = unseal(form.get("yaphonepwd"));
				if (pin == null || !pin.matches("\\d{6}")) {
					return fail("2540", "密码格式不正确");
				}
				account.mobilePwd = pin;
				account.mobileFailures = 0;
				return ok(new JSONObject());
			} else if ("/qcoin/verifyMobilePwd".equals(path)) {
				return verifyMobilePwd(account, unseal(form.get("yaphonepwd")));
			} else if ("/qcoin/checkPhone".equals(path)) {
				String phone = form.get("phone");
				if (phone == null || !phone.matches("1\\d{10}")) {
					return fail("1002", "手机号码不正确");
				}
				for (Account other : accounts.values()) {
					if (other != account && phone.equals(other.phone)) {
						return fail("2571", "该手机号已绑定其他账号");
					}
				}
				String[] holder = QihooServer.account(phone);
				if (holder != null && !holder[2].equals(account.qid)) {
					return fail("2571", "该手机号已绑定其他账号");
				}
				return ok(new JSONObject());
			} else if ("/qcoin/sendBindCode".equals(path)) {
				return sendCode(form.get("phone"));
			} else if ("/qcoin/bindPhone".equals(path)) {
				String phone = form.get("phone");
				String code = codes.get(phone);
				if (code == null || !code.equals(form.get("sms_code"))) {
					return fail("2561", "短信验证码错误");
				}
				codes.remove(phone);
				account.phone = phone;
				QihooServer.bindPhone(account.qid, phone);
				return ok(new JSONObject().put("phone", phone));
			} else if ("/qcoin/createOrder".equals(path)) {
				if (account.mobilePwd == null) {
					return fail("2537", "未设置手机支付密码");
				}
				String amount = form.get("amount");
				if (amount == null || new BigDecimal(amount).signum() <= 0) {
					return fail("2602", "金额不正确");
				}
				String tradeId = "QC" + (100000 + trades.size() + 1);
				trades.put(tradeId, account.qid);
				return ok(new JSONObject().put("trade_id", tradeId));
			}
		}
		return fail("404", "no such API: " + path);
	}

	/** by qid, or by login name (the 360 login's user name); an account of the 360 stand-in is known here too */
	private Account account(String id) {
		Account account = accounts.get(id);
		if (account == null && id != null) {
			for (Account a : accounts.values()) {
				if (id.equals(a.loginName)) {
					return a;
				}
			}
			String[] known = QihooServer.account(id);
			if (known != null) {
				account = add(known[2], known[0], known[1], known[3]);
			}
		}
		return account;
	}

	private JSONObject payInfo(Order order, Account account) throws JSONException {
		String masked = account.phone.length() == 11 ? account.phone.substring(0, 3) + "****" + account.phone.substring(7) : "";
		return new JSONObject().put("login_name", account.loginName).put("pay_amount", order.amount.toPlainString())
				.put("order_amount", order.amount.toPlainString()).put("qcoin_count", account.qcoin.toPlainString())
				.put("coin_balance", account.qcoin.toPlainString()).put("product_name", order.product)
				.put("coin_preferred", account.payPwd != null ? "Y" : "N")
				.put("bind_preferred", account.mobilePwd != null ? "Y" : "N")
				.put("type", account.loginName.equals(account.phone) ? "2" : "1")
				.put("find_pwd_info", masked.isEmpty() ? "" : "验证码将发送到" + masked)
				.put("find_pwd_alt_info", account.questionId != null ? "或回答安全问题" : "")
				.put("mobile_find_pwd_info", masked.isEmpty() ? "" : "验证码将发送到" + masked)
				.put("mobile_find_pwd_alt_info", masked).put("mobile_find_pwd_extra_info", masked.isEmpty() ? "" : "重设手机支付密码")
				.put("phone", account.phone).put("question_id", account.questionId == null ? "" : account.questionId)
				.put("question", account.questionId == null ? "" : QUESTIONS[Integer.parseInt(account.questionId) - 1]);
	}

	private JSONObject payOrder(Order order, Account account, Map<String, String> form) throws Exception {
		if (order.paid) {
			return fail("3002", "订单已支付");
		}
		if (form.containsKey("yaphonepwd")) {
			JSONObject refused = checkMobilePwd(account, unseal(form.get("yaphonepwd")));
			if (refused != null) {
				return refused;
			}
		} else {
			if (account.payPwd == null) {
				return fail("2521", "未设置支付密码");
			}
			if (!account.payPwd.equals(open(order.seckey, form.get("qid_paypwd")))) {
				return fail("2512", "支付密码错误");
			}
		}
		if (account.qcoin.compareTo(order.amount) < 0) {
			return fail("2601", "360币余额不足");
		}
		if (!account.payable) {
			return fail("3001", "支付未完成");
		}
		account.qcoin = account.qcoin.subtract(order.amount);
		order.paid = true;
		order.orderId = "Q" + System.currentTimeMillis();
		return ok(new JSONObject().put("order_id", order.orderId));
	}

	private JSONObject initPayPwd(Order order, Account account, Map<String, String> form) throws Exception {
		if (!md5(account.loginPwd).equals(open(order.seckey, form.get("loginpwd")))) {
			return fail("2531", "登录密码错误");
		}
		String question = form.get("question");
		int q = question == null || !question.matches("\\d+") ? 0 : Integer.parseInt(question);
		if (q < 1 || q > QUESTIONS.length) {
			return fail("2532", "安全问题不正确");
		}
		account.payPwd = open(order.seckey, form.get("paypwd"));
		account.questionId = question;
		account.answer = open(order.seckey, form.get("answer"));
		return ok(new JSONObject());
	}

	private JSONObject resetPayPwd(Account account, Map<String, String> form) throws JSONException {
		if ("sms_code".equals(form.get("by"))) {
			String code = codes.get(account.phone);
			if (code == null || !code.equals(form.get("reset_smscode"))) {
				return fail("2561", "短信验证码错误");
			}
			codes.remove(account.phone);
		} else if (account.questionId == null || !account.questionId.equals(form.get("reset_question"))
				|| !account.answer.equals(form.get("reset_answer"))) {
			return fail("2562", "安全问题答案错误");
		}
		account.payPwd = form.get("reset_paypass");
		return ok(new JSONObject());
	}

	private JSONObject sendCode(String phone) throws JSONException {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("1002", "手机号码不正确");
		}
		Long last = codeTimes.get(phone);
		if (last != null && System.currentTimeMillis() - last < 60000) {
			return fail("1013", "发送过于频繁，请稍后再试");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		System.out.println("Q-coin stand-in: SMS code " + code + " to " + phone);
		return ok(new JSONObject());
	}

	/** null when the PIN is right */
	private JSONObject checkMobilePwd(Account account, String pin) throws JSONException {
		if (account.mobilePwd == null) {
			return fail("2537", "未设置手机支付密码");
		}
		if (account.mobileFailures >= 5) {
			return fail("2544", "手机支付密码已锁定");
		}
		if (!account.mobilePwd.equals(pin)) {
			account.mobileFailures++;
			return fail("2545", "手机支付密码错误");
		}
		account.mobileFailures = 0;
		return null;
	}

	private JSONObject verifyMobilePwd(Account account, String pin) throws JSONException {
		JSONObject refused = checkMobilePwd(account, pin);
		if (refused != null) {
			return refused;
		}
		String token = UUID.randomUUID().toString();
		pwdTokens.put(token, account.qid);
		return ok(new JSONObject().put("token", token));
	}

	/** the PIN from the secure keyboard's seal (Base64 of "safepay:" + PIN), or the PIN as sent */
	private static String unseal(String sealed) {
		if (sealed == null) {
			return null;
		}
		try {
			String text = new String(Base64.getDecoder().decode(sealed), "UTF-8");
			if (text.startsWith("safepay:")) {
				return text.substring("safepay:".length());
			}
		} catch (Exception e) {
			// not sealed
		}
		return sealed;
	}

	/** Base64 of AES-CBC with the order's seckey (first 16 characters the key, the rest the IV), opened */
	private static String open(String seckey, String sealed) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seckey.substring(0, 16).getBytes(), "AES"),
					new IvParameterSpec(seckey.substring(16).getBytes()));
			return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return hex.toString();
	}
}
