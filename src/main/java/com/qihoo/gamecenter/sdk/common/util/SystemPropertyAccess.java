/*
 * Reads Android system properties through reflection on the hidden SystemProperties class,
 * resolving its methods once and keeping them in static fields. getProperty calls initReflection
 * first and then invokes the cached get method; any failure is logged and the result is null.
 */
package com.qihoo.gamecenter.sdk.common.util;

import java.lang.reflect.Method;

/**
 * Reflective access to android.os.SystemProperties.
 */
public class SystemPropertyAccess {

    private static final String TAG = "AndroidSystemPropertyWrap";
    private static Method getMethod = null;
    private static Class<?> systemPropertiesClass = null;
    private static Method getIntMethod = null;

    public static String getProperty(String key) {
        initReflection();
        String value = null;
        try {
            // The method is static, so the receiver argument is ignored; if lookup failed,
            // getMethod is null and the resulting exception gives null.
            value = (String) getMethod.invoke(systemPropertiesClass, key);
        } catch (Throwable e) {
            Log2.debug(TAG, "get error!", e);
        }

        Log2.debug(TAG, "get ", key, " = ", value);
        return value;
    }

    /**
     * Initialize java reflection.
     */
    private static void initReflection() {
        try {
            // Only the class is checked, so if it loads but a method lookup throws, later calls
            // skip the lookup and getProperty keeps returning null.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt",
                        new Class<?>[]{String.class, int.class});
                getIntMethod.setAccessible(true);
            }
        } catch (Throwable e) {
            Log2.debug(TAG, "init error!", e);
        }
    }
}
