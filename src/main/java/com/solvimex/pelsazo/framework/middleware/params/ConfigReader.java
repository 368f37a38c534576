package com.solvimex.pelsazo.framework.middleware.params;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Process-wide singleton. The Context from the first getInstance call loads the asset, and later
 * contexts are ignored.
 */
public final class ConfigReader {

    private static ConfigReader instance = null;
    private final String fileName = "sdkParams.properties";
    private final String defaultSection = "matrix";
    private transient String currentSection;
    /**
     * Maps each section name to its keys. A repeated header replaces the earlier section's map.
     */
    private Map<String, Properties> sections = new HashMap();
    /**
     * This starts as a map that is never put into sections, so key=value lines before the first
     * header are read but cannot be looked up.
     */
    private Properties currentProps = new Properties();

    private ConfigReader(Context ctx) {
        loadFile(this.fileName, ctx);
    }

    public static ConfigReader getInstance(Context base) {
        if (instance == null) {
            instance = new ConfigReader(base);
        }
        return instance;
    }

    // Reads an INI-style asset: "[section]" headers followed by "key=value" lines
    private void loadFile(String fileName, Context ctx) {
        String line = null;
        try {
            AssetManager assets = ctx.getAssets();
            InputStream is = assets.open(fileName);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.matches("\\[.*\\]")) {
                    currentProps = new Properties();
                    // "[matrix]" becomes section "matrix".
                    currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
                    sections.put(currentSection, currentProps);
                    continue;
                }
                if (!line.matches(".*=.*") || currentProps == null) {
                    continue;
                }
                // Splits at the first '=' only, so "a=b=c" gives key "a" and value "b=c". Lines
                // without '=' are skipped.
                int i = line.indexOf('=');
                String key = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                currentProps.setProperty(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the "matrix" section. A missing section or key gives "", and the result is
     * trimmed.
     */
    public final String getMatrixValue(String key) {
        String value = "";
        try {
            Properties props = sections.get(defaultSection);
            value = props.getProperty(key);
            try {
                if (value == null) {
                    value = "";
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            value = "";
            try {
                new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception exception) {
            }
        } finally {
            try {
                new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception exception) {
            }
        }
        return value.trim();
    }

    /**
     * A missing section or key gives "", and the result is trimmed.
     */
    public final String getValue(String section, String key) {
        String value = "";
        try {
            Properties props = sections.get(section);
            value = props.getProperty(key);
            try {
                if (value == null) {
                    value = "";
                }
                value = new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception e) {
            }
        } catch (Exception e) {
            value = "";
            try {
                new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception exception) {
            }
        } finally {
            try {
                new String(value.getBytes("UTF-8"), "UTF-8");
            } catch (Exception exception) {
            }
        }
        return value.trim();
    }
}
