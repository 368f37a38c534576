package com.qihoo.gamecenter.sdk.social.plugin.contacts;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The pinyin of the contact names (name → pinyin), so that the invite list can be searched by pinyin:
 * getGroupKeys gives the names whose pinyin holds the search text.
 */
public class ContactGroupStore {
    private static ContactGroupStore instance;
    private final SharedPreferences names;

    private ContactGroupStore(Context context) {
        names = context.getApplicationContext().getSharedPreferences("social_contact_pinyin", Context.MODE_PRIVATE);
    }

    public static synchronized ContactGroupStore getInstance(Context context) {
        if (instance == null) {
            instance = new ContactGroupStore(context);
        }
        return instance;
    }

    public static ContactGroupStore from(Context context) {
        return getInstance(context);
    }

    /** The names whose pinyin holds key (a SQL like pattern: its % are left out); empty when none. */
    public List<String> getGroupKeys(String key) {
        List<String> keys = new ArrayList<String>();
        String text = key == null ? "" : key.replace("/%", "").replace("%", "").toLowerCase();
        if (text.length() == 0) {
            return keys;
        }
        for (Map.Entry<String, ?> entry : names.getAll().entrySet()) {
            if (String.valueOf(entry.getValue()).contains(text)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /** The names (of contact entries, field nick, or plain texts) that have no pinyin here yet. */
    public Set<String> findUnknownNames(List list) {
        Set<String> unknown = new HashSet<String>();
        if (list == null) {
            return unknown;
        }
        for (Object item : list) {
            String name = nameOf(item);
            if (name != null && name.length() > 0 && !names.contains(name)) {
                unknown.add(name);
            }
        }
        return unknown;
    }

    /** Keeps name → pinyin pairs (String[2]). */
    public void saveNames(List list) {
        SharedPreferences.Editor editor = names.edit();
        for (Object item : list) {
            String[] pair = (String[]) item;
            editor.putString(pair[0], pair[1]);
        }
        editor.commit();
    }

    public void clear() {
        names.edit().clear().commit();
    }

    static String nameOf(Object item) {
        if (item instanceof JSONObject) {
            return ((JSONObject) item).optString("nick", null);
        }
        return item == null ? null : item.toString();
    }
}
