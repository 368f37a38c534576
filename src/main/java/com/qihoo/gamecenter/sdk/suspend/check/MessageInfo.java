/*
 * Mutable holder for a broadcast's action and package name, filled by ActionReceiver and read by
 * LocalService.handleMessage, which ignores it if either is empty.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

public class MessageInfo {
    private String action;
    private String packageName;

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
