/*
 * Calls the record popup's reshow and ignores any exception it throws, so a failing reshow does
 * not propagate to the caller.
 */
package com.taldelor.qihoo.popup;

final class ReshowRunnable implements Runnable {
    private RecordPopup popup;

    ReshowRunnable(final RecordPopup instance) {
        this.popup = instance;
    }

    @Override
    public final void run() {
        try {
            this.popup.reshow();
        } catch (Exception ex) {
        }
    }
}
