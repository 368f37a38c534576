package com.zentero.qcoinpay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zentero.framework.Logger;

/**
 * 支付配置：超时、结果标志、支付接口地址
 */
public class PayConfig {

    public static int connectTimeout = 30 * 1000;
    public static int readTimeout = 30 * 1000;

    /** "Y": the order was paid, reported to the caller as pay_state 700 */
    public static String resultFlag = "N";

    /** manifest meta-data naming the pay API's base URL (scheme, host and port, no trailing /) */
    public static final String META_API_BASE_URL = "qcoin_api_base_url";

    public static String apiBaseUrl = null;

    /** The pay API base URL, read once from the manifest meta-data. */
    public static String getApiBaseUrl(Context context) {
        if (TextUtils.isEmpty(apiBaseUrl)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    apiBaseUrl = info.metaData.getString(META_API_BASE_URL);
                }
            } catch (Exception e) {
                Logger.e("PayConfig", "getApiBaseUrl", e);
            }
        }
        return apiBaseUrl;
    }
}
