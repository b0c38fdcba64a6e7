/*
 * Stand-in for Google Play services location (play-services-location), whose fused provider needs
 * Google Play services at run time.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
