/*
 * Reports a failed result (false, with null user and rooms) to the manager's callback, but only
 * while the SDK's access token still matches the manager's, ignoring case.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.ChatSdk;

final class FailureNotifyTask implements Runnable {
    private ChatRoomManager owner;

    FailureNotifyTask(ChatRoomManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (((ChatSdk.getInstance().getAccessToken())).equalsIgnoreCase(this.owner.accessToken)) {
            if (this.owner.callback != null) {
                this.owner.callback.onResult(false, null, null, null);
            }
        }
    }
}
