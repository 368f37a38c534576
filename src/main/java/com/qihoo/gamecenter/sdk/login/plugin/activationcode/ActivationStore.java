package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

/**
 * Which users have activated the game with an activation code.
 */
public class ActivationStore {

    public static void setActivated(Context context, String user, boolean activated) {
        PreferenceStore.setPluginBoolean(context, "activation_code_" + user, activated);
    }

    public static boolean isActivated(Context context, String user) {
        return PreferenceStore.getPluginBoolean(context, "activation_code_" + user, false);
    }
}
