/*
 * Contract for relaying Activity lifecycle events, one method per Android callback of the same
 * name and argument.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** 约定的生命周期接口 */
public interface IPlatformLifeCycle {
    public void onConfigurationChanged(Configuration newConfig);
    
    public void onDestroy();
    
    public void onNewIntent(Intent intent);

    public void onPause();

    public void onResume();

    public void onSaveInstanceState(Bundle outState);

    public void onStop();
}
