package com.qihoo.gamecenter.sdk.suspend.guide.model;

import org.json.JSONObject;

/**
 * The guide that shows a player how to allow the float icon on the phone's system: whether to show it, its
 * layout type and two texts.
 */
public class GuideInfo {
    private final boolean show;
    private final int uiType;
    private final String content1;
    private final String content2;

    public GuideInfo(JSONObject data) {
        show = data.optInt("show", 0) == 1;
        uiType = data.optInt("uitype", 0);
        content1 = data.optString("content1");
        content2 = data.optString("content2");
    }

    public boolean shouldShow() {
        return show;
    }

    public int getUiType() {
        return uiType;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }
}
