/*
 * Decides whether to refresh the stored minimum app-store service version and, if so, runs a
 * MinVerFetchTask on a new thread. One process-wide instance holds the Context and an updating
 * flag. The task sets that flag while it runs, so a checkAndUpdate call during a fetch returns
 * early. A refresh needs no active non-Wi-Fi connection and a stored timestamp at least 60 days
 * old, and the task writes that timestamp only after a successful fetch.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

/**
 * 定期从服务器获取应用商店服务的最低版本号
 * */
public class AppStoreMinVerUpdater {

    /* =====================================================================
     * Static fields
     * ===================================================================== */

    private static AppStoreMinVerUpdater instance = null;

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    Context context = null;

    /**
     * 是否正在更新
     */
    boolean updating = false;

    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    private AppStoreMinVerUpdater(Context pContext) {
        this.context = pContext;

        this.updating = false;
    }

    /* =====================================================================
     * Instance public methods
     * ===================================================================== */

    /**
     *
     * 获得对象
     *
     */
    public static AppStoreMinVerUpdater getInstance(Context pContext) {
        // Lazily creates the single instance; the Context from the first call is kept and the
        // arguments of later calls are ignored.
        if (instance == null) {
            instance = new AppStoreMinVerUpdater(pContext);
        }
        return instance;
    }

    /**
     *
     * 检查并触发更新
     *
     */
    public void checkAndUpdate() {
        // 检查1，是否正在更新，有没有初始化
        if (updating || null == context) {
            return;
        }

        // 检查2，当前网络接入状态，有可用的非wifi连接时不更新
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Only an available mobile or other non-Wi-Fi connection stops the check; with Wi-Fi, with
        // no active network or with an unavailable one, the code goes on.
        if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) {
            return;
        }

        // 检查3，有没有到期
        if (!this.isUpdateDue()) {
            return;
        }

        // 这一步才是有效的触发更新
        MinVerFetchTask task = new MinVerFetchTask(this);
        new Thread(task).start();
    }

    /* =====================================================================
     * Instance non-public methods
     * ===================================================================== */

    /**
     *
     * 判断是否到期要更新
     *
     */
    private boolean isUpdateDue() {
        // 获取当前时间
        long current = System.currentTimeMillis();

        // 上次更新的时间
        String strAppstoreMinVerUpdateTime = PreferenceStore.getDefaultString(this.context, "appstore_service_min_ver_ts");
        long updateTime = 0L;
        if (strAppstoreMinVerUpdateTime.equals("") == false) {
            try {
                updateTime = Long.parseLong(strAppstoreMinVerUpdateTime);
            } catch (Exception e) {
                // Do nothing
            }
        }

        // 如果格式错误，也当作应该更新
        if (current - updateTime >= 1000L * 60L * 60L * 24L * 60L) {
            // The window is 1000*60*60*24*60 = 5,184,000,000 ms, which is 60 days. An empty or
            // unparsable timestamp leaves updateTime at 0, so the difference is the whole current
            // epoch time and an update is due.
            return true;
        }

        return false;
    }
}
