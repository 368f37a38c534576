package com.solvimex.pelsazo.framework.middleware.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Before
    public void clearProbe() {
        ProbePlugin.calls.clear();
        ProbePlugin.args.clear();
    }

    @After
    public void resetHandler() {
        PluginLoader.callbackHandler = new PluginCallbackHandler();
    }

    @Test
    public void callsAPluginWithEachKindOfArgument() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String probe = ProbePlugin.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString("appOrderId", "o-1");

        PluginLoader.initPlugin(probe, "getInstance", true, "init", activity, bundle, null);
        PluginLoader.invokeWithActivity(probe, "exitGame", activity, true);
        PluginLoader.invokeWithContext(probe, "appOnCreate", activity, bundle);
        PluginLoader.invokeWithBundle(probe, "getOrderInfo", bundle);
        PluginLoader.invokeNoArgs(probe, "onPause");
        PluginLoader.invokeLifecycle(probe, "getInstance", true, "onPause", activity);
        PluginLoader.invokeInstance(probe, "getInstance", "doTjPay", bundle);
        PluginLoader.invokeWithArg(probe, "onConfigurationChanged", new Configuration());
        PluginLoader.invokeWithArg(probe, "onNewIntent", new Intent());
        PluginLoader.invokeWithArg(probe, "setContext", activity);
        PluginLoader.invokeWithArg(probe, "getOrderInfo", bundle);
        PluginLoader.invokeWithArg(probe, "setTags", "vip");
        PluginLoader.invokeWithArg(probe, "startRecord", Boolean.TRUE);
        // a declared plug-in whose class is absent is skipped
        PluginLoader.invokeWithBundle("com.velvevo.absent.Core", "login", bundle);

        assertEquals(Arrays.asList("init", "exitGame", "appOnCreate", "getOrderInfo", "onPause", "onPause", "doTjPay",
                "onConfigurationChanged", "onNewIntent", "setContext", "getOrderInfo", "setTags", "startRecord"),
                ProbePlugin.calls);
        Object callBack = ProbePlugin.args.get(0)[2];
        assertSame(bundle, ProbePlugin.args.get(0)[1]);
        assertSame(bundle, ProbePlugin.args.get(10)[0]);
        assertSame(callBack, ProbePlugin.args.get(10)[1]);
        assertSame(activity, ProbePlugin.args.get(9)[0]);
        assertEquals("vip", ProbePlugin.args.get(11)[0]);
        assertSame(callBack, ProbePlugin.args.get(12)[0]);
    }
}
