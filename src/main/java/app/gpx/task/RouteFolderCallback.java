/*
 * Callback tied to one GPXRouteFragment. As an items listener it hands each changed list to the
 * fragment's route import, and as an rx Action1 its mode picks the handling. Mode 0 takes a folder
 * id string and sets it on the fragment's map view; any other mode takes an error and shows the
 * save error dialog.
 */
package app.gpx.task;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import java.util.ArrayList;

import app.folders.ItemsListener;

import rx.functions.Action1;

import ui.dialog.MessageDialogs;

public final class RouteFolderCallback implements Action1, ItemsListener {
    public final int mode;
    public final GPXRouteFragment fragment;

    public RouteFolderCallback(GPXRouteFragment gpxRouteFragment, int mode) {
        this.mode = mode;
        this.fragment = gpxRouteFragment;
    }

    @Override
    public void onItemsChanged(ArrayList arrayList) {
        String key = GPXRouteFragment.positionKey;
        fragment.importRoutes(arrayList);
    }

    @Override
    public void call(Object obj) {
        int mode = this.mode;
        GPXRouteFragment gpxRouteFragment = this.fragment;

        switch (mode) {
            case 0:
                String str = (String) obj;
                RouteMapView routeMapView = gpxRouteFragment.mapView;
                // A missing map view or a null id is silently ignored.
                if (routeMapView != null && str != null) {
                    routeMapView.setFolderId(str);
                    return;
                }
                return;
            default:
                Throwable error = (Throwable) obj;
                String positionKey = GPXRouteFragment.positionKey;
                MessageDialogs.showError(R.string.save_error, gpxRouteFragment.getChildFragmentManager());
        }
    }
}
