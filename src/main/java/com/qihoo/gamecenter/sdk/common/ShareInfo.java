package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

/**
 * Where this install was shared from: the id of the inviting user, or null when the game was not installed
 * through a share.
 */
public class ShareInfo {

    public static String getShareFrom(Context context) {
        return null;
    }
}
