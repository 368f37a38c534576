package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

/**
 * Whether a user has activated the game with an activation code (what ActivationStore keeps).
 */
public class ActivationCodeChecker {

    public static boolean isActivated(Context context, String user) {
        return PreferenceStore.getPluginBoolean(context, "activation_code_" + user, false);
    }
}
