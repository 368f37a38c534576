/*
 * Runnable that holds a surface view and a flag, and applies the flag to the view's keep-screen-on
 * setting when run.
 */
package com.sellerex.titan;

final class KeepScreenOnRunner implements Runnable {
    final GameSurfaceView view;
    final boolean keepOn;

    KeepScreenOnRunner(GameSurfaceView view, boolean keepOn) {
        this.view = view;
        this.keepOn = keepOn;
    }

    @Override
    public final void run() {
        view.setKeepScreenOn(keepOn);
    }
}
