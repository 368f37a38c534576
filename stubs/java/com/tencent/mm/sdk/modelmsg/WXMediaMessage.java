/*
 * Stand-in for the WeChat open SDK (legacy com.tencent.mm.sdk): the message a share sends (page, title, text).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
