package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known location (network, else GPS), copied into the given Location; left as it is when
 * there is none or the app may not read it.
 */
public class LocationUtils {

    public static void updateLocation(Context context, Location out) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null && out != null) {
                out.set(last);
            }
        } catch (Exception e) {
            Logger.error("LocationUtils", "updateLocation error!", e);
        }
    }
}
