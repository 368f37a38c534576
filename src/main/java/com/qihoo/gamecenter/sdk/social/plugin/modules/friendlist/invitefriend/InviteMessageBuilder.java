package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text of an invitation SMS: the inviter's name (when the player allows it, "name，") before the
 * game's message; none without a message.
 */
public class InviteMessageBuilder {

    public static String buildMessage(Context context, String phoneMd5, String sms, String nick) {
        if (TextUtils.isEmpty(sms)) {
            return null;
        }
        return (nick == null ? "" : nick) + sms;
    }
}
