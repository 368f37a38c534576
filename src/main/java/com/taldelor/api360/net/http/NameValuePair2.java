/*
 * Immutable name/value pair for form params and headers; without equals it compares by identity.
 */
package com.taldelor.api360.net.http;

public final class NameValuePair2 {
    private String value;
    
    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    private String name; 
    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    
}
