package com.solvimex.pelsazo.framework.middleware.callback;

import android.app.Activity;
import android.content.Context;

import com.solvimex.pelsazo.framework.util.HLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers: plug-ins and channel classes are reached by name only.
 */
public final class ReflectHelper {

    private static final String TAG = "ReflectManager";

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /** The instance from the class's static factory method without arguments. */
    public static Object getInstance(Class<?> clazz, String factory) throws Exception {
        return clazz.getMethod(factory).invoke(null);
    }

    /** The instance from the class's static factory method that takes a Context. */
    public static Object getInstanceWithContext(Class<?> clazz, String factory, Context context) throws Exception {
        return clazz.getMethod(factory, Context.class).invoke(null, context);
    }

    public static Object invokeStatic(Class<?> clazz, String methodName, Activity activity) throws Exception {
        return clazz.getMethod(methodName, Activity.class).invoke(null, activity);
    }

    /** Calls methodName(Context): a static method, or one of the instance from getInstance(). Never throws. */
    public Object invokeWithContext(String className, String methodName, Context context) {
        try {
            HLog.i(TAG, "invoke#clzz" + className + ",methodName#" + methodName);
            Class<?> clazz = loadClass(className);
            Method method = clazz.getMethod(methodName, Context.class);
            Object instance = Modifier.isStatic(method.getModifiers()) ? null : getInstance(clazz, "getInstance");
            return method.invoke(instance, context);
        } catch (Exception e) {
            HLog.i(TAG, "invoke exception#" + e + ",clzz#" + className);
            return null;
        }
    }
}
