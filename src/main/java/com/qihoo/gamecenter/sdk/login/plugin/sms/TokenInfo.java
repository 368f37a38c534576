/*
 * Holds an app key, token and qt value given at construction; token and qt can be read back, and
 * no setters change them afterwards.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

public class TokenInfo {
    private String appKey;
    private String qt;
    private String token;

    public TokenInfo(String appKey, String token, String qt) {
        this.appKey = null;
        this.token = null;
        this.qt = null;
        this.appKey = appKey;
        this.token = token;
        this.qt = qt;
    }

    public String getToken() {
        return this.token;
    }

    public String getQt() {
        return this.qt;
    }
}
