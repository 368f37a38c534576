/*
 * Holds service settings sent by the server in package-private statics and hands them out through
 * getters that fall back to hard-coded defaults when a value is empty or zero. fetchServiceInfo
 * sends the request, and ServiceConfigCallback fills those statics from its response, so every
 * getter returns its default until that response has been parsed.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.HttpRequest;

import java.util.HashMap;
import java.util.UUID;

public final class AppConfig {
    /**
     * Defaults are public and assigned in the static block, so callers may replace them before any
     * getter reads them.
     */
    public static String defaultQq;
    public static long defaultBindPrompt;
    public static String defaultServiceUrl;
    public static String defaultServicePhone;
    public static String defaultPayHelpUrl;
    public static String defaultHelperApkUrl;
    public static String defaultNoticeUrl;
    public static String defaultAboutUrl;
    public static String defaultShareUrl;
    public static String defaultAppDescription;

    /**
     * Written by ServiceConfigCallback on a successful response; null or zero until then, which
     * the getters treat as not set.
     */
    static String aboutUrl;
    static long bindPrompt;
    static int delayLogin;
    static String downloadApkUrl;
    static String payByManual;
    static String registerLicense;
    static String serviceUrl;
    static String servicePhone;
    static String serviceQQ;

    static String shareGame;
    static String downloadApk;

    static {
        AppConfig.defaultQq = "100000001";
        AppConfig.defaultBindPrompt = 259200;
        AppConfig.defaultServiceUrl = "http://m.portal.example/serviceapp.html";
        AppConfig.defaultServicePhone = "4000000000";
        AppConfig.defaultPayHelpUrl = "http://www.storefront.example/about/paycustom.html";
        AppConfig.defaultHelperApkUrl = "http://www.storefront.example/helper.apk";
        AppConfig.defaultNoticeUrl = "http://m.portal.example/notice.html";
        AppConfig.defaultAboutUrl = "http://m.portal.example/about.html";

        AppConfig.defaultShareUrl = "http://www.portal.example/app";
        AppConfig.defaultAppDescription = "示例游戏，只淘精品，点击下载";
    }

    public AppConfig() {
        super();
    }

    public static String getAboutUrl() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty string from the server
        // also yields the default.
        return TextUtils.isEmpty(AppConfig.aboutUrl)? AppConfig.defaultAboutUrl : AppConfig.aboutUrl;
    }

    public static int getDelayLogin() {
        // Zero means not yet set, so a server value of 0 cannot be kept and comes back as 1500.
        return AppConfig.delayLogin == 0 ? 1500 : AppConfig.delayLogin;
    }

    public static String getDownloadApkUrl() {
        return TextUtils.isEmpty(AppConfig.downloadApkUrl)? AppConfig.defaultHelperApkUrl : AppConfig.downloadApkUrl;
    }

    public static String getDownloadApk() {
        // The fallback here is the description text, not a URL like the other string getters use.
        return TextUtils.isEmpty(downloadApk) ? AppConfig.defaultAppDescription : downloadApk;
    }

    public static String getPayByManual() {
        return TextUtils.isEmpty(AppConfig.payByManual)? AppConfig.defaultPayHelpUrl : AppConfig.payByManual;
    }

    public static String getServicePhone() {
        return TextUtils.isEmpty(AppConfig.servicePhone)? AppConfig.defaultServicePhone : AppConfig.servicePhone;
    }

    public static String getServiceQq() {
        return TextUtils.isEmpty(AppConfig.serviceQQ)? AppConfig.defaultQq: AppConfig.serviceQQ;
    }

    public static String getServiceUrl() {
        return TextUtils.isEmpty(AppConfig.serviceUrl)? AppConfig.defaultServiceUrl : AppConfig.serviceUrl;
    }

    public static long getBindPrompt() {
        // As with delayLogin, a server value of 0 is indistinguishable from unset and returns the
        // default.
        return AppConfig.bindPrompt == 0 ? AppConfig.defaultBindPrompt : AppConfig.bindPrompt;
    }

    public static void fetchServiceInfo(final Activity activity) {
        // The returned instance is discarded; only the call is needed before getLoginUser is read.
        // With no logged-in user a fresh random UUID replaces the SDK's rnd; otherwise the
        // existing rnd is sent.
        UserDao.getInstance(activity);
        if(UserDao.getLoginUser() == null){
            ZenvoNoPaySDK.setRnd(UUID.randomUUID().toString());
        }

        HashMap params = new HashMap();
        params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
        params.put("rnd",ZenvoNoPaySDK.getRnd());
        HttpRequest request = new HttpRequest();

        // Nothing here waits for the reply; the values arrive later through ServiceConfigCallback.
        request.send(activity, RequestParams.buildUrl("info/kefu"), new ServiceConfigCallback(), params);

    }

    public static String getShareGame() {
        return TextUtils.isEmpty(shareGame) ? AppConfig.defaultShareUrl : AppConfig.shareGame;
    }
}
