/*
 * Runs one cleanup step on the favorites screen, chosen by sortKey. 0 dismisses the progress
 * dialog and shows the add-to-favorites dialog. 1 closes action mode and reloads. Any other value
 * resets the lists and reloads.
 */
package favorites.handlers;

import android.view.MenuItem;

import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;

import app.ui.dialogs.ProgressDialogs;
import rx.functions.Action0;

public final class FavoritesCleanupAction implements Action0 {
    public final FavoritesActivity activity;
    public final int sortKey;

    public FavoritesCleanupAction(FavoritesActivity activity, int startIndex) {
        this.sortKey = startIndex;
        this.activity = activity;
    }

    @Override
    public final void call() {

        int kind = this.sortKey;
        FavoritesActivity activity = this.activity;
        switch (kind) {
            case 0:
                String tag = FavoritesActivity.KEY_PLACE_LOCATION;
                // Dismissal comes first, so the progress dialog is gone before the add dialog
                // appears.
                ProgressDialogs.dismiss(activity.getSupportFragmentManager());
                activity.showAddToFavoritesDialog();
                break;
            case 1:
                activity.selectionController.closeActionMode();
                activity.reloadFavorites(-1);
                break;
            default:
                MenuItem sortMenuItem = activity.sortMenu;
                if (sortMenuItem != null) {
                    // toggleSortMode is reached only while sortMode is true and a sort menu item
                    // exists.
                    if (activity.sortMode) {
                        activity.toggleSortMode(sortMenuItem);
                    }
                }
                // All three lists are emptied before reloadFavorites, so the reload starts with no
                // places and no folder items held.
                activity.displayedLocations.clear();
                activity.allLocations.clear();
                activity.favoritesController.visibleItems.clear();
                activity.reloadFavorites(-1);
                break;
        }
    }
}
