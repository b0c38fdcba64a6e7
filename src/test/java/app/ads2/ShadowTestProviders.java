package app.ads2;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Android's test location providers, which Robolectric leaves out: a location set on a test
 * provider reaches that provider's listeners and last known location, marked as mock.
 */
@Implements(LocationManager.class)
public class ShadowTestProviders extends ShadowLocationManager {

    @Implementation
    protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
            boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
            boolean supportsBearing, int powerRequirement, int accuracy) {
        setProviderEnabled(provider, true);
    }

    @Implementation
    protected void removeTestProvider(String provider) {
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        Location mock = new Location(location);
        mock.setProvider(provider);
        mock.setMock(true);
        simulateLocation(mock);
    }
}
