/*
 * Finishes an action on one of three screens, chosen by the action code: 0 removes a marker type
 * row, 1 refreshes the routes screen after a move, and any other value does the same for
 * favorites. The activity must be of the matching type, or the cast throws ClassCastException.
 */
package markertypes;

import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import rx.functions.Action0;

public final class DeleteRefreshAction implements Action0 {
    public final int action;
    public final BaseActivity activity;
    public final int position;

    public DeleteRefreshAction(BaseActivity activity, final int position, int action) {
        this.action = action;
        this.activity = activity;
        this.position = position;
    }

    @Override public final void call() {
        switch (action) {
            case 0: {
                MarkerTypesActivity markerTypesActivity = (MarkerTypesActivity) activity;
                // The row position is taken before removal, while position still refers to this
                // item in the list.
                int itemPos = markerTypesActivity.adapter.toItemPosition(position);
                markerTypesActivity.markerTypes.remove(position);
                markerTypesActivity.adapter.notifyItemRemoved(itemPos);
                break;
            }
            case 1: {
                RoutesActivity routesActivity = (RoutesActivity) activity;
                // Here position carries the count of moved items. Zero logs nothing, and a value
                // above 1 marks the move as plural.
                if (position > 0) {
                    routesActivity.analytics.logFolderItemMoved("routes", position, position > 1);
                }
                routesActivity.selectionManager.closeActionMode();
                routesActivity.loadRoutes(-1);
                break;
            }
            default:
                // Any action other than 0 and 1 lands here, with position again counting the moved
                // items.
                FavoritesActivity favoritesActivity = (FavoritesActivity) activity;
                if (position > 0) {
                    favoritesActivity.analytics.logFolderItemMoved("favorites", position, position > 1);
                }
                favoritesActivity.selectionController.closeActionMode();
                favoritesActivity.reloadFavorites(-1);
                break;
        }
    }
}
