/*
 * Stand-in for the WeChat open SDK (legacy com.tencent.mm.sdk): the request that sends a message to a chat
 * (WXSceneSession) or the moments (WXSceneTimeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
