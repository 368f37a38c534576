/*
 * Transport for a user's traffic: raw bytes, text or data sent one way, and BaseRequest objects
 * that return a SettableFuture.
 */
package com.taldelor.api360.helper;

import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.keyword.BaseRequest;

public interface RequestSender {
    void sendBytes(byte[] b);

    void sendText(String text);

    void sendData(byte[] b);

    SettableFuture send(BaseRequest request);

    SettableFuture sendAsync(BaseRequest request);
}
