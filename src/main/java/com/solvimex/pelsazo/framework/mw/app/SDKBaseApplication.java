package com.solvimex.pelsazo.framework.mw.app;

import android.content.Context;
import android.util.Log;

import com.solvimex.pelsazo.bridge.app.HJRSDKKitBaseApplication;
import com.solvimex.pelsazo.framework.middleware.callback.AppCache;
import com.solvimex.pelsazo.framework.middleware.callback.ReflectHelper;
import com.solvimex.pelsazo.framework.middleware.params.ConfigReader;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;
import com.solvimex.pelsazo.framework.mw.wrapper.PlatformBaseWrapper;

import java.util.List;
import java.util.Map;

/**
 * All static state is filled in attachBaseContext. Getters return null before the system calls it.
 */
public class SDKBaseApplication extends HJRSDKKitBaseApplication {

    private static AppCache registry;
    private static List<Plugin> loginPlugins;
    private static PlatformBaseWrapper platformWrapper;
    private static ConfigReader configReader;
    /**
     * Plugins are initialized only when both configReceived and appReady are true at the moment
     * initConfigReceiver runs.
     */
    private static boolean configReceived = false;
    private static boolean pluginsInitialized = false;
    private static boolean appReady = false;
    private static SDKBaseApplication instance;

    protected static Map<PluginType, List<Plugin>> pluginsByType;

    public SDKBaseApplication() {
        super();
        Log.i("SDKBaseApplication", "SDKBaseApplication");
    }

    public static AppCache getRegistry() {
        return registry;
    }

    /**
     * Only sets the flag. Plugin init is triggered by initConfigReceiver, not here.
     */
    public static void setAppReady(Boolean set) {
        appReady = set;
    }

    public static Map<PluginType, List<Plugin>> getPluginsByType() {
        return pluginsByType;
    }

    public static List<Plugin> getLoginPlugins() {
        return loginPlugins;
    }

    public static ConfigReader getConfigReader() {
        return configReader;
    }

    public static boolean isConfigReceived() {
        return configReceived;
    }

    private void initConfigReceiver(Boolean flag) {
        configReceived = flag;
        if (configReceived && appReady) {
            platformWrapper.initPlugins();
        }
    }

    /**
     * Normally returns the instance set in attachBaseContext. If called earlier, it builds one the
     * system never attached, and attachBaseContext later replaces it.
     */
    public static SDKBaseApplication getApplication() {
        if (instance == null) {
            instance = new SDKBaseApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        Log.i("SDKBaseApplication", "attachBaseContext");
        // This order matters: platformWrapper must exist before applicationEvent here and in
        // onCreate and onTerminate.
        registry = new AppCache(base);
        pluginsByType = AppCache.loadPlugins();
        // Null when no PLUGIN_LOGIN entry is present.
        loginPlugins = pluginsByType.get(PluginType.PLUGIN_LOGIN);
        configReader = ConfigReader.getInstance(base);
        platformWrapper = new PlatformBaseWrapper();
        platformWrapper.applicationEvent(base, "appAttachBaseContext");
        // Runs the channel's application-level init only once
        if (!pluginsInitialized) {
            final ReflectHelper reflector = new ReflectHelper();
            reflector.invokeWithContext("com.solvimex.pelsazo.framework.channel.plugins.InitApplication", "getInstance", base);
            pluginsInitialized = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SDKBaseApplication", "onCreate");
        platformWrapper.applicationEvent(this.getApplicationContext(), "appOnCreate");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("SDKBaseApplication", "onTerminate");
        platformWrapper.applicationEvent(this.getApplicationContext(), "appOnTerminate");
    }
}
