/*
 * Rx mapping function that ignores its input and returns the int given at construction, boxed as
 * an Integer. mode only picks the cast applied to the input: Route for modes 0 and 1 and
 * PlaceLocation otherwise, so an input of another type throws ClassCastException.
 */
package app.gpx.task;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import rx.functions.Func1;

public final class ReturnIntFunction implements Func1 {
    public final int mode;
    public final int value;

    public ReturnIntFunction(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object call(Object o) {
        int mode = this.mode;
        int value = this.value;
        // A null input passes every cast, so it still yields value.
        switch (mode) {
            case 0:
                Route route = (Route) o;
                String key = GPXRouteFragment.positionKey;
                return value;
            case 1:
                Route route1 = (Route) o;
                String key1 = GPXTrackSegmentFragment.KEY_SEGMENT_POSITION;
                return value;
            default:
                PlaceLocation location = (PlaceLocation) o;
                String key2 = GPXWayPointFragment.POSITION_KEY;
                return value;
        }
    }
}
