package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteFriendBatchTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteFriendTask;
import com.qihoo.gamecenter.sdk.social.plugin.friends.InviteListPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The invite screen (function 526): the players the SDK may invite (function 518's list), each with an
 * invite button that invites by qid, or by phone with the SMS (function 517). Back closes it with
 * {"errno":0,"data":{"invited":n}}.
 */
public class InviteFriendLayer implements LayerHandler {
    public static final int ID_LIST = 10000210;

    protected Activity activity;
    protected Intent intent;
    LinearLayout list;
    int invited = 0;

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
                InviteListPlugin.getInstance().execute(activity, new Intent(InviteFriendLayer.this.intent).putExtra("is_in_sdk_call", true),
                        new IDispatcherCallback() {
                            @Override
                            public void onFinished(String data) {
                                showList(data);
                            }
                        });
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0,\"data\":{\"invited\":" + invited + "}}");
                activity.finish();
            }
        });
    }

    /** Whether the screen lists this player (all here). */
    protected boolean shows(JSONObject entry) {
        return true;
    }

    void showList(String data) {
        JSONArray entries;
        try {
            entries = new JSONObject(data).optJSONArray("data");
        } catch (Exception e) {
            entries = null;
        }
        for (int i = 0; entries != null && i < entries.length(); i++) {
            final JSONObject entry = entries.optJSONObject(i);
            if (entry == null || !shows(entry)) {
                continue;
            }
            LinearLayout row = new LinearLayout(activity);
            TextView name = new TextView(activity);
            name.setText(entry.optString("nick"));
            row.addView(name);
            final Button invite = new Button(activity);
            invite.setText(entry.optInt("is_invited", 0) == 1 ? "\u5DF2\u9080\u8BF7" : "\u9080\u8BF7");
            invite.setEnabled(entry.optInt("is_invited", 0) != 1);
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    invite.setEnabled(false);
                    invite(entry, invite);
                }
            });
            row.addView(invite);
            list.addView(row);
        }
    }

    void invite(JSONObject entry, final Button button) {
        Intent request = new Intent().putExtra("is_in_sdk_call", true).putExtra("from", "invitefriend")
                .putExtra("qid", entry.optString("qid")).putExtra("sms", intent.getStringExtra("sms"));
        IDispatcherCallback done = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                boolean ok = false;
                try {
                    JSONObject json = new JSONObject(data);
                    ok = json.optInt("errno", -1) == 0 && json.getJSONObject("data").optInt("status", -1) == 1;
                } catch (Exception e) {
                    ok = false;
                }
                if (ok) {
                    invited++;
                    button.setText("\u5DF2\u9080\u8BF7");
                } else {
                    button.setEnabled(true);
                }
            }
        };
        if (TextUtils.isEmpty(entry.optString("qid"))) {
            request.putExtra("phone", entry.optString("phone"));
            new InviteFriendBatchTask(activity).execute(activity, request, done);
        } else {
            new InviteFriendTask(activity).execute(activity, request, done);
        }
    }
}
