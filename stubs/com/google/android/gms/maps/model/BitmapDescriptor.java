/*
 * Stand-in for Google Maps (play-services-maps), whose map needs Google Play services at run time.
 * An icon for a marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
