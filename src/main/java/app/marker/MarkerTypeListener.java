/*
 * A callback that receives a chosen MarkerType together with an int index.
 */
package app.marker;

import com.ralmetor.gpsjoystick.model.MarkerType;

public interface MarkerTypeListener {

    void onMarkerTypeSelected(MarkerType markerType, int index);

}
