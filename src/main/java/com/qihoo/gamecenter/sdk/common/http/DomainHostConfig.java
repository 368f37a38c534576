package com.qihoo.gamecenter.sdk.common.http;

/**
 * The host table the server sent (misc_config.json): its error code and the hosts as JSON text.
 */
public class DomainHostConfig {
    private int errorCode = -1;
    private String hosts;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public String getHosts() {
        return hosts;
    }
}
