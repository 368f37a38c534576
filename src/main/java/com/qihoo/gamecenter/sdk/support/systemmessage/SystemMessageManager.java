package com.qihoo.gamecenter.sdk.support.systemmessage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.support.systemmessage.task.GetSysMsgListTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.task.HttpAsyncTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.task.SetSysMsgReaded2SvrTask;

/**
 * The player's system messages: loads them page by page (older ones after last_id), marks them read on the
 * server and remembers whether unread ones are waiting (the red dot of the float menu).
 */
public class SystemMessageManager {
    private static SystemMessageManager instance;
    private final Context context;
    private boolean hasUnread = false;

    private SystemMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SystemMessageManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new SystemMessageManager(activity);
        }
        return instance;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public boolean hasUnread() {
        return hasUnread;
    }

    /** The messages after lastId (none: the newest), for the logged-in player. */
    public void loadMessages(String lastId, HttpAsyncTask.TaskCallback callback) {
        new GetSysMsgListTask(context, callback).execute((Object[]) new String[]{CurrentUser.getUserId(), lastId, "1"});
    }

    /** Marks the messages read on the server (ids joined by commas). */
    public void markRead(String ids, HttpAsyncTask.TaskCallback callback) {
        if (!TextUtils.isEmpty(ids)) {
            new SetSysMsgReaded2SvrTask(context, callback).execute((Object[]) new String[]{CurrentUser.getUserId(), ids});
        }
    }
}
