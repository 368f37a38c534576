/*
 * Sets up the manager's connection for the current user while the SDK's access token still
 * matches. It creates the user API, registers the manager for events, requests and sync, and
 * enters the world room when one is known. It then loads the voice and sound settings and reports
 * success to the callback.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.TaldelorSdk;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ChatSdk;

final class InitTask implements Runnable {
    private ChatRoomManager owner;

    InitTask(ChatRoomManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (((ChatSdk.getInstance().getAccessToken())).equalsIgnoreCase(this.owner.accessToken)) {
            Logger.write("", "init taldelor for " + this.owner.currentUser.getFirst());
            this.owner.connection = TaldelorSdk.getInstance().getUserApi(this.owner.currentUser.getFirst());
            // Listeners are registered before getUserApi(null) so replies to that request reach
            // the manager.
            this.owner.connection.setEventListener(this.owner);
            this.owner.connection.setRequestListener(this.owner);
            this.owner.connection.setSyncListener(this.owner);
            this.owner.connection.getUserApi(null);

            if (this.owner.worldRoom != null) {
                this.owner.connection.enterRoom(new Room(this.owner.worldRoom.getRowId().longValue()));
            }

            // Settings are loaded before the callback fires, so the callback sees current flags;
            // soundEnabled is the flag ChatMessageListener checks.
            this.owner.voiceEnabled = this.owner.settingStore.loadVoiceSetting(this.owner.getAppKey(), this.owner.currentUser.getFirst());
            this.owner.soundEnabled = this.owner.settingStore.loadSoundSetting(this.owner.getAppKey(), this.owner.currentUser.getFirst());

            if (this.owner.callback != null) {
                this.owner.callback.onResult(true, this.owner.currentUser.getFirst(), this.owner.currentRoom, this.owner.worldRoom);
            }
        }
    }
}
