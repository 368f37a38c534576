package com.qihoo.gamecenter.sdk.social.plugin.friends;

import org.apache.http.message.BasicNameValuePair;

/**
 * A form field of a signed post (the signature signid).
 */
class SignParam extends BasicNameValuePair {

    SignParam(String name, String value) {
        super(name, value);
    }
}
