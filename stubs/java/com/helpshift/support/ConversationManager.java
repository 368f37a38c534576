/*
 * Stand-in for com.helpshift.support.ConversationManager of the Helpshift SDK, whose conversations live on the
 * Helpshift service: keeps the user's conversation in memory. replies are the messages support has sent, of which
 * the first `read` were seen in the conversation screen (dl).
 */
package com.helpshift.support;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationManager {
    public static final List<String> replies = new ArrayList<>();
    static int read;

    // success gets {"messages": [...], "unread": n}
    public void fetchConversations(Handler success, Handler failure) throws JSONException {
        JSONObject conversation = new JSONObject();
        conversation.put("messages", new JSONArray(replies));
        conversation.put("unread", replies.size() - read);
        success.obtainMessage(0, conversation).sendToTarget();
    }
}
