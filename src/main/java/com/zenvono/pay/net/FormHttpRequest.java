package com.zenvono.pay.net;

import java.util.Map;

/**
 * 不加密的表单请求(礼包服务器)：HttpUtil.postForm
 */
public final class FormHttpRequest extends HttpRequest {

    @Override
    String load(String url, Map params) throws Exception {
        return HttpUtil.postForm(url, params);
    }
}
