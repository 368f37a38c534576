/*
 * Routes game requests to plugin classes that PluginLoader calls by class and method name. Plugin
 * lists, the registry and the config reader come from the SDKBaseApplication singleton at
 * construction. Each call builds an Android Bundle from that plugin's config values and hands it
 * to PluginLoader. The activity and the platform callback are static and shared with
 * InitPluginTask and GameConfigTask, which run on the UI thread. initPlugins and
 * gameConfigCallback need currentActivity set first, and gameConfigCallback(true) needs
 * prepareLogin to have built loginBundle.
 */
package com.solvimex.pelsazo.framework.mw.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solvimex.pelsazo.framework.middleware.callback.AppCache;
import com.solvimex.pelsazo.framework.middleware.callback.PluginLoader;
import com.solvimex.pelsazo.framework.middleware.callback.ReflectHelper;
import com.solvimex.pelsazo.framework.middleware.params.BundleConverter;
import com.solvimex.pelsazo.framework.middleware.params.ConfigReader;
import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.app.SDKBaseApplication;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.pelsazo.framework.util.HLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformBaseWrapper {
    /**
     * Singleton slot shared by createInstance and getInstance; whichever runs first decides which
     * constructor builds it.
     */
    static PlatformBaseWrapper instance;
    /**
     * Shared with the tasks; the two-argument constructor sets it and prepareLogin replaces it. It
     * must be non-null before initPlugins or gameConfigCallback post work to the UI thread.
     */
    protected static Activity currentActivity;
    /**
     * Passed to every plugin at init through InitPluginTask; only the two-argument constructor
     * sets it.
     */
    protected static HJRSDKKitPlateformCallBack callBack;
    protected Map<PluginType, List<Plugin>> pluginsByType;
    private AppCache appCache;
    private List<Plugin> loginPlugins;
    protected ConfigReader sdkConfig;
    /**
     * Filled by prepareLogin and read by GameConfigTask; it stays null until prepareLogin runs.
     */
    Bundle loginBundle = null;
    /**
     * First entry of the login list, or an empty Plugin when there is none; every login-plugin
     * call targets its class.
     */
    Plugin loginPlugin;

    /**
     * Leaves the static activity and callback untouched, so a wrapper built here relies on them
     * being set elsewhere.
     */
    public PlatformBaseWrapper() {
        appCache = SDKBaseApplication.getApplication().getRegistry();
        pluginsByType = SDKBaseApplication.getApplication().getPluginsByType();
        loginPlugins = SDKBaseApplication.getApplication().getLoginPlugins();
        sdkConfig = SDKBaseApplication.getApplication().getConfigReader();
        // Falling back to a new Plugin keeps later loginPlugin calls from dereferencing null when
        // no login plugin is configured.
        loginPlugin = null == loginPlugins || loginPlugins.isEmpty() ? new Plugin() : loginPlugins.get(0);
    }

    private PlatformBaseWrapper(Activity activity, HJRSDKKitPlateformCallBack callBack) {
        currentActivity = activity;
        this.callBack = callBack;
        appCache = SDKBaseApplication.getApplication().getRegistry();
        pluginsByType = SDKBaseApplication.getApplication().getPluginsByType();
        loginPlugins = SDKBaseApplication.getApplication().getLoginPlugins();
        sdkConfig = SDKBaseApplication.getApplication().getConfigReader();
        loginPlugin = null == loginPlugins || loginPlugins.isEmpty() ? new Plugin() : loginPlugins.get(0);

    }

    /**
     * Only the first call builds the wrapper; later calls return it unchanged and ignore their
     * activity and callback. If getInstance ran first, these two are never stored here.
     */
    public static PlatformBaseWrapper createInstance(Activity activity, HJRSDKKitPlateformCallBack callBack) {
        if (null == instance) {
            instance = new PlatformBaseWrapper(activity, callBack);
        }
        return instance;
    }

    public static PlatformBaseWrapper getInstance() {
        if (null == instance) {
            instance = new PlatformBaseWrapper();
        }
        return instance;
    }

    /**
     * Gathers every plugin flagged launch-with-init across all types and marks the app ready. Only
     * when the config has already been received does it post one InitPluginTask per gathered
     * plugin, with a bundle of that plugin's config values.
     */
    public final void initPlugins() {
        // A missing login list is replaced by an empty one; loginPlugin keeps the value chosen at
        // construction.
        if (null == loginPlugins) {
            loginPlugins = new ArrayList<Plugin>();
            HLog.i("PlatformBaseWrapper", "No login plugin be found!");
        }
        // Without the registry from SDKBaseApplication this fails fast with a message naming the
        // application class.
        if (appCache == null) {
            throw new NullPointerException("Please config [ com.solvimex.pelsazo.framework.mw.app.SDKBaseApplication ]");
        }
        List<Plugin> pluginsLaunchWithInit = new ArrayList<Plugin>();
        for (PluginType pluginType : pluginsByType.keySet()) {
            for (Plugin plugin : pluginsByType.get(pluginType)) {
                if (plugin.isLaunchWithInit()) {
                    pluginsLaunchWithInit.add(plugin);
                }
            }
        }
        // The ready flag is set even when the config has not been received yet; in that case this
        // call initializes no plugin.
        SDKBaseApplication.setAppReady(Boolean.valueOf(true));
        boolean _init  = SDKBaseApplication.isConfigReceived();
        if( _init ) {
            for (Plugin _plugin : pluginsLaunchWithInit) {
                Bundle initParams = new Bundle();
                String _initAmount = sdkConfig.getValue(_plugin.getConfigName(), "initAmount");
                // A pipe-separated value such as "6|30|98" becomes {"6","30","98"}; a null or
                // empty value stores a null array.
                String[] toArray = (null == _initAmount || _initAmount.isEmpty()) ? null : _initAmount.split("\\|");
                initParams.putStringArray("initAmount", toArray);
                initParams.putString("appId", sdkConfig.getValue(_plugin.getConfigName(), "appId"));
                initParams.putString("appKey", sdkConfig.getValue(_plugin.getConfigName(), "appKey"));
                initParams.putString("appSecret", sdkConfig.getValue(_plugin.getConfigName(), "appSecret"));
                initParams.putString("channelId", sdkConfig.getValue(_plugin.getConfigName(), "channelId"));
                // debugMode comes from getMatrixValue, a global setting rather than the plugin's
                // own section. It also sets HLog.DEBUG below, which is on only for "0"; each pass
                // reassigns it, so the last plugin in the loop decides.
                initParams.putString("debugMode", sdkConfig.getMatrixValue("debugMode"));
                initParams.putString("gameId", sdkConfig.getValue(_plugin.getConfigName(), "gameId"));
                initParams.putString("gameName", sdkConfig.getValue(_plugin.getConfigName(), "gameName"));
                initParams.putString("gameType", sdkConfig.getValue(_plugin.getConfigName(), "gameType"));
                initParams.putString("packageId", sdkConfig.getValue(_plugin.getConfigName(), "packageId"));
                initParams.putString("privateKeyTool", sdkConfig.getValue(_plugin.getConfigName(), "privateKeyTool"));
                initParams.putString("publicKeyChannel", sdkConfig.getValue(_plugin.getConfigName(), "publicKeyChannel"));
                initParams.putString("screen_oriention", sdkConfig.getValue(_plugin.getConfigName(), "screen_oriention"));
                initParams.putString("serverId", sdkConfig.getValue(_plugin.getConfigName(), "serverId"));
                initParams.putString("toolbar", sdkConfig.getValue(_plugin.getConfigName(), "toolbar"));
                initParams.putString("initWay", sdkConfig.getValue(_plugin.getConfigName(), "initWay"));
                initParams.putString("merchantId", sdkConfig.getValue(_plugin.getConfigName(), "merchantId"));
                initParams.putString("sdkVersion", sdkConfig.getValue(_plugin.getConfigName(), "sdkVersion"));
                initParams.putString("cp", sdkConfig.getValue(_plugin.getConfigName(), "cp"));
                initParams.putString("extInfo", sdkConfig.getValue(_plugin.getConfigName(), "init_extInfo"));
                initParams.putString("extInfo2", sdkConfig.getValue(_plugin.getConfigName(), "init_extInfo1"));
                initParams.putString("extInfo3", sdkConfig.getValue(_plugin.getConfigName(), "init_extInfo2"));
                // 通过debugMode控制log的输出
                HLog.DEBUG = "0".equals(initParams.getString("debugMode"));
                // Each plugin's init runs on the UI thread of currentActivity, so that activity
                // must be set before this method is called.
                currentActivity.runOnUiThread(new InitPluginTask(this, _plugin, initParams));
            }
        }
    }

    /**
     * Must run before gameConfigCallback(true), since GameConfigTask reads the loginBundle built
     * here.
     */
    public final void prepareLogin(Activity activity) {
        currentActivity = activity;
        this.loginBundle = new Bundle();
        this.loginBundle.putString("login_type", sdkConfig.getValue(loginPlugin.getConfigName(), "login_type"));
        this.loginBundle.putString("login_server_url", sdkConfig.getValue(loginPlugin.getConfigName(), "login_server_url"));
        this.loginBundle.putString("login_server_port", sdkConfig.getValue(loginPlugin.getConfigName(), "login_server_port"));
        this.loginBundle.putString("login_server_id", sdkConfig.getValue(loginPlugin.getConfigName(), "login_server_id"));
        // A config value of "0" hides the server choice; any other value shows it.
        this.loginBundle.putBoolean("login_show_server", sdkConfig.getValue(loginPlugin.getConfigName(), "login_show_server").equals("0") ? false : true);
        this.loginBundle.putString("extInfo", sdkConfig.getValue(loginPlugin.getConfigName(), "login_extInfo"));
        this.loginBundle.putString("extInfo2", sdkConfig.getValue(loginPlugin.getConfigName(), "login_extInfo1"));
        this.loginBundle.putString("extInfo3", sdkConfig.getValue(loginPlugin.getConfigName(), "login_extInfo2"));
        try {
            HLog.i("ReflectManager","invoke" + "#" + "clzz" + "com.solvimex.pelsazo.framework.channel.plugins.AppConfigurations" + ",methodName#" + "getInstance");
            // AppConfigurations is loaded by name and its static getInstance is called with the
            // activity. If loading or invoking fails, the error is printed and the login bundle
            // built above stays in place.
            Class appConfClz = ReflectHelper.loadClass("com.solvimex.pelsazo.framework.channel.plugins.AppConfigurations");
            Object appConfInstance = ReflectHelper.invokeStatic(appConfClz, "getInstance", activity);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards an application-level event named by method to each plugin flagged as an application
     * listener. Each gets the Context and a fresh bundle of its own extinfo settings.
     */
    public final void applicationEvent(Context app, String method) {
        for (PluginType pluginType : pluginsByType.keySet()) {
            for (Plugin plugin : pluginsByType.get(pluginType)) {
                if (plugin.isApplicationListener()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("application_extinfo",sdkConfig.getValue(plugin.getConfigName(), "application_extinfo"));
                    bundle.putString("application_extinfo2",sdkConfig.getValue(plugin.getConfigName(), "application_extinfo2"));
                    bundle.putString("application_extinfo3",sdkConfig.getValue(plugin.getConfigName(), "application_extinfo3"));
                    PluginLoader.invokeWithContext(plugin.getClassName(), method, app, bundle);
                }
            }
        }
    }

    public final void pay(ParamsContainer container) {
        // The map must hold a list for PLUGIN_PAY; a missing entry makes the loop throw
        // NullPointerException.
        List<Plugin> plugins = pluginsByType.get(PluginType.PLUGIN_PAY);
        for (Plugin plugin : plugins) {
            // The bundle is rebuilt from the container for each pay plugin, so config values
            // written for one plugin never reach the next.
            Bundle bundle = BundleConverter.toBundle(container);
            if(bundle.containsKey("productid")) {
                // Rewrites an int product id as its decimal string under the same key, e.g. 42
                // becomes "42".
                bundle.putString("productid", bundle.getInt("productid") + "");
            }
            bundle.putString("payWay", sdkConfig.getValue(plugin.getConfigName(), "payWay"));
            // The config key payRate reaches the plugin under the key rate.
            bundle.putString("rate", sdkConfig.getValue(plugin.getConfigName(), "payRate"));
            bundle.putString("publickey", sdkConfig.getValue(plugin.getConfigName(), "publickey"));
            bundle.putString("privatekey", sdkConfig.getValue(plugin.getConfigName(), "privatekey"));
            bundle.putString("notifyUri", sdkConfig.getValue(plugin.getConfigName(), "notifyUri"));
            bundle.putString("appName", sdkConfig.getValue(plugin.getConfigName(), "appName"));
            bundle.putString("coinname", sdkConfig.getValue(plugin.getConfigName(), "coinname"));
            bundle.putString("extInfo2", sdkConfig.getValue(plugin.getConfigName(), "pay_extInfo2"));
            bundle.putString("extInfo3", sdkConfig.getValue(plugin.getConfigName(), "pay_extInfo3"));
            bundle.putString("pay_extInfo4", sdkConfig.getValue(plugin.getConfigName(), "pay_extInfo4"));
            // An absent product_num reads as 0 through getInt, so the plugin gets "0"; a value of
            // 3 becomes "3".
            bundle.putString("product_num", bundle.getInt("product_num") + "");

            /** 扩展信息支持 */
            bundle.putString( "grade", "1" );
            /** 扩展信息每次都从UserSession里面重新获取 */
            bundle.putString( "grade", UserSession.getInstance().getRoleLevel() + "" );
            // grade was first set to "1" and then overwritten with the session role level, so only
            // the level reaches the plugin. Role and server data here are read from UserSession on
            // every payment.
            bundle.putString( "serviceid", UserSession.getInstance().getServerId() );
            bundle.putString( "servicename", UserSession.getInstance().getServerName() );
            bundle.putString( "roleId", UserSession.getInstance().getRoleId() );
            bundle.putString( "roleName", UserSession.getInstance().getRoleName() );
            bundle.putString( "roleLevel", UserSession.getInstance().getRoleLevel() + "" );

            bundle.putString( "appUserId", UserSession.getInstance().getUserId() );
            bundle.putString( "appUserName", UserSession.getInstance().getUserName() );

            // Each pay plugin is invoked with its own configured method, so every configured pay
            // plugin receives the order.
            PluginLoader.invokeWithBundle(plugin.getClassName(), plugin.getMethodName(), bundle);
        }
    }

    /**
     * Delivers a lifecycle event name and the current activity to each plugin flagged as a
     * lifecycle listener, through that plugin's instance method and type.
     */
    public final void notifyPlugins(String lifecircle) {
        for (PluginType pluginType : pluginsByType.keySet()) {
            for (Plugin plugin : pluginsByType.get(pluginType)) {
                if (plugin.isLifecycleListener()) {
                    PluginLoader.invokeLifecycle(plugin.getClassName(), plugin.getInstanceMethod(),plugin.getInstanceType(), lifecircle, currentActivity);
                }
            }
        }
    }

    /**
     * On true, posts GameConfigTask so the login plugin's configured method runs on the UI thread
     * with loginBundle; false does nothing. A null result throws when unboxed.
     */
    public void gameConfigCallback(Boolean result) {
        HLog.i("PlatformBaseWrapper","gameConfigCallback" + "#" + result );
        if(result){
            currentActivity.runOnUiThread( new GameConfigTask( this ) );
        }
    }

    /**
     * callLoginPlugin, callPlugin and callPluginWithObject all target the login plugin's class,
     * with a method name chosen by the caller.
     */
    public final void callLoginPlugin(String method, Activity activity) {
        PluginLoader.invokeWithActivity(loginPlugin.getClassName(), method, activity, true);
    }

    public final void callPlugin(String method, Bundle bundle) {
        PluginLoader.invokeWithBundle(loginPlugin.getClassName(), method, bundle);
    }

    /**
     * Calls method through each plugin's instance method for every plugin of the type, passing the
     * same bundle to all of them.
     */
    public final void callPluginsOfType(String method, Bundle bundle, PluginType type, boolean launch) {
        List<Plugin> plugins = pluginsByType.get(type);
        for (Plugin plugin : plugins) {
            PluginLoader.invokeInstance(plugin.getClassName(), plugin.getInstanceMethod(), method, bundle);
        }
    }

    public final void callPluginWithObject(String method, Object obj) {
        PluginLoader.invokeWithArg(loginPlugin.getClassName(), method, obj);
    }

    /**
     * Calls userCenter on the login plugin with the three usercenter extInfo settings from its
     * config section.
     */
    public final void openUserCenter() {
        //extInfo
        Bundle bundle = new Bundle();
        bundle.putString("extInfo",sdkConfig.getValue(loginPlugin.getConfigName(), "usercenter_extInfo"));
        bundle.putString("extInfo2",sdkConfig.getValue(loginPlugin.getConfigName(), "usercenter_extInfo2"));
        bundle.putString("extInfo3",sdkConfig.getValue(loginPlugin.getConfigName(), "usercenter_extInfo3"));
        PluginLoader.invokeWithBundle(loginPlugin.getClassName(), "userCenter", bundle);
    }

    public final void startPushWork(Activity activity){
        List<Plugin> pushPlugins = pluginsByType.get(PluginType.PLUGIN_PUSH);
        for (Plugin plugin : pushPlugins) {
            // Only push plugins whose configured method is startWork are started; a null method
            // name is skipped.
            if(plugin.getMethodName() != null && plugin.getMethodName().equals("startWork")) {
                PluginLoader.invokeWithActivity(plugin.getClassName(), plugin.getMethodName(),activity, true);
            }
        }
    }

    /**
     * One bundle is shared by all share plugins. Its extInfo keys are overwritten with each
     * plugin's init extInfo settings before that plugin is checked and invoked.
     */
    public final void share(ParamsContainer container){
        Bundle bundle = BundleConverter.toBundle(container);
        List<Plugin> shares = pluginsByType.get(PluginType.PLUGIN_SHARE);
        for (Plugin plugin : shares) {
            bundle.putString("extInfo", sdkConfig.getValue(plugin.getConfigName(), "init_extInfo"));
            bundle.putString("extInfo2", sdkConfig.getValue(plugin.getConfigName(), "init_extInfo1"));
            bundle.putString("extInfo3", sdkConfig.getValue(plugin.getConfigName(), "init_extInfo2"));
            // Only plugins whose configured method is share are invoked.
            if(plugin.getMethodName() != null && plugin.getMethodName().equals("share")) {
                PluginLoader.invokeWithBundle(plugin.getClassName(), plugin.getMethodName(), bundle);
            }
        }
    }

    /**
     * Invokes, with no arguments, each record plugin whose configured method equals methodName.
     */
    public final void callRecordPlugin(String methodName){
        List<Plugin> records = pluginsByType.get(PluginType.PLUGIN_RECORD);
        for (Plugin plugin : records) {
            if(plugin.getMethodName() != null && plugin.getMethodName().equals(methodName)) {
                PluginLoader.invokeNoArgs(plugin.getClassName(), plugin.getMethodName());
            }
        }
    }

    /**
     * Calls logout on the login plugin with the three logout extInfo settings from its config
     * section.
     */
    public final void logout(){
        Bundle bundle = new Bundle();
        bundle.putString("extInfo",sdkConfig.getValue(loginPlugin.getConfigName(), "logout_extInfo"));
        bundle.putString("extInfo2",sdkConfig.getValue(loginPlugin.getConfigName(), "logout_extInfo2"));
        bundle.putString("extInfo3",sdkConfig.getValue(loginPlugin.getConfigName(), "logout_extInfo3"));
        PluginLoader.invokeWithBundle(loginPlugin.getClassName(), "logout", bundle);
    }

    /**
     * Every push plugin gets setTags with the tags string, whatever its configured method.
     */
    public final void setPushTags(String tags){
        List<Plugin> pushPlugins = pluginsByType.get(PluginType.PLUGIN_PUSH);
        for (Plugin plugin : pushPlugins) {
            PluginLoader.invokeWithArg(plugin.getClassName(), "setTags", tags);
        }
    }

    /**
     * Invokes startRecord with Boolean true on each record plugin whose configured method is
     * startRecord.
     */
    public final void startRecord(){
        List<Plugin> rcds = pluginsByType.get(PluginType.PLUGIN_RECORD);
        for (Plugin plugin : rcds) {
            if(plugin.getMethodName() != null && plugin.getMethodName().equals("startRecord")) {
                PluginLoader.invokeWithArg(plugin.getClassName(), plugin.getMethodName(),Boolean.valueOf(true));
            }
        }
    }
}
