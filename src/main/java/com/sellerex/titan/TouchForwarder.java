/*
 * Forwards touches on the keyboard dialog's container to the game surface view, first moving each
 * event to its raw screen coordinates.
 */
package com.sellerex.titan;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    final KeyboardHeightCalculator dialog;

    TouchForwarder(KeyboardHeightCalculator dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        event.setLocation(event.getRawX(), event.getRawY());
        return dialog.gameApp.getSurfaceView().dispatchTouchEvent(event);
    }
}
