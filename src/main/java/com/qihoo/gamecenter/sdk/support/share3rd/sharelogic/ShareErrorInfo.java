package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

/**
 * Why a share channel cannot be offered (hasError, message for the player).
 */
public class ShareErrorInfo {
    public boolean hasError = false;
    public String message;
}
