/*
 * Handler on the supplied looper that runs the manager's session steps by message code. It drops
 * any message once the SDK's access token no longer matches the manager's.
 */
package com.taldelor.qihoo.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldelor.api360.model.Room;
import com.taldelor.qihoo.ChatSdk;

final class SessionHandler extends Handler {
    private ChatRoomManager owner;

    SessionHandler(ChatRoomManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!((ChatSdk.getInstance().getAccessToken())).equalsIgnoreCase(this.owner.accessToken)) {
            return;
        }

        // 0 starts init, 1 re-requests the user API when a connection exists, 2 re-enters the
        // world room.
        switch (msg.what) {
            case 0:
                this.owner.init();
                break;

            case 1:
                if (this.owner.connection != null) {
                    this.owner.connection.getUserApi(null);
                }
                break;

            case 2:
                // Any exception here, such as from a missing connection or world room, is ignored
                // and the room is not entered.
                try {
                    this.owner.connection.enterRoom(new Room(this.owner.worldRoom.getRowId().longValue()));
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }
}
