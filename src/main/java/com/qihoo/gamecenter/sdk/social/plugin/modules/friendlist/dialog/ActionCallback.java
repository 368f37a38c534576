package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.dialog;

import android.view.View;

/**
 * A button of FriendActionDialog was pressed.
 */
public interface ActionCallback {
    void onAction(View view);
}
