/*
 * Stand-in for the 360 secure keyboard SDK (com.qihoo.safepay.keyboard), outside code that no registry serves:
 * the PIN pad used to prove identity; it behaves as KeyboardView.
 */
package com.qihoo.safepay.keyboard;

import android.content.Context;

public class TokenKeyboardView extends KeyboardView {

    public TokenKeyboardView(Context context) {
        super(context);
    }
}
