package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.social.plugin.ResourceKeys;
import com.qihoo.gamecenter.sdk.social.plugin.SocialMessages;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.pinyin.PinyinConverter;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteListWorker {
    public void stop() {
        running = false;
    }

    public void start(Context context, Intent intent, IDispatcherCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        start = intent.getStringExtra("start");
        count = intent.getStringExtra("count");
        running = true;
        startThread.start();
    }

    Handler handler;
    Context context;
    Intent intent;
    IDispatcherCallback callback;
    String start;
    String count;
    String extraMessage;
    ContactDatabase cacheStore;
    Map localContacts;
    private boolean running;
    private JSONObject serverJson;
    JSONObject cachedJson;
    private AtomicInteger pendingRequests;
    private String initialQid;
    private String dialogText;
    private Thread startThread;
    private Thread loadThread;
    private Thread finishThread;
    final InviteListPlugin outer;
    private final String[] simUris = new String[]{
        "content://icc/adn", "content://icc2/adn", "content://icc/adn1", "content://icc/adn2", "content://icc/adn/cdma", "content://icc/adn/gsm", "content://icc/ruim/phonebook", "content://icc/sim/phonebook", "content://icc/subsim/phonebook", "content://icc/sim/phonebook", "content://icc/ruim/fdn", "content://icc/sim/fdn", "content://iccmsim/adn", "content://iccmsim/adn_sub2", "content://icc/adn_sub1", "content://icc/adn_sub2", "content://sim/adn"};

    public InviteListWorker(InviteListPlugin outer, Context context) {
        this.outer = outer;
        dialogText = null;
        handler = new Handler();
        pendingRequests = new AtomicInteger(2);
        running = false;
        initialQid = null;
        startThread = new DialogTextThread(this);
        loadThread = new ContactsUploadThread(this);
        finishThread = new ContactsSyncThread(this);
        cacheStore = ContactDatabase.getInstance(context);
        initialQid = LoginHelper.getUserName();
    }

    private JSONArray toPagedArray(List list) {
        try {
            int startIndex = Integer.parseInt(start);
            int pageCount = Integer.parseInt(count);
            if (startIndex >= 0 && pageCount > 0) {
                list = list.subList(Math.min(startIndex, list.size()), Math.min(startIndex + pageCount, list.size()));
            }
        } catch (Exception e) {
            // invalid paging values: the whole list is used
        }

        try {
            JSONArray array = new JSONArray();
            List<?> entries = list;
            for (JSONObject entry : (List<JSONObject>) entries) {
                array.put(entry);
            }
            return array;
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "", e);
        }

        return null;
    }

    private JSONObject requireOkResponse(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            if (json.optInt("errno", -1) == 0) {
                return json;
            }
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "", e);
        }

        return null;
    }

    private void showInviteDialog(IDispatcherCallback callback) {
        String title = SocialMessages.getMessage(ResourceKeys.access_contacts_dlg_title);
        String message = dialogText;
        CloseUtil.showInviteDialog(context, intent, title, message, "\u5F00\u59CB\u9080\u8BF7", callback);
    }

    void handleDialogState(String state) {
        if ("noLogin".equals(state)) {
            notifyResult(CloseUtil.errorResult(4001, "sdk user is not login"));
        } else if ("userAgree".equals(state)) {
            startWorkers();
        } else if ("ok".equals(state) && !TextUtils.isEmpty(dialogText)) {
            promptInvite();
        } else if ("hascache".equals(state)) {
            if (cachedJson != null) {
                notifyResult(cachedJson.toString());
            } else {
                notifyResult((String) null);
            }
        } else if ("no_dialog_show".equals(state) || "error".equals(state)) {
            startWorkers();
        } else {
            notifyResult(CloseUtil.errorResult(400, "http request exception"));
        }
    }

    private void fetchRecommendUsers(List list, Map contacts, Set seenPhones) {
        Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"doFetchRecommenUser Entry!"});

        RecommendUsersRequest request = new RecommendUsersRequest(context);
        String responseText = request.fetch(context, intent);
        if (TextUtils.isEmpty(responseText)) {
            Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"recommend user return empty!"});
            return;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            if (root.optInt("errno", -1) == 0) {
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    JSONArray friends = data.optJSONArray("recommusers");
                    if (friends != null && friends.length() > 0) {
                        for (int i = 0; i < friends.length(); i++) {
                            JSONObject entry = friends.getJSONObject(i);
                            if (entry != null && filterFriendEntry(entry, contacts, true, seenPhones, false)) {
                                entry.put("group", "recommend");
                                list.add(entry);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "doFetchRecommenUser Exception!", e);
        }
    }

    private void mergeLocalContacts(Map contacts, Set seenPhones, List list) {
        try {
            List cachedContacts = loadCachedContacts();
            if (cachedContacts == null) {
                return;
            }

            Iterator iterator = cachedContacts.iterator();
            while (iterator.hasNext()) {
                JSONObject entry = (JSONObject) iterator.next();
                if (entry == null) {
                    continue;
                }

                Logger.debug("Plugin.getInviteAvailableList.Worker", "updateMap unit: ", entry);

                String phoneValue = entry.optString("phone", "");
                String resolvedPhone = phoneValue;
                if (!TextUtils.isEmpty(resolvedPhone)) {
                    resolvedPhone = CloseUtil.lookupPhone(context, resolvedPhone);
                    if (TextUtils.isEmpty(resolvedPhone)) {
                        Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"updateMap phone in unit not exist!"});
                        continue;
                    }
                }

                if (seenPhones.contains(resolvedPhone)) {
                    Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"updateMap detect phone already in combined!"});
                    continue;
                }

                if (!contacts.containsKey(resolvedPhone)) {
                    Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"updateMap detect phone not exist in local contacts!"});
                    continue;
                }

                String qidValue = entry.optString("qid", "");
                if (!TextUtils.isEmpty(qidValue) && qidValue.equals(LoginHelper.getUserName())) {
                    seenPhones.add(resolvedPhone);
                    continue;
                }

                seenPhones.add(resolvedPhone);

                if (entry.has("newadd")) {
                    int marker = entry.optInt("newadd", 0);
                    entry.remove("newadd");
                    if (1 == marker) {
                        Logger.debug("Plugin.getInviteAvailableList.Worker", "new add = ", entry);
                        continue;
                    }
                }

                entry.put("otherfriend", "0");
                entry.put("is_friend", 0);
                entry.put("is_invited", 0);

                String nick = CloseUtil.resolveNick(context, entry.optString("nick"), entry.optString("qid"), resolvedPhone, null, false);
                entry.put("nick", nick);
                entry.put("last_invited_time", 0);
                entry.put("group", "contacts");

                CloseUtil.normalizeEntry(entry);
                entry.put("group", "contacts");
                list.add(entry);
                Logger.debug("Plugin.getInviteAvailableList.Worker", "updateMap unit proced is : ", entry);
            }
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "", e);
        }
    }

    private void setRunning(boolean r) {
        running = r;
    }

    private boolean filterFriendEntry(JSONObject entry, Map contacts, boolean addIfMissing, Set seenPhones, boolean requireNick) {
        try {
            String phone = entry.optString("phone", "");
            String qid = entry.optString("qid", "");
            String nick = entry.optString("nick", "");

            if (!TextUtils.isEmpty(phone)) {
                phone = CloseUtil.lookupPhone(context, phone);
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                    if (TextUtils.isEmpty(qid) && !requireNick) {
                        return false;
                    }

                    entry.put("phone", "");
                }
            }

            if (!TextUtils.isEmpty(phone)) {
                if (seenPhones.contains(phone)) {
                    return false;
                }

                seenPhones.add(phone);
            }

            if (requireNick && TextUtils.isEmpty(nick)) {
                return false;
            }

            if (addIfMissing) {
                String resolvedNick = CloseUtil.resolveNick(context, nick, qid, phone, contacts, false);
                if (resolvedNick.startsWith("\u65E0\u540D\u5927\u4FA0") && TextUtils.isEmpty(nick)) {
                    return false;
                }

                if (resolvedNick != null && !resolvedNick.equals(nick)) {
                    entry.put("nick", resolvedNick);
                }
            }

            CloseUtil.normalizeEntry(entry);
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "", e);
        }

        return true;
    }

    private void promptInvite() {
        ContactsResultCallback confirmCallback = new ContactsResultCallback(this);

        showInviteDialog(confirmCallback);
    }

    void handleAgreeResult(String result) {
        if ("true".equals(result)) {
            if (!"true".equals(PreferenceUtils.getString(context, "usr_agree_access_contacts"))) {
                PreferenceUtils.putString(context, "usr_agree_access_contacts", "true");
            }

            startWorkers();
        } else {
            skipDialog();
        }
    }

    private void saveCache(List list) {
        synchronized (InviteListPlugin.lock) {
            cacheStore.clearContacts();
            cacheStore.addContacts(list, AppIdHelper.getAppId(context, intent));
        }
    }

    void loadContacts(Map map) {
        readPhoneContacts(map);
        readSimContacts(map);
    }

    void notifyResult(String result) {
        if (callback != null) {
            handler.post(new ResultDeliverer(this, result));
        }
    }

    private void readPhoneContacts(Map map) {
        if (context != null) {
            Pattern pattern = Pattern.compile("1[2-9][0-9]{9}$");
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                Cursor cursor = null;
                try {
                    String[] projection = new String[2];
                    projection[0] = "data1";
                    projection[1] = "display_name";
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext() && isRunning()) {
                            String number = cursor.getString(0);
                            String name = cursor.getString(1);
                            number = CloseUtil.stripPhone(number);
                            if (pattern.matcher(number).matches() && !map.containsKey(number)) {
                                map.put(number, name);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception exception) {
                }
            }
        }
    }

    final boolean isLoggedIn() {
        return intent != null && !TextUtils.isEmpty(LoginHelper.getSessionCookie());
    }

    private JSONObject loadContactCache(String phone) {
        if (PreferenceUtils.getBoolean(context, "load_contact_cache")) {
            return ContactsSync.loadContactInfo(context, phone);
        } else {
            return null;
        }
    }

    private void startWorkers() {
        loadThread.start();
        finishThread.start();
    }

    private void skipDialog() {
        localContacts = new HashMap();
        pendingRequests.decrementAndGet();
        finishThread.start();
    }

    final void fetchServerData() {
        serverJson = null;
        ApiResponse result = RequestWithLogin.resolveParsedResult(context, new ContactsAccountSource(this));
        if (result != null && result.json != null) {
            serverJson = requireOkResponse(result.json);
        }
        if (serverJson == null) {
            try {
                serverJson = new JSONObject("{\"errno\" : 0,\"errmsg\" : \"ok\",\"data\" : {\"friends\" : [],\"weibofriends\" : [ ],\"invitedfriends\" : []}}");
            } catch (Exception exception) {
            }
        }
    }

    final ApiResponse requestFriendList() {
        List params = new ArrayList();
        String appId = AppIdHelper.getAppId(context, intent);
        String nonce = CloseUtil.randomNonce();
        String token = LoginHelper.getUserInfo();

        // Add appid param
        params.add(new NameValuePair2("appid", appId));
        // Add nonce param
        params.add(new NameValuePair2("nonce", nonce));

        // Build request body
        List body = new ArrayList();
        body.add(new NameValuePair2("access_token", token));
        String ver = SdkInfo.getSdkVersion();
        body.add(new NameValuePair2("sdkver", ver));

        String desKey = CloseUtil.getDesKey();
        String endpoint = "http://relation.service.example/11/friend/getallfriend?";
        String urlWithParams = CloseUtil.buildSignedUrl(endpoint, params, body, body, desKey);

        // Fetch raw response using the DES key
        String raw = ServerResponseHelper.fetchResultWithDefault(context, urlWithParams, desKey);

        // Debug logging
        Logger.debug("Plugin.getInviteAvailableList.Worker", "appid=", appId);
        Logger.debug("Plugin.getInviteAvailableList.Worker", "nonce=", nonce);
        Logger.debug("Plugin.getInviteAvailableList.Worker", "url=", urlWithParams);
        Logger.debug("Plugin.getInviteAvailableList.Worker", "result=", raw);

        // Check if still running
        if (!isRunning()) {
            return null;
        }

        // Parse and return
        return CloseUtil.parseServerResponse("Plugin.getInviteAvailableList.Worker", context, raw, desKey, urlWithParams);
    }

    final void processServerResult() {
        if (pendingRequests.decrementAndGet() > 0) {
            return;
        }

        JSONObject json;
        Logger.debug("Plugin.getInviteAvailableList.Worker", "server_ret_json: ", serverJson);
        cachedJson = serverJson;
        try {
            json = serverJson;
            if (json.getInt("errno") == 0) {
                List list = new ArrayList();
                JSONObject data = json.getJSONObject("data");
                JSONArray friends = data.optJSONArray("friends");
                JSONArray invitedFriends = data.optJSONArray("invitedfriends");
                boolean isExcludeOtherGameFriend = intent.getBooleanExtra("exclud_other_game_friends", false);
                int iFriendLimit = data.optInt("friendlimit", 0);
                boolean isExcludeOtherFriends = !isExcludeOtherGameFriend && 1 == iFriendLimit;
                Set seenPhones = new HashSet();
                long t = System.currentTimeMillis();

                CloseUtil.prepare(context);

                if (friends != null && friends.length() > 0) {
                    Logger.debug("Plugin.getInviteAvailableList.Worker", "isExcludeOtherGameFriend = ", Boolean.valueOf(isExcludeOtherGameFriend));
                    for (int i = 0; i < friends.length(); i++) {
                        JSONObject entry = friends.getJSONObject(i);
                        if (entry != null) {
                            int isPlayedThisGame = entry.optInt("is_played_this_game", 0);
                            if (isExcludeOtherGameFriend || 1 == isPlayedThisGame) {
                                filterFriendEntry(entry, localContacts, false, seenPhones, false);
                            } else {
                                Logger.debug("Plugin.getInviteAvailableList.Worker", "not play this game: ", entry);
                                if (filterFriendEntry(entry, localContacts, true, seenPhones, false)) {
                                    entry.put("group", "recommend");
                                    entry.put("otherfriend", "2");
                                    list.add(entry);
                                }
                            }
                        }
                    }
                }

                // with the friend limit set, invited friends and local contacts are left out
                if (!isExcludeOtherFriends) {
                    if (invitedFriends != null && invitedFriends.length() > 0) {
                        for (int i = 0; i < invitedFriends.length(); i++) {
                            JSONObject invited = invitedFriends.getJSONObject(i);

                            if (invited != null) {
                                Logger.debug("Plugin.getInviteAvailableList.Worker", "invited friends: ", invited);
                                JSONObject entry = invited;
                                if (TextUtils.isEmpty(invited.optString("qid"))) {
                                    String phoneValue = invited.optString("phone", "");
                                    if (!TextUtils.isEmpty(phoneValue)) {
                                        JSONObject cachedEntry = loadContactCache(phoneValue);
                                        if (cachedEntry != null) {
                                            // copy the invitation state onto the cached contact info
                                            try {
                                                cachedEntry.optString("qid", "");
                                                cachedEntry.put("is_friend", invited.optInt("is_friend", 0));
                                                cachedEntry.put("is_invited", invited.optInt("is_invited", 0));
                                                cachedEntry.put("last_invited_time", invited.optInt("last_invited_time", 0));
                                                entry = cachedEntry;
                                                Logger.debug("Plugin.getInviteAvailableList.Worker", "invited friends add user info :", entry);
                                            } catch (Exception ex) {
                                                Logger.error("Plugin.getInviteAvailableList.Worker", "", ex);
                                            }
                                        }
                                    }
                                }

                                if (filterFriendEntry(entry, localContacts, true, seenPhones, false)) {
                                    if (!TextUtils.isEmpty(entry.optString("phone", ""))) {
                                        entry.put("group", "contacts");
                                        entry.put("otherfriend", "0");
                                    } else {
                                        entry.put("group", "recommend");
                                        entry.put("otherfriend", "2");
                                    }

                                    list.add(entry);
                                }
                            }
                        }
                    }

                    Logger.debug("Plugin.getInviteAvailableList.Worker", "process server ret cost = ", Long.valueOf(System.currentTimeMillis() - t));

                    t = System.currentTimeMillis();
                    if (localContacts.size() > 0) {
                        mergeLocalContacts(localContacts, seenPhones, list);
                    }

                    Logger.debug("Plugin.getInviteAvailableList.Worker", "update from phone qid data cost = ", Long.valueOf(System.currentTimeMillis() - t));

                    t = System.currentTimeMillis();

                    String currentQid = LoginHelper.getAccessToken();
                    if (localContacts.size() > 0) {
                        for (Object key : localContacts.keySet()) {
                            String phone = (String) key;
                            if (seenPhones.contains(phone)) {
                                continue;
                            }

                            String digest = DigestUtils.digest(phone);
                            if (TextUtils.isEmpty(currentQid) || !digest.endsWith(currentQid)) {
                                String nickValue = CloseUtil.resolveNick(context, "", "", phone, localContacts, false);
                                JSONObject contactEntry = new JSONObject();
                                contactEntry.put("is_friend", 0);
                                contactEntry.put("qid", "");
                                contactEntry.put("phone", digest);
                                contactEntry.put("is_invited", 0);
                                contactEntry.put("nick", nickValue);
                                contactEntry.put("last_invited_time", 0);
                                contactEntry.put("avatar", "");
                                contactEntry.put("otherfriend", "0");
                                contactEntry.put("group", "contacts");
                                list.add(contactEntry);
                                Logger.debug("Plugin.getInviteAvailableList.Worker", "add local contact: ", contactEntry);
                            }
                        }
                    }

                    Logger.debug("Plugin.getInviteAvailableList.Worker", "add local phones cost = ", Long.valueOf(System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                }

                Logger.debug("Plugin.getInviteAvailableList.Worker", "save cache data: ", list);
                if (list.size() <= 0) {
                    Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"sortlist is empty"});
                    fetchRecommendUsers(list, localContacts, seenPhones);
                }

                String currentUser = LoginHelper.getUserName();
                // the result is only delivered if the logged-in user has not changed meanwhile
                if (TextUtils.isEmpty(currentUser) || TextUtils.isEmpty(initialQid) || currentUser.equals(initialQid)) {
                    outer.sortList(list);
                    Logger.debug("Plugin.getInviteAvailableList.Worker", "sort data cost = ", Long.valueOf(System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                    JSONArray pagedArray = toPagedArray(list);
                    if (pagedArray != null) {
                        json.remove("data");
                        json.put("data", pagedArray);
                    } else {
                        JSONArray array = new JSONArray();

                        json.remove("data");
                        json.put("data", array);
                    }
                    cachedJson = json;
                    notifyResult(cachedJson.toString());
                    saveCache(list);
                }
                (new PinyinConverter()).convert(context, list);
                return;
            }
        } catch (Exception e) {
            Logger.error("Plugin.getInviteAvailableList.Worker", "", e);
        } finally {
            CloseUtil.release(context);
        }
        // error response or failure: deliver the server result unchanged
        notifyResult(cachedJson.toString());
    }

    final String fetchInviteText() {
        String appId = AppIdHelper.getAppId(context, intent);
        long timestamp = System.currentTimeMillis();
        String url = "http://cdn.service.example/html/gamecenter/invitetext.json?time=" + Long.toString(timestamp);
        String response = ServerResponseHelper.fetchResult(context, url);
        if (response != null) {
            Logger.debug("Plugin.getInviteAvailableList.Worker", "Json = ", response);
            try {
                JSONObject json = new JSONObject(response);
                dialogText = json.getString("text");
                Logger.debug("Plugin.getInviteAvailableList.Worker", "DlgText = ", dialogText);
                if (json.optString(appId, "").equals("1")) {
                    return "no_dialog_show";
                }
                if (dialogText != null && !TextUtils.isEmpty(dialogText)) {
                    return "ok";
                }
            } catch (Exception ex) {
                Logger.error("Plugin.getInviteAvailableList.Worker", "", ex);
            }
        }
        Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"getInviteDlgText failed"});
        return "error";
    }

    final boolean isRunning() {
        return running;
    }

    private List loadCachedContacts() {
        if (!PreferenceUtils.getBoolean(context, "load_contact_cache")) {
            return null;
        } else {
            List contacts = ContactsSync.loadContacts(context);
            if (contacts == null) {
                Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"Syn Contact Data is null"});
            }
            return contacts;
        }
    }

    final boolean isCacheValid() {
        synchronized (InviteListPlugin.lock) {
            return cacheStore.hasContacts(AppIdHelper.getAppId(context, intent));
        }
    }

    protected void readContactsFromUri(Context context, String uri, Map contacts) {
        if (contacts == null || context == null)
            return;

        Pattern pattern = Pattern.compile("1[2-9][0-9]{9}$");

        Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"read uri : " + uri});
        String[] projection = new String[] { "name", "number" };
        Cursor cursor = null;
        try {
            Uri parsedUri = Uri.parse(uri);
            cursor = context.getContentResolver().query(parsedUri, projection, null, null, null);
            if (cursor == null)
                return;

            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"phone=" + number + ", name=" + name});

                number = CloseUtil.stripPhone(number);
                if (pattern.matcher(number).matches() && !contacts.containsKey(number)) {
                    Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"add phone=" + number + ", name=" + name});
                    contacts.put(number, name);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void readSimContacts(Map contacts) {
        if (contacts == null || context == null)
            return;

        Logger.debug("Plugin.getInviteAvailableList.Worker", new Object[]{"readContactFromSim begin ================ "});
        String[] uris = simUris;
        for (int i = 0; i < uris.length; i++) {
            String uri = uris[i];
            readContactsFromUri(context, uri, contacts);
        }
    }
}
