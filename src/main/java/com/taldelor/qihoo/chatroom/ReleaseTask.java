/*
 * Runnable that, when run, asks the owning manager to connect.
 */
package com.taldelor.qihoo.chatroom;

final class ReleaseTask implements Runnable {
    private ChatRoomManager owner;

    ReleaseTask(ChatRoomManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.connect();
    }
}
