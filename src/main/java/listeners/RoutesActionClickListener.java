/*
 * Handles taps on a route row's action buttons in the routes list. The mode, fixed at
 * construction, picks the action: 0 opens the copy dialog for the route, and any other value hands
 * the route back to the calling screen as its result and closes the screen. Both paths reach the
 * screen through the adapter's activity3 field and do nothing when it is null.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import org.parceler.Parcels;

public final class RoutesActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is told apart, so every other value takes the same
     * return-result path.
     */
    public final int mode;
    public final RouteListAdapter owner;
    public final Route route;

    public RoutesActionClickListener(RouteListAdapter routeListAdapter, Route route, int i) {
        this.mode = i;
        this.owner = routeListAdapter;
        this.route = route;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        Route route = this.route;
        RouteListAdapter routeListAdapter = this.owner;
        switch (i) {
            case 0: {
                // activity3 is read at click time rather than at construction, so whatever the
                // adapter holds when the tap arrives decides whether anything happens.
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity == null) {
                    return;
                }
                routesActivity.showCopyDialog(route);
                return;
            }
            default: {
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity != null) {
                    // Search focus is cleared before finishing. The route goes back wrapped by
                    // Parcels under ROUTE_KEY, with result code -1 (RESULT_OK).
                    routesActivity.searchView.clearFocus();
                    Intent intent = new Intent();
                    intent.putExtra(RoutesActivity.ROUTE_KEY, Parcels.wrap(Route.class, route));
                    routesActivity.setResult(-1, intent);
                    routesActivity.finish();
                }
                return;
            }
        }
    }
}
