/*
 * Holds an unbind reply: code, message and bound card id; isSuccess is true only for code 0, which
 * is also the field's default before setErrorCode.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class UnbindCreditCardResult {
    private int errorCode;
    
    private String errorMsg;
    
    private String bindId;
    

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

}
