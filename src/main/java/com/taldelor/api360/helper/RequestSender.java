package com.taldelor.api360.helper;

import com.taldelor.api360.net.NetTask;
import com.taldelor.api360.net.keyword.BaseRequest;

public interface RequestSender {
    void sendBytes(byte[] b);

    void sendText(String text);

    void sendData(byte[] b);

    NetTask send(BaseRequest request);

    NetTask sendAsync(BaseRequest request);
}
