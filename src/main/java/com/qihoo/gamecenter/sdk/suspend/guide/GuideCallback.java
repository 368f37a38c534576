package com.qihoo.gamecenter.sdk.suspend.guide;

import com.qihoo.gamecenter.sdk.suspend.guide.model.GuideInfo;

/**
 * Gets the float-permission guide the server has for this phone (code 0 when it answered).
 */
public interface GuideCallback {
    void onResult(int code, String message, GuideInfo info);
}
