package com.qihoo.gamecenter.sdk.login.plugin.util;

/**
 * Text sizes (dip) of the login screens, and whether results use the errno/errmsg keys.
 */
public class DimenConst {
    public static final boolean useErrnoKeys = true;

    public static final float TIP_TEXT_SIZE = 12.0f;
    public static final float ERROR_TEXT_SIZE = 14.0f;
    public static final float REFRESH_TEXT_SIZE = 14.0f;
    public static final float TITLE_TEXT_SIZE = 18.0f;
    public static final float textSizeButton = 16.0f;
    public static final float textSizeTip = 14.0f;
}
