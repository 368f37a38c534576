package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle of the SDK's host Activity, handed on to the controller a plug-in installs on it.
 * The host Activity is itself an ActivityControl; plug-ins cast it to Activity/Context to draw into it.
 */
public interface ActivityControl {

    void onCreateControl(Bundle savedInstanceState);

    void onNewIntentControl(Intent intent);

    void onResumeControl();

    void onPauseControl();

    void onDestroyControl();

    void onBackPressedControl();

    void onActivityResultControl(int requestCode, int resultCode, Intent data);

    void onWindowFocusChangedControl(boolean hasFocus);
}
