/*
 * Shows a confirm dialog by posting a DialogRunnable to the activity's UI thread, so showDialog
 * may be called from any thread.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.Activity;

public final class DialogLauncher {
    Activity activity;

    public DialogLauncher(Activity paramActivity) {
        activity = paramActivity;
    }

    public final void showDialog(String[] paramArrayOfString, DialogCallback paramDialogCallback) {
        activity.runOnUiThread(new DialogRunnable(this,paramArrayOfString, paramDialogCallback));
    }
}
