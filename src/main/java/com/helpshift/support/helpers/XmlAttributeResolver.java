/*
 * Scans a compiled XML file from the application's package assets with a pull parser. It returns
 * the resource id that a named attribute on a named tag refers to, or 0 when nothing is found or
 * any exception occurs.
 */
package com.helpshift.support.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class XmlAttributeResolver {
    static int findAttributeResourceId(Context context, String fileName, String tagName, String attributeName) {
        int id = 0;
        try {
            String appPkg = context.getApplicationInfo().packageName;
            AssetManager am = context.createPackageContext(appPkg, 0).getAssets();
            XmlResourceParser xrp = am.openXmlResourceParser(fileName);

            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if(tagName.equals(xrp.getName())) {
                        // Attributes are searched from last to first, and the break only leaves
                        // this loop, so parsing goes on and a later matching tag overwrites id.
                        for (int i = xrp.getAttributeCount() - 1; i >= 0; i--) {
                            if(attributeName.equals(xrp.getAttributeName(i))) {
                                // This yields 0 when the attribute value is not a resource
                                // reference.
                                id = xrp.getAttributeResourceValue(i, 0);
                                break;
                            }
                        }
                    }
                }
                eventType = xrp.nextToken();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return id;
    }
}
