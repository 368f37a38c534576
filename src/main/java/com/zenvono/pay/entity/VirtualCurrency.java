package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专用代币(指定F币)：名称、余额、说明
 */
public class VirtualCurrency {
    private String name;
    private String amount;
    private String remark;

    public static VirtualCurrency fromJson(JSONObject json) {
        try {
            VirtualCurrency currency = new VirtualCurrency();
            currency.name = json.getString("name");
            currency.amount = json.getString("amount");
            currency.remark = json.optString("remark");
            return currency;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
