/*
 * Stand-in for the 360 game-centre servers the 360 SDK (com.qihoo.gamecenter.sdk) talks to: the hosts the code
 * names (games.example, api.example, cdn.example, stat.example, stats.example, account.example, passport and
 * OAuth hosts, *.360.cn) all reach this one server, because the SDK's HTTP client (SafeHttpClient) sends every
 * request to the manifest meta-data qihoo_server_url; the Host header still says which host was meant.
 * Listens on 127.0.0.1 only; keeps what it is sent in memory and answers from the request.
 * Entry point: QihooServer.start(port) / stop(), or main([port]); PORT is the port the manifest names.
 *
 * The crypto scheme the SDK and this server share:
 * - symmetric: DES/CBC/PKCS5Padding, key and IV = the first 8 bytes (UTF-8) of the key text, cipher text in
 *   Base64 (CipherUtils);
 * - session keys: the SDK makes an 8-character key and sends it RSA/ECB/PKCS1Padding-encrypted with this
 *   server's public key (manifest meta-data qihoo_public_key; KeyManager) as form field k, the data encrypted
 *   with that key as field d; the answer then comes back encrypted with the session key;
 * - account API (account.example/api.php): parameters in one field parad = DES(query, shared key), URL-encoded,
 *   answers DES-encrypted with the same shared key (ResponseDecryptor);
 * - signatures: md5 of the non-empty parameter values in key order, each followed by '#', then the app secret
 *   (AppInfo.sign).
 * - API calls (SdkInfo.buildUrl): parameters appid and nonce in clear, the rest as d = DES(query, request key),
 *   the request key RSA-wrapped as k, sign over appid, nonce and the d parameters; answers DES(JSON, request key).
 * The registered game: APP_ID / APP_KEY / APP_SECRET, as in the manifest meta-data QHOPENSDK_*.
 *
 * Passport and OAuth: accounts (name, password, qid) are kept in memory; addAccount registers one as a
 * registration outside the app would. POST /login (passport.example) checks the password (or, for a qt login, the
 * Q/T cookies of a live session; for an SMS login, type 5, the token checkMobileSmsReg issued for the phone) and
 * sets new Q and T cookies; errno 5009 for a wrong name or password. Where an account name is taken (this login,
 * sendSmsCode, findAccountPwd, modifyAccountPwd, checkMobileSmsReg), an account's bound phone stands for it.
 * GET /oauth2/authorize (openapi.example) with a live session redirects to oob#access_token=…&expires_in=…
 * &refresh_token=…&state=…; without one it answers {"error_code":"4010201",…}. Access tokens are kept with the
 * user they were issued to (/10/user/secinfo answers for a token; /user/me.json, the open API a game's server asks,
 * answers {"id":qid,"name":…} for a live token).
 *
 * Account API (account.example/api.php, methods in parad): CommonAccount.register adds an account (the SDK sends
 * the password as the lower-cased cipher text, which is what the server keeps and checks), modifyAccountPwd
 * changes a password given the old one or the session, sendSmsCode sends a code (condition 1: to the account's bound phone, 2: to
 * a phone that is no account yet; lastCode(phone) reads it), register with a phone (uc) needs that code (sc) and
 * binds the phone, findAccountPwd sets a new password given the code sent to the bound phone, realNameRegister
 * keeps the real name and ID number of the account the Q/T cookies name (realName(qid)), checkMobileSmsReg answers whether the uplink registration SMS with that
 * random code has arrived (errno 1020302 until then; the phone is then an account's, a new one unless bound), checkSmsBind the same
 * for the bind-phone SMS. SMS reach the server only through smsReceived(from, text), the carrier's part.
 * The game-centre login (/11/user/login) answers for a live access token; /guardianship.html is the parents'
 * guardianship page the login screen links to (meta-data qihoo_guardianship_url).
 * Activation codes (/10/user/chkinvitecode, /10/user/betainfo): a user is activated by a code addInviteCode issued,
 * each code once.
 * One 360 account system with the Q-coin stand-in (QcoinServer): account and sessionQid tell it the accounts and
 * the live sessions' Q cookies; the phone its bindPhone binds is bound here (bindPhone).
 */
package stubs.qihoo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooServer implements HttpHandler {
    public static final int PORT = 18510;

    public static final String APP_ID = "202100";
    public static final String APP_KEY = "5f1e0b7c9a3d4e21b6c8a7f0d2e4b6a8";
    public static final String APP_SECRET = "8c2d4f6a1b3e5d7f9a0c2e4b6d8f1a3c";

    /** Public half (X.509, Base64) of the key pair below: the manifest meta-data qihoo_public_key. */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsflt8KKg3HMy1jQSFTVfrRn2wer7C+2tk9SapUNrVNHBWfLg8OwvqtUG7lJu74c+7STTB3YIsFxDGbFWa3Nvlg/y4hc+SGycMs8/4s58JgsQCp95MT517NSAwiJLG68Yq0Zn9XAjH5bPHy5hkBgJ+rEVqtDWZ2VPs+eKCs6XqQQIDAQAB";
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAKx+W3woqDcczLWNBIVNV+tGfbB6vsL7a2T1JqlQ2tU0cFZ8uDw7C+q1QbuUm7vhz7tJNMHdgiwXEMZsVZrc2+WD/LiFz5IbJwyzz/iznwmCxAKn3kxPnXs1IDCIksbrxirRmf1cCMfls8fLmGQGAn6sRWq0NZnZU+z54oKzpepBAgMBAAECgYANcDes49b9GjGJmF+oifbGReLfZ6SqeJ9siVvWd43g69mvpz5MNPZv9eiV1lVOrSA7sU+apejxCef86W4+5yN7bGk3r5zj3+eokQgnXE7YbWn7U0LpCkHC/1UizKd5ORm/DeEViBsfzIWv7UUUm8cuAEXxSKGfKXk86Cw+0sLalQJBAL76MjyF9DsWo8dFqschhehcFpmwscVvvbF9TXHsq4LJXKonHp2x+gGrDzf1y6amBoaclrn522sb/meESaazwWUCQQDnORi6MrDmpKyHEmN17MyuWn9tq20hSL1/N6HHmkr2uJUqCVflbXWmfQwcgNHdVbyT0aOGxEjCwj9ziYGKHEWtAkB0XEddnxSXKA00LluGpwNK90kB7anzLUk8KqeUQWqi7oOaXOmHldhJSeuk4gtqh4A0ZpZjzDwHv++7LNwfSSkNAkAAopOCz2jU+VbP+Cj1xfS59d2ru3DNSpnao5h6J95U1yTxvJzVMHvGPUmvOltZNEcUUNsWH6vjfQ0XkCUe7/zxAkBuBPNLuZEgFaRBLA/4c7X1t871EMyB+P20vS0cm9i4zVoCnwQl+ydv+C8IG0H/DKEq8XTMYSxz53UuKIwTsqVT";

    private static HttpServer server;
    private static final List<String> failedReports = new ArrayList<String>();
    private static final List<Map<String, String>> loginStats = new ArrayList<Map<String, String>>();
    /** The shared key of the account API (ResponseDecryptor). */
    private static final String ACCOUNT_KEY = "q5h7a2c9";
    private static final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>();
    private static final Map<String, String> sessions = new LinkedHashMap<String, String>();
    private static final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private static final java.security.SecureRandom random = new java.security.SecureRandom();
    private static long lastQid = 100000000L;
    /** Uplink SMS received: random code → {from, text}. */
    private static final Map<String, String[]> smsByRandCode = new LinkedHashMap<String, String[]>();
    /** Login tokens of uplink registrations (devicetoken → phone). */
    private static final Map<String, String> smsTokens = new LinkedHashMap<String, String>();
    private static final Map<String, String> boundPhones = new LinkedHashMap<String, String>();
    private static final List<String> inviteCodes = new ArrayList<String>();
    private static final List<String> activatedUsers = new ArrayList<String>();
    /** SMS codes sent: phone → code; real names: qid → {real name, ID number}. */
    private static final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private static final Map<String, String[]> realNames = new LinkedHashMap<String, String[]>();

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new QihooServer());
            server.start();
            System.out.println("360 stand-in on http://127.0.0.1:" + port + "/");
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

    /** Registers an account (as a registration outside the app would); returns its qid. */
    public static synchronized String addAccount(String name, String password) {
        lastQid++;
        accounts.put(name, new String[]{password, String.valueOf(lastQid)});
        return String.valueOf(lastQid);
    }

    /** An SMS the carrier delivers to the 360 number (registration "method##rand##…", bind "BDSJ##rand##…"). */
    public static synchronized void smsReceived(String from, String text) {
        String[] parts = text.split("##");
        if (parts.length >= 3) {
            smsByRandCode.put(parts[1], new String[]{from, text});
        }
    }

    /** The phone bound to the account qid, or null. */
    public static synchronized String boundPhone(String qid) {
        return boundPhones.get(qid);
    }

    /** The last SMS code the account API sent to the phone, as the phone receives it; or null. */
    public static synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Binds the phone to the account qid, as the player's binding outside the app would. */
    public static synchronized void bindPhone(String qid, String phone) {
        boundPhones.put(qid, phone);
    }

    /** The {real name, ID number} the account qid registered, or null. */
    public static synchronized String[] realName(String qid) {
        return realNames.get(qid);
    }

    /** The account {name, password, qid, bound phone or ""} of a qid or name, or null: the Q-coin stand-in shares it. */
    public static synchronized String[] account(String id) {
        String qid = accounts.containsKey(named(id)) ? accounts.get(named(id))[1] : id;
        String name = nameOf(qid);
        return name == null ? null : new String[]{name, accounts.get(name)[0], qid,
                boundPhones.containsKey(qid) ? boundPhones.get(qid) : ""};
    }

    /** The qid of the live session whose Q cookie is q, or null: the Q-coin stand-in accepts 360 sessions. */
    public static synchronized String sessionQid(String q) {
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getKey().startsWith(q + ";")) {
                return session.getValue();
            }
        }
        return null;
    }

    /** Issues an activation (invite) code, as the game's operator does. */
    public static synchronized void addInviteCode(String code) {
        inviteCodes.add(code);
    }

    /** The failed-request reports the SDK has sent (field content of stats.example/gamecenter/failedreport). */
    public static synchronized List<String> failedReports() {
        return new ArrayList<String>(failedReports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(body));
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            if (path.equals("/mobile/misc_config.json")) {
                answer = miscConfig(params);
            } else if (path.equals("/html/gamecenter/zssdkver.json")) {
                answer = new JSONObject().put("minver", 70).toString();
            } else if (path.equals("/gamecenter/failedreport")) {
                answer = failedReport(params);
            } else if (path.equals("/system/login")) {
                answer = loginStat(params);
            } else if (path.equals("/gamecenter/coststat")) {
                answer = new JSONObject().put("errno", params.containsKey("cost") ? 0 : 1).toString();
            } else if (path.equals("/login")) {
                answer = passportLogin(exchange, params);
            } else if (path.equals("/oauth2/authorize")) {
                String location = authorize(exchange, params);
                if (location != null) {
                    exchange.getResponseHeaders().set("Location", location);
                    status = 302;
                    answer = "";
                } else {
                    answer = new JSONObject().put("error_code", "4010201").put("error", "not logged in").toString();
                }
            } else if (path.equals("/10/user/secinfo")) {
                answer = secInfo(params);
            } else if (path.equals("/user/me.json")) {
                answer = userMe(params);
            } else if (path.equals("/api.php")) {
                answer = desEncrypt(accountApi(exchange, parse(desDecrypt(params.get("parad"), ACCOUNT_KEY))).toString(), ACCOUNT_KEY);
            } else if (path.equals("/10/user/chkinvitecode")) {
                answer = apiCall(params, inviteCheck(apiParams(params)));
            } else if (path.equals("/10/user/betainfo")) {
                answer = apiCall(params, new JSONObject().put("errno", 0).put("data", new JSONObject().put("info",
                        new JSONObject().put("dlglink", "http://api.service.example/beta.html").put("dlgtype", "beta"))));
            } else if (path.equals("/guardianship.html")) {
                answer = "<html><body><h3>家长监护</h3><p>家长可以通过本服务管理未成年子女的游戏时间和消费。</p></body></html>";
            } else if (path.equals("/11/user/login")) {
                answer = apiCall(params, relationLogin(apiParams(params)));
            } else if (path.equals("/10/popup/gamesetting")) {
                answer = apiCall(params, new JSONObject().put("errno", 0).put("data", new JSONObject().put("setting",
                        new JSONObject().put("phone_reg", 1).put("sim_reg", 1).put("nosim_reg", 1))));
            } else if (QihooPay.handles(path)) {
                answer = QihooPay.answer(path, params);
            } else if (QihooSocial.handles(path)) {
                answer = QihooSocial.answer(path, params);
            } else {
                status = 404;
                answer = new JSONObject().put("errno", 404).put("errmsg", "no such api: " + path).toString();
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"errno\":500,\"errmsg\":\"" + e + "\"}";
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The DNS table and channel list; the request's k/d must carry the game's signature under a session key. */
    private String miscConfig(Map<String, String> params) throws Exception {
        String key = rsaDecrypt(params.get("k"));
        if (key == null) {
            return new JSONObject().put("error_code", 4010).put("error_msg", "bad key").toString();
        }
        TreeMap<String, String> signed = new TreeMap<String, String>();
        signed.put("app_key", APP_KEY);
        JSONObject answer;
        if (sign(signed).equals(desDecrypt(params.get("d"), key))) {
            answer = new JSONObject().put("error_code", 0).put("dns", new JSONObject()).put("channel", new JSONArray());
        } else {
            answer = new JSONObject().put("error_code", 4011).put("error_msg", "bad sign");
        }
        return desEncrypt(answer.toString(), key);
    }

    private synchronized String failedReport(Map<String, String> params) throws JSONException {
        String content = params.get("content");
        if (content == null || content.length() == 0) {
            return new JSONObject().put("errno", 1).put("errmsg", "no content").toString();
        }
        failedReports.add(content);
        return new JSONObject().put("errno", 0).put("count", failedReports.size()).toString();
    }

    private synchronized String loginStat(Map<String, String> params) throws JSONException {
        loginStats.add(params);
        return new JSONObject().put("status", params.isEmpty() ? 0 : 1).toString();
    }

    /** The qid of the session the request's Q and T cookies name, or null. */
    private static String sessionOf(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        String q = null;
        String t = null;
        for (String part : cookie.split(";")) {
            part = part.trim();
            if (part.startsWith("Q=")) {
                q = part.substring(2);
            } else if (part.startsWith("T=")) {
                t = part.substring(2);
            }
        }
        return q == null || t == null ? null : sessions.get(q + ";" + t);
    }

    private static String token(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    /** The account name for what is typed as one: the name, or the name of the account a bound phone is bound to. */
    private static String named(String account) {
        for (Map.Entry<String, String> bound : boundPhones.entrySet()) {
            if (!accounts.containsKey(account) && bound.getValue().equals(account) && nameOf(bound.getKey()) != null) {
                return nameOf(bound.getKey());
            }
        }
        return account;
    }

    private static String nameOf(String qid) {
        for (Map.Entry<String, String[]> entry : accounts.entrySet()) {
            if (entry.getValue()[1].equals(qid)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private synchronized String passportLogin(HttpExchange exchange, Map<String, String> params) throws JSONException {
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        String sign = signed.remove("sign");
        if (!APP_ID.equals(params.get("appid")) || sign == null || !sign.equals(sign(signed))) {
            return new JSONObject().put("errno", 4010001).put("errmsg", "sign error").toString();
        }
        String qid = null;
        if ("3".equals(params.get("type"))) {
            qid = sessionOf(exchange);
        } else if ("2".equals(params.get("type"))) {
            String[] account = accounts.get(named(params.get("account")));
            String password = desDecrypt(params.get("password"), ACCOUNT_KEY);
            if (account != null && (account[0].equals(password) || account[0].equals(verifier(password)))) {
                qid = account[1];
            }
        } else if ("5".equals(params.get("type")) && smsTokens.containsKey(params.get("token"))) {
            qid = accounts.get(smsTokens.get(params.get("token")))[1];
        }
        if (qid == null) {
            return new JSONObject().put("errno", 5009).put("errmsg", "帐号或密码不正确").toString();
        }
        String q = token(24);
        String t = token(24);
        sessions.put(q + ";" + t, qid);
        exchange.getResponseHeaders().add("Set-Cookie", "Q=" + q + "; path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "T=" + t + "; path=/");
        return new JSONObject().put("errno", 0).put("errmsg", "")
                .put("user", new JSONObject().put("qid", qid).put("username", nameOf(qid))).toString();
    }

    /** The redirect with a new access token for the session's user, or null without a session or for another app. */
    private synchronized String authorize(HttpExchange exchange, Map<String, String> params) {
        String qid = sessionOf(exchange);
        if (qid == null || !APP_KEY.equals(params.get("client_id")) || !"token".equals(params.get("response_type"))) {
            return null;
        }
        String accessToken = token(32);
        tokens.put(accessToken, qid);
        String state = params.get("state") == null ? "" : params.get("state");
        return "oob#access_token=" + accessToken + "&expires_in=36000&refresh_token=" + token(32) + "&state=" + state;
    }

    private synchronized String secInfo(Map<String, String> params) throws JSONException {
        if (!tokens.containsKey(params.get("access_token"))) {
            return new JSONObject().put("errno", 4010201).put("errmsg", "invalid access token").toString();
        }
        return new JSONObject().put("errno", 0).put("secmobile", "").put("secemail", "").toString();
    }

    /** The user of a live access token, as the open API tells a game's server. */
    private synchronized String userMe(Map<String, String> params) throws JSONException {
        String qid = tokens.get(params.get("access_token"));
        if (qid == null) {
            return new JSONObject().put("error_code", "4010201").put("error", "invalid access token").toString();
        }
        return new JSONObject().put("id", qid).put("name", nameOf(qid)).toString();
    }

    /** What the account API keeps and compares of a password: its cipher text, lower-cased as the SDK sends it. */
    private static String verifier(String password) {
        try {
            return password == null ? null : desEncrypt(password, ACCOUNT_KEY).toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized JSONObject accountApi(HttpExchange exchange, Map<String, String> params) throws Exception {
        String method = params.get("method");
        String account = params.get("account");
        if ("CommonAccount.register".equals(method)) {
            if (account == null || account.length() == 0) {
                return new JSONObject().put("errno", 1030).put("errmsg", "account empty");
            }
            if (accounts.containsKey(account)) {
                return new JSONObject().put("errno", 213).put("errmsg", "account used");
            }
            String phone = params.get("uc");
            if (phone != null && phone.length() > 0 && !smsCodes.remove(phone, params.get("sc"))) {
                return new JSONObject().put("errno", 1351).put("errmsg", "短信验证码错误");
            }
            String qid = addAccount(account, params.get("password"));
            if (phone != null && phone.length() > 0) {
                boundPhones.put(qid, phone);
            }
            return new JSONObject().put("errno", 0).put("errmsg", "")
                    .put("user", new JSONObject().put("qid", qid).put("username", account));
        } else if ("CommonAccount.modifyAccountPwd".equals(method)) {
            String[] known = accounts.get(named(account));
            String oldPwd = params.get("oldpwd");
            if (known == null || !(known[1].equals(sessionOf(exchange)) || known[0].equals(oldPwd) || verifier(known[0]).equals(oldPwd))) {
                return new JSONObject().put("errno", 5009).put("errmsg", "帐号或密码不正确");
            }
            known[0] = params.get("newpwd");
            return new JSONObject().put("errno", 0).put("errmsg", "");
        } else if ("CommonAccount.sendSmsCode".equals(method)) {
            String[] known = accounts.get(named(account));
            String phone = "1".equals(params.get("condition")) ? (known == null ? null : boundPhones.get(known[1]))
                    : known == null ? account : null;
            if (phone == null || !phone.matches("1\\d{10}")) {
                return new JSONObject().put("errno", 1106).put("errmsg", "短信发送条件不合法");
            }
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return new JSONObject().put("errno", 0).put("errmsg", "");
        } else if ("CommonAccount.findAccountPwd".equals(method)) {
            String[] known = accounts.get(named(account));
            if (known == null || boundPhones.get(known[1]) == null
                    || !smsCodes.remove(boundPhones.get(known[1]), params.get("smscode"))) {
                return new JSONObject().put("errno", 1351).put("errmsg", "短信验证码错误");
            }
            known[0] = params.get("newpwd");
            return new JSONObject().put("errno", 0).put("errmsg", "");
        } else if ("CommonAccount.realNameRegister".equals(method)) {
            String qid = sessionOf(exchange);
            if (qid == null) {
                return new JSONObject().put("errno", 4010201).put("errmsg", "请登录后使用此功能");
            }
            realNames.put(qid, new String[]{params.get("realname"), params.get("idcard")});
            return new JSONObject().put("errno", 0).put("errmsg", "");
        } else if ("CommonAccount.checkMobileSmsReg".equals(method)) {
            String[] sms = smsByRandCode.get(params.get("randCode"));
            if (sms == null) {
                return new JSONObject().put("errno", 0).put("data", new JSONObject().put("errno", 1020302));
            }
            if (!accounts.containsKey(named(sms[0]))) {
                boundPhones.put(addAccount(sms[0], token(8)), sms[0]);
            }
            String deviceToken = token(16);
            smsTokens.put(deviceToken, named(sms[0]));
            return new JSONObject().put("errno", 0).put("data", new JSONObject().put("errno", 0)
                    .put("devicetoken", deviceToken).put("mobile", sms[0]));
        } else if ("CommonAccount.checkSmsBind".equals(method)) {
            String[] sms = smsByRandCode.get(params.get("randCode"));
            if (sms == null || !sms[1].startsWith("BDSJ##")) {
                return new JSONObject().put("errno", 1020302).put("errmsg", "no sms yet");
            }
            String qid = sms[1].split("##")[2];
            if (qid == null || nameOf(qid) == null) {
                return new JSONObject().put("errno", 1).put("errmsg", "unknown account");
            }
            boundPhones.put(qid, sms[0]);
            return new JSONObject().put("errno", 0).put("errmsg", "");
        }
        return new JSONObject().put("errno", 404).put("errmsg", "no such method: " + method);
    }

    /** The user of the access token: activated already, or now by an unused code; result 1 when activated. */
    private synchronized JSONObject inviteCheck(Map<String, String> params) throws JSONException {
        String qid = tokens.get(params.get("access_token"));
        if (qid == null) {
            return new JSONObject().put("errno", 4010201).put("errmsg", "invalid access token");
        }
        String code = params.get("invitecode");
        if (!activatedUsers.contains(qid) && code != null && inviteCodes.remove(code)) {
            activatedUsers.add(qid);
        }
        JSONObject data = new JSONObject().put("result", activatedUsers.contains(qid) ? 1 : 0);
        if (code != null && !activatedUsers.contains(qid)) {
            data.put("errmsg", "激活码无效");
        }
        return new JSONObject().put("errno", 0).put("data", data);
    }

    /** The game-centre login of the access token's user (relation.example); a share-from invite counts once. */
    private synchronized JSONObject relationLogin(Map<String, String> params) throws JSONException {
        String qid = tokens.get(params.get("access_token"));
        if (qid == null) {
            return new JSONObject().put("errno", 4010201).put("errmsg", "invalid access token");
        }
        return new JSONObject().put("errno", 0).put("errmsg", "").put("data", new JSONObject().put("qid", qid)
                .put("username", nameOf(qid)).put("shareapp_result", params.containsKey("shareapp_from") ? 1 : 0));
    }

    /** The parameters of an API call in the SdkInfo.buildUrl scheme (the clear ones and d decrypted). */
    private static Map<String, String> apiParams(Map<String, String> params) throws IOException {
        Map<String, String> all = new LinkedHashMap<String, String>(params);
        String key = rsaDecrypt(params.get("k"));
        if (key != null) {
            all.putAll(parse(desDecrypt(params.get("d"), key)));
        }
        return all;
    }

    /** An API call in the SdkInfo.buildUrl scheme: checks its key and signature, answers encrypted with its key. */
    private static String apiCall(Map<String, String> params, JSONObject answer) throws Exception {
        String key = rsaDecrypt(params.get("k"));
        if (key == null) {
            return new JSONObject().put("errno", 4010).put("errmsg", "bad key").toString();
        }
        TreeMap<String, String> signed = new TreeMap<String, String>();
        signed.put("appid", params.get("appid"));
        signed.put("nonce", params.get("nonce"));
        signed.putAll(parse(desDecrypt(params.get("d"), key)));
        if (!APP_ID.equals(params.get("appid")) || !sign(signed).equals(params.get("sign"))) {
            answer = new JSONObject().put("errno", 4011).put("errmsg", "sign error");
        }
        return desEncrypt(answer.toString(), key);
    }

    static String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (String value : params.values()) {
            if (value != null && value.length() > 0) {
                text.append(value).append('#');
            }
        }
        text.append(APP_SECRET);
        return md5(text.toString());
    }

    static String md5(String text) {
        try {
            byte[] bytes = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String rsaDecrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static String desEncrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
    }

    static String desDecrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher des(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes("UTF-8");
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(8, raw.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.length() == 0 || query.startsWith("{")) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
