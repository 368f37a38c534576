/*
 * Reads string settings from either a Properties object or an Android Bundle, fixed at
 * construction; getValue looks only in that wrapped source, not in the inherited Properties table.
 */
package com.taldelor.api360.helper;

import android.os.Bundle;

import java.util.Properties;

public final class ConfigProperties extends Properties {
    private Properties properties;
    private Bundle bundle;

    /**
     * Any other argument, null included, throws NullPointerException; a missing key later yields
     * null.
     */
    public ConfigProperties(Object object) {
        if (object instanceof Properties) {
            this.properties = (Properties) object;
        } else if (object instanceof Bundle) {
            this.bundle = (Bundle) object;
        } else {
            throw new NullPointerException();
        }
    }

    public final String getValue(String key) {
        String value=null;

        if (this.properties != null) {
            Object object = this.properties.get(key);
            if (object!=null)
            {
                value=object.toString();
            }
        } else if (this.bundle != null) {
            value= this.bundle.getString(key);
        }
        return value;
    }

}
