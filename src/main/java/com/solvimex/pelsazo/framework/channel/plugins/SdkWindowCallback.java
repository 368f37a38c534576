/*
 * Receives the response and window type when the popup's negative or positive button is pressed.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.PelsaZoResponse;

public abstract interface SdkWindowCallback {
    public abstract void setNegativeButton(PelsaZoResponse paramPelsaZoResponse, int paramInt);

    public abstract void setPositiveButton(PelsaZoResponse paramPelsaZoResponse, int paramInt);
}
