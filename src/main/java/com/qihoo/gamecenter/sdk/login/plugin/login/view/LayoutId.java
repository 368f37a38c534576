package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * View ids of the login screens (the ordinal is the id; 0 is no id to a RelativeLayout rule, so none uses it).
 */
public enum LayoutId {
    NONE,
    MAIN_LAYOUT_ID
}
