package com.solvimex.pelsazo.framework.middleware.params;

import android.os.Bundle;

import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

import java.util.ArrayList;
import java.util.List;

public final class BundleConverter {

    /**
     * A null container gives an empty Bundle. Integer, Boolean and Float keep their types. A List
     * is stored as a string ArrayList. Everything else, null included, is stored through
     * String.valueOf, e.g. 2.5d becomes "2.5" and null becomes "null".
     */
    public static Bundle toBundle(ParamsContainer container) {
        Bundle bundle = new Bundle();
        if (container != null) {
            for (String key : container.keySet()) {
                Object value = container.get(key);
                if (!(value instanceof String)) {
                    if (value instanceof Integer) {
                        int intValue = Integer.parseInt(String.valueOf(value));
                        bundle.putInt(key, intValue);
                        continue;
                    }
                    if (value instanceof Boolean) {
                        boolean boolValue = Boolean.parseBoolean(String.valueOf(value));
                        bundle.putBoolean(key, boolValue);
                        continue;
                    }
                    if (value instanceof Float) {
                        float floatValue = Float.valueOf(String.valueOf(value));
                        bundle.putFloat(key, floatValue);
                        continue;
                    }
                    if (value instanceof List) {
                        // The value must be an ArrayList. Any other List implementation fails this
                        // cast.
                        ArrayList<String> stringArray = (ArrayList<String>) value;
                        bundle.putStringArrayList(key, stringArray);
                        continue;
                    }
                }
                value = String.valueOf(value);
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }
}
