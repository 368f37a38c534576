package com.solvimex.pelsazo.framework.middleware.callback;

import android.content.Context;
import android.util.Xml;

import com.solvimex.pelsazo.framework.mw.entity.Plugin;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;
import com.solvimex.pelsazo.framework.util.HLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Plug-in registry: reads the &lt;plugin&gt; declarations of assets/sdkPlugins.xml.
 */
public final class AppCache {

    private static final String fileName = "sdkPlugins.xml";
    private static Context context;

    public AppCache(Context ctx) {
        context = ctx;
    }

    /** Every PluginType is a key; a type that no plug-in declares has an empty list. */
    public static Map<PluginType, List<Plugin>> loadPlugins() {
        Map<PluginType, List<Plugin>> plugins = new EnumMap<PluginType, List<Plugin>>(PluginType.class);
        for (PluginType type : PluginType.values()) {
            plugins.put(type, new ArrayList<Plugin>());
        }
        try {
            InputStream is = context.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"plugin".equals(parser.getName())) {
                    continue;
                }
                Plugin plugin = new Plugin();
                plugin.setClassName(parser.getAttributeValue(null, "className"));
                plugin.setMethodName(parser.getAttributeValue(null, "methodName"));
                plugin.setInstanceMethod(parser.getAttributeValue(null, "instanceMethod"));
                plugin.setInstanceType(Boolean.parseBoolean(parser.getAttributeValue(null, "isContext")));
                plugin.setInitMethod(parser.getAttributeValue(null, "initMethod"));
                plugin.setConfigName(parser.getAttributeValue(null, "configName"));
                plugin.setLaunchWithInit(Boolean.parseBoolean(parser.getAttributeValue(null, "launchWithInit")));
                plugin.setApplicationListener(Boolean.parseBoolean(parser.getAttributeValue(null, "applicationListener")));
                plugin.setLifecycleListener(Boolean.parseBoolean(parser.getAttributeValue(null, "lifecycleListener")));
                plugins.get(PluginType.valueOf(parser.getAttributeValue(null, "type"))).add(plugin);
            }
            is.close();
        } catch (Exception e) {
            HLog.i("AppCache", "loadPlugins exception#" + e.getMessage());
            e.printStackTrace();
        }
        return plugins;
    }
}
