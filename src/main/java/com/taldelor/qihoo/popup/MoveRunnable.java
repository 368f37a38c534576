/*
 * Places the record popup at fixed x and y offsets: it updates the position in place when the
 * popup is showing, and otherwise shows it on anchorView at those offsets.
 */
package com.taldelor.qihoo.popup;

final class MoveRunnable implements Runnable {
    private final int offsetX;
    private RecordPopup popup;
    private final int offsetY;

    MoveRunnable(final RecordPopup instance, final int n, final int n2) {
        this.popup = instance;
        this.offsetX = n;
        this.offsetY = n2;
    }

    @Override
    public final void run() {
        if (this.popup.isShowing()) {
            this.popup.update(this.offsetX, this.offsetY, -1, -1);
        } else {
            try {
                // Any exception while showing is swallowed, which leaves the popup hidden.
                this.popup.showAtLocation(this.popup.anchorView, 51, this.offsetX, this.offsetY);
            } catch (Exception ex) {
            }
        }
    }
}
