/*
 * When a download finishes, queues the cached copy for playback, but only if the owning manager
 * has sound enabled and the SDK reports a callback.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.qihoo.ChatSdk;

final class ChatMessageListener implements DownloadListener {
    private ChatRoomManager owner;

    ChatMessageListener(ChatRoomManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloaded(String url) {
        String localPath = null;

        if (this.owner.soundEnabled) {
            if (ChatSdk.getInstance().hasCallback()) {
                // The cache file is named by the hash of the URL under CacheDirs.getUvDir(), so
                // the same URL always maps to the same file.
                localPath = CacheDirs.getUvDir() + "/" + AndroidHelper.hashString(url);
                AudioPlayer.getInstance().enqueue(localPath, localPath);
            }
        }
    }
}
