package com.helpshift.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key-value store of the support SDK on SharedPreferences. A null value removes the key.
 */
public final class SupportStorage {
    private final SharedPreferences preferences;

    public SupportStorage(Context context) {
        preferences = context.getSharedPreferences("HSJsonData", Context.MODE_PRIVATE);
    }

    public void storeValue(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value.toString()).apply();
        }
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public JSONObject getJsonObject(String key) throws JSONException {
        return new JSONObject(preferences.getString(key, "{}"));
    }
}
