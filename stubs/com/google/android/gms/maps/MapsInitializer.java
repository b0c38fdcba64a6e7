/*
 * Stand-in for Google Maps (play-services-maps), whose map needs Google Play services at run time.
 * The stand-in map loads no renderer, so there is nothing to initialize.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0). */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
