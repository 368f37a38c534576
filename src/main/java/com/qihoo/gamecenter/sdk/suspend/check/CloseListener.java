/*
 * On the close notification, clears LocalService's listener reference so registerCloseListener can
 * add a fresh one, then calls reset.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import com.qihoo.gamecenter.sdk.common.CloseNotifier;

class CloseListener implements CloseNotifier.Listener {
    final LocalService outer;

    CloseListener(LocalService outer) {
        this.outer = outer;
    }

    @Override
    public void onClosed() {
        outer.closeListener = null;
        outer.reset();
    }
}
