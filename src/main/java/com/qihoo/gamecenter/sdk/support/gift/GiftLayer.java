package com.qihoo.gamecenter.sdk.support.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.support.utils.SupportRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's gift packs (function 2074): each with its name, text and a claim button; a claimed pack shows
 * its code. Back closes the page with {"errno":0}.
 */
public class GiftLayer implements LayerHandler {
    public static final int ID_LIST = 10000170;

    Activity activity;
    LinearLayout list;

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                list = new LinearLayout(activity);
                list.setId(ID_LIST);
                list.setOrientation(LinearLayout.VERTICAL);
                activity.setContentView(list);
                SupportRequest.get(activity, "http://api.gamebox.example/9/gift/list?", new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        showGifts(data);
                    }
                });
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0}");
                activity.finish();
            }
        });
    }

    void showGifts(String data) {
        JSONArray gifts = null;
        try {
            JSONObject json = new JSONObject(data);
            gifts = json.optInt("errno", -1) == 0 ? json.getJSONObject("data").optJSONArray("gifts") : null;
        } catch (Exception e) {
            gifts = null;
        }
        if (gifts == null || gifts.length() == 0) {
            TextView empty = new TextView(activity);
            empty.setText("\u6682\u65E0\u793C\u5305");
            list.addView(empty);
            return;
        }
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.optJSONObject(i);
            LinearLayout row = new LinearLayout(activity);
            final TextView text = new TextView(activity);
            text.setText(gift.optString("name") + "\n" + gift.optString("desc"));
            row.addView(text);
            final Button claim = new Button(activity);
            claim.setText("\u9886\u53D6");
            final String id = gift.optString("id");
            claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    claim.setEnabled(false);
                    SupportRequest.get(activity, "http://api.gamebox.example/9/gift/claim?", new IDispatcherCallback() {
                        @Override
                        public void onFinished(String data) {
                            showClaim(claim, data);
                        }
                    }, "gift_id", id);
                }
            });
            row.addView(claim);
            list.addView(row);
        }
    }

    void showClaim(Button claim, String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.optInt("errno", -1) == 0) {
                claim.setText(json.getJSONObject("data").optString("code"));
                return;
            }
            claim.setText(json.optString("errmsg"));
        } catch (Exception e) {
            claim.setText("\u9886\u53D6\u5931\u8D25");
        }
        claim.setEnabled(true);
    }
}
