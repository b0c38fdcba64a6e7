/*
 * Stand-in for Google Play services location (play-services-location), whose fused provider needs
 * Google Play services at run time. The results the real calls return are not read by the app.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
