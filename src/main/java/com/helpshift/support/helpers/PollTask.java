/*
 * Runnable that does one conversation fetch, which reports through the given success and failure
 * handlers, then reschedules the poller's task on the poller's handler after delaySeconds.
 */
package com.helpshift.support.helpers;

import android.os.Handler;

import com.helpshift.support.ConversationManager;

import org.json.JSONException;

final class PollTask implements Runnable {
    final int delaySeconds;
    final ConversationManager conversationManager;
    final Handler successHandler;
    final ConversationsPoller poller;

    final Handler failureHandler;

    PollTask(ConversationsPoller poller, ConversationManager conversationManager, Handler successHandler, Handler failureHandler, int seconds) {
        this.poller = poller;
        this.conversationManager = conversationManager;
        this.successHandler = successHandler;
        this.failureHandler = failureHandler;
        this.delaySeconds = seconds;
    }

    @Override
    public final void run() {
        try {
            conversationManager.fetchConversations(successHandler, failureHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rescheduling runs even when the fetch throws JSONException, so one failure does not end
        // polling; for example, delaySeconds of 30 gives a 30000 ms delay.
        poller.pollHandler.postDelayed(poller.pollTask, delaySeconds * 1000);
    }
}
