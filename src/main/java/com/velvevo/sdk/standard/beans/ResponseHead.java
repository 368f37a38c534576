package com.velvevo.sdk.standard.beans;

public class ResponseHead {

    private String errorMsg;
    /** 1 success, -1 failure */
    private int status;
    private String code;
    private int requestCode;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
