package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Intent;

/**
 * The app id of a social request ({@link com.qihoo.gamecenter.sdk.login.plugin.util.AppIdHelper}) and the
 * SDK version the calling game names.
 */
public class AppIdHelper extends com.qihoo.gamecenter.sdk.login.plugin.util.AppIdHelper {

    /** The extra sdk_version of the request; the SDK's own version when the game sends none. */
    public static String getSdkVersion(Intent intent) {
        String version = intent == null ? null : intent.getStringExtra("sdk_version");
        return version == null || version.length() == 0 ? CloseUtil.getSdkVersion() : version;
    }
}
