package com.qihoo.gamecenter.sdk.common;

/**
 * The JSON an SDK call answers when it cannot be served; the one argument is the message.
 */
public class ErrorMessages {
    public static final String errorFormat = "{\"errno\":-1,\"errmsg\":\"%s\"}";
}
