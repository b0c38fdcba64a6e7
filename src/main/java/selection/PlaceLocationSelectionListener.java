package selection;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.model.PlaceLocation;

/**
 * Listener of PlaceLocationListAdapter: a tapped favorite, and the location its distance is
 * measured from.
 */
public interface PlaceLocationSelectionListener {
    LatLng getCurrentLocation();

    void onItemClick(PlaceLocation item);
}
