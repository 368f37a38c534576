/*
 * Singleton task handler for the invite list. Each execute stops the current InviteListWorker and
 * then creates and starts a new one, so the plugin holds at most one worker at a time. It also
 * sorts lists with InviteSortComparator and keeps the last exclude-other-game flag in preferences,
 * which the worker reads and overwrites.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.Collections;
import java.util.List;

public class InviteListPlugin implements TaskHandler {

    private static InviteListPlugin instance = new InviteListPlugin();

    private InviteListWorker worker = null;

    static final Object lock = new Object();
    
    private InviteListPlugin() {
    }

    public static InviteListPlugin getInstance() {
        return instance;
    }

    /**
     * Sorts in place; a null list is left alone.
     */
    void sortList(List list) {
        if (null != list) {
            Collections.sort(list, new InviteSortComparator(this));
        }
    }
    
    static final String LAST_EXCLUDE_KEY = "last_exclude_other_friend_param";

    boolean readExcludeFlag(Context context) {
        return PreferenceUtils.getBoolean(context, LAST_EXCLUDE_KEY);
    }

    void saveExcludeFlag(Context context, boolean exclude) {
        PreferenceUtils.putBoolean(context, LAST_EXCLUDE_KEY, exclude);
    }

    @Override
    public void execute(Context context, Intent intent, IDispatcherCallback callback) {
        // Stopping the old worker first keeps a superseded request from running alongside the new
        // one.
        cancelWorker();
        worker = new InviteListWorker(this, context);
        worker.start(context, intent, callback);
    }

    public void cancelWorker() {
        if (null != worker) {
            worker.stop();
            worker = null;
        }
    }

}
