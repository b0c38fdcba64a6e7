package listeners;

import com.ralmetor.gpsjoystick.model.Route;

/**
 * Told which route was picked from a route list.
 */
public interface OnRouteSelectedListener {
    void onRouteSelected(Route route);
}
