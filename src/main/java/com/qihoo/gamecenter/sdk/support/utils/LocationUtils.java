package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's position for the pay risk control: the last known location of any provider. */
public class LocationUtils {

    /** Copies the last known location into out; out stays as it is when there is none (or no permission). */
    public static void updateLocation(Context context, Location out) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    out.set(last);
                    return;
                }
            }
        } catch (Throwable e) {
            // no permission or no location service: no position
        }
    }
}
