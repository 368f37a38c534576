/*
 * Maps each HttpMessageKey to the user-facing Chinese text that HttpExecutor puts into its
 * results; the table is filled once, when the class loads.
 */
package com.qihoo.gamecenter.sdk.common.http;

import java.util.HashMap;

public final class HttpMessages {
    private static final HashMap messages = new HashMap();
    
    static {
        messages.put(HttpMessageKey.http_time_out, "请求超时，请稍后再试～");
        messages.put(HttpMessageKey.http_illegal_args, "错误的请求参数～");
        messages.put(HttpMessageKey.http_io_exception, "网络请求异常，请稍后再试～");
        messages.put(HttpMessageKey.http_req_success, "请求成功");
        messages.put(HttpMessageKey.http_req_fail, "不可预料的请求结果");
        messages.put(HttpMessageKey.http_ssl_exception, "连接服务器失败，请正确设置手机日期后重试");
        messages.put(HttpMessageKey.http_apn_wap_tips, "wap接入点异常，请切换网络至net接入点");
    }
    
    /**
     * Returns null for a key not in the table.
     */
    public static String getMessage(HttpMessageKey key) {
        return (String) messages.get(key);
    }
}
