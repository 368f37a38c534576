package com.sellerex.titan;

import android.os.Handler;

import com.helpshift.a_2;
import com.helpshift.support.dl;
import com.helpshift.support.dx;

import java.util.HashMap;

/**
 * Helper class to access Helpshift Java API methods from native code.
 */
public class HelpshiftTitan {
    public static boolean initialized;
    private static boolean started;
    static Handler handler;
    static int notificationCount;
    static final HashMap<String, String> metadata = new HashMap<>();
    static boolean visible;
    static String[] tags = new String[0];
    static String[] lastTags = new String[0];
    /**
     * Set when an FAQ screen opens; onResume reads it and clears it.
     */
    static boolean notificationPending;

    private static int contactUsMode = dx.c;

    public static void callInit() {
        // Repeated calls register with the SDK only once.
        if (!initialized) {
            a_2.a(dl.a());
            initialized = true;
        }
    }

    /**
     * Clears all metadata that is given to Helpshift.
     */
    public static void clearMetadata() {
        metadata.clear();
        tags = new String[0];
    }

    private static final HashMap<String, Object> buildOptions() {
        // The metadata is copied, so later setMetadata or clearMetadata calls do not alter options
        // already handed to a runnable.
        HashMap<String, Object> customMetadata = new HashMap<>(metadata);
        // Tags are added only when present; clearMetadata resets them to an empty array.
        if (tags.length > 0) {
            customMetadata.put("hs-tags", tags);
        }

        HashMap<String, Object> options = new HashMap<>(1);

        options.put("hs-custom-metadata", customMetadata);
        options.put("gotoConversationAfterContactUs", false);
        options.put("showSearchOnNewConversation", true);
        options.put("showConversationResolutionQuestion", true);
        // Read when the options are built, so setContactUsMode affects only screens opened
        // afterwards.
        options.put("enableContactUs", contactUsMode);

        return options;
    }

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static void handlePushNotification(String data) {
    }

    /**
     * Returns if Helpshift UI is now visible.
     *
     * @return true, if Helpshift is visible, false if not visible.
     */
    public static boolean isVisible() {
        return HelpshiftTitan.visible;
    }

    /**
     * Sends a custom breadcrumb to Helpshift.
     *
     * @param breadcrumb Line of text that is shown in the conversation.
     */
    public static void leaveBreadcrumb(String breadcrumb) {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftSetUserTask(breadcrumb));
    }

    /**
     * Requests the notification count again, when Helpshift UI was shown before this resume.
     */
    public static void onResume() {
        if (HelpshiftTitan.notificationPending) {
            // Cleared before the request so each shown screen triggers at most one refresh.
            HelpshiftTitan.notificationPending = false;
            HelpshiftTitan.requestNotificationCount();
        }
    }

    static void registerMetadataCallback() {
        dl.a(new HelpshiftMetaDataProvider());
    }

    /**
     * Requests the Helpshift notification count.
     */
    public static void requestNotificationCount() {
        // Ignored until start has been called.
        if (started) {
            GameApp gameApp = GameApp.getInstance();
            gameApp.runOnUiThread(new HelpshiftRegisterHandlerTask());
        }
    }

    /**
     * Sets contact us mode for Helpshift.
     *
     * @param mode contact us mode
     */
    public static void setContactUsMode(int mode) {
        HelpshiftTitan.contactUsMode = mode;
    }

    /**
     * Set metadata key and value, for conversations started with this API.
     */
    public static void setMetadata(String key, String value) {
        metadata.put(key, value);
    }

    public static void setMetadataCallback() {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftInitRetryTask());
    }

    /**
     * Set metadata tags from a comma separated string.
     */
    public static void setMetadataTags(String tagsString) {
        // No trimming is done. An empty string gives one empty tag, so tags always has at least
        // one entry after this call. A null string throws.
        tags = tagsString.split(",");
        lastTags = tags;
        if (tags.length > 0) {
        }
    }

    /**
     * Set user name and email.
     */
    public static void setNameAndEmail(String name, String email) {
        GameApp activity = GameApp.getInstance();
        activity.runOnUiThread(new HelpshiftKeyValueTask(name, email));
    }

    /**
     * Set push notification token to Helpshift.
     */
    public static void setPushNotificationToken(String token) {
        GameApp gameApp = GameApp.getInstance();

        gameApp.runOnUiThread(new HelpshiftAppValueTask(gameApp, token));
    }

    /**
     * Set Helpshift SDK language.
     */
    public static void setSDKLanguage(String language) {
        GameApp activity = GameApp.getInstance();

        activity.runOnUiThread(new HelpshiftNameTask(language));
    }

    /**
     * Sets user identifier for Helpshift.
     */
    public static void setUserIdentifier(String userId) {
        GameApp activity = GameApp.getInstance();

        activity.runOnUiThread(new HelpshiftStringTask(userId));
    }

    /**
     * Show Helpshift conversation screen.
     */
    public static void showConversation() {
        // Options are built on the calling thread and capture the metadata and tags as they are at
        // this moment.
        HashMap<String, Object> options = buildOptions();
        GameApp gameApp = GameApp.getInstance();
        gameApp.postRunnable(new HelpshiftMapTask(options));
    }

    /**
     * Show Helpshift frequently asked question screen.
     */
    public static void showFAQ() {
        HashMap<String, Object> options = buildOptions();
        GameApp gameApp = GameApp.getInstance();
        gameApp.postRunnable(new FaqRunnable(options));
    }

    /**
     * Show Helpshift frequently asked question section.
     */
    public static void showFAQSection(String sectionId) {
        HashMap<String, Object> options = buildOptions();
        GameApp gameApp = GameApp.getInstance();
        gameApp.postRunnable(new HelpshiftShowSectionTask(sectionId, options));
    }

    /**
     * Show Helpshift single frequently asked question screen.
     */
    public static void showSingleFAQ(String faqId) {
        HashMap<String, Object> options = buildOptions();
        GameApp gameApp = GameApp.getInstance();
        gameApp.postRunnable(new FaqSingleRunnable(faqId, options));
    }

    /**
     * Initialize Helpshift API with given log in information.
     */
    public static void start(String appId, String domain, String apiKey) {
        // Only the first call takes effect; later calls with other credentials are ignored.
        if (!started) {
            started = true;
            GameApp activity = GameApp.getInstance();
            activity.runOnUiThread(new HelpshiftInitTask(apiKey, domain, appId));
        }
    }
}
