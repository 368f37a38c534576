/*
 * Mutable slot that lets doPost pick a request body across branches.
 */
package com.taldelor.api360.net.http;

/**
 * 接受 body 参数
 *
 */
public final class BodyHolder {

    private HttpBody body;
    public final HttpBody getBody() {
    	return body;
    }
    
    public final void setBody( HttpBody value) {
    	body = value;
    }
}
