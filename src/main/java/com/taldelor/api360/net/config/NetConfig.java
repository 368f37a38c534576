package com.taldelor.api360.net.config;

import com.taldelor.api360.helper.ConfigProperties;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.DesCipher;

/**
 * 网络配置：协议版本标记，登录服务器与 HTTP 接口的地址（来自 init 的配置）。
 */
public final class NetConfig {
	/* 协议版本标记：相同时使用 ChatClient */
	public static byte[] currentValue = CharsetUtils.encode("taldelor-chat-4");
	public static byte[] defaultValue = CharsetUtils.encode("taldelor-chat-4");

	/* HTTP 接口的请求密钥，UKEY 为它用 Config.CIPHER_KEY 加密后的值 */
	public static byte[] requestKey = CharsetUtils.encode("TaldelorApiRequestKey360");
	public static byte[] UKEY;

	/* 登录服务器 host:port */
	public static String loginAddress;
	/* HTTP 接口基础地址 */
	public static String apiUrl;
	/* 设备注册地址 */
	public static String registerUrl;

	static {
		try {
			UKEY = DesCipher.encrypt(Config.CIPHER_KEY, requestKey, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void load(ConfigProperties config) {
		loginAddress = config.getValue("taldelor.login.address");
		apiUrl = config.getValue("taldelor.api.url");
		registerUrl = config.getValue("taldelor.register.url");
	}

	public static String getLoginHost() {
		return loginAddress.substring(0, loginAddress.lastIndexOf(':'));
	}

	public static int getLoginPort() {
		return Integer.parseInt(loginAddress.substring(loginAddress.lastIndexOf(':') + 1));
	}
}
