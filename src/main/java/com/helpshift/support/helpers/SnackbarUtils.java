/*
 * Shows short Snackbar messages on a given view: one method maps a numeric error type to a
 * localized SDK error string, while the other two show text or a string resource supplied by the
 * caller. All three do nothing when the view is null.
 */
package com.helpshift.support.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.helpshift.R;

public final class SnackbarUtils {
    public static void showErrorSnackbar(int errorType, View view) {
        // An error type of -1 shows nothing, just like a null view.
        if (view != null && errorType != -1) {
            Snackbar snackbar;
            Context context = view.getContext();
            String errorMessage;

            // Codes are checked in order; 404 is the only HTTP-style value, while 0 and 2 to 5
            // select other specific messages.
            if (errorType == 0) {
                errorMessage = context.getResources().getString(R.string.hs__network_unavailable_msg);
            } else if (errorType == 404) {
                errorMessage = context.getResources().getString(R.string.hs__data_not_found_msg);
            } else if (errorType == 2) {
                errorMessage = context.getResources().getString(R.string.hs__screenshot_upload_error_msg);
            } else if (errorType == 3) {
                errorMessage = context.getResources().getString(R.string.hs__could_not_reach_support_msg);
            } else if (errorType == 4) {
                errorMessage = context.getResources().getString(R.string.hs__could_not_open_attachment_msg);
            } else if(errorType == 5) {
                errorMessage = context.getResources().getString(R.string.hs__file_not_found_msg);
            } else {
                errorMessage = context.getResources().getString(R.string.hs__network_error_msg);
            }

            snackbar = Snackbar.make(view, errorMessage, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public static void showSnackbarResId(final View view, final int textId, final int duration) {
        if (view != null) {
            // textId must be a string resource id, which Snackbar resolves through the view's
            // resources.
            final Snackbar snackbar = Snackbar.make(view, textId, duration);
            snackbar.show();
        }
    }

    public static void showSnackbar(final View view, final String text, final int duration) {
        if (view != null) {
            final Snackbar snackbar = Snackbar.make(view, text, duration);
            snackbar.show();
        }
    }
}
