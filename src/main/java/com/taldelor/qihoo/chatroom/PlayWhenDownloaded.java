/*
 * Download listener that queues a voice clip for playback once its file is in the cache.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.UserProfile;

final class PlayWhenDownloaded implements DownloadListener {
    private ChatRoomManager manager;
    private final UserProfile userProfile;
    private final Message2 account;
    
    PlayWhenDownloaded(final ChatRoomManager manager, final UserProfile userProfile, final Message2 message) {
        this.manager = manager;
        this.userProfile = userProfile;
        this.account = message;
    }
    
    @Override
    public final void onDownloaded(final String s) {
        // Plays only when the profile is known, the message sender's id equals that profile's qid,
        // sound is enabled on the manager, and ChatSdk has a callback.
        if (this.userProfile != null && this.account.getSender().getId().equals(this.userProfile.getQid()) && this.manager.soundEnabled) {
            if (ChatSdk.getInstance().hasCallback()) {
                // The path is rebuilt with the same formula DownloadTask writes to.
                final String s2 = String.valueOf(CacheDirs.getUvDir()) + "/" + AndroidHelper.hashString(s);
                AudioPlayer.getInstance().enqueue(s2, s2);
            }
        }
    }
}
