/*
 * Stand-in for com.helpshift.support.dw, Support.Delegate of the obfuscated Helpshift SDK: told when a Helpshift
 * session begins and ends.
 */
package com.helpshift.support;

public interface dw {
    // sessionBegan
    void a();

    // sessionEnded
    void b();
}
