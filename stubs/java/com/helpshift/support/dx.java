/*
 * Stand-in for com.helpshift.support.dx, Support.EnableContactUs of the obfuscated Helpshift SDK: the contact-us modes
 * (only the one the bridge names).
 */
package com.helpshift.support;

public final class dx {
    // AFTER_VIEWING_FAQS
    public static final int c = 2;
}
