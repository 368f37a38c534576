/*
 * Stand-in for the 360 statistics SDK (QHStatDo), which no registry serves: it records nothing and
 * sends nothing outside the app.
 */
package com.qihoo.stat;

import android.content.Context;

import java.util.Map;

public class QHStatDo {

    public static void init(Context context) {
    }

    public static void OnExit() {
    }

    public static void event(String eventId, Map<String, String> params) {
    }

    public static void event(Context context, String eventId, Map<String, String> params) {
    }
}
