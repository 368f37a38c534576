package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * 服务器回应: {retcode, retmsg, data}, data 保存为文本(JSON)
 */
public class BeldelinDataEntity {
    private int retCode = -1;
    private String retMsg = "";
    private String data = "";

    public BeldelinDataEntity() {
    }

    public BeldelinDataEntity(String json) {
        try {
            JSONObject jsonObject = BeldelinUtil.parseJson(json);
            retCode = jsonObject.getInt("retcode");
            retMsg = jsonObject.optString("retmsg");
            data = jsonObject.optString("data");
        } catch (Exception e) {
            retCode = -1;
            retMsg = "Error data";
            BeldelinUtil.logd("BeldelinDataEntity", ":Parse Json error:" + e.getMessage());
        }
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
