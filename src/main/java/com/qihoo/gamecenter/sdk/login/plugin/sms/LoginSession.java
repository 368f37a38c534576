package com.qihoo.gamecenter.sdk.login.plugin.sms;

/**
 * The outcome of a quick login.
 */
public class LoginSession {
    private boolean success;
    private int errno;
    private String errorMessage;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
