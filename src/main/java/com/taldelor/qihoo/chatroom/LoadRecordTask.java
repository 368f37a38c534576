/*
 * Refreshes one user profile in the background. It fetches the profile through the chat room
 * manager, keeps the type from the locally known profile, and saves the result through
 * RecordLoader.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.model.UserProfile;

import org.json.JSONException;

final class LoadRecordTask implements Runnable {
    private RecordLoader loader;
    private final ChatRoomManager manager;
    private final String key;
    private final UserProfile profile;
    
    LoadRecordTask(final RecordLoader loader, final ChatRoomManager manager, final String key, final UserProfile profile) {
        this.loader = loader;
        this.manager = manager;
        this.key = key;
        this.profile = profile;
    }
    
    @Override
	public final void run() {
        try {
            final UserProfile user = this.manager.getUser(this.key);
            // A null result leaves the stored profile unchanged; a JSONException is only printed.
            if (user != null) {
                user.setType(this.profile.getType());
                this.loader.saveRecord(user);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
