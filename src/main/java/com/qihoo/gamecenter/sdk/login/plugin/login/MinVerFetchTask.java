/*
 * Runs on its own thread to download the minimum app-store service version as JSON and store it
 * with the time of the update. It raises the updater's updating flag for its whole run, so
 * AppStoreMinVerUpdater.checkAndUpdate skips new requests meanwhile. It clears the flag at the end
 * whether or not the fetch worked.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

import org.json.JSONObject;

/**
 *
 * 支持单一的异步线程从服务器上获取最少版本
 *
 */
class MinVerFetchTask implements Runnable {

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    final AppStoreMinVerUpdater updater;


    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    MinVerFetchTask(AppStoreMinVerUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // 真正触发更新的地方
        updater.updating= true;

        // 获取当前时间
        long current = System.currentTimeMillis();

        // 获取最新的版本号
        final String bundledAppStoreVerUrl = "http://cdn.example/html/gamecenter/zssdkver.json?time="+Long.toString(current);
        // Each request carries the current time as a query value. A null reply skips parsing
        // entirely.
        final String bundledAppStoreVerRes = ServerResponseHelper.fetchResultWithDefault(updater.context, bundledAppStoreVerUrl, null);
        if (null != bundledAppStoreVerRes) {
            try {
                JSONObject json = new JSONObject(bundledAppStoreVerRes);

                int i = json.getInt("minver");

                PreferenceStore.setInt(updater.context, "appstore_service_min_ver", i);

                // 保存最后更新的时间戳，以便触发下次更新
                current = System.currentTimeMillis();
                // The timestamp is written only after minver has been parsed and stored. A failed
                // fetch, or a reply without an integer minver, leaves the old timestamp in place,
                // so the next check is still due and tries again.
                PreferenceStore.setString(updater.context, "appstore_service_min_ver_ts", Long.toString(current));
            }
            catch (Exception e) {
                Logger.error("AppStoreMinVerUpdater", "run error!", e);
            }
        }

        // 此次更新结束
        updater.updating = false;
    }
}
