/*
 * Stand-in for com.helpshift.support.dl, the Support API of the obfuscated Helpshift SDK (no registry serves it).
 * Only the members the game's Helpshift bridge calls. It shows no screens of its own: it keeps the screen asked for
 * with its Activity and options and begins a session with the delegate; it keeps the user identifier, breadcrumbs,
 * metadata callable and SDK language (in SupportStorage, where LocaleUtils reads it), and counts as notifications
 * the replies of ConversationManager not yet seen in the conversation screen.
 */
package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.helpshift.common.SdkContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class dl {
    private static final dl instance = new dl();

    public static Activity activity;
    public static String screen;
    public static HashMap options;
    public static dw delegate;
    public static b_2 metadataCallable;
    public static String userIdentifier;
    public static final List<String> breadcrumbs = new ArrayList<>();

    // Support.getInstance(), the API provider for Core.init
    public static Object a() {
        return instance;
    }

    // showFAQs
    public static void b(Activity from, HashMap config) {
        show(from, "faqs", config);
    }

    // showSingleFAQ
    public static void b(Activity from, String faqId, HashMap config) {
        show(from, "faq " + faqId, config);
    }

    // showFAQSection
    public static void a(Activity from, String sectionId, HashMap config) {
        show(from, "section " + sectionId, config);
    }

    // showConversation: the user sees every reply so far
    public static void a(Activity from, HashMap config) {
        show(from, "conversation", config);
        ConversationManager.read = ConversationManager.replies.size();
    }

    private static void show(Activity from, String name, HashMap config) {
        activity = from;
        screen = name;
        options = config;
        if (delegate != null) {
            delegate.a();
        }
    }

    // setDelegate
    public static void a(dw sessionDelegate) {
        delegate = sessionDelegate;
    }

    // setMetadataCallback
    public static void a(b_2 callable) {
        metadataCallable = callable;
    }

    // getNotificationCount: success gets Bundle{"value": count}
    public static void a(Handler success, Handler failure) {
        Bundle count = new Bundle();
        count.putInt("value", ConversationManager.replies.size() - ConversationManager.read);
        success.obtainMessage(0, count).sendToTarget();
    }

    // setUserIdentifier
    public static void a(String identifier) {
        userIdentifier = identifier;
    }

    // leaveBreadCrumb
    public static void b(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    // setSDKLanguage
    public static void c(String language) {
        new SupportStorage(SdkContext.getContext()).storeValue("sdkLanguage", language);
    }
}
