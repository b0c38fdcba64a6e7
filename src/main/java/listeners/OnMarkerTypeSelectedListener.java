package listeners;

import com.ralmetor.gpsjoystick.model.MarkerType;

/**
 * Told which marker type was picked from a marker type list.
 */
public interface OnMarkerTypeSelectedListener {
    void onMarkerTypeSelected(MarkerType markerType);
}
