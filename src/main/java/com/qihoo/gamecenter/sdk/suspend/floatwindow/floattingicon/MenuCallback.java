package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import com.qihoo.gamecenter.sdk.suspend.check.ForegroundRecord;

import java.util.List;

/**
 * Gets the float menu's items once they are known for the game in front.
 */
public interface MenuCallback {
    void showMenuItems(List items, ForegroundRecord record);
}
