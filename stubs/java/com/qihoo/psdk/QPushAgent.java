/*
 * Stand-in for the 360 push SDK (QPushAgent), which no registry serves: init registers nothing.
 */
package com.qihoo.psdk;

import android.content.Context;

public class QPushAgent {

    public static void init(Context context) {
    }
}
