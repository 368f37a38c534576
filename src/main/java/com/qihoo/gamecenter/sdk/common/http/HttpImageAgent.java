package com.qihoo.gamecenter.sdk.common.http;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The login plug-in's HTTP calls (HttpImageAgentImpl).
 */
public interface HttpImageAgent {

    String postHeadshot(String url, String flPath, String params);

    String postParams(ArrayList<BasicNameValuePair> params, String url);

    String postParamsAndSign(ArrayList<BasicNameValuePair> params, String url, String sign);

    String fetchCaptcha(String url);

    String postParamsParsed(ArrayList<BasicNameValuePair> params, String url, String sign);

    String requestLoginInfoDefault(String url);

    String requestLoginInfo(String url, int mode);

    String postRequest(String url, String params);
}
