/*
 * Singleton that keeps the floating-window message state in step with broadcasts and decides when
 * to open the guide screen. onActivityCreate registers the stat, action and login receivers and a
 * close listener. ActionReceiver feeds handleMessage, which writes an in-memory flag map keyed by
 * kind plus current user id and stores matching state through FloatPreferences.
 * checkFloatOperation requests guide data; its callback calls showFloat, which waits in 3-second
 * steps while an SDK or payment screen is in front. reset, triggered by the close notification,
 * ends in onDestroy, which undoes the registrations.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.CloseNotifier;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.SystemPropertyAccess;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatMessageBroadcasts;
import com.qihoo.gamecenter.sdk.suspend.guide.GuideRequest;
import com.qihoo.gamecenter.sdk.suspend.guide.model.GuideInfo;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.launcher.http.HttpUtils;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalReceiverRegistry;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalService {
    public Context context;
    /**
     * MessageHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread that first calls getInstance, and that thread must have one. Delayed showFloat
     * retries run on that thread.
     */
    private Handler handler;

    public static String topPackageName;
    public static int state;

    /**
     * Used for every registration and preference write, while context keeps the object passed to
     * the first getInstance call.
     */
    private final Context appContext;
    private static LocalService instance;
    /**
     * Maps a kind prefix plus user id, such as "service" + id, to a Boolean; "float_guides" has no
     * user suffix. A missing key reads as false in the getters.
     */
    private final Map flags;

    private final BroadcastReceiver statReceiver;
    private final BroadcastReceiver actionReceiver;

    /**
     * Counts deferred showFloat attempts; showFloat stops posting retries once it reaches 20.
     */
    int retryCount;
    BroadcastReceiver loginReceiver;

    /**
     * Non-null while a CloseListener is added; CloseListener sets it back to null before calling
     * reset.
     */
    CloseNotifier.Listener closeListener;

    private LocalService(Context context) {
        this.handler = new MessageHandler(this);
        this.flags = new HashMap();
        this.statReceiver = new StatReceiver(this);
        this.actionReceiver = new ActionReceiver(this);
        this.retryCount = 0;
        this.loginReceiver = new LoginReceiver(this);
        // A null context passed to the first getInstance call throws here.
        this.appContext = context.getApplicationContext();
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized LocalService getInstance(Context context) {
        if (instance == null) {
            instance = new LocalService(context);
        }
        return instance;
    }

    /**
     * Returns without logging below API 19 or once FloatPreferences says the guide was shown. The
     * outcome arrives later through FloatCheckCallback, not as a return value.
     */
    void checkFloatOperation(Context context, String packageName) {
        if (context == null) {
            SuspendLogger.log("QLocalService", "Invalid context at 【checkFloatOpration 】");
            return;
        }
        if (Build.VERSION.SDK_INT >= 19 && !FloatPreferences.isGuidShowed(context)) {
            String brand = Build.BRAND;
            int sdkVersion = Build.VERSION.SDK_INT;
            String romVersion = "";
            // The ROM version property is read only for this brand; for every other brand
            // romVersion stays empty but is still sent in the request and later in the intent.
            if ("Xiaomi".equalsIgnoreCase(brand)) {
                romVersion = SystemPropertyAccess.getProperty("ro.miui.ui.version.name");
            }
            GuideRequest request = new GuideRequest(context, new FloatCheckCallback(this, context, packageName, romVersion, brand));
            // The SDK level goes as text, so level 30 is sent as "30".
            request.request(romVersion, brand, sdkVersion + "", AppInfo.getAppParam(context));
        }
    }

    final void showFloat(Context context, String packageName, GuideInfo info, String romVersion, String brand) {
        if (isSdkActivityOnTop(context)) {
            // An SDK or payment screen is in front: try again later, at most 20 times.
            if (retryCount < 20) {
                retryCount++;
                // At 3000 ms per retry, 20 retries span about 60 seconds before further attempts
                // are dropped silently.
                handler.postDelayed(new ShowFloatRunnable(this, context, packageName, info, romVersion, brand), 3000);
            }
            return;
        }
        // A null info, or one whose shouldShow is false, reaches the log line below instead.
        if (info != null && info.shouldShow()) {
            boolean z = true;
            // Orientation value 2 gives true and any other value false; the result travels as the
            // "screen_orientation" extra.
            if (2 != context.getResources().getConfiguration().orientation) {
                z = false;
            }
            Intent intent = new Intent();
            intent.putExtra("screen_orientation", z);
            intent.putExtra("is_in_sdk_call", true);
            intent.addFlags(268435456);
            intent.putExtra("g_uitype", info.getUiType());
            intent.putExtra("key_contt1", info.getContent1());
            intent.putExtra("key_contt2", info.getContent2());
            intent.putExtra("key_rom", romVersion);
            intent.putExtra("function_code", 2082);
            // The activity is named by string inside the caller's package, so startActivity throws
            // if that package does not declare it.
            intent.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            context.startActivity(intent);
            return;
        }
        SuspendLogger.log("QLocalService", "invalid param.");
    }

    /**
     * Mirrors handleMessage's actions into the in-memory flags for the current user; an unmatched
     * action, such as the benefit message, changes nothing. Example: with user id "42",
     * "action_no_new_system_message" stores false under "float_msg42". A null user id is joined as
     * the text "null".
     */
    private void updateFlagByAction(String packageName, String action) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)) {
            if ("action_receive_new_service_message".equals(action)) {
                flags.put("service" + getUserKey(), Boolean.valueOf(true));
            } else if ("action_receive_new_system_message".equals(action)) {
                flags.put("float_msg" + getUserKey(), Boolean.valueOf(true));
            } else if ("action_receive_new_strategy_message".equals(action)) {
                flags.put("float_guides", Boolean.valueOf(true));
            } else if ("action_no_new_service_message".equals(action)) {
                flags.put("service" + getUserKey(), Boolean.valueOf(false));
            } else if ("action_no_new_system_message".equals(action)) {
                flags.put("float_msg" + getUserKey(), Boolean.valueOf(false));
            } else if ("action_receive_new_paysale_message".equals(action)) {
                flags.put("wallet" + getUserKey(), Boolean.valueOf(true));
            } else if ("action_no_new_paysale_message".equals(action)) {
                flags.put("wallet" + getUserKey(), Boolean.valueOf(false));
            } else if ("action_receive_new_mygift_message".equals(action)) {
                flags.put("gift" + getUserKey(), Boolean.valueOf(true));
                flags.put("float_mygift_more" + getUserKey(), Boolean.valueOf(true));
            } else if ("action_no_new_mygift_message".equals(action)) {
                flags.put("gift" + getUserKey(), Boolean.valueOf(false));
            } else if ("action_no_new_mygift_message_more".equals(action)) {
                flags.put("float_mygift_more" + getUserKey(), false);
            }
        }
    }

    /**
     * Registers actionReceiver, not statReceiver; statReceiver goes through EventBroadcasts in
     * onActivityCreate.
     */
    private void registerStatReceiver() {
        FloatMessageBroadcasts.register(appContext, actionReceiver);
    }

    private void registerCloseListener() {
        // The null check stops repeated onActivityCreate calls from adding a second listener while
        // one is held.
        if (closeListener == null) {
            closeListener = new CloseListener(this);
            CloseNotifier.getInstance().addListener(closeListener);
        }
    }

    private void unregisterStatReceiver() {
        FloatMessageBroadcasts.unregister(appContext, actionReceiver);
    }

    /**
     * Order matters: AppCheckManager's float state is reset and state becomes -2 before onDestroy
     * unregisters the receivers.
     */
    public void reset() {
        AppCheckManager.getInstance().resetFloat();
        state = -2;
        onDestroy();
    }

    public void onActivityCreate(Activity activity) {
        // A Throwable from any step is logged and the remaining steps are skipped, so an early
        // failure leaves the later receivers and the login receiver unregistered.
        try {
            SuspendLogger.log("QLocalService", " come to  onCreate.");
            EventBroadcasts.registerStatReceiver(appContext, statReceiver);
            registerStatReceiver();
            registerCloseListener();
            // The returned helper is discarded; only the call with the application context is
            // needed here.
            HttpUtils.getInstance(appContext);
            AppCheckManager.getInstance().init2(appContext, activity);
            PersonalReceiverRegistry.register(appContext, loginReceiver);
        } catch (Throwable t) {
            SuspendLogger.logError("QLocalService", t);
        }
    }

    public void handleMessage(MessageInfo messageInfo) {
        // Messages missing an action or package are ignored. The flag map is updated before the
        // try block, so it changes even when a preference write below throws.
        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getAction()) && !TextUtils.isEmpty(messageInfo.getPackageName())) {
            updateFlagByAction(messageInfo.getPackageName(), messageInfo.getAction());
            try {
                if ("action_receive_new_service_message".equals(messageInfo.getAction())) {
                    // Each "new message" action also marks personal and the red point and
                    // dismisses the menu item; the "no new" actions clear only their own
                    // preference and leave personal and the red point set.
                    FloatPreferences.setService(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setPersonal(appContext, messageInfo.getPackageName(), true);
                    // The red point is stored under AppCheckManager's package name, while the
                    // other preferences use the package from the broadcast.
                    FloatPreferences.setRedPoint(appContext, AppCheckManager.getInstance().getPackageName(), true);
                    AppCheckManager.getInstance().dismissMenuItem(messageInfo.getPackageName());
                } else if ("action_receive_new_system_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setMsg(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setPersonal(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setRedPoint(appContext, AppCheckManager.getInstance().getPackageName(), true);
                    AppCheckManager.getInstance().dismissMenuItem(messageInfo.getPackageName());
                } else if (("action_receive_new_benefit_message").equals(messageInfo.getAction())) {
                    FloatPreferences.setPersonal(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setRedPoint(appContext, AppCheckManager.getInstance().getPackageName(), true);
                    AppCheckManager.getInstance().dismissMenuItem(messageInfo.getPackageName());
                } else if ("action_no_new_service_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setService(appContext, messageInfo.getPackageName(), false);
                } else if ("action_no_new_system_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setMsg(appContext, messageInfo.getPackageName(), false);
                } else if ("action_receive_new_paysale_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setPaysale(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setPersonal(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setRedPoint(appContext, AppCheckManager.getInstance().getPackageName(), true);
                    AppCheckManager.getInstance().dismissMenuItem(messageInfo.getPackageName());
                } else if ("action_no_new_paysale_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setPaysale(appContext, messageInfo.getPackageName(), false);
                } else if ("action_receive_new_mygift_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setMyGift(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setMyGiftMore(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setPersonal(appContext, messageInfo.getPackageName(), true);
                    FloatPreferences.setRedPoint(appContext, AppCheckManager.getInstance().getPackageName(), true);
                    AppCheckManager.getInstance().dismissMenuItem(messageInfo.getPackageName());
                } else if ("action_no_new_mygift_message".equals(messageInfo.getAction())) {
                    FloatPreferences.setMyGift(appContext, messageInfo.getPackageName(), false);
                } else if ("action_no_new_mygift_message_more".equals(messageInfo.getAction())) {
                    FloatPreferences.setMyGiftMore(appContext, messageInfo.getPackageName(), false);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                SuspendLogger.logError("QLocalService", e);
            }
        }
    }

    public void onDestroy() {
        SuspendLogger.log("QLocalService", "destroy().");
        // AppCheckManager is torn down first; an exception from the receiver unregistrations is
        // then caught inside EventBroadcasts for the stat receiver.
        AppCheckManager.getInstance().destroy();
        EventBroadcasts.unregisterStatReceiver(appContext, statReceiver);
        unregisterStatReceiver();
        PersonalReceiverRegistry.unregister(appContext, loginReceiver);
    }

    // True when the front activity of this app is an SDK or payment screen.
    public boolean isSdkActivityOnTop(Context context) {
        boolean flag = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single front task is checked; a null or empty list counts as no SDK screen
            // in front.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty()) {
                return false;
            }
            ComponentName runningTaskInfo = tasks.get(0).topActivity;
            String packageName = runningTaskInfo.getPackageName();
            String className = runningTaskInfo.getClassName();
            // The top activity must belong to this app and either match one of the listed class
            // names exactly, be whitelisted by AppCheckManager, or contain one of the listed
            // substrings anywhere in its name.
            if (context.getPackageName().equals(packageName) && ("com.qihoo.gamecenter.sdk.activity.ContainerActivity".equals(className) || "com.qihoopay.insdk.activity.ContainerActivity".equals(className) || "com.alipay.sdk.app.H5PayActivity".equals(className) || "com.zentero.qcoinpay.QcoinActivity".equals(className) || AppCheckManager.getInstance().isWhitelisted(className) || className.contains("com.zentero.qcoinpay.") || className.contains("com.coolcloud.uac.android") || className.contains("com.fentenix.pay.channel.weixinpay.WeixinWapPayActivity") || className.contains("com.junnet.heepay.ui.activity.WelcomeActivity") || className.contains("com.junnet.heepay.ui.activity.WechatPaymentActivity") || className.contains("com.ipaynow.plugin.activity.PayMethodActivity") || className.contains("com.ipaynow.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity"))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Read anew on each call, so after a user switch the flag getters look at the new user's keys.
     */
    public String getUserKey() {
        return CurrentUser.getUserId();
    }

    public String getUserToken() {
        return CurrentUser.getCookie();
    }

    /**
     * Like the getters below, returns false when the current user's key is absent and the stored
     * Boolean otherwise. Example: after "action_receive_new_system_message" for user "42", this is
     * true until "action_no_new_system_message" arrives or the user changes.
     */
    public boolean isFloatMsgEnabled() {
        return flags == null || !flags.containsKey("float_msg" + getUserKey()) ? false : (boolean) (Boolean) flags.get("float_msg" + getUserKey());
    }

    public boolean isServiceEnabled() {
        return flags == null || !flags.containsKey("service" + getUserKey()) ? false : (boolean) (Boolean) flags.get("service" + getUserKey());
    }

    public boolean isWalletEnabled() {
        return flags == null || !flags.containsKey("wallet" + getUserKey()) ? false : (boolean) (Boolean) flags.get("wallet" + getUserKey());
    }

    public boolean isGiftEnabled() {
        return flags == null || !flags.containsKey("gift" + getUserKey()) ? false : (boolean) (Boolean) flags.get("gift" + getUserKey());
    }

    public boolean isMyGiftMoreEnabled() {
        return flags == null || !flags.containsKey("float_mygift_more" + getUserKey()) ? false : (boolean) (Boolean) flags.get("float_mygift_more" + getUserKey());
    }
}
