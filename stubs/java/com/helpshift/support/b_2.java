/*
 * Stand-in for com.helpshift.support.b_2, MetadataCallable of the obfuscated Helpshift SDK: supplies the custom
 * metadata (and "hs-tags") sent with a conversation.
 */
package com.helpshift.support;

import java.util.HashMap;

public interface b_2 {
    HashMap<String, Object> a();
}
