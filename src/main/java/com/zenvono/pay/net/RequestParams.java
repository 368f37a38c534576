/*
 * Builds endpoint URLs and the parameter maps sent to the server. buildUrl prefixes a path with
 * serverUrl when it is set, otherwise with a debug or live base chosen by Logger.isEnabled(). The
 * user-bound maps copy uid, ucid and uuid from a UserInfo. orderListParams and payParams add a
 * sign value, computed by SignUtils.sign with the app key over their other fields.
 */
package com.zenvono.pay.net;

import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class RequestParams {
    // 服务器地址(以/结尾)，可由meta-data "zenvono_server_url" 设置；未设置时按调试模式选服务器
    public static String serverUrl;

    public static String buildUrl(String url) {
        if (serverUrl != null) {
            return serverUrl + url;
        }
        if (Logger.isEnabled()) {
            return "http://dev.payments.example/" + url;
        }
        return "http://live.payments.example/" + url;
    }

    public static Map credentialParams(String uid, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pwd", pwd);
        return params;
    }

    public static HashMap phoneParams(String phoneNumber, UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userInfo.getUid());
        params.put("ucid", userInfo.getUcid());
        params.put("uuid", userInfo.getUuid());
        params.put("phoneNumber", phoneNumber);
        return params;
    }

    public static Map phoneAuthParams(String phoneNumber, String authCode, UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userInfo.getUid());
        params.put("ucid", userInfo.getUcid());
        params.put("uuid", userInfo.getUuid());
        params.put("phoneNumber", phoneNumber);
        params.put("authCode", authCode);
        return params;
    }

    public static HashMap phoneChangeParams(String phoneNumber, String authCode, String new_uid,
            UserInfo userInfo) {


        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userInfo.getUid());
        params.put("uuid", userInfo.getUuid());
        params.put("ucid", userInfo.getUcid());
        params.put("phoneNumber", phoneNumber);
        params.put("authCode", authCode);
        params.put("new_uid", new_uid);
        return params;
    }

    public static Map orderListParams(String page_index, UserInfo userInfo, CPInfo cpInfo) {


        // The signature input is built from a sorted copy, with keys joined alphabetically as
        // key=value by & and values not URL-encoded. For page 1 it begins
        // page_index=1&page_size=10&status=1 and ends with the ucid and vid pairs. The sign is
        // then added to the unsorted map, which is returned.
        HashMap<String, String> unsortParams = new HashMap<>();
        unsortParams.put("ucid", userInfo.getUcid());
        unsortParams.put("vid", cpInfo.getAppId());
        unsortParams.put("status", "1");
        // Pages hold 10 entries and only status 1 is requested; page_index is passed through as
        // given.
        unsortParams.put("page_size", "10");
        unsortParams.put("page_index", page_index);
        Map<String, String> params = new TreeMap(unsortParams);
        StringBuffer sb = new StringBuffer();
        for (String key : params.keySet()) {
            sb.append(String.valueOf(key) + "=" + ((String) params.get(key)) + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        unsortParams.put("sign", SignUtils.sign(sb.toString(), cpInfo.getAppKey()));
        return unsortParams;
    }

    public static Map payParams(OrderInfo orderInfo, String uid, CPInfo cpInfo) {


        HashMap<String, String> unsortParams = new HashMap<>();
        unsortParams.put("uid", uid);
        unsortParams.put("vid", cpInfo.getAppId());
        unsortParams.put("vorderid", orderInfo.getOrderId());
        unsortParams.put("subject", orderInfo.getGoodsName());
        unsortParams.put("body", orderInfo.getGoodsDesc());
        unsortParams.put("fee", orderInfo.getPayAmount());
        // Signed the same way, over body, fee, subject, uid, vid and vorderid in that order.
        Map<String, String> params = new TreeMap(unsortParams);
        StringBuffer sb = new StringBuffer();
        for (String key : params.keySet()) {
            sb.append(String.valueOf(key) + "=" + ((String) params.get(key)) + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        unsortParams.put("sign", SignUtils.sign(sb.toString(), cpInfo.getAppKey()));
        return unsortParams;
    }
}
