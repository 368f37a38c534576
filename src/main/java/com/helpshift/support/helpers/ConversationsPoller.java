/*
 * Owns a dedicated background thread and its handler, on which a PollTask fetches conversations;
 * the task reposts itself there, so posting pollTask to pollHandler once starts the repeating
 * poll.
 */
package com.helpshift.support.helpers;

import android.os.Handler;
import android.os.HandlerThread;

import com.helpshift.support.ConversationManager;

public final class ConversationsPoller {
    public final Handler pollHandler;
    public final Runnable pollTask;
    public boolean running = false;

    public ConversationsPoller(int seconds, Handler successHandler, Handler failureHandler, ConversationManager conversationManager) {
        HandlerThread handlerThread = new HandlerThread("ConversationsPoller");
        handlerThread.start();
        pollHandler = new Handler(handlerThread.getLooper());
        pollTask = new PollTask(this, conversationManager, successHandler, failureHandler, seconds);
    }
}
