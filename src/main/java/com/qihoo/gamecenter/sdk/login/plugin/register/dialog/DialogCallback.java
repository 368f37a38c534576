package com.qihoo.gamecenter.sdk.login.plugin.register.dialog;

import android.view.View;

/**
 * A button of the confirm dialog was clicked; the view's tag tells which (1 cancel, 2 confirm).
 */
public interface DialogCallback {
    void onClick(ConfirmDialog dialog, View button);
}
