package com.taldelor.api360.net.sender;

import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.net.config.NetConfig;
import com.taldelor.api360.net.http.HttpClient2;

/**
 * 为用户创建 HTTP 请求发送器。
 */
public final class SenderFactory {

	public static RequestSender getSender(String user) {
		RequestSender sender = HttpClient2.create(user);
		sender.sendText(NetConfig.apiUrl);
		sender.sendData(NetConfig.UKEY);
		sender.sendBytes(NetConfig.requestKey);
		return sender;
	}
}
