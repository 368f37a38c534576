package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * The panel under the selected player of the friend ranking: the player's name (and qid) while bound.
 */
public class UserInfoView extends LinearLayout {
    private final android.widget.TextView nameView;
    private String uid;
    private FriendActionListener listener;

    public UserInfoView(Context context) {
        super(context);
        nameView = new android.widget.TextView(context);
        addView(nameView);
    }

    public void bind(Intent intent, String uid, String name, FriendActionListener listener) {
        this.uid = uid;
        this.listener = listener;
        nameView.setText(name);
    }

    public void clear() {
        uid = null;
        listener = null;
        nameView.setText("");
    }

    public String getUid() {
        return uid;
    }
}
