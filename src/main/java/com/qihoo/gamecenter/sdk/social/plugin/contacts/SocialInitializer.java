package com.qihoo.gamecenter.sdk.social.plugin.contacts;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;

import org.json.JSONObject;

/**
 * What the social plug-in does once a user has logged in: privacy settings changed while the server
 * could not be told are sent now. The login result goes on to the game unchanged.
 */
public class SocialInitializer {

    public static String handleLoginResult(Context context, String loginJson) {
        try {
            if (new JSONObject(loginJson).optInt("error_code", -1) == 0 && PrivacySetter.getInstance().getNeedSync(context)) {
                PrivacySetter.getInstance().uploadPrivacySettings(context);
            }
        } catch (Exception e) {
            Logger.error("Plugin.SocialInitializer", "handleLoginResult error!", e);
        }
        return loginJson;
    }
}
