/*
 * Rx callback that passes a loaded list of routes, with the position given at construction, to the
 * routes screen's onRoutesLoaded. Both mode branches make the same call, so the mode does not
 * change the result; the received object must be a List or the cast throws.
 */
package listeners;

import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import rx.functions.Action1;

import java.util.List;

public final class RoutesListCallback implements Action1 {
    public final int mode;
    public final RoutesActivity activity;
    public final int position;

    public RoutesListCallback(RoutesActivity routesActivity, int i, int modeIndex) {
        this.mode = modeIndex;
        this.activity = routesActivity;
        this.position = i;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        int i = this.mode;
        int pos = this.position;
        RoutesActivity routesActivity = this.activity;
        switch (i) {
            case 0: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                routesActivity.onRoutesLoaded(pos, (List) obj);
                return;
            }
            default: {
                String routeKey = RoutesActivity.ROUTE_KEY;
                routesActivity.onRoutesLoaded(pos, (List) obj);
                return;
            }
        }
    }
}
