package com.qihoo.gamecenter.sdk.support.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.support.systemmessage.SysMsgItem;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.support.systemmessage.task.HttpAsyncTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.task.SysMsgListResult;

/**
 * The system messages screen (function 2057): the player's messages, newest first (title, time, text; unread
 * ones marked); the unread ones are marked read on the server once shown. Back closes it.
 */
public class SystemMessageLayer implements LayerHandler {
    /** The list's container; each message a child with its title, time and text. */
    public static final int ID_LIST = 10000140;

    Activity activity;
    LinearLayout list;

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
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
                load();
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0}");
                activity.finish();
            }
        });
    }

    void load() {
        final SystemMessageManager manager = SystemMessageManager.getInstance(activity);
        manager.loadMessages(null, new HttpAsyncTask.TaskCallback() {
            @Override
            public void onResult(int errCode, String errMsg, Object content) {
                if (!(content instanceof SysMsgListResult) || ((SysMsgListResult) content).errorCode != 0) {
                    TextView empty = new TextView(activity);
                    empty.setText("\u6682\u65E0\u6D88\u606F");
                    list.addView(empty);
                    return;
                }
                SysMsgListResult result = (SysMsgListResult) content;
                for (SysMsgItem item : result.items) {
                    TextView view = new TextView(activity);
                    view.setText((item.read ? "" : "\u25CF ") + item.title + "  " + item.time + "\n" + item.content);
                    list.addView(view);
                }
                manager.setHasUnread(false);
                manager.markRead(TextUtils.join(",", result.unreadIds), null);
            }
        });
    }
}
