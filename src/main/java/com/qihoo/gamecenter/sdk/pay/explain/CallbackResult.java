package com.qihoo.gamecenter.sdk.pay.explain;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer of a pay call to the game: {"error_code":code,"error_msg":text}. */
public class CallbackResult {

    public static String build(int code) {
        String msg;
        switch (code) {
        case 0:
            msg = "支付成功";
            break;
        case -1:
            msg = "支付取消";
            break;
        case -2:
            msg = "支付进行中";
            break;
        case 4009911:
            msg = "QT失效";
            break;
        case 4010201:
            msg = "access_token失效";
            break;
        default:
            msg = "支付失败";
            break;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_msg", msg);
        } catch (JSONException e) {
            PayLog.error("CallbackResult", e.toString());
        }
        return json.toString();
    }
}
