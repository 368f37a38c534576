/*
 * Stand-in for the 360 pay servers the pay part of the 360 SDK (com.qihoo.gamecenter.sdk.pay) talks to
 * (api.example, api.gamecenter.example, mgame.example, api.gamebox.example): the 360-coin balance (in coins; the
 * Q-coin stand-in's, which a paid recharge credits), coupons and their
 * exchange codes, bank-card checks, bound cards, pay limits, orders by bank card, prepaid phone card and recharge,
 * order status and the pay history, 360-coin orders (mgame.example/pay/order_info.json: for an account with a Q-coin
 * pay password and no mobile one the order is handed to the Q-coin stand-in, QcoinServer.newOrder, whose token and
 * seckey the answer's record carries and whose pay page pays it here too; else the balance pays it as it is made, or
 * it is refused, 4009930; with a mobile pay password
 * set there, an order over the password-free limit needs yaphonepwd_token, a token of the password's check) and the explanations of
 * the pay methods (mgame.example/pay/explain.json, set by setPayExplain). Served by QihooServer (127.0.0.1), which
 * hands it the paths it handles.
 * Keeps everything in memory and answers from the request, in the scheme written at the top of QihooServer:
 * requests signed with the app secret, plain or as k (session key, RSA) + d (DES data), answers then DES-encrypted
 * with the session key; card fields (quick_info, card_number, card_pwd) RSA-encrypted with the server's key.
 * Orders stay unpaid until a test plays the bank's or carrier's part: markPaid(orderId). Hooks for what happens
 * outside the app: issuePhoneCard (a carrier's prepaid card on sale), addCouponCode (an exchange code handed out),
 * lastOrderId (the order a bank or carrier sees come in).
 */
package stubs.qihoo;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.qcoin.QcoinServer;

public class QihooPay {
    private static final String[] PATHS = {"/internal/pay_user_balance_v2.json", "/coupon/query.json",
            "/mobile/query_mobilepwd.json", "/internal/mobile_pay.json", "/recharge/create_order.json",
            "/bankpay/getverify.json", "/internal/mobile_pay_status.json", "/bankpay/get_bind_cards.json",
            "/bankpay/query_card_no.json", "/bankpay/query_limit.json", "/bankpay/set_limit.json",
            "/bankpay/set_limit_v2.json", "/bankpay/unbind_card.json", "/9/coupon/exchange", "/page/history_list_v2",
            "/pay/order_info.json", "/pay/explain.json"};

    static final class Order {
        String id;
        String qid;
        long amount;
        String kind;
        String cardNo;
        String notifyUri;
        String appOrderId;
        boolean paid;
        boolean bound;
        long time = System.currentTimeMillis();
    }

    private static final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
    private static final Map<String, Long> couponCodes = new HashMap<String, Long>();
    private static final Map<String, Map<String, JSONObject>> cards = new HashMap<String, Map<String, JSONObject>>();
    private static final Map<String, long[]> limits = new HashMap<String, long[]>();
    private static final Map<String, String[]> phoneCards = new HashMap<String, String[]>();
    private static final Map<String, String> explains = new HashMap<String, String>();
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private static int nextId = 1;

    public static boolean handles(String path) {
        for (String p : PATHS) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** A prepaid phone card the carrier sells: number, password and face value. */
    public static synchronized void issuePhoneCard(String number, String password, long value) {
        phoneCards.put(number, new String[]{password, String.valueOf(value), "0"});
    }

    /** An exchange code for a coupon of the given amount. */
    public static synchronized void addCouponCode(String code, long amount) {
        couponCodes.put(code, amount);
    }

    /** The bank or carrier reports the order paid: a recharge credits the balance, a new bank card is bound. */
    public static synchronized void markPaid(String orderId) throws Exception {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        if (!empty(order.notifyUri)) {
            try { // the paid notice to the order's notify_uri, as a pay server posts it; one that does not arrive leaves the order paid
                java.net.HttpURLConnection notice = (java.net.HttpURLConnection) new java.net.URL(order.notifyUri).openConnection();
                notice.setDoOutput(true);
                notice.getOutputStream().write(("order_id=" + order.id + "&app_order_id=" + java.net.URLEncoder.encode(order.appOrderId, "UTF-8")
                        + "&amount=" + order.amount + "&gateway_flag=success").getBytes("UTF-8"));
                notice.getInputStream().close();
            } catch (java.io.IOException e) {
                System.out.println("360 pay stand-in: notice of " + order.id + " to " + order.notifyUri + " failed: " + e);
            }
        }
        if ("recharge".equals(order.kind)) {
            QcoinServer.grantQcoin(order.qid, BigDecimal.valueOf(order.amount, 2).stripTrailingZeros().toPlainString());
        }
        Map<String, JSONObject> bound = userCards(order.qid);
        for (JSONObject card : bound.values()) {
            if (card.optString("card_no").equals(order.cardNo)) {
                return;
            }
        }
        if (!empty(order.cardNo)) {
            String bindId = "b" + (nextId++);
            bound.put(bindId, cardInfo(order.cardNo).put("bind_id", bindId).put("card_no", order.cardNo));
            order.bound = true;
        }
    }

    /** The explanation the pay server gives of a pay method (pay_type, e.g. "360bi"). */
    public static synchronized void setPayExplain(String payType, String explain) {
        explains.put(payType, explain);
    }

    /** The user's newest order, as the bank or carrier sees it come in (null when none). */
    public static synchronized String lastOrderId(String qid) {
        String last = null;
        for (Order order : orders.values()) {
            if (order.qid.equals(qid)) {
                last = order.id;
            }
        }
        return last;
    }

    static synchronized String answer(String path, Map<String, String> request) throws Exception {
        String key = null;
        Map<String, String> params = request;
        if (request.containsKey("k")) {
            key = QihooServer.rsaDecrypt(request.get("k"));
            String data = key == null ? null : QihooServer.desDecrypt(request.get("d"), key);
            if (data == null) {
                return error(null, 4010, "bad key");
            }
            params = parse(data);
            if (path.equals("/bankpay/get_bind_cards.json")) {
                key = null; // the SDK keeps no session key for this one: its answer comes plain
            }
        }
        if (!QihooServer.APP_KEY.equals(params.get("app_key"))) {
            return error(key, 4001, "bad app_key");
        }
        if (params.containsKey("sign")) {
            TreeMap<String, String> signed = new TreeMap<String, String>(params);
            signed.remove("sign");
            if (!QihooServer.sign(signed).equals(params.get("sign"))) {
                return error(key, 4011, "bad sign");
            }
        }
        if (path.equals("/pay/explain.json")) {
            String explain = explains.get(params.get("pay_type"));
            if (explain == null) {
                return error(key, 4040, "no explanation");
            }
            return new JSONObject().put("error_code", 0).put("pay_type", params.get("pay_type")).put("explain", explain)
                    .toString();
        }
        String qid = params.get("user_id");
        if (empty(qid)) {
            return error(key, 4002, "no user");
        }
        JSONObject reply = new JSONObject().put("error_code", 0);
        if (path.equals("/internal/pay_user_balance_v2.json")) {
            reply.put("balance", new BigDecimal(QcoinServer.balance(qid))).put("timestamp", System.currentTimeMillis());
        } else if (path.equals("/coupon/query.json")) {
            reply.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            reply.put("coupons", new JSONArray(userCoupons(qid)));
        } else if (path.equals("/9/coupon/exchange")) {
            Long amount = couponCodes.remove(params.get("code"));
            if (amount == null) {
                return new JSONObject().put("errno", 1).put("errmsg", "no such code").toString();
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JSONObject coupon = new JSONObject().put("code", params.get("code")).put("balance", String.valueOf(amount))
                    .put("coupon_limit", "0").put("valid_begin", day.format(new Date()))
                    .put("valid_end", day.format(new Date(System.currentTimeMillis() + 30L * 86400000L)))
                    .put("coupon_status", "1").put("coupon_source", "exchange")
                    .put("valid_apps", new JSONArray().put(QihooServer.APP_KEY));
            userCoupons(qid).add(coupon);
            return new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", coupon).toString();
        } else if (path.equals("/mobile/query_mobilepwd.json")) {
            String[] pwds = QcoinServer.pwdState(qid);
            reply.put("has_mobilepwd", pwds[0]).put("has_qcoinpwd", pwds[1]);
        } else if (path.equals("/internal/mobile_pay.json") || path.equals("/recharge/create_order.json")) {
            return pay(path, qid, params);
        } else if (path.equals("/pay/order_info.json")) {
            // a 360-coin order: the Q-coin server is told of it and pays it on its pay page
            if (empty(params.get("access_token"))) {
                return error(key, 4010201, "access token invalid");
            }
            // with a mobile pay password, over the password-free limit only with the token of the password's check
            if ("1".equals(QcoinServer.pwdState(qid)[0]) && Long.parseLong(params.get("amount")) > userLimit(qid)[0]
                    && !QcoinServer.pwdToken(qid, params.get("yaphonepwd_token"))) {
                return error(key, 4009920, "mobile pay password required");
            }
            Order order = new Order();
            order.id = String.valueOf(nextId++);
            order.qid = qid;
            order.kind = "360bi";
            order.amount = Long.parseLong(params.get("amount"));
            order.notifyUri = params.get("notify_uri");
            order.appOrderId = String.valueOf(params.get("app_order_id"));
            String yuan = BigDecimal.valueOf(order.amount, 2).stripTrailingZeros().toPlainString();
            String[] pwds = QcoinServer.pwdState(qid);
            boolean page = "0".equals(pwds[0]) && "1".equals(pwds[1]); // as QcoinPayLauncher opens the Q-coin pay page
            if (!page && new BigDecimal(QcoinServer.balance(qid)).compareTo(new BigDecimal(yuan)) < 0) {
                return error(key, 4009930, "360币余额不足");
            }
            orders.put(order.id, order);
            reply.put("order_id", order.id);
            if (page) {
                String[] record = QcoinServer.newOrder(qid, yuan, params.get("product_name"), order.id);
                reply.put("record", new JSONObject().put("token", record[0]).put("seckey", record[1]));
            } else { // no pay page: the balance pays it as it is made
                QcoinServer.grantQcoin(qid, "-" + yuan);
                markPaid(order.id);
            }
        } else if (path.equals("/bankpay/getverify.json")) {
            Order order = orders.get(params.get("order_id"));
            if (order == null || !qid.equals(order.qid) || empty(params.get("card_phone"))) {
                return error(key, 4020, "no such order");
            }
            reply.put("order_id", order.id).put("interval", 60);
        } else if (path.equals("/internal/mobile_pay_status.json")) {
            Order order = orders.get(params.get("order_id"));
            if (order == null || !qid.equals(order.qid)) {
                return error(key, 4020, "no such order");
            }
            reply.put("status_code", order.paid ? 0 : 11).put("status_text", order.paid ? "paid" : "processing")
                    .put("is_bind", order.bound ? 1 : 0).put("amount", order.amount);
        } else if (path.equals("/bankpay/get_bind_cards.json")) {
            reply.put("cards", new JSONArray(userCards(qid).values()));
        } else if (path.equals("/bankpay/query_card_no.json")) {
            String cardNo = quickInfo(params).optString("card_no");
            if (!luhn(cardNo)) {
                return error(key, 4030, "card number not recognised");
            }
            JSONObject info = cardInfo(cardNo);
            for (Iterator<String> it = info.keys(); it.hasNext(); ) {
                String name = it.next();
                reply.put(name, info.get(name));
            }
        } else if (path.equals("/bankpay/query_limit.json")) {
            long[] limit = userLimit(qid);
            reply.put("pin_amount", limit[0]).put("limit_switch", limit[1]).put("has_mobilepwd", QcoinServer.pwdState(qid)[0])
                    .put("valid_amounts", new JSONArray().put(20000).put(50000).put(100000));
        } else if (path.equals("/bankpay/set_limit.json") || path.equals("/bankpay/set_limit_v2.json")) {
            long[] limit = userLimit(qid);
            limit[0] = Long.parseLong(params.get("pin_amount"));
            if (params.containsKey("limit_switch")) {
                limit[1] = Long.parseLong(params.get("limit_switch"));
            }
        } else if (path.equals("/bankpay/unbind_card.json")) {
            String bindId = quickInfo(params).optString("bind_id");
            if (userCards(qid).remove(bindId) == null) {
                return error(key, 4031, "no such card");
            }
            reply.put("bind_id", bindId);
        } else {
            // page/history_list_v2: the user's orders, newest first, one page
            int page = Integer.parseInt(params.get("page"));
            int size = Integer.parseInt(params.get("page_size"));
            List<Order> mine = new ArrayList<Order>();
            for (Order order : orders.values()) {
                if (qid.equals(order.qid)) {
                    mine.add(0, order);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                Order order = mine.get(i);
                list.put(new JSONObject().put("order_id", order.id).put("amount", order.amount)
                        .put("type", order.kind).put("status", order.paid ? 1 : 0).put("time", order.time / 1000));
            }
            reply.put("total", mine.size()).put("list", list);
        }
        return key == null ? reply.toString() : QihooServer.desEncrypt(reply.toString(), key);
    }

    /** An order: by bank card (quick_info), by prepaid phone card (card_number, card_pwd) or a recharge. */
    private static String pay(String path, String qid, Map<String, String> params) throws Exception {
        if (empty(params.get("access_token"))) {
            return error(null, 4010201, "access token invalid");
        }
        Order order = new Order();
        order.qid = qid;
        order.kind = path.startsWith("/recharge") ? "recharge" : "pay";
        order.notifyUri = params.get("notify_uri");
        order.appOrderId = String.valueOf(params.get("app_order_id"));
        JSONObject reply = new JSONObject().put("error_code", 0);
        if (params.containsKey("card_number")) {
            String number = QihooServer.rsaDecrypt(params.get("card_number"));
            String password = QihooServer.rsaDecrypt(params.get("card_pwd"));
            String[] card = number == null ? null : phoneCards.get(number);
            String tail = number == null || number.length() < 4 ? "" : number.substring(number.length() - 4);
            reply.put("card_type_name", params.get("bank_code")).put("card_number", tail);
            if (card == null || !card[0].equals(password)) {
                return reply.put("error_code", 1014).put("error", "card number or password wrong").toString();
            }
            if (!"0".equals(card[2])) {
                return reply.put("error_code", 17).put("error", "card used").toString();
            }
            card[2] = "1";
            order.amount = Long.parseLong(card[1]);
        } else {
            order.amount = Long.parseLong(params.get("amount"));
            order.cardNo = quickInfo(params).optString("card_no");
            reply.put("need_send_sms", 1).put("has_send_sms", 0).put("channel_type", "quickpay").put("smscodelen", 6);
        }
        order.id = String.valueOf(nextId++);
        orders.put(order.id, order);
        return reply.put("order_id", order.id).put("status", 0).toString();
    }

    private static JSONObject quickInfo(Map<String, String> params) throws Exception {
        String text = QihooServer.rsaDecrypt(params.get("quick_info"));
        return text == null ? new JSONObject() : new JSONObject(text);
    }

    /** What the bank tables say of a card number: 16 digits a credit card, else a debit card; the bank by its BIN. */
    private static JSONObject cardInfo(String cardNo) throws Exception {
        return new JSONObject().put("cardtype", cardNo.length() == 16 ? "credit" : "debit")
                .put("channel_type", "quickpay").put("bank", "bank " + cardNo.substring(0, 6))
                .put("bank_type", cardNo.substring(0, 6)).put("sub_bank_code", cardNo.substring(0, 6))
                .put("cardlastno", cardNo.substring(cardNo.length() - 4)).put("max_money", 500000);
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("[0-9]{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static List<JSONObject> userCoupons(String qid) {
        if (!coupons.containsKey(qid)) {
            coupons.put(qid, new ArrayList<JSONObject>());
        }
        return coupons.get(qid);
    }

    private static Map<String, JSONObject> userCards(String qid) {
        if (!cards.containsKey(qid)) {
            cards.put(qid, new LinkedHashMap<String, JSONObject>());
        }
        return cards.get(qid);
    }

    /** pin_amount (password-free limit, fen) and limit_switch. */
    private static long[] userLimit(String qid) {
        if (!limits.containsKey(qid)) {
            limits.put(qid, new long[]{20000L, 0L});
        }
        return limits.get(qid);
    }

    private static String error(String key, int code, String msg) throws Exception {
        String text = new JSONObject().put("error_code", code).put("error", msg).put("error_msg", msg).toString();
        return key == null ? text : QihooServer.desEncrypt(text, key);
    }

    private static boolean empty(String text) {
        return text == null || text.length() == 0;
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
