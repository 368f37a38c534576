/*
 * Runnable that MessageRouter posts when a custom-type-0 QueryResponse carries JSON state 1; it
 * holds the appId, hostNickname and hostId read from that JSON, and run reads only the owner.
 */
package com.taldelor.api360.chat;

final class HostJoinTask implements Runnable {
    private final long appId;
    private final String nickname;
    private MessageRouter owner;
    private final long hostId;

    HostJoinTask(MessageRouter owner, long appId, String nickname, long hostId) {
        this.owner = owner;
        this.appId = appId;
        this.nickname = nickname;
        this.hostId = hostId;
    }

    @Override
    public final void run() {
        // nothing is dispatched for this event
        MessageRouter owner = this.owner;
    }
}
