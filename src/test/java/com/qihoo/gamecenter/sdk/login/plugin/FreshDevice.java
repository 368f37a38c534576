package com.qihoo.gamecenter.sdk.login.plugin;

import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenDbHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.suspend.check.AppCheckManager;
import com.qihoo.gamecenter.sdk.suspend.check.LocalService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * For tests: the login SDK keeps its preferences, token database and open screen in statics, and the float icon
 * its service, which outlive a Robolectric application; this forgets them, as a new process would.
 */
public final class FreshDevice {

    public static void reset() throws Exception {
        set(PreferenceStore.class, "defaultPrefs", null);
        set(PreferenceStore.class, "pluginPrefs", null);
        set(UserTokenDbHelper.class, "instance", null);
        set(LoginDispatcher.class, "currentActivity", new WeakReference(null));
        set(LocalService.class, "instance", null);
        set(AppCheckManager.class, "delayPending", false);
        LoginHelper.clearLoginData();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
