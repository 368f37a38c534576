package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * Opens the SMS app with the text to share; the player picks whom to send it to.
 */
public class SmsSender {

    public static boolean send(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("SmsSender", "send error!", e);
            return false;
        }
    }
}
