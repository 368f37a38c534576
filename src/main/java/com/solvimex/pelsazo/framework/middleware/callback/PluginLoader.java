package com.solvimex.pelsazo.framework.middleware.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.pelsazo.framework.util.HLog;

/**
 * Calls plugin classes by name through reflection. Most paths get the instance through a factory
 * named getInstance. Exceptions are printed and swallowed, so a missing class or method only
 * leaves a stack trace.
 */
public final class PluginLoader {

    /**
     * Set by initPlugin. invokeInstance reads it, so that call depends on initPlugin having run.
     */
    private static Activity activity;

    private static final String TAG = "ReflectManager";

    /**
     * One shared SDK callback is handed to every plugin, so all plugin results reach
     * callbackHandler.
     */
    private static ISDKKitCallBack sdkCallBack = new SdkCallBackAdapter();

    private static ReflectHelper reflector = new ReflectHelper();

    /**
     * Package-private so SdkCallBackAdapter can dispatch through the same handler that initPlugin
     * attaches.
     */
    static PluginCallbackHandler callbackHandler = new PluginCallbackHandler();

    public static void invokeNoArgs(String className, String methodName) {
        try {
            HLog.i(TAG, "invoke#" + methodName);
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = ReflectHelper.getInstance(clazz, "getInstance");
            clazz.getMethod(methodName).invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method looked up takes (Activity, ISDKKitCallBack). The shared callback is always the
     * second argument.
     */
    public static void invokeWithActivity(String className, String methodName, Activity activity, boolean flag) {
        try {
            HLog.i(TAG, "invoke#" + methodName + ",Activity#" + activity);
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = ReflectHelper.getInstance(clazz, "getInstance");
            clazz.getMethod(methodName, Activity.class, ISDKKitCallBack.class).invoke(instance, activity, sdkCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invokeWithContext(String className, String methodName, Context context, Bundle param) {
        try {
            HLog.i(TAG, "invoke#" + methodName + ",Context#" + context + ",bundle#" + param.toString());
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = ReflectHelper.getInstance(clazz, "getInstance");
            clazz.getMethod(methodName, Context.class, Bundle.class).invoke(instance, context, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method looked up takes (Bundle, ISDKKitCallBack), not (Bundle) alone as in
     * invokeInstance.
     */
    public static void invokeWithBundle(String className, String methodName, Bundle param) {
        try {
            HLog.i(TAG, "invoke#" + methodName + ",bundle#" + param.toString());
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = ReflectHelper.getInstance(clazz, "getInstance");
            clazz.getMethod(methodName, Bundle.class, ISDKKitCallBack.class).invoke(instance, param, sdkCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the overload from the runtime type of arg. Intent is checked before Context, and an
     * Activity counts as a Context here. Null or any other type does nothing.
     */
    public static void invokeWithArg(String className, String methodName, Object arg) {
        if (arg instanceof Configuration) {
            Configuration configuration = (Configuration) arg;
            try {
                HLog.i(TAG, "invoke#clzz" + className + ",methodName#" + methodName);
                Class<?> clazz = ReflectHelper.loadClass(className);
                Object instance = ReflectHelper.getInstance(clazz, "getInstance");
                clazz.getMethod(methodName, Configuration.class).invoke(instance, configuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (arg instanceof Intent) {
            Intent intent = (Intent) arg;
            try {
                HLog.i(TAG, "invoke#clzz" + className + ",methodName#" + methodName);
                Class<?> clazz = ReflectHelper.loadClass(className);
                Object instance = ReflectHelper.getInstance(clazz, "getInstance");
                clazz.getMethod(methodName, Intent.class).invoke(instance, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (arg instanceof Context) {
            reflector.invokeWithContext(className, methodName, (Context)arg);
        } else if (arg instanceof Bundle) {
            invokeWithBundle(className, methodName, (Bundle) arg);
        } else if (arg instanceof String) {
            try {
                HLog.i(TAG, "invoke#clzz" + className + ",methodName#" + methodName);
                Class<?> clazz = ReflectHelper.loadClass(className);
                Object instance = ReflectHelper.getInstance(clazz, "getInstance");
                clazz.getMethod(methodName, String.class).invoke(instance, arg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (arg instanceof Boolean) {
            try {
                Class<?> clazz = ReflectHelper.loadClass(className);
                Object instance = ReflectHelper.getInstance(clazz, "getInstance");
                clazz.getMethod(methodName, ISDKKitCallBack.class).invoke(instance, sdkCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires initPlugin to have run. activity is read before the try, so a null activity throws
     * to the caller.
     */
    public static void invokeInstance(String className, String instanceName, String methodName, Bundle param) {
        Context context = activity.getApplicationContext();
        try {
            HLog.i(TAG, "invoke#" + methodName + "instanceName#" + instanceName + ",bundle#" + param.toString());
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = ReflectHelper.getInstanceWithContext(clazz, instanceName, context);
            clazz.getMethod(methodName, Bundle.class).invoke(instance, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity and the callback handler are set before the reflective call, so results
     * arriving during plugin init can already be dispatched. isContext decides whether the factory
     * named by instanceName takes the activity.
     */
    public static void initPlugin(final String className, final String instanceName, final boolean isContext, final String methodName,
                                  final Activity activity, final Bundle param, final HJRSDKKitPlateformCallBack pelsaZoCallBack) {
        PluginLoader.activity = activity;
        PluginLoader.callbackHandler.attach(pelsaZoCallBack);
        HLog.i("PluginsCore", "init#" + className + ",bundle#" + param);
        try {
            HLog.i(TAG, "invoke#" + methodName + ",Activity#" + activity);
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = isContext
                    ? ReflectHelper.getInstanceWithContext(clazz, instanceName, activity)
                    : ReflectHelper.getInstance(clazz, instanceName);
            // The init method must take (Activity, Bundle, ISDKKitCallBack) in that order.
            clazz.getMethod(methodName, Activity.class, Bundle.class, ISDKKitCallBack.class)
                    .invoke(instance, activity, param, sdkCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invokeLifecycle(String className, String instanceName, boolean isContext, String methodName, Context baseContext) {
        try {
            HLog.i(TAG, "invoke#" + methodName);
            Class<?> clazz = ReflectHelper.loadClass(className);
            Object instance = isContext
                    ? ReflectHelper.getInstanceWithContext(clazz, instanceName, baseContext)
                    : ReflectHelper.getInstance(clazz, instanceName);
            clazz.getMethod(methodName).invoke(instance);
        } catch (Exception e) {
            // Unlike the other paths, this one also logs the message and class name, so a failing
            // lifecycle hook can be traced to its plugin.
            HLog.i(TAG, "lifecycle invoke exception#" + e.getMessage() + ",clzz#" + className);
            e.printStackTrace();
        }
    }
}
