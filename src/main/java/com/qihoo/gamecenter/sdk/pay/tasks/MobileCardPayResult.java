/*
 * Holds the reply to a prepaid-card payment and builds the message shown to the user. It combines
 * text from the server with local strings looked up by error code. MobileCardPayTask fills the
 * package-private fields directly, and callers read them through isSuccess, getMessage and
 * getOrderId.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.text.TextUtils;
import android.util.SparseArray;

import com.qihoo.gamecenter.sdk.common.messages.StringTable;

public class MobileCardPayResult {
    public static int SUCCESS_CODE = 0;
    public static int ERROR_CODE_17 = 17;
    public static int ERROR_CODE_19 = 19;
    /**
     * A format string with two slots, filled with the card type name and the card number in that
     * order.
     */
    private static final String errorPrefix = StringTable.getMessage(StringTable.MessageId.pay_errorcode_prefix);
    /**
     * Maps five error codes to local message texts; any other code falls back to the server's own
     * error text.
     */
    private static final SparseArray<String> errorMessages = new SparseArray<String>();

    static {
        errorMessages.append(ERROR_CODE_19, StringTable.getMessage(StringTable.MessageId.pay_errorcode_19));
        errorMessages.append(ERROR_CODE_17, StringTable.getMessage(StringTable.MessageId.pay_errorcode_17));
        errorMessages.append(16, StringTable.getMessage(StringTable.MessageId.pay_errorcode_16));
        errorMessages.append(15, StringTable.getMessage(StringTable.MessageId.pay_errorcode_15));
        errorMessages.append(1014, StringTable.getMessage(StringTable.MessageId.pay_errorcode_1014));
    }

    int errorCode;
    String cardTypeName;
    String cardNumber;
    String errorText;
    String orderId;

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    private void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    private void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS_CODE;
    }

    /**
     * Prefers the local text for known codes and overwrites errorText with it, so later calls
     * return the same text. The card prefix is prepended only when both the card number and the
     * type name are non-empty. For example, code 17 with a card number and type gives the
     * formatted prefix followed by the code-17 text. Code 5 with no card data gives only the
     * server's error text.
     */
    public String getMessage() {
        String passMsg = errorMessages.get(errorCode);
        if (!TextUtils.isEmpty(passMsg)) {
            errorText = passMsg;
        }

        String msg = null;
        if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardTypeName)) {
            msg = String.format(errorPrefix, new Object[]{cardTypeName, cardNumber});
        }
        // When there is no prefix, the result is errorText as is, which may be null or empty.
        msg = msg == null ? errorText : msg + errorText;
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }
}
