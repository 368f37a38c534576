package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息
 */
public class UserInfo {
    public String uid;
    public String uuid;
    public String ucid;
    public String password;
    // 1、表示登陆 0、表示未登陆
    public int status;

    private String email;
    private String phoneNum;
    private String fmoney;
    private String picurl;

    public UserInfo() {
    }

    public UserInfo(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    /**
     * 由登录返回的msg生成用户信息，格式不对时返回null
     */
    public static UserInfo newUserInfoWithJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            UserInfo userInfo = new UserInfo();
            userInfo.uid = obj.getString("uid");
            userInfo.uuid = obj.getString("uuid");
            userInfo.ucid = obj.getString("ucid");
            userInfo.email = obj.optString("email");
            userInfo.phoneNum = obj.optString("phoneNum");
            userInfo.fmoney = obj.optString("fmoney", "0");
            userInfo.picurl = obj.optString("picurl");
            return userInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUcid() {
        return ucid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getFmoney() {
        return fmoney;
    }

    public void setFmoney(String fmoney) {
        this.fmoney = fmoney;
    }

    public String getPicurl() {
        return picurl;
    }
}
