package com.qihoo.gamecenter.sdk.common.http;

/**
 * Keys of the HTTP result texts (HttpMessages).
 */
public enum HttpMessageKey {
    http_time_out,
    http_illegal_args,
    http_io_exception,
    http_req_success,
    http_req_fail,
    http_ssl_exception,
    http_apn_wap_tips
}
