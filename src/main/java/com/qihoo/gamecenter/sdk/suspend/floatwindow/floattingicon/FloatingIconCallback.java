package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

/**
 * Told what the player does with the float icon: an item was tapped; the menu opened (1) or its second
 * page was shown (4).
 */
public interface FloatingIconCallback {
    void onMenuItemClick(MenuItemConfig menuItem);

    void onMenuStateChanged(int type);
}
