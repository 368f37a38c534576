package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.support.utils.SupportRequest;

import org.json.JSONObject;

/**
 * The competition bulletin (function 2072): the title and text the server has for the game's competition.
 * Back closes it with {"errno":0}.
 */
public class Bulletin2072Layer implements LayerHandler {
    public static final int ID_TITLE = 10000180;
    public static final int ID_CONTENT = 10000181;

    Activity activity;
    TextView title;
    TextView content;

    /** The bulletin this page shows (its function code). */
    protected String type() {
        return "2072";
    }

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                title = new TextView(activity);
                title.setId(ID_TITLE);
                root.addView(title);
                content = new TextView(activity);
                content.setId(ID_CONTENT);
                root.addView(content);
                activity.setContentView(root);
                if (!CompetitionBulletinManager.getInstance().isEnabled()) {
                    return;
                }
                SupportRequest.get(activity, "http://api.gamebox.example/9/bulletin/get?", new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject bulletin = json.optJSONObject("data");
                            if (json.optInt("errno", -1) == 0 && bulletin != null) {
                                title.setText(bulletin.optString("title"));
                                content.setText(bulletin.optString("content"));
                            }
                        } catch (Exception e) {
                            title.setText("");
                        }
                    }
                }, "type", type());
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0}");
                activity.finish();
            }
        });
    }
}
