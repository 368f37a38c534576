package com.qihoo.gamecenter.sdk.suspend.request.model;

/**
 * One float menu item of the game in front: the screen it opens (activity, package, params with the
 * function code), its type, title and icon.
 */
public class CurrGameConfigEntity {
    private String activityName;
    private String gamePackage;
    private String targetPackage;
    private String itemType;
    private String params;
    private String iconUrl;
    private String title;
    private int iconResId;
    private int itemId;

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public String getGamePackage() { return gamePackage; }
    public void setGamePackage(String gamePackage) { this.gamePackage = gamePackage; }
    public String getTargetPackage() { return targetPackage; }
    public void setTargetPackage(String targetPackage) { this.targetPackage = targetPackage; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
}
