package com.qihoo.gamecenter.sdk.social.plugin.contacts.pinyin;

import android.content.Context;
import android.icu.text.Transliterator;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns contact names into pinyin (lower case, without tones or spaces) in the background and keeps them
 * in ContactGroupStore.
 */
public class PinyinConverter {

    public void convert(Context context, List names) {
        new PinyinTask(this, context, names).execute();
    }

    /** name → pinyin pairs (String[2]) for the names of the list (contact entries or texts). */
    List convertNames(Context context, List list) {
        List result = new ArrayList();
        try {
            Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            for (Object item : list) {
                String name = item instanceof JSONObject ? ((JSONObject) item).optString("nick", null)
                        : (item == null ? null : item.toString());
                if (name != null && name.length() > 0) {
                    result.add(new String[]{name, transliterator.transliterate(name).replace(" ", "")});
                }
            }
        } catch (Exception e) {
            Logger.error("Plugin.ContactsPinyinMgr", "convertNames error!", e);
        }
        return result;
    }
}
