/*
 * Callback for request outcomes, tagged by user and sender: it reports a single Message2, a
 * Message2 with an integer code, or a raw list with a code.
 */
package com.taldelor.api360;

import com.taldelor.api360.model.Message2;

import java.util.List;

/**
 * <p> 消息发送结果回调 </p>
 *
 */
public interface RequestListener {
    /**
     * 当请求响应返回时回调
     */
    void onResult(String username, String sendBy, Message2 proxyMessage);

    void onResultWithCode(String username, String sendBy, Message2 proxyMessage, int code);

    void onListResult(String username, String sendBy, List message, int code);
}
