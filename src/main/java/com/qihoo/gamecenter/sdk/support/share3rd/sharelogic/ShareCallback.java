package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

/**
 * Gets the result of one share.
 */
public interface ShareCallback {
    void onShareResult(ShareResult result);
}
