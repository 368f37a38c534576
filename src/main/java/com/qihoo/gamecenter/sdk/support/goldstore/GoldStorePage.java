package com.qihoo.gamecenter.sdk.support.goldstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.support.utils.SupportRequest;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A gold-store page (functions 2075–2080): what the server answers for the page (its path; the extras the
 * page sends) is listed, a line per value and per entry of a list (its name or title, and price, gold or
 * text). Back closes the page with {"errno":0}.
 */
public abstract class GoldStorePage implements LayerHandler {
    public static final int ID_LIST = 10000190;

    protected Activity activity;
    protected Intent intent;
    LinearLayout list;

    /** The page's address at the 360 server. */
    protected abstract String url();

    /** The extras the page sends along (name, value, …). */
    protected String[] params() {
        return new String[0];
    }

    @Override
    public void run(ActivityControl control, Intent intent) {
        this.activity = (Activity) control;
        this.intent = intent;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                ScrollView scroll = new ScrollView(activity);
                list = new LinearLayout(activity);
                list.setId(ID_LIST);
                list.setOrientation(LinearLayout.VERTICAL);
                scroll.addView(list);
                activity.setContentView(scroll);
                SupportRequest.get(activity, url(), new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        show(data);
                    }
                }, params());
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0}");
                activity.finish();
            }
        });
    }

    void show(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("errno", -1) != 0) {
                line(json.optString("errmsg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entries = data.optJSONArray(key);
                if (entries == null) {
                    line(key + ": " + data.optString(key));
                    continue;
                }
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry != null) {
                        line(entry.optString("name", entry.optString("title")) + "  "
                                + entry.optString("price", entry.optString("gold", entry.optString("desc"))));
                    }
                }
            }
        } catch (Exception e) {
            line("\u6570\u636E\u9519\u8BEF");
        }
    }

    private void line(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        list.addView(view);
    }
}
