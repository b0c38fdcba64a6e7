/*
 * Handles long presses on list rows for three kinds of row, chosen by mode: 0 a route in the route
 * list, 1 a folder, and any other value a favorite place. Routes and places start selection
 * through their screen's selection helper, finding the row's index by looking the item up in the
 * displayed list; folders go to the adapter's own folder long-click handler. onLongClick always
 * returns true, so the press counts as handled even when nothing was done.
 */
package listeners;

import android.view.View;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesPlaceAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import app.folders.BaseFolderAdapter;

import app.db.FolderEntity;

public final class RoutesItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final BaseFolderAdapter owner;
    public final Object target;

    public RoutesItemLongClickListener(BaseFolderAdapter baseFolderAdapter, Object obj, int i) {
        this.mode = i;
        this.owner = baseFolderAdapter;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0:
                RouteListAdapter routeListAdapter = (RouteListAdapter) this.owner;
                Route route = (Route) this.target;
                RoutesActivity routesActivity = routeListAdapter.activity3;
                // A route long-press acts only when the screen exists and is not in
                // start-in-select mode; indexOf returns -1 when the route is not in
                // displayedRoutes, and that -1 is passed on as the index.
                if (routesActivity != null && !routesActivity.startInSelectMode) {
                    routesActivity.selectionManager.toggleItemSelection(routesActivity.displayedRoutes.indexOf(route), route.getId());
                    break;
                }
                break;
            case 1:
                FolderEntity folderEntity = (FolderEntity) this.target;
                this.owner.onFolderLongClick(folderEntity);
                break;
            default:
                FavoritesPlaceAdapter favoritesPlaceAdapter = (FavoritesPlaceAdapter) this.owner;
                PlaceLocation placeLocation = (PlaceLocation) this.target;
                FavoritesActivity favoritesActivity = favoritesPlaceAdapter.activity2;
                if (favoritesActivity != null && !favoritesActivity.selectMode) {
                    favoritesActivity.selectionController.toggleItemSelection(favoritesActivity.displayedLocations.indexOf(placeLocation), placeLocation.getId());
                    break;
                }
                break;
        }
        return true;
    }
}
