/*
 * Stand-in for the 360 social servers the 360 SDK's social plug-in (com.qihoo.gamecenter.sdk.social) talks to:
 * the friend relations (relation.gamebox / relation.gamesvc / relation.service hosts: friend lists, friends by qid,
 * invitations, all friends, recommended users), the game ranking (social host: score upload; relation host: rank
 * lists; rankservice host: the rank screen's friend and global rankings), the contact matching (contacts.social host: which phone MD5s are 360 users), the privacy settings,
 * the invitation text (cdn.service host), the Sina Weibo binding and posts (relation.gamebox.360.cn: token check,
 * share; the binding page and its result page) and the share slots (api.gamebox host: the content a game set up
 * for a share slot); for the SDK's support part also the system messages (msg.gamesdk host: list, mark read) and
 * the certificate update (api.service host) and what the quit dialog shows (api.quitinfo host); for the float
 * icon its switch and the float-permission guide (api.gamebox host; signed, answered in clear); the gift packs,
 * competition bulletins and the gold store (api.gamebox host). Part of QihooServer (127.0.0.1:18510), which hands it these paths.
 *
 * Requests follow the scheme written at the top of QihooServer: k = the RSA-wrapped session key, d = the
 * DES-encrypted private parameters (access_token and the request's own), sign over the clear and private values;
 * answers are {"errno":0,"errmsg":"ok","data":…} DES-encrypted with the session key. An unknown access token
 * answers errno 4001.
 *
 * Users, friendships, scores, invitations and privacy settings are kept in memory. Hooks for what happens outside
 * the app: addUser (a 360 account; one with an access token has logged in to this game, i.e. plays it),
 * addFriend (two accounts become friends), invitations() (the invitations the SDK sent), score(topnid, qid),
 * setScore (a player's game uploads a score),
 * setInviteText (the text of the invitation dialog the operator publishes), bindWeibo (a player binds a Weibo
 * account, as the binding page does), weiboPosts() (what was posted to Weibo), setSlot (the content of a
 * share slot), addSystemMessage / isRead (a system message the operator sends a player, and whether the player
 * has read it), setCertificates (a new version of the pinned server certificates), setQuitInfo (the service
 * contact and notices the operator shows in the quit dialog; setQuitData: that data as sent), setFloatSwitch
 * (the operator turns the float icon on or off for the game; on at first), addGift (a gift pack with its codes),
 * setBulletin, addStoreItem, setGold,
 * addGoldTask (what the gold store offers and what a player has), address(qid) (where a won item goes), reset().
 */
package stubs.qihoo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooSocial {

    private static final class User {
        final String qid;
        final String nick;
        final String phone;
        final String token;
        final Set<String> friends = new LinkedHashSet<String>();
        long friendsChanged = 1;

        User(String qid, String nick, String phone, String token) {
            this.qid = qid;
            this.nick = nick;
            this.phone = phone;
            this.token = token;
        }
    }

    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static final Map<String, Map<String, Long>> scores = new HashMap<String, Map<String, Long>>();
    private static final List<JSONObject> invitations = new ArrayList<JSONObject>();
    private static final Map<String, Map<String, String>> privacy = new HashMap<String, Map<String, String>>();
    private static String inviteText = "";
    private static final Set<String> weiboBound = new LinkedHashSet<String>();
    private static final List<JSONObject> weiboPosts = new ArrayList<JSONObject>();
    private static final Map<String, JSONObject> slots = new HashMap<String, JSONObject>();
    private static final List<JSONObject> messages = new ArrayList<JSONObject>();
    private static String certVersion = "0";
    private static JSONObject certificates = new JSONObject();
    private static JSONObject quitInfo = new JSONObject();
    private static boolean floatOn = true;
    private static final Map<String, JSONObject> gifts = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, String> claims = new HashMap<String, String>();
    private static final Map<String, JSONObject> bulletins = new HashMap<String, JSONObject>();
    private static final Map<String, JSONObject> storeItems = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, Long> gold = new HashMap<String, Long>();
    private static final List<JSONObject> exchanges = new ArrayList<JSONObject>();
    private static final JSONArray goldTasks = new JSONArray();
    private static final Map<String, JSONObject> addresses = new HashMap<String, JSONObject>();
    private static long clock = 1;

    private static final String[] PATHS = {
        "/11/friend/get", "/11/friend/getapp", "/11/friend/getbyqid", "/11/friend/invite", "/11/friend/phoneinvite",
        "/11/friend/getallfriend", "/11/friend/recommend", "/11/rank/up", "/11/rank/get", "/11/rank/getapp",
        "/10/rank/get", "/10/rank/getapp", "/10/rank/getall",
        "/6/friend/getphoneqids", "/11/user/setprivacy", "/html/gamecenter/invitetext.json",
        "/11/sinaweibo/gettoken", "/11/sinaweibo/share", "/11/sinaweibo/bind", "/11/sinaweibo/bindresult",
        "/9/share/slotinfo", "/msg/get_list.json", "/msg/mark.json", "/10/system/updatecertificate",
        "/9/popup/onexit", "/9/float/status", "/9/float/guide", "/9/gift/list", "/9/gift/claim", "/9/bulletin/get",
        "/9/goldstore/home", "/9/goldstore/address", "/9/goldstore/exchange", "/9/goldstore/log", "/9/goldstore/item",
        "/9/goldstore/tasks"
    };

    public static boolean handles(String path) {
        for (String p : PATHS) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    // ---- hooks

    public static synchronized void addUser(String qid, String nick, String phone, String accessToken) {
        users.put(qid, new User(qid, nick, phone, accessToken));
    }

    public static synchronized void addFriend(String qid, String friendQid) {
        befriend(users.get(qid), users.get(friendQid));
    }

    public static synchronized List<JSONObject> invitations() {
        return new ArrayList<JSONObject>(invitations);
    }

    /** A player's game uploads a score to a ranking (topnid). */
    public static synchronized void setScore(String topnid, String qid, long score) {
        if (!scores.containsKey(topnid)) {
            scores.put(topnid, new HashMap<String, Long>());
        }
        scores.get(topnid).put(qid, score);
    }

    public static synchronized Long score(String topnid, String qid) {
        Map<String, Long> list = scores.get(topnid);
        return list == null ? null : list.get(qid);
    }

    public static synchronized Map<String, String> privacySettings(String qid) {
        return privacy.get(qid);
    }

    public static synchronized void setInviteText(String text) {
        inviteText = text;
    }

    public static synchronized void bindWeibo(String qid) {
        weiboBound.add(qid);
    }

    public static synchronized List<JSONObject> weiboPosts() {
        return new ArrayList<JSONObject>(weiboPosts);
    }

    public static synchronized void setSlot(String slot, String url, String title, String desc) throws JSONException {
        slots.put(slot, new JSONObject().put("url", url).put("title", title).put("desc", desc).put("pic", "").put("icon", ""));
    }

    public static synchronized String addSystemMessage(String qid, String title, String content) throws JSONException {
        String id = String.valueOf(messages.size() + 1);
        messages.add(new JSONObject().put("id", id).put("user_id", qid).put("title", title).put("content", content)
                .put("time", "2026-12-0" + id).put("read", 0));
        return id;
    }

    public static synchronized boolean isRead(String id) {
        for (JSONObject m : messages) {
            if (m.optString("id").equals(id)) {
                return m.optInt("read") == 1;
            }
        }
        return false;
    }

    public static synchronized void setCertificates(String version, JSONObject hostCertificates) {
        certVersion = version;
        certificates = hostCertificates;
    }

    public static synchronized void setQuitInfo(String kefu, String title, String... notices) throws JSONException {
        JSONArray list = new JSONArray();
        for (String notice : notices) {
            list.put(notice);
        }
        quitInfo = new JSONObject().put("kefu", kefu).put("onexitList", new JSONArray().put(new JSONObject()
                .put("type", "notice").put("title", title).put("url", "").put("desc", "").put("weight", 1).put("notice", list)));
    }

    /** The quit information as the server sends it (data of /9/popup/onexit). */
    public static synchronized void setQuitData(JSONObject data) {
        quitInfo = data;
    }

    public static synchronized void setFloatSwitch(boolean on) {
        floatOn = on;
    }

    public static synchronized void addGift(String id, String name, String desc, String... codes) throws JSONException {
        JSONArray left = new JSONArray();
        for (String code : codes) {
            left.put(code);
        }
        gifts.put(id, new JSONObject().put("id", id).put("name", name).put("desc", desc).put("codes", left));
    }

    public static synchronized void setBulletin(String type, String title, String content) throws JSONException {
        bulletins.put(type, new JSONObject().put("title", title).put("content", content));
    }

    public static synchronized void addStoreItem(String id, String name, long price) throws JSONException {
        storeItems.put(id, new JSONObject().put("id", id).put("name", name).put("price", price));
    }

    public static synchronized void setGold(String qid, long amount) {
        gold.put(qid, amount);
    }

    public static synchronized void addGoldTask(String title, long reward) throws JSONException {
        goldTasks.put(new JSONObject().put("title", title).put("gold", reward));
    }

    public static synchronized JSONObject address(String qid) {
        return addresses.get(qid);
    }

    public static synchronized void reset() {
        gifts.clear();
        claims.clear();
        bulletins.clear();
        storeItems.clear();
        gold.clear();
        exchanges.clear();
        while (goldTasks.length() > 0) {
            goldTasks.remove(0);
        }
        addresses.clear();
        floatOn = true;
        quitInfo = new JSONObject();
        messages.clear();
        certVersion = "0";
        certificates = new JSONObject();
        weiboBound.clear();
        weiboPosts.clear();
        slots.clear();
        users.clear();
        scores.clear();
        invitations.clear();
        privacy.clear();
        inviteText = "";
    }

    // ---- requests

    /** The answer to a request on one of the paths of handles(). */
    static synchronized String answer(String path, Map<String, String> params) throws Exception {
        if (path.equals("/html/gamecenter/invitetext.json")) {
            return new JSONObject().put("text", inviteText).toString();
        }
        if (path.equals("/9/share/slotinfo")) {
            JSONObject slot = slots.get(params.get("slot"));
            return slot == null ? error(4004, "no such slot").toString() : ok(slot).toString();
        }
        if (path.equals("/11/sinaweibo/bind")) {
            // the Weibo authorisation page: its button ends on the result page, which binds the account
            return "<html><body><a href=\"/11/sinaweibo/bindresult?status=1&qid=" + params.get("qid")
                    + "\">\u7ED1\u5B9A</a></body></html>";
        }
        if (path.equals("/11/sinaweibo/bindresult")) {
            if ("1".equals(params.get("status")) && users.containsKey(params.get("qid"))) {
                weiboBound.add(params.get("qid"));
            }
            return "<html><body>ok</body></html>";
        }
        if (path.startsWith("/msg/")) {
            return systemMessages(path, params).toString();
        }
        String key = QihooServer.rsaDecrypt(params.get("k"));
        if (key == null) {
            return new JSONObject().put("errno", 4010).put("errmsg", "bad key").toString();
        }
        Map<String, String> secret = parse(QihooServer.desDecrypt(params.get("d"), key));
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        signed.remove("k");
        signed.remove("d");
        signed.remove("sign");
        signed.remove("signid");
        signed.putAll(secret);
        JSONObject answer;
        if (!QihooServer.sign(signed).equals(params.containsKey("sign") ? params.get("sign") : params.get("signid"))) {
            answer = error(4011, "bad sign");
        } else {
            User user = byToken(secret.get("access_token"));
            if (path.equals("/9/float/status")) {
                return ok(new JSONObject().put("status", floatOn ? 1 : 0)).toString();
            } else if (path.equals("/9/float/guide")) {
                // no phone here needs the guide: the float icon may be shown without asking
                return ok(new JSONObject().put("show", 0)).toString();
            } else if (path.equals("/10/system/updatecertificate")) {
                JSONObject result = new JSONObject().put("version", certVersion); // a client that has this version gets no certificates
                answer = ok(new JSONObject().put("result", certVersion.equals(secret.get("version")) ? result : result.put("certificate", certificates)));
            } else {
                answer = user == null ? error(4001, "access token invalid") : call(path, user, signed);
            }
        }
        return QihooServer.desEncrypt(answer.toString(), key);
    }

    private static JSONObject call(String path, User user, Map<String, String> p) throws Exception {
        if (path.equals("/11/friend/get") || path.equals("/11/friend/getapp")) {
            JSONObject data = new JSONObject();
            String lasttime = String.valueOf(user.friendsChanged);
            if (lasttime.equals(p.get("lasttime"))) {
                data.put("refresh", 0);
            } else {
                data.put("refresh", 1).put("lasttime", lasttime)
                        .put("friendlist", friends(user, path.endsWith("getapp")));
            }
            return ok(data);
        }
        if (path.equals("/11/friend/getbyqid")) {
            User other = users.get(p.get("uid"));
            return other == null ? error(4004, "no such user") : ok(friends(other, true));
        }
        if (path.equals("/11/friend/invite") || path.equals("/11/friend/phoneinvite")) {
            boolean byPhone = path.endsWith("phoneinvite");
            String to = byPhone ? p.get("phone") : p.get("uid");
            if (to == null || to.length() == 0 || (!byPhone && !users.containsKey(to))) {
                return error(4004, "no such user");
            }
            invitations.add(new JSONObject().put("from", user.qid).put(byPhone ? "phone" : "qid", to)
                    .put("appid", p.get("appid")).put("time", ++clock));
            // a 360 user is told in the 360 apps; a phone gets the SMS the SDK sends
            return ok(new JSONObject().put("status", 1).put("sendsms", byPhone ? "1" : "0"));
        }
        if (path.equals("/11/friend/getallfriend")) {
            JSONArray friends = new JSONArray();
            for (String qid : user.friends) {
                User f = users.get(qid);
                friends.put(entry(f).put("is_friend", 1).put("is_invited", invited(user, f.qid) ? 1 : 0)
                        .put("is_played_this_game", f.token != null ? 1 : 0));
            }
            JSONArray invited = new JSONArray();
            for (JSONObject invitation : invitations) {
                if (invitation.getString("from").equals(user.qid)) {
                    invited.put(new JSONObject().put("qid", invitation.optString("qid")).put("phone", invitation.optString("phone"))
                            .put("is_friend", 0).put("is_invited", 1).put("last_invited_time", invitation.getLong("time")));
                }
            }
            return ok(new JSONObject().put("friends", friends).put("weibofriends", new JSONArray())
                    .put("invitedfriends", invited).put("friendlimit", 0));
        }
        if (path.equals("/11/friend/recommend")) {
            JSONArray list = new JSONArray();
            for (User u : users.values()) {
                if (u != user && u.token != null && !user.friends.contains(u.qid)) {
                    list.put(entry(u));
                }
            }
            return ok(new JSONObject().put("recommusers", list));
        }
        if (path.equals("/11/rank/up")) {
            Map<String, Long> list = scores.get(p.get("topnid"));
            if (list == null) {
                list = new HashMap<String, Long>();
                scores.put(p.get("topnid"), list);
            }
            list.put(user.qid, Long.parseLong(p.get("score")));
            return ok(new JSONObject().put("status", 1));
        }
        if (path.equals("/11/rank/get") || path.equals("/11/rank/getapp") || path.equals("/10/rank/get") || path.equals("/10/rank/getapp")) {
            return ok(rank(user, p, path.endsWith("getapp"), false));
        }
        if (path.equals("/10/rank/getall")) {
            return ok(rank(user, p, true, true));
        }
        if (path.equals("/6/friend/getphoneqids")) {
            JSONArray md5s = new JSONArray(p.get("tlist"));
            JSONArray found = new JSONArray();
            for (int i = 0; i < md5s.length(); i++) {
                for (User u : users.values()) {
                    if (u != user && u.phone != null && QihooServer.md5(u.phone).equals(md5s.getString(i))) {
                        boolean added = befriend(user, u);
                        found.put(entry(u).put("newadd", added ? 1 : 0));
                    }
                }
            }
            return ok(found);
        }
        if (path.equals("/9/popup/onexit")) {
            JSONObject data = new JSONObject(quitInfo.length() == 0
                    ? "{\"kefu\":\"\",\"onexitList\":[]}" : quitInfo.toString());
            return ok(data).put("time", System.currentTimeMillis() / 1000);
        }
        if (path.equals("/11/sinaweibo/gettoken")) {
            if (weiboBound.contains(user.qid)) {
                return ok(new JSONObject().put("status", 1));
            }
            return ok(new JSONObject().put("status", -10)
                    .put("bindurl", "http://127.0.0.1:" + QihooServer.PORT + "/11/sinaweibo/bind?qid=" + user.qid));
        }
        if (path.equals("/11/sinaweibo/share")) {
            if (!weiboBound.contains(user.qid)) {
                return ok(new JSONObject().put("status", "1001"));
            }
            String content = p.get("content");
            if (content == null || content.length() == 0) {
                return ok(new JSONObject().put("status", "-1"));
            }
            weiboPosts.add(new JSONObject().put("qid", user.qid).put("content", content));
            return ok(new JSONObject().put("status", "1"));
        }
        if (path.startsWith("/9/gift/") || path.startsWith("/9/bulletin/") || path.startsWith("/9/goldstore/")) {
            return support(path, user, p);
        }
        if (path.equals("/11/user/setprivacy")) {
            Map<String, String> settings = new HashMap<String, String>();
            for (String name : new String[]{"sdkaccesscontact", "sdkinvitefriendname"}) {
                if (p.containsKey(name)) {
                    settings.put(name, p.get(name));
                }
            }
            privacy.put(user.qid, settings);
            return ok(new JSONObject().put("status", 1));
        }
        return error(404, "no such api");
    }

    /** Gift packs, bulletins and the gold store of the game, for one player. */
    private static JSONObject support(String path, User user, Map<String, String> p) throws JSONException {
        if (path.equals("/9/gift/list")) {
            JSONArray list = new JSONArray();
            for (JSONObject gift : gifts.values()) {
                list.put(new JSONObject().put("id", gift.getString("id")).put("name", gift.getString("name"))
                        .put("desc", gift.getString("desc")).put("left", gift.getJSONArray("codes").length()));
            }
            return ok(new JSONObject().put("gifts", list));
        }
        if (path.equals("/9/gift/claim")) {
            JSONObject gift = gifts.get(p.get("gift_id"));
            String claim = user.qid + "/" + p.get("gift_id");
            if (gift == null) {
                return error(4004, "no such gift");
            }
            if (!claims.containsKey(claim)) {
                if (gift.getJSONArray("codes").length() == 0) {
                    return error(4005, "\u793C\u5305\u5DF2\u9886\u5B8C");
                }
                claims.put(claim, (String) gift.getJSONArray("codes").remove(0));
            }
            return ok(new JSONObject().put("code", claims.get(claim)));
        }
        if (path.equals("/9/bulletin/get")) {
            JSONObject bulletin = bulletins.get(p.get("type"));
            return bulletin == null ? error(4004, "no bulletin") : ok(bulletin);
        }
        long balance = gold.containsKey(user.qid) ? gold.get(user.qid) : 0L;
        if (path.equals("/9/goldstore/home")) {
            JSONArray items = new JSONArray();
            for (JSONObject item : storeItems.values()) {
                items.put(item);
            }
            return ok(new JSONObject().put("gold", balance).put("items", items));
        }
        if (path.equals("/9/goldstore/item")) {
            JSONObject item = storeItems.get(p.get("item_id"));
            return item == null ? error(4004, "no such item") : ok(item);
        }
        if (path.equals("/9/goldstore/exchange")) {
            JSONObject item = storeItems.get(p.get("item_id"));
            if (item == null) {
                return error(4004, "no such item");
            }
            if (balance < item.getLong("price")) {
                return error(4006, "\u91D1\u5E01\u4E0D\u8DB3");
            }
            gold.put(user.qid, balance - item.getLong("price"));
            String code = "G" + (exchanges.size() + 1) + user.qid;
            exchanges.add(new JSONObject().put("qid", user.qid).put("name", item.getString("name")).put("price", item.getLong("price")).put("code", code));
            return ok(new JSONObject().put("gold", balance - item.getLong("price")).put("code", code));
        }
        if (path.equals("/9/goldstore/log")) {
            JSONArray log = new JSONArray();
            for (JSONObject exchange : exchanges) {
                if (exchange.getString("qid").equals(user.qid)) {
                    log.put(exchange);
                }
            }
            return ok(new JSONObject().put("logs", log));
        }
        if (path.equals("/9/goldstore/tasks")) {
            return ok(new JSONObject().put("gold", balance).put("tasks", new JSONArray(goldTasks.toString())));
        }
        if (path.equals("/9/goldstore/address")) {
            if (p.get("address") == null || p.get("address").length() == 0) {
                return error(4007, "\u5730\u5740\u4E3A\u7A7A");
            }
            addresses.put(user.qid, new JSONObject().put("item_id", p.get("item_id")).put("name", p.get("name"))
                    .put("phone", p.get("phone")).put("address", p.get("address")));
            return ok(new JSONObject().put("status", 1));
        }
        return error(404, "no such api");
    }

    /** A player's messages (list, newest first, older than last_id) or marking them read; signed with the app secret. */
    private static JSONObject systemMessages(String path, Map<String, String> params) throws JSONException {
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        String sign = signed.remove("sign");
        if (!QihooServer.APP_KEY.equals(params.get("app_key")) || !QihooServer.sign(signed).equals(sign)) {
            return new JSONObject().put("error_code", 4011).put("error", "bad sign");
        }
        String qid = params.get("user_id");
        if (path.equals("/msg/mark.json")) {
            for (String id : params.get("msg_ids").split(",")) {
                for (JSONObject m : messages) {
                    if (m.optString("id").equals(id) && m.optString("user_id").equals(qid)) {
                        m.put("read", 1);
                    }
                }
            }
            return new JSONObject().put("error_code", 0).put("error", "");
        }
        int lastId = parseInt(params.get("last_id"), 0);
        JSONArray list = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.get(i);
            if (m.optString("user_id").equals(qid) && (lastId == 0 || parseInt(m.optString("id"), 0) < lastId)) {
                list.put(new JSONObject(m.toString()));
            }
        }
        return new JSONObject().put("error_code", 0).put("error", "").put("more", 0).put("msgs", list);
    }

    /**
     * The ranking of the user and friends (getapp: those who play) in one list (topnid) by score; global: of all
     * who play, the user's own rank counted from 0 (the rank screen adds one).
     */
    private static JSONObject rank(User user, Map<String, String> p, boolean appOnly, boolean global) throws JSONException {
        final Map<String, Long> list = scores.containsKey(p.get("topnid")) ? scores.get(p.get("topnid")) : new HashMap<String, Long>();
        List<String> ranked = new ArrayList<String>();
        for (String qid : list.keySet()) {
            User u = users.get(qid);
            if (u != null && (u == user || ((global || user.friends.contains(qid)) && (!appOnly || u.token != null)))) {
                ranked.add(qid);
            }
        }
        final boolean ascending = "asc".equals(p.get("orderby"));
        Collections.sort(ranked, new Comparator<String>() {
            public int compare(String a, String b) {
                return ascending ? list.get(a).compareTo(list.get(b)) : list.get(b).compareTo(list.get(a));
            }
        });
        int start = parseInt(p.get("start"), 0);
        int count = parseInt(p.get("count"), ranked.size());
        JSONArray all = new JSONArray();
        JSONObject self = entry(user).put("id", user.qid);
        for (int i = 0; i < ranked.size(); i++) {
            User u = users.get(ranked.get(i));
            JSONObject item = entry(u).put("id", u.qid).put("score", list.get(u.qid)).put("rank", i + 1);
            if (u == user) {
                self = global ? entry(u).put("id", u.qid).put("score", list.get(u.qid)).put("rank", i) : item;
            }
            if (i >= start && i < start + count) {
                all.put(item);
            }
        }
        return new JSONObject().put("self", self).put("all", all).put("total", ranked.size());
    }

    private static JSONArray friends(User user, boolean appOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (String qid : user.friends) {
            User f = users.get(qid);
            if (!appOnly || f.token != null) {
                list.put(entry(f));
            }
        }
        return list;
    }

    private static JSONObject entry(User u) throws JSONException {
        return new JSONObject().put("qid", u.qid).put("nick", u.nick).put("avatar", "")
                .put("phone", u.phone == null ? "" : QihooServer.md5(u.phone));
    }

    private static boolean befriend(User a, User b) {
        if (a == null || b == null || a.friends.contains(b.qid)) {
            return false;
        }
        a.friends.add(b.qid);
        b.friends.add(a.qid);
        a.friendsChanged = ++clock;
        b.friendsChanged = clock;
        return true;
    }

    private static boolean invited(User from, String qid) {
        for (JSONObject invitation : invitations) {
            if (invitation.optString("from").equals(from.qid) && qid.equals(invitation.optString("qid"))) {
                return true;
            }
        }
        return false;
    }

    private static User byToken(String token) {
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data);
    }

    private static JSONObject error(int errno, String errmsg) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg);
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) {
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
