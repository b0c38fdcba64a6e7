/*
 * Handles items or errors emitted to the GPX export screen, with the id choosing how the argument
 * is read. Id 4 takes a list of favorite places and adds them to the screen, and id 1 passes
 * routes to a static helper. Ids 0, 3, 5 and any other value treat the argument as a Throwable and
 * show an error message for that id.
 */
package app.ui.handlers;

import rx.functions.Action1;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import java.util.List;

import ui.dialog.MessageDialogs;

public final class GpxExportLoadHandler implements Action1 {
    private final int id; public final GPXExportActivity activity;
    public GpxExportLoadHandler(GPXExportActivity a, int i) { this.id = i; this.activity = a; }

    @Override
    public void call(Object arg) {
        final int id = this.id;
        final GPXExportActivity activity = this.activity;
        switch (id) {
            case 4: {
                final List places = (List) arg;
                // The waypoints section is passed to toggleSection while it is still expanded,
                // before any items change.
                if (activity.waypointsExpanded) {
                    activity.toggleSection(activity.topWaypoints, activity.waypointsHeader, true);
                }
                // The count is read before addItemsToFolders runs, so it covers places shown
                // before this batch; when none were shown, the empty placeholder is removed so it
                // doesn't stay next to the new items.
                if (activity.countPlaces() == 0) {
                    final int waypointsEmptyItemPos = activity.indexOfItem(
                            activity.waypointsEmptyItem);
                    // indexOfItem returns -1 when the placeholder is absent, and then nothing is
                    // removed; otherwise the list removal and notifyItemRemoved use the same
                    // position, keeping the adapter in step with displayItems.
                    if (waypointsEmptyItemPos > -1) {
                        activity.displayItems.remove(waypointsEmptyItemPos);
                        activity.exportAdapter.notifyItemRemoved(waypointsEmptyItemPos);
                    }
                }
                activity.showFolderProGateIfNeeded(places);
                activity.addItemsToFolders("favorites", places);
                // The header row is refreshed after the items are added, so its content matches
                // the new places.
                activity.exportAdapter.notifyItemChanged(activity.indexOfItem(activity.waypointsHeader));
                activity.updateExportMenu();
                break;
            }
            case 1: GPXExportActivity.onRoutesAdded(activity, (List) arg); break;
            case 3: {
                final Throwable e = (Throwable) arg;
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                MessageDialogs.showError(R.string.error_getting_marker, activity.getSupportFragmentManager());
                break;
            }
            case 5: {
                final Throwable e = (Throwable) arg;
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                MessageDialogs.showError(R.string.error_getting_favorites, activity.getSupportFragmentManager());
                break;
            }
            case 0: {
                final Throwable e = (Throwable) arg;
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                MessageDialogs.showError(R.string.export_error, activity.getSupportFragmentManager());
                break;
            }
            // Any id not listed above, such as 2, shows the routes error.
            default: {
                final Throwable e = (Throwable) arg;
                final String tag = GPXExportActivity.ADD_DIALOG_TAG;
                MessageDialogs.showError(R.string.error_getting_routes, activity.getSupportFragmentManager());
                break;
            }
        }
    }
}
