/*
 * Stand-in for Google Maps (play-services-maps), whose map needs Google Play services at run time.
 * Web Mercator: at zoom z the world is 256 * 2^z dp wide, centred on the camera's target.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final double widthDp;
    private final double heightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        double halfWidth = widthDp / 2 / world;
        double halfHeight = heightDp / 2 / world;
        LatLng southwest = new LatLng(latitude(Math.min(1, y + halfHeight)), (x - halfWidth) * 360 - 180);
        LatLng northeast = new LatLng(latitude(Math.max(0, y - halfHeight)), (x + halfWidth) * 360 - 180);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** The latitude at a Mercator y, where 0 is the top of the world and 1 the bottom. */
    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
