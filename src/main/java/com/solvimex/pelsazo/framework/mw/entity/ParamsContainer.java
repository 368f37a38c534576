package com.solvimex.pelsazo.framework.mw.entity;

import java.util.HashMap;

/**
 * Parameters the game hands to the middleware: String, Integer, Boolean, Float or ArrayList&lt;String&gt; values.
 */
public class ParamsContainer extends HashMap<String, Object> {

    public final void putString(String key, String value) {
        put(key, value);
    }
}
