package com.qihoo.gamecenter.sdk.common.stat;

import android.app.Activity;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

/** Statistics of the amounts the game asks the player to pay (fen). */
public class AmountRecorder {
    public static void record(Activity activity, Long amount) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("amount", String.valueOf(amount));
        QHStatDo.event(activity, "360sdk_pay_amount", data);
    }
}
