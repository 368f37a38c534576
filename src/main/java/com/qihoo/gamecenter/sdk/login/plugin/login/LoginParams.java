package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.text.TextUtils;

/**
 * What one login is made with. Login types: 1 = through the account service, 2 = account name and password,
 * 3 = qt token, 4 = password token, 5 = SMS token; when none was set, the type follows from what the
 * parameters carry, in that order of preference (SMS, account, qt, password token).
 */
public class LoginParams {
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_QT = 3;
    public static final int TYPE_PWD_TOKEN = 4;
    public static final int TYPE_SMS = 5;

    private boolean forceManual;
    private boolean auto;
    private String loginName;
    private String loginPwd;
    private String sessionId;
    private String account;
    private int loginType;
    private String token;
    private String qt;
    private String pwdToken;
    private String smsToken;

    public void setForceManual(boolean forceManual) {
        this.forceManual = forceManual;
    }

    public boolean isForceManual() {
        return forceManual;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /** The account name typed for an account-and-password login. */
    public String getAccountName() {
        return loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The account logged in last (an auto-login's account). */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /** The user this login is for: the typed name, else the last account. */
    public String getUserName() {
        return TextUtils.isEmpty(loginName) ? account : loginName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        if (loginType != 0) {
            return loginType;
        }
        if (!TextUtils.isEmpty(smsToken)) {
            return TYPE_SMS;
        }
        if (!TextUtils.isEmpty(loginName)) {
            return TYPE_ACCOUNT;
        }
        if (!TextUtils.isEmpty(qt)) {
            return TYPE_QT;
        }
        if (!TextUtils.isEmpty(pwdToken)) {
            return TYPE_PWD_TOKEN;
        }
        return 0;
    }

    public int getType() {
        return getLoginType();
    }

    /** The game's own token for this user (TokenInfo). */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    /** The qt the game handed over with its token (TokenInfo). */
    public void setTokenQt(String qt) {
        if (!TextUtils.isEmpty(qt)) {
            this.qt = qt;
        }
    }

    public String getQt() {
        return qt;
    }

    public String getQtToken() {
        return qt;
    }

    public void setPwdToken(String pwdToken) {
        this.pwdToken = pwdToken;
    }

    public String getPwdToken() {
        return pwdToken;
    }

    /** The token of a one-key (uplink SMS) registration. */
    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getSmsToken() {
        return smsToken;
    }
}
