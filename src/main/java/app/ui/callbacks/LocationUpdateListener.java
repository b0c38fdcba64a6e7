/*
 * Feeds location fixes from the platform LocationListener into MainActivity.updateCurrentLocation,
 * one call per fix, while the provider enable, disable and status callbacks do nothing.
 */
package app.ui.callbacks;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

// Forwards location changes to the activity; provider callbacks are ignored.
public final class LocationUpdateListener implements LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
        activity.updateCurrentLocation(location);
    }

    /**
     * These empty bodies mean that losing or regaining a provider changes no activity state
     * through this listener.
     */
    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
