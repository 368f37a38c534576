/*
 * Single-method callback whose call may throw JSONException.
 */
package com.zenvono.pay.net;

import org.json.JSONException;

public interface JsonCallable {
    Object call() throws JSONException;
}
