package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The 360 accounts of the phone's contacts as the contact sync last got them (phone MD5, qid, nick,
 * avatar), kept across runs.
 */
class ContactCache {
    private static final String KEY = "social_contact_cache";
    private final Context context;
    private JSONArray contacts;

    private ContactCache(Context context) {
        this.context = context;
        try {
            String json = PreferenceUtils.getString(context, KEY);
            contacts = json == null ? new JSONArray() : new JSONArray(json);
        } catch (Exception e) {
            Logger.error("Plugin.ContactCache", "load error!", e);
            contacts = new JSONArray();
        }
    }

    static ContactCache create(Context context) {
        return new ContactCache(context);
    }

    synchronized List getContacts() {
        List list = new ArrayList();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject entry = contacts.optJSONObject(i);
            if (entry != null) {
                list.add(copy(entry));
            }
        }
        return list;
    }

    /** The contact of a phone MD5; null when there is none. */
    synchronized JSONObject findContact(String phone) {
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject entry = contacts.optJSONObject(i);
            if (entry != null && phone != null && phone.equals(entry.optString("phone"))) {
                return copy(entry);
            }
        }
        return null;
    }

    synchronized void clear() {
        contacts = new JSONArray();
        PreferenceUtils.removeKeys(context, new String[]{KEY});
    }

    synchronized void addContacts(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                contacts.put(entry);
            }
        }
        PreferenceUtils.putString(context, KEY, contacts.toString());
    }

    private static JSONObject copy(JSONObject entry) {
        try {
            return new JSONObject(entry.toString());
        } catch (Exception e) {
            return entry;
        }
    }
}
