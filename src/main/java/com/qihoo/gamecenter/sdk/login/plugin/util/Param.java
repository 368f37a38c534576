/*
 * Package-private NameValuePair with a fixed name and value and no setters, used to carry the
 * report "content" pair.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import org.apache.http.NameValuePair;

class Param implements NameValuePair {
    private String name;
    private String value;

    Param(String name2, String value2) {
        this.name = name2;
        this.value = value2;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
