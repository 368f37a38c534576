package com.qihoo.gamecenter.sdk.common;

/**
 * The SDK's host Activity as its plug-ins drive it: a plug-in installs the controller its lifecycle goes to,
 * and hands the result of the call (JSON) back to the caller.
 */
public interface ActivityControllable {

    void setActivityControl(ActivityControl control);

    void execCallback(String result);
}
