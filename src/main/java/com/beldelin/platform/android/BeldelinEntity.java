package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * 用户信息: 服务器回应 {retcode, retmsg, data:{uid, uname, klsso, klperson, isNewUser, thirdparty}}
 */
public class BeldelinEntity {
    private int retCode = -1;
    private String retMsg = "";
    private String userId = "";
    private String uname = "";
    private String klsso = "";
    private String klperson = "";
    private boolean isNewUser = false;
    private String thirdPartyData = "";

    public BeldelinEntity() {
    }

    public BeldelinEntity(String json) {
        try {
            JSONObject jsonObject = BeldelinUtil.parseJson(json);
            retCode = jsonObject.getInt("retcode");
            retMsg = jsonObject.optString("retmsg");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                userId = data.optString("uid");
                uname = data.optString("uname");
                klsso = data.optString("klsso");
                klperson = data.optString("klperson");
                isNewUser = data.optInt("isNewUser") == 1;
                thirdPartyData = data.optString("thirdparty");
            }
        } catch (Exception e) {
            retCode = -1;
            retMsg = "Error data";
            BeldelinUtil.logd("BeldelinEntity", ":Parse Json error:" + e.getMessage());
        }
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getKLSSO() {
        return klsso;
    }

    public void setKLSSO(String klsso) {
        this.klsso = klsso;
    }

    public String getKLPERSON() {
        return klperson;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public String getThirdPartyData() {
        return thirdPartyData;
    }
}
