/*
 * Handles taps on list rows for two adapters. Modes 0 to 2 treat the owner as the route list
 * adapter and the target as a Route: 0 toggles selection, 1 opens the edit dialog and 2 the delete
 * dialog, each through the adapter's activity3 and skipped when it is null. Any other mode treats
 * the owner as the KML placemark adapter and the target as placemark data, and forwards the tap
 * with its position to that adapter's listener.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPlacemarkAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import app.ads2.PlacemarkData;

import app.gpximport.PlacemarkClickListener;

import app.ui.handlers.GpxImportFragment;

import java.util.Set;

public final class RoutesItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final Object target;
    /**
     * Row position captured at construction and not refreshed by this class; every branch passes
     * it on as stored.
     */
    public final int position;

    /**
     * The argument order differs from the fields: the position comes third and the mode last.
     */
    public RoutesItemClickListener(RecyclerView.Adapter owner, Object obj, int i, int modeIndex) {
        this.mode = modeIndex;
        this.owner = owner;
        this.target = obj;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        RecyclerView.Adapter owner = this.owner;
        Object obj = this.target;
        int position = this.position;
        switch (i) {
            case 0: {
                RouteListAdapter routeListAdapter = (RouteListAdapter) owner;
                Route route = (Route) obj;
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity == null) {
                    return;
                }
                Set set = routesActivity.selectedRouteIds;
                // In start-in-select mode the selection set is edited directly: an id already
                // present is removed, an absent one is added, then the title is updated and only
                // this row is redrawn. Otherwise the selection manager takes the toggle with the
                // same position and id.
                if (routesActivity.startInSelectMode) {
                    if (set.contains(route.getId())) {
                        set.remove(route.getId());
                    } else {
                        set.add(route.getId());
                    }
                    routesActivity.updateSelectionTitle();
                    RouteListAdapter adapter = routesActivity.adapter;
                    // The stored position is mapped through toAdapterPosition before notifying, so
                    // the redrawn index is the adapter's, not the raw list index.
                    adapter.notifyItemChanged(adapter.toAdapterPosition(position));
                    return;
                }
                routesActivity.selectionManager.toggleItemSelection(position, route.getId());
                return;
            }
            case 1: {
                RouteListAdapter routeListAdapter = (RouteListAdapter) owner;
                Route route = (Route) obj;
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity == null) {
                    return;
                }
                routesActivity.showEditModeDialog(route, position);
                return;
            }
            case 2: {
                RouteListAdapter routeListAdapter = (RouteListAdapter) owner;
                Route route = (Route) obj;
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity == null) {
                    return;
                }
                routesActivity.showDeleteDialog(route, position);
                return;
            }
            default: {
                KMLPlacemarkAdapter kmlPlacemarkAdapter = (KMLPlacemarkAdapter) owner;
                PlacemarkData placemarkData = (PlacemarkData) obj;
                GpxImportFragment listener = kmlPlacemarkAdapter.listener;
                // A null listener drops the tap; the cast assumes the fragment implements
                // PlacemarkClickListener, or it throws ClassCastException.
                if (listener != null) {
                    ((PlacemarkClickListener) listener).onPlacemarkClick(placemarkData, position);
                }
                return;
            }
        }
    }
}
