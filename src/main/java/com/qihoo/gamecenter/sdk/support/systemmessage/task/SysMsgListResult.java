package com.qihoo.gamecenter.sdk.support.systemmessage.task;

import com.qihoo.gamecenter.sdk.support.systemmessage.SysMsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of system messages: the messages, whether there are more, the unread ones' count and ids.
 */
public class SysMsgListResult {
    public int errorCode;
    public String errorMsg;
    public boolean hasMore;
    public List<SysMsgItem> items = new ArrayList<SysMsgItem>();
    public int unreadCount;
    public List<String> unreadIds = new ArrayList<String>();
}
