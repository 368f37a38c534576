package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费/充值记录：订单 + 时间
 */
public class PayRecord {
    public OrderInfo orderInfo;
    public String time;

    public static PayRecord fromJson(JSONObject json) {
        try {
            PayRecord record = new PayRecord();
            record.orderInfo = new OrderInfo(json.getString("vorderid"), json.getString("fee"),
                    json.getString("subject"), json.optString("body"));
            record.time = json.getString("time");
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
