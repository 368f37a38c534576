package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地订单记录(SharedPreferences "beldelin_order_list"):
 * 键 "&lt;uid&gt;_&lt;rid&gt;" 为该用户在该服的订单ID(逗号分隔), 键 "unfinished_&lt;订单ID&gt;" 为计费插件记下的未完成订单.
 */
public class BeldelinOrderListUtil {
    private static BeldelinOrderListUtil instance;
    private final SharedPreferences preferences;

    private BeldelinOrderListUtil(Context ctx) {
        preferences = ctx.getApplicationContext().getSharedPreferences("beldelin_order_list", Context.MODE_PRIVATE);
    }

    public static synchronized BeldelinOrderListUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new BeldelinOrderListUtil(ctx);
        }
        return instance;
    }

    /**
     * 检查未完成的订单, 留给记下它们的计费插件完成
     */
    public void doUnFinishedPurchase() {
        int count = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("unfinished_")) {
                count++;
            }
        }
        BeldelinUtil.logd("BeldelinOrderListUtil", ":unfinished orders:" + count);
    }

    /**
     * @return 该用户在该服的订单ID, 逗号分隔
     */
    public String getOrderListId(String uid, String rid) {
        return preferences.getString(uid + "_" + rid, "");
    }
}
