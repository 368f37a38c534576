/*
 * Queues native alert dialogs so that only one shows at a time. ShowDialog hands out increasing
 * ids and either posts the dialog at once or, while currentDialog is set, appends it to
 * pendingDialogs. onCreateDialog builds the AlertDialog from the argument bundle. onDismiss leads
 * to onDialogClosed, which shows the next queued request or, when the queue is empty, restores
 * render mode 1 and reconnects Wi-Fi. It then publishes dialogReady, lastResult and lastDialogId
 * in static fields for polling. nativeDialogDismissAll and dismissAndReset close dialogs without
 * publishing a result.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.Vector;

public class NativeDialogManager extends DialogFragment {
    // shared static state
    public static boolean dialogReady;
    /**
     * Set together with lastResult and dialogReady once a dialog closes; dialogReady is cleared by
     * nativeDialogDismissAll and dismissAndReset.
     */
    public static int lastDialogId;
    public static int lastResult;

    static NativeDialogManager currentDialog;

    /**
     * Pre-incremented before use, so the first id handed out is 1001.
     */
    private static int nextDialogId = 1000;
    /**
     * FIFO queue: requests are appended in ShowDialog and taken from index 0 in onDialogClosed.
     */
    private static final Vector<DialogRequest> pendingDialogs = new Vector<>();
    /**
     * Stays -1 until onCreateDialog reads the "id" argument.
     */
    int dialogId = -1;

    /**
     * Ensures onDialogClosed acts at most once per instance. dismissWindow sets it first, so a
     * dismissal started in code skips the queue advance and result publishing.
     */
    private boolean dismissing;

    public static int ShowDialog(String title, String button, String button2, String button3, String message) {
        // Increments first and returns the new value: starting from 1000, the first call returns
        // 1001 and the next returns 1002.
        final int dialogId = nextDialogId += 1;
        if (currentDialog == null) {
            showDialogNow(title, button, button2, button3, message, dialogId);
        } else {
            DialogRequest dialogRequest = new DialogRequest();
            dialogRequest.title = title;
            dialogRequest.button = button;
            dialogRequest.button2 = button2;
            dialogRequest.button3 = button3;
            dialogRequest.message = message;
            dialogRequest.id = dialogId;
            pendingDialogs.add(dialogRequest);
        }

        return dialogId;
    }

    public static void ShowPostDialog(String message, String Title) {
        GameApp playActivity = GameApp.getInstance();

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_TEXT, message);

            playActivity.startActivity(Intent.createChooser(intent, Title));
        } catch (ActivityNotFoundException e) {
            GameApp.debuggerException(e);
        }
    }

    /**
     * Clears currentDialog before taking the next request so a later ShowDialog does not queue
     * behind a closed dialog; onDismiss always passes 0 as the result.
     */
    final void onDialogClosed(int lastDialogId, int lastResult) {
        if (!dismissing) {
            dismissing = true;

            currentDialog = null;

            GameApp playActivity = GameApp.getInstance();
            if (!pendingDialogs.isEmpty()) {
                DialogRequest pendingDialog = pendingDialogs.remove(0);
                showDialogNow(pendingDialog.title, pendingDialog.button, pendingDialog.button2,
                        pendingDialog.button3, pendingDialog.message, pendingDialog.id);
            } else {
                GameSurfaceView surfaceView = playActivity.getSurfaceView();
                // Uses the same render mode value as nativeDialogDismissAll, but only when no
                // queued dialog follows.
                surfaceView.setRenderMode(1);

                WifiManager wifiManager = (WifiManager) playActivity.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    try {
                        // Any exception from reconnect is ignored so closing the dialog still
                        // publishes its result.
                        wifiManager.reconnect();
                    } catch (Exception ignore) {
                    }
                }
            }

            // Set after the next dialog is only posted, so these values describe the dialog that
            // just closed.
            dialogReady = true;
            NativeDialogManager.lastResult = lastResult;
            NativeDialogManager.lastDialogId = lastDialogId;
        }
    }

    private static void showDialogNow(final String title, final String button, final String button2,
                                      final String button3, final String message, int dialogId) {
        // Passed into ShowDialogRunnable along with the texts and the activity; ShowDialogRunnable
        // does the showing on the UI thread.
        final int token = dialogId;
        GameApp playActivity = GameApp.getInstance();
        playActivity.runOnUiThread(new ShowDialogRunnable(title, button, button2, button3, message,
                token, playActivity));
    }

    private void dismissWindow() {
        // Set before dismiss() so the resulting onDismiss does not advance the queue or publish a
        // result; exceptions from dismiss are reported and not rethrown.
        dismissing = true;

        try {
            dismiss();
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }

    public static boolean isDialogVisible() {
        return currentDialog != null;
    }

    /**
     * Clears the queue before dismissing, so closing the current dialog cannot bring up the next
     * one. A null surface view is tolerated here, unlike in onDialogClosed.
     */
    public static void nativeDialogDismissAll() {
        pendingDialogs.clear();

        NativeDialogManager toDismiss = currentDialog;
        currentDialog = null;

        if (toDismiss != null) {
            toDismiss.dismissWindow();
        }

        dialogReady = false;

        GameSurfaceView surfaceView = GameApp.getInstance().getSurfaceView();

        if (surfaceView != null) {
            surfaceView.setRenderMode(1);
        }
    }

    /**
     * Closes this dialog without publishing a result and clears dialogReady.
     */
    public final void dismissAndReset() {
        dismissWindow();
        dialogReady = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns null when there is no GameApp instance.
        AlertDialog dialog = null;
        final GameApp playActivity = GameApp.getInstance();
        if (playActivity != null) {
            DialogButtonListener listener = new DialogButtonListener(this);
            final String title = getArguments().getString("title");
            final String button = getArguments().getString("button");
            final String button2 = getArguments().getString("button2");
            final String button3 = getArguments().getString("button3");
            final String message = getArguments().getString("message");
            dialogId = getArguments().getInt("id");

            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(playActivity, 4)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(button, listener);
            if (!button2.isEmpty()) {
                alertBuilder.setPositiveButton(button2, listener);
            }
            if (!button3.isEmpty()) {
                alertBuilder.setNegativeButton(button3, listener);
            }

            dialog = alertBuilder.create();
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        GameApp playActivity = GameApp.getInstance();
        playActivity.onOverlayClosed();

        // Result 0 is recorded under the id read in onCreateDialog; it has no effect if
        // dismissWindow already set dismissing.
        onDialogClosed(dialogId, 0);
    }
}
