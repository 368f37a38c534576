package com.qihoo.gamecenter.sdk.suspend.request;

/**
 * Told the float switch the server sets for the game (status 1 on, 0 off); result 0 when the server answered.
 */
public interface StatusListener {
    void onStatusResult(int result, String message, int status);
}
