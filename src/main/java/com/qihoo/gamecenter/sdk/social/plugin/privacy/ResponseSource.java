package com.qihoo.gamecenter.sdk.social.plugin.privacy;

/**
 * Makes one server request and gives its plain answer; RequestWithLogin repeats it after a new login.
 */
public interface ResponseSource {
    String fetch();
}
