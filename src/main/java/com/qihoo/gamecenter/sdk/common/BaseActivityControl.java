package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * A controller that hands each lifecycle hook on to the control it was installed over (in the end the host
 * Activity, whose hooks do the Activity's defaults); subclasses override the hooks they handle.
 */
public class BaseActivityControl implements ActivityControl {
    protected final ActivityControl base;

    public BaseActivityControl(ActivityControl base) {
        this.base = base;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        base.onCreateControl(savedInstanceState);
    }

    @Override
    public void onNewIntentControl(Intent intent) {
        base.onNewIntentControl(intent);
    }

    @Override
    public void onResumeControl() {
        base.onResumeControl();
    }

    @Override
    public void onPauseControl() {
        base.onPauseControl();
    }

    @Override
    public void onDestroyControl() {
        base.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        base.onBackPressedControl();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        base.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChangedControl(boolean hasFocus) {
        base.onWindowFocusChangedControl(hasFocus);
    }
}
