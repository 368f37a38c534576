/*
 * Sets the record popup's width and height to 70 dp each, converted to pixels with
 * DensityUtils.dpToPx.
 */
package com.taldelor.qihoo.popup;

import com.taldelor.api360.utils.DensityUtils;

final class ResizeRunnable implements Runnable {
    private RecordPopup popup;

    ResizeRunnable(final RecordPopup instance) {
        this.popup = instance;
    }

    @Override
    public final void run() {
        this.popup.setWidth(DensityUtils.dpToPx((float) 70));
        this.popup.setHeight(DensityUtils.dpToPx((float) 70));
    }
}
