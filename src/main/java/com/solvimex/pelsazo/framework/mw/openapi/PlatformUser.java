/*
 * User facade forwarding login, logout and user-center requests to the shared wrapper; only login
 * checks its argument.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

/**
 * 用户相关操作的API实现
 */
public final class PlatformUser extends PlatformBase implements IPlatformUser {

    public final void login(Activity overridingActivity)
    {
        // A null Activity fails fast with IllegalArgumentException before the wrapper sees it.
        if (overridingActivity == null)
        {
            throw new IllegalArgumentException(
                    "The action [android.platform.framework.ACTION_LOGIN] argument is null");
        }
        
        platformWrapper.prepareLogin(overridingActivity);
    }

    @Override
    public final void logout() {
    	platformWrapper.logout();
        
    }

    @Override
    public final void userCenter() {
    	platformWrapper.openUserCenter();
    }

}
