package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.social.plugin.ResourceKeys;
import com.qihoo.gamecenter.sdk.social.plugin.SocialMessages;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;

/**
 * Asks the player whether the SDK may read the contacts to find friends to invite (function 523, the
 * game's text in extra text); the answer ("true"/"false") is kept, sent to the server and given to the game.
 */
public class InviteDialogTask implements TaskHandler {
    final Context context;

    public InviteDialogTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute(final Context context, Intent intent, final IDispatcherCallback callback) {
        CloseUtil.showInviteDialog(context, intent, SocialMessages.getMessage(ResourceKeys.access_contacts_dlg_title),
                intent.getStringExtra("text"), "\u5F00\u59CB\u9080\u8BF7", new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        PrivacySetter.getInstance().setAgreeAccessContacts(context, "true".equals(data));
                        PrivacySetter.getInstance().uploadPrivacySettings(context);
                        if (callback != null) {
                            callback.onFinished(data);
                        }
                    }
                });
    }
}
