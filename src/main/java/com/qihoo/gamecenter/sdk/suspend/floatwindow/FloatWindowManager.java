/*
 * Decides which entries the floating menu shows for the foreground game and hands them to a
 * MenuCallback. init stores the callback and Context and calls onServerResult at once when the
 * persisted switch equals codeOk. It then calls fetchStatus, which runs one shared Task for the
 * package or, with no network, queues a retry after 15 seconds on the handler. StatusCallback
 * receives the Task's answer and updates the stored switch and LocalService.state. onServerResult
 * builds entries with buildMenuItems, skips float_setting items, records a show event per
 * remaining item and passes the configs to the callback.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.suspend.check.AppCheckManager;
import com.qihoo.gamecenter.sdk.suspend.check.ForegroundRecord;
import com.qihoo.gamecenter.sdk.suspend.check.LocalService;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItemConfig;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuCallback;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendHelper;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.launcher.plugin.callback.Listener;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;
import com.qihoo.gamecenter.sdk.suspend.request.Task;
import com.qihoo.gamecenter.sdk.suspend.request.model.CurrGameConfigEntity;
import com.qihoo.gamecenter.sdk.support.config.SupportConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {
    public static int sourceType = 1;
    /**
     * Created lazily by getInstance with no synchronization.
     */
    private static FloatWindowManager instance;

    /**
     * MenuHandler's implicit super() binds to the Looper of the thread that first calls
     * getInstance, so that thread must have one. MenuHandler and HandlerPostTask read this
     * handler, context and statusTask directly, which is why they stay package-private.
     */
    Handler handler = new MenuHandler(this);
    Context context;
    private MenuCallback floatingIcon;
    /**
     * Created on the first fetch and reused afterwards, so its isExecuting flag keeps requests
     * from overlapping.
     */
    Task statusTask = null;
    /**
     * Raised on each offline fetch attempt; only the first three attempts queue a retry.
     */
    private int retryCount;
    /**
     * The switch or result value that lets onServerResult build the menu; any other value is only
     * logged.
     */
    private final int codeOk = 1;
    private final int codeError = 2;

    /**
     * Passes a result and record delivered through the Listener interface straight to
     * onServerResult.
     */
    Listener listener = new Listener() {

        @Override
        public void run(int resultCode, ForegroundRecord record, Context context) {
            onServerResult(resultCode, record, context);
        }
    };

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    private FloatWindowManager() {
    }

    public void fetchStatus(ForegroundRecord record, Context context) {
        SuspendLogger.log("FloatInitConf", "prepare to getStatusFromServer.");
        // With no network, nothing is sent now and a delayed retry may be queued instead.
        if (SdkInfo.isNetworkAvailable(context)) {
            // The first call creates a Task bound to this context. Later calls reuse it and return
            // without sending while a request is still running, so at most one fetch is in flight.
            if (statusTask == null) {
                statusTask = new Task(context, new StatusCallback(this, context));
            } else {
                if (statusTask.isExecuting()) {
                    return;
                }
            }
            statusTask.execute(record.getPackageName());
        } else {
            SuspendLogger.log("FloatInitConf", "has  no network.");
            // Post-increment means the values 0, 1 and 2 pass, so the first three offline calls
            // each queue one retry and later calls do nothing.
            if (retryCount++ < 3) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry repeats the create-or-skip check because a request may have
                        // started during the wait; it does not check the network again.
                        if (statusTask == null) {
                            statusTask = new Task(context, new StatusCallback(FloatWindowManager.this, context));
                        } else {
                            if (statusTask.isExecuting()) {
                                return;
                            }
                        }
                        statusTask.execute(record.getPackageName());
                    }
                };
                // The runnable captures record and context, so it retries with the values from
                // this call.
                handler.postDelayed(runnable, 15000L);
            }
        }
    }

    public void init(Context context, ForegroundRecord currentRecord, MenuCallback callback) {
        // Any missing argument makes init do nothing, leaving the earlier callback and context in
        // place.
        if (context == null || currentRecord == null
                || TextUtils.isEmpty(currentRecord.getPackageName()) || callback == null) {
            return;
        }
        this.floatingIcon = callback;
        this.context = context;
        // getSwitch defaults to 1, which equals codeOk, so with nothing stored the menu is built
        // before the server answers.
        int state = FloatPreferences.getSwitch(context);
        LocalService.state = state;
        if (codeOk == state) {
            onServerResult(state, currentRecord, context);
        }
        // The fetch runs whether or not the menu was shown. Through StatusCallback, its answer
        // changes only the stored switch and LocalService.state, not the menu already shown.
        this.fetchStatus(currentRecord, context);
    }

    public void onServerResult(int resultCode, ForegroundRecord record, Context context) {
        // Needs a callback from init, an OK code and a record with a package name; otherwise only
        // the code is logged.
        if (floatingIcon != null && codeOk == resultCode && record != null && !TextUtils.isEmpty(record.getPackageName())) {
            // The menu is built only while AppCheckManager reports isFloatShowing as true.
            boolean ifAppWillCorveredInCheck = AppCheckManager.getInstance().isFloatShowing();
            if (!ifAppWillCorveredInCheck) {
                SuspendLogger.log("FloatInitConf", "in localMenuItem need show ui is false!");
                return;
            }
            List<MenuItemConfig> mList = new ArrayList<MenuItemConfig>();
            // Entries come from buildMenuItems, not from the server, and the package name is set
            // again on each one.
            List<CurrGameConfigEntity> list = buildMenuItems(record.getPackageName());
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CurrGameConfigEntity curr = list.get(i);
                curr.setGamePackage(record.getPackageName());

                // float_setting entries get no config and no show event but stay in the list
                // stored in AppCheckManager below.
                if ("float_setting".equals(curr.getItemType())) {
                    continue;
                }

                MenuItemConfig config = new MenuItemConfig();
                config.title = curr.getTitle();
                config.iconResId = curr.getIconResId();
                config.itemId = curr.getItemId();
                // objParam carries the whole entity so the click handler can read its type, params
                // and target.
                config.objParam = curr;
                config.iconUrl = curr.getIconUrl();
                mList.add(config);
                // The show event name is a fixed prefix plus the item type, recorded once for each
                // item added to the menu.
                SuspendHelper.launch("360FloatSdk_show_" + curr.getItemType(), curr.getGamePackage(), this.context);
            }
            // AppCheckManager keeps the full entity list, which FloatingIconCallbackImpl reads
            // back in onMenuStateChanged.
            AppCheckManager.getInstance().setMenuItems(list);

            if (floatingIcon != null) {
                floatingIcon.showMenuItems(mList, record);
            }
        } else {
            SuspendLogger.log("FloatInitConf", "Server result code:" + resultCode);
        }
    }

    /**
     * Always returns the same two entries, plus a third when LoginHelper holds a session and
     * SupportConfig is not restricted. Each entry targets the same container activity in the game
     * package and carries a params JSON string whose function_code tells entries apart. Item ids,
     * titles and icon ids are fixed values.
     */
    public List<CurrGameConfigEntity> buildMenuItems(String packageName) {
        List<CurrGameConfigEntity> list = new ArrayList<CurrGameConfigEntity>();

        CurrGameConfigEntity entity_speedup = new CurrGameConfigEntity();
        entity_speedup.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        entity_speedup.setItemType("float_speedup");
        // put throws JSONException only for a null name or a non-finite number, neither of which
        // occurs with these constants.
        try {
            JSONObject json = new JSONObject();
            json.put("sms", "");
            json.put("app_name", "");
            json.put("url", "");
            json.put("function_code", 2068);
            entity_speedup.setParams(json.toString());
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        entity_speedup.setIconUrl("");
        entity_speedup.setItemId(264);
        entity_speedup.setTitle("\u52A0\u901F");
        entity_speedup.setGamePackage(packageName);
        entity_speedup.setTargetPackage(packageName);
        entity_speedup.setIconResId(67108974);
        list.add(entity_speedup);

        CurrGameConfigEntity entity_favorite = new CurrGameConfigEntity();
        entity_favorite.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        entity_favorite.setItemType("float_personal");

        try {
            JSONObject json = new JSONObject();
            json.put("sms", "");
            json.put("app_name", "");
            json.put("url", "");
            json.put("function_code", 2081);
            entity_favorite.setParams(json.toString());
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        entity_favorite.setIconUrl("");
        entity_favorite.setItemId(269);
        entity_favorite.setTitle("\u4E2A\u4EBA\u4E2D\u5FC3");
        entity_favorite.setGamePackage(packageName);
        entity_favorite.setTargetPackage(packageName);
        entity_favorite.setIconResId(67108971);
        list.add(entity_favorite);

        if (hasRequiredConfig() && !SupportConfig.isRestricted()) {
            // This entry has an empty item type and title, so its show event name is the bare
            // prefix.
            CurrGameConfigEntity entity_favorite2 = new CurrGameConfigEntity();
            entity_favorite2.setActivityName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            entity_favorite2.setItemType("");

            try {
                JSONObject json = new JSONObject();
                json.put("sms", "");
                json.put("app_name", "");
                json.put("url", "");
                json.put("function_code", 2083);
                entity_favorite2.setParams(json.toString());
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            entity_favorite2.setIconUrl("");
            entity_favorite2.setItemId(270);
            entity_favorite2.setTitle("");
            entity_favorite2.setGamePackage(packageName);
            entity_favorite2.setTargetPackage(packageName);
            entity_favorite2.setIconResId(67108970);
            list.add(entity_favorite2);
        }
        return list;
    }

    /**
     * True only when session cookie, user info and user name are all non-empty.
     */
    boolean hasRequiredConfig() {
        String sessionCookie = LoginHelper.getSessionCookie();
        String userInfo = LoginHelper.getUserInfo();
        String userName = LoginHelper.getUserName();
        return !TextUtils.isEmpty(sessionCookie)
                && !TextUtils.isEmpty(userInfo)
                && !TextUtils.isEmpty(userName);
    }
}
