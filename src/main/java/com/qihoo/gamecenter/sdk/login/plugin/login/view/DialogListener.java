package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * The buttons of a two-button dialog, and the back key while it shows.
 */
public interface DialogListener {

    void onLeftButtonClick();

    void onRightButtonClick();

    void onBackPressed();
}
