/*
 * Stand-in for com.helpshift.a_2, the Core of the obfuscated Helpshift SDK (no registry serves it). Only the members
 * the game's Helpshift bridge calls; it keeps what it is given: the API provider, the install settings, the user's
 * name and email and the push token.
 */
package com.helpshift;

import android.app.Application;
import android.content.Context;

import com.helpshift.common.SdkContext;

import java.util.HashMap;

public final class a_2 {
    public static Object apiProvider;
    public static String apiKey;
    public static String domain;
    public static String appId;
    public static HashMap config;
    public static String name;
    public static String email;
    public static String pushToken;

    // Core.init(apiProvider)
    public static void a(Object provider) {
        apiProvider = provider;
    }

    // Core.install(application, apiKey, domain, appId, config)
    public static void a(Application application, String key, String installDomain, String id, HashMap installConfig) {
        SdkContext.setContext(application);
        apiKey = key;
        domain = installDomain;
        appId = id;
        config = installConfig;
    }

    // Core.registerDeviceToken(context, token)
    public static void a(Context context, String token) {
        pushToken = token;
    }

    // Core.setNameAndEmail(name, email)
    public static void a(String userName, String userEmail) {
        name = userName;
        email = userEmail;
    }
}
