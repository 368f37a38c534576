package com.solvimex.pelsazo.framework.middleware.params;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solvimex.pelsazo.framework.util.HLog;

public final class ParamsVerifier {

    private static final String TAG = "ParamsVerify";

    /**
     * Requires an exact key count, not a minimum, so extra keys fail too. The toast (1 is
     * LENGTH_LONG) is shown before throwing, so it appears even if the caller catches the
     * exception.
     */
    public static void verifyArgsWithToast(Activity activity, String action, Bundle args, int requiredCount) {
        HLog.i(TAG, args.toString());
        if (args.size() != requiredCount) {
            Toast.makeText(activity, "The action [" + action + "] argument illegal", 1).show();
            throw new IllegalArgumentException("The action [" + action + "] argument illegal");
        }
    }

    /**
     * Same exact-count rule without the toast. A null args throws NullPointerException on the log
     * line.
     */
    public static void verifyArgs(String action, Bundle args, int requiredCount) {
        HLog.i(TAG, args.toString());
        if (args.size() != requiredCount) {
            throw new IllegalArgumentException("The action [" + action + "] argument illegal");
        }
    }
}
