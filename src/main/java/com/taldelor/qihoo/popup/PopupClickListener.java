/*
 * Click handler that pauses the chat SDK; it does not keep the ChatRoomPopup passed to its
 * constructor.
 */
package com.taldelor.qihoo.popup;

import android.view.View;

import com.taldelor.qihoo.ChatSdk;

final class PopupClickListener implements View.OnClickListener {
    PopupClickListener(final ChatRoomPopup dialog) {
    }

    @Override
    public final void onClick(final View view) {
        ChatSdk.getInstance().pause();
    }
}
