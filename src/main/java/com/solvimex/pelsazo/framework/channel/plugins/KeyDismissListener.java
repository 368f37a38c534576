/*
 * Handles the back key for the SDK popup's content view: on a key-down of code 4 (back) it
 * dismisses the popup if it is showing. It always returns false, so the event is not consumed.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;

final class KeyDismissListener implements View.OnKeyListener {
    final SdkPopupWindow owner;

    KeyDismissListener(SdkPopupWindow sdkPopupWindow) {
        this.owner = sdkPopupWindow;
    }

    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if ((paramKeyEvent.getAction() == 0) && (paramInt == 4) && (owner.popupWindow.isShowing()))
            owner.popupWindow.dismiss();
        return false;
    }
}
