package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social plug-in's utilities: signed and encrypted requests (the scheme of {@link SdkInfo}), error
 * answers, network checks, SDK functions, and the local-contact helpers that turn the phone MD5s the
 * servers use back into numbers and names. Several callers use other names for the same helper; a and b
 * are showInviteDialog and checkNetwork under their obfuscated names.
 */
public class CloseUtil {
    private static final String TAG = "Plugin.CloseUtil";
    /** The nick of a user the SDK knows no name of. */
    private static final String NO_NAME = "\u65E0\u540D\u5927\u4FA0";

    // ---- request keys, nonces, URLs

    public static String createNonce() {
        return SdkInfo.getNonce();
    }

    public static String generateNonce() {
        return SdkInfo.getNonce();
    }

    public static String randomNonce() {
        return SdkInfo.getNonce();
    }

    public static String getNonce() {
        return SdkInfo.getNonce();
    }

    public static String createDesKey() {
        return SdkInfo.getDesKey();
    }

    public static String generateDesKey() {
        return SdkInfo.getDesKey();
    }

    public static String generateKey() {
        return SdkInfo.getDesKey();
    }

    public static String getDesKey() {
        return SdkInfo.getDesKey();
    }

    public static String createRequestKey() {
        return SdkInfo.getDesKey();
    }

    public static String getRequestKey() {
        return SdkInfo.getDesKey();
    }

    public static String getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    public static String buildUrl(String base, List clear, List signed, List secret, String key) {
        return SdkInfo.buildUrl(base, clear, signed, secret, key);
    }

    public static String buildSignedUrl(String base, List clear, List signed, List secret, String key) {
        return SdkInfo.buildUrl(base, clear, signed, secret, key);
    }

    public static String getNewSignUrl(String base, List clear, List signed, List secret, String key) {
        return SdkInfo.buildUrl(base, clear, signed, secret, key);
    }

    /** [0] the signed URL (name "url"), [1] its signature (name "signid"), for requests that post the signature. */
    public static List buildSignedParams(String base, List clear, List signed, List secret, String key) {
        String url = SdkInfo.buildUrl(base, clear, signed, secret, key);
        TreeMap<String, String> values = new TreeMap<String, String>();
        for (List list : new List[]{clear, signed}) {
            if (list != null) {
                for (Object pair : list) {
                    values.put(((SdkInfo.NameValuePair) pair).getName(), ((SdkInfo.NameValuePair) pair).getValue());
                }
            }
        }
        List result = new ArrayList();
        result.add(new SdkInfo.NameValuePair2("url", url));
        result.add(new SdkInfo.NameValuePair2("signid", AppInfo.sign(values, AppInfo.getSecret(null))));
        return result;
    }

    // ---- answers

    /** The answer of a social API call; a failed request or a non-zero errno is reported (SocialStatUtils). */
    public static ApiResponse parseResponse(String tag, Context context, String body, String key, String url) {
        ApiResponse response = SdkInfo.parseResponse(tag, context, body, key, url);
        int errno = response.json == null ? -1 : response.json.optInt("errno", -1);
        if (errno != 0) {
            SocialStatUtils.sendApiErrorStat(context, String.valueOf(errno), url, response.text, false);
        }
        return response;
    }

    public static ApiResponse parseServerResponse(String tag, Context context, String body, String key, String url) {
        return parseResponse(tag, context, body, key, url);
    }

    /** The plain text of an answer (decrypted with the request key where it still is encrypted). */
    public static String decryptResult(String body, String key) {
        return SdkInfo.parseResponse(TAG, null, body, key, null).text;
    }

    public static String decodeResponse(String body, String key) {
        return decryptResult(body, key);
    }

    /** The answer as the caller gets it: its JSON (as the task may have changed it), else its text. */
    public static String toResultString(ApiResponse response) {
        if (response == null) {
            return null;
        }
        return response.json != null ? response.json.toString() : response.text;
    }

    public static String buildErrorJson(int errno, String errmsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errmsg", errmsg);
        } catch (JSONException e) {
            Logger.error(TAG, "buildErrorJson error!", e);
        }
        return json.toString();
    }

    public static String errorResult(int errno, String errmsg) {
        return buildErrorJson(errno, errmsg);
    }

    // ---- device, network, SDK functions

    public static String getDeviceId(Context context) {
        return AppInfo.getDeviceId(context);
    }

    public static String getMid(Context context) {
        return AppInfo.getDeviceId(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Whether there is a network; without one the user is told the message. */
    public static boolean checkNetwork(Context context, String message, String sdkVersion) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
        return false;
    }

    public static boolean b(Context context, String message, String sdkVersion) {
        return checkNetwork(context, message, sdkVersion);
    }

    /**
     * A new login after the server refused the access token (errno 4001). The login plug-in signs in only
     * on its own screens, so a background request cannot: the caller keeps the refusal.
     */
    public static boolean relogin(Context context) {
        Logger.debug(TAG, "relogin: no login outside the login screens");
        return false;
    }

    /** Runs an SDK function (extra function_code) on ContainerActivity; its result goes to callback. */
    public static void invokeFunction(Context context, Intent intent, IDispatcherCallback callback) {
        intent.setClass(context, ContainerActivity.class);
        Matrix.invokeActivity(context, intent, callback);
    }

    /** The prompt dialog (function 531): title, message and button text; answers "true" or "false". */
    public static void showInviteDialog(Context context, Intent hostIntent, String title, String message, String button,
                                        IDispatcherCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 531);
        intent.putExtra("is_in_sdk_call", true);
        if (hostIntent != null) {
            intent.putExtra("screen_orientation", hostIntent.getBooleanExtra("screen_orientation", true));
        }
        intent.putExtra("dlg_title", title);
        intent.putExtra("dlg_content", message);
        intent.putExtra("dlg_button", button);
        invokeFunction(context, intent, callback);
    }

    public static void a(Context context, Intent hostIntent, String title, String message, String button,
                         IDispatcherCallback callback) {
        showInviteDialog(context, hostIntent, title, message, button, callback);
    }

    // ---- local contacts

    /** The number as the contact lists compare it: digits only, without the country code 86. */
    public static String stripPhone(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() > 11 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** The number of a phone MD5, from the contact map prepare() filled; "" when unknown there. */
    public static String decodePhone(Context context, String md5) {
        String phone = ContactDatabase.getInstance(context).getPhoneByMd5(md5);
        return phone == null ? "" : phone;
    }

    /** The number of a phone MD5, looked up in the phone's contacts themselves; "" when none matches. */
    public static String decodePhoneFallback(Context context, String md5) {
        for (Map.Entry<String, String> contact : readContacts(context).entrySet()) {
            if (contact.getKey().length() > 0 && md5.equals(DigestUtils.md5(contact.getKey()))) {
                return contact.getKey();
            }
        }
        return "";
    }

    public static String lookupPhone(Context context, String md5) {
        String phone = decodePhone(context, md5);
        return TextUtils.isEmpty(phone) ? decodePhoneFallback(context, md5) : phone;
    }

    public static String formatPhone(Context context, String md5) {
        return lookupPhone(context, md5);
    }

    public static String formatSelfPhone(Context context, String md5) {
        return lookupPhone(context, md5);
    }

    /**
     * The name to show for a user: the contact's name when the number is in the given contacts (else in
     * the phone's), then the user's nick; "无名大侠" when there is neither.
     */
    public static String resolveNick(Context context, String nick, String qid, String phone, Map contacts, boolean self) {
        if (!TextUtils.isEmpty(phone)) {
            Object name = contacts != null ? contacts.get(phone) : null;
            if (name == null && context != null) {
                name = ContactDatabase.getInstance(context).getNickByPhone(phone);
            }
            if (name != null && !TextUtils.isEmpty(name.toString())) {
                return name.toString();
            }
        }
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return NO_NAME;
    }

    /** Gives a friend entry every field the game reads, empty where the server sent none. */
    public static void normalizeFriend(JSONObject entry) {
        try {
            for (String field : new String[]{"qid", "nick", "avatar", "phone"}) {
                if (!entry.has(field) || entry.isNull(field)) {
                    entry.put(field, "");
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "normalizeFriend error!", e);
        }
    }

    public static void normalizeEntry(JSONObject entry) {
        normalizeFriend(entry);
    }

    /** Names the friends of the array under key by resolveNick. */
    public static void fillUserInfo(Context context, JSONObject root, String key, long flags) {
        JSONArray friends = root.optJSONArray(key);
        if (friends != null) {
            convertNicknames(context, friends, flags);
        }
    }

    /** Gives the friends of the array under key every field (normalizeFriend). */
    public static void formatUserInfo(JSONObject root, String key) {
        JSONArray friends = root.optJSONArray(key);
        if (friends != null) {
            for (int i = 0; i < friends.length(); i++) {
                JSONObject entry = friends.optJSONObject(i);
                if (entry != null) {
                    normalizeFriend(entry);
                }
            }
        }
    }

    public static void convertNicknames(Context context, JSONArray friends, long flags) {
        for (int i = 0; i < friends.length(); i++) {
            JSONObject entry = friends.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            try {
                String phone = entry.optString("phone", "");
                if (!TextUtils.isEmpty(phone)) {
                    phone = lookupPhone(context, phone);
                }
                entry.put("nick", resolveNick(context, entry.optString("nick", ""), entry.optString("qid", ""), phone, null, false));
            } catch (JSONException e) {
                Logger.error(TAG, "convertNicknames error!", e);
            }
        }
    }

    /** Fills the contact map (number, its MD5, name) from the phone's contacts, for lookupPhone. */
    public static void prepare(Context context) {
        Map<String, JSONObject> map = new HashMap<String, JSONObject>();
        try {
            for (Map.Entry<String, String> contact : readContacts(context).entrySet()) {
                JSONObject entry = new JSONObject();
                entry.put("phone", contact.getKey());
                entry.put("md5", DigestUtils.md5(contact.getKey()));
                entry.put("nick", contact.getValue());
                map.put(contact.getKey(), entry);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "prepare error!", e);
        }
        ContactDatabase database = ContactDatabase.getInstance(context);
        database.clearContactsMap();
        database.addContactMapWithMd5(map);
    }

    /** Empties the contact map prepare() filled. */
    public static void release(Context context) {
        ContactDatabase.getInstance(context).clearContactsMap();
    }

    /** The phone's contacts: number (stripPhone) → name. */
    public static Map<String, String> readContacts(Context context) {
        Map<String, String> contacts = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"data1", "display_name"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = stripPhone(cursor.getString(0));
                if (number.length() > 0 && !contacts.containsKey(number)) {
                    contacts.put(number, cursor.getString(1));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "readContacts error!", e);
        } finally {
            close(cursor);
        }
        return contacts;
    }

    /** Now, in seconds, as the contact data keeps invitation times. */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static void close(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, "close cursor error!", e);
        }
    }

    public static void close(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, "close db error!", e);
        }
    }
}
