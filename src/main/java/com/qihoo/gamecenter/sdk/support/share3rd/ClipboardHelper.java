package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * Puts the text to share on the clipboard.
 */
public class ClipboardHelper {

    public static boolean copy(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
            return true;
        } catch (Exception e) {
            Logger.error("ClipboardHelper", "copy error!", e);
            return false;
        }
    }
}
