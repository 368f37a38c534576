package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

/**
 * One item of the float menu: title, icon (packed drawable id, or URL), item id, the item's own data
 * (objParam) and whether it is the "more" item.
 */
public class MenuItemConfig {
    public String title;
    public int iconResId;
    public String iconUrl;
    public int itemId;
    public Object objParam;
    public boolean isMoreItem = false;
}
