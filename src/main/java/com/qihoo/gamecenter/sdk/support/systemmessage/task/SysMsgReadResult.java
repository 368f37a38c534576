package com.qihoo.gamecenter.sdk.support.systemmessage.task;

/**
 * The server's answer to marking messages read.
 */
public class SysMsgReadResult {
    public int errorCode;
    public String errorMsg;
}
