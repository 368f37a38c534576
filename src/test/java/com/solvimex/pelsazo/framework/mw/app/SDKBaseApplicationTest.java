package com.solvimex.pelsazo.framework.mw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.solvimex.pelsazo.framework.middleware.callback.ProbePlugin;
import com.solvimex.pelsazo.framework.middleware.params.ConfigReader;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKBaseApplicationTest {

    @Before
    public void clearProbe() {
        ProbePlugin.calls.clear();
        ProbePlugin.args.clear();
    }

    @Test
    public void startsAsTheAppWithTheShippedRegistryAndSettings() {
        SDKBaseApplication app = (SDKBaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SDKBaseApplication.getApplication());

        Map<PluginType, List<Plugin>> plugins = SDKBaseApplication.getPluginsByType();
        assertEquals(EnumSet.allOf(PluginType.class), plugins.keySet());
        assertTrue(plugins.get(PluginType.PLUGIN_DATAS).isEmpty());
        Plugin login = SDKBaseApplication.getLoginPlugins().get(0);
        assertEquals("com.velvevo.sdk.standard.core.PelsaZoCore", login.getClassName());
        assertEquals("login", login.getMethodName());
        assertTrue(login.isLaunchWithInit() && login.isApplicationListener() && login.isLifecycleListener());
        Plugin pay = plugins.get(PluginType.PLUGIN_PAY).get(0);
        assertEquals(login.getClassName(), pay.getClassName());
        assertFalse(pay.isLaunchWithInit() || pay.isApplicationListener() || pay.isLifecycleListener());
        assertEquals("com.velvevo.share.standard.core.SDKShareCore", plugins.get(PluginType.PLUGIN_SHARE).get(0).getClassName());

        ConfigReader config = SDKBaseApplication.getConfigReader();
        assertEquals("0", config.getMatrixValue("debugMode"));
        assertEquals("10", config.getValue(login.getConfigName(), "payRate"));
        assertEquals("", config.getValue(login.getConfigName(), "notifyUri"));
        assertEquals("", config.getValue("nosection", "appId"));
    }

    @Test
    public void handsTheAppLifecycleToApplicationListeners() {
        SDKBaseApplication app = (SDKBaseApplication) RuntimeEnvironment.getApplication();
        for (boolean listener : new boolean[] {true, false}) {
            Plugin probe = new Plugin();
            probe.setClassName(ProbePlugin.class.getName());
            probe.setConfigName("anfan");
            probe.setApplicationListener(listener);
            SDKBaseApplication.getPluginsByType().get(PluginType.PLUGIN_DATAS).add(probe);
        }

        app.onCreate();
        app.onTerminate();

        assertEquals(Arrays.asList("appOnCreate", "appOnTerminate"), ProbePlugin.calls);
        assertSame(app, ((Context) ProbePlugin.args.get(0)[0]).getApplicationContext());
        assertEquals("", ((Bundle) ProbePlugin.args.get(1)[1]).getString("application_extinfo"));
    }
}
