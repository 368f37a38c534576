package com.qihoo.gamecenter.sdk.login.plugin;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

/**
 * The login plug-in's name for {@link BaseActivityControl}.
 */
public abstract class ActivityControlBase extends BaseActivityControl {

    public ActivityControlBase(ActivityControl base) {
        super(base);
    }
}
