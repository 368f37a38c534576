package com.qihoo.gamecenter.sdk.login.plugin.token;

/** The answer of the Qiku token check made before a pay. */
public interface TokenCheckListener {
    void onCheckTokenFailed(int errorCode, String errorMsg);

    void onQikuTokenChecked(boolean success);
}
