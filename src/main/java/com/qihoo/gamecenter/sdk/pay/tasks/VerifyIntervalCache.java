/*
 * Keeps the SMS wait interval and server message per key in a static map shared by all instances,
 * and also serves as the result type of GetVerifyCodeTask. recordInterval stamps a new entry with
 * the current time; getInterval later subtracts the elapsed whole seconds to give the remaining
 * wait, and recordResponseMsg only updates an entry that already exists. Empty or null keys are
 * ignored by every static method.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.HashMap;

/**
 * 短信间隔时间的 cache类
 */
public class VerifyIntervalCache {

    /** intervalCache 存储每个 bindId <----> IntervalEntry 的 映射 */
    private static HashMap<String, IntervalEntry> intervalCache = new HashMap<String, IntervalEntry>();
    int errorCode;
    String errorMsg;

    String orderId;

    /**
     * 记录 bindId 对应的 interval 到 cache
     * 
     * @param bindId
     * @param interval 间隔时间
     * @param responseMsg 服务端对应的 responseMsg
     */
    public static void recordInterval(String bindId, long interval, String... responseMsg) {
        PayLog.debug("OAGetVerifyCodeTask", "SetNewInterval BindId: ", bindId, " | Interval: ", interval);
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry entry = new IntervalEntry();
            entry.setIntervalSeconds(interval);
            entry.setTimestamp(System.currentTimeMillis());
            // Only the first message is kept; passing none stores an empty string.
            entry.setResponseMsg((null != responseMsg && responseMsg.length > 0) ? responseMsg[0] : "");
            // A second record for the same key replaces the entry, restarting the countdown.
            intervalCache.put(bindId, entry);
        }
    }

    /**
     * 记录 bindId 对应的 responseMsg 到 cache
     * 
     * @param bindId
     * @param responseMsg 服务端对应的 responseMsg
     */
    public static void recordResponseMsg(String bindId, String responseMsg) {
        PayLog.debug("OAGetVerifyCodeTask", "SetResponseMsg BindId: ", bindId, " | Msg: ", responseMsg);
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry entry = intervalCache.get(bindId);
            if (entry != null) {
                entry.setResponseMsg(responseMsg);
            }
        }
    }

    /*
     * 获取 bindId 对应的剩余 interval
     */
    public static long getInterval(String bindId) {
        // Returns 0 for an empty key or no entry. Elapsed time is cut to whole seconds, so 60
        // recorded 25.9 s ago gives 35, and 70 s ago gives 0; a stored value of 0 or less is
        // returned unchanged.
        long interval = 0;
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry entry = intervalCache.get(bindId);
            if (entry != null) {
                interval = entry.getIntervalSeconds();
                long timestamp = entry.getTimestamp();
                if (interval > 0) {
                    long diff = System.currentTimeMillis() - timestamp;
                    diff = diff / 1000L;
                    interval = (diff > interval) ? 0L : interval - diff;
                }
            }
        }
        PayLog.debug("OAGetVerifyCodeTask", "GetInterval BindId: ", bindId, " | Interval: ", interval);
        return interval;
    }

    /*
     * 获取 bindId 对应的 responseMsg
     */
    public static String getResponseMsg(String bindId) {
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry entry = intervalCache.get(bindId);
            if (entry != null) {
                return entry.getResponseMsg();
            }
        }
        // Empty string, not null, when the key is empty or has no entry.
        return "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
