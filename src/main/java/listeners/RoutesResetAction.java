/*
 * Rx completion actions that reload the routes list. Mode 0 closes the selection action mode
 * before reloading; any other mode first leaves reorder mode when the sort menu item exists and
 * reorder is on, then empties the displayed, full and folder-visible lists so the reload starts
 * from empty.
 */
package listeners;

import android.view.MenuItem;

import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import rx.functions.Action0;

public final class RoutesResetAction implements Action0 {
    public final int mode;
    public final RoutesActivity activity;

    public RoutesResetAction(RoutesActivity routesActivity, int i) {
        this.mode = i;
        this.activity = routesActivity;
    }

    @Override // rx.functions.Action0
    public final void call() {
        switch (this.mode) {
            case 0: {
                RoutesActivity routesActivity = this.activity;
                routesActivity.selectionManager.closeActionMode();
                routesActivity.loadRoutes(-1);
                return;
            }
            default: {
                RoutesActivity routesActivity = this.activity;
                MenuItem menuItem = routesActivity.menuSort;
                if (menuItem != null && routesActivity.reorderMode) {
                    routesActivity.toggleSortMode(menuItem);
                }
                routesActivity.displayedRoutes.clear();
                routesActivity.allRoutes.clear();
                routesActivity.folderDelegate.visibleItems.clear();
                routesActivity.loadRoutes(-1);
                return;
            }
        }
    }
}
