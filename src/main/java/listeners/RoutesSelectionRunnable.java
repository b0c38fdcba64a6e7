/*
 * Each action reads the screen's selectedRouteIds and selectedFolderIds sets; the single-item
 * actions look the item up by id and close the action mode before opening their dialog. Moving
 * hands both id sets, as arrays, to a folder picker, and deleting chooses a dialog by how many
 * routes and folders are selected.
 */
package listeners;

import app.ui.dialogs.DialogLauncher;

import android.os.Bundle;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.dialog.FolderPickerDialogFragment;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import app.ui.dialogs.DialogFactory;

import app.db.FolderEntity;

import java.util.Set;

/**
 * Runs one action on the routes screen's current selection. The mode picks it: 0 edits, 1 renames
 * the selected folder, 2 moves, 3 opens or deletes, and any other value copies.
 */
public final class RoutesSelectionRunnable implements Runnable {
    public final int mode;
    public final RoutesActivity activity;

    public RoutesSelectionRunnable(RoutesActivity routesActivity, int i) {
        this.mode = i;
        this.activity = routesActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        RoutesActivity routesActivity = this.activity;
        switch (i) {
            case 0:
                Set editIds = routesActivity.selectedRouteIds;
                // Edit needs exactly one selected route; with 0 or 2 or more, or with an id
                // findRouteById no longer resolves, nothing happens and the action mode stays
                // open. The index comes from indexOf on displayedRoutes and is -1 if the route is
                // not displayed.
                if (editIds.size() == 1) {
                    Route routeToEdit = routesActivity.findRouteById((String) editIds.iterator().next());
                    if (routeToEdit != null) {
                        routesActivity.selectionManager.closeActionMode();
                        routesActivity.showEditModeDialog(routeToEdit, routesActivity.displayedRoutes.indexOf(routeToEdit));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                routesActivity.selectionManager.renameSelectedFolder();
                return;
            case 2:
                String routeKey = RoutesActivity.ROUTE_KEY;
                // If this check fails, the Pro gate is shown instead of the picker.
                if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                    routesActivity.folderDelegate.showProGate();
                    return;
                }
                // RoutesResultCallback.onFragmentResult reads these "itemIds" and "folderIds" keys
                // back from the picker's extra data, so the names must match on both sides.
                String[] itemIdArray = (String[]) routesActivity.selectedRouteIds.toArray(new String[0]);
                String[] folderIdArray = (String[]) routesActivity.selectedFolderIds.toArray(new String[0]);
                Bundle bundle = new Bundle();
                bundle.putStringArray("itemIds", itemIdArray);
                bundle.putStringArray("folderIds", folderIdArray);
                // The picker is built with the "routes" kind, the current folder id, the id bundle
                // and MOVE_ITEM_PICKER_TAG, and shown under a fixed fragment tag. toArray copies
                // the sets, so later selection changes do not alter the ids sent.
                FolderPickerDialogFragment.newInstance("routes", routesActivity.folderDelegate.currentFolderId, bundle, RoutesActivity.MOVE_ITEM_PICKER_TAG).show(routesActivity.getSupportFragmentManager(), "FolderNavigationDelegate.folderPickerDialog");
                return;
            case 3:
                Set routeIds = routesActivity.selectedRouteIds;
                int size = routeIds.size();
                Set folderIds = routesActivity.selectedFolderIds;
                // total counts routes plus folders; for example 2 routes and 1 folder give 3,
                // which goes to the bulk dialog.
                int total = size + folderIds.size();
                // An empty selection does nothing. One folder on its own gets the folder delete
                // confirmation. One route on its own gets the single-route delete dialog. Any other mix
                // goes to the bulk confirmation.
                if (total != 0) {
                    if (folderIds.size() == 1 && routeIds.isEmpty()) {
                        // The folder is looked up by id through the selection manager; if it is
                        // not found, nothing happens and the action mode stays open.
                        FolderEntity folder = routesActivity.selectionManager.findFolderById((String) folderIds.iterator().next());
                        if (folder != null) {
                            routesActivity.selectionManager.closeActionMode();
                            routesActivity.folderDelegate.deleteFolder(folder);
                            return;
                        }
                        return;
                    } else if (routeIds.size() == 1 && folderIds.isEmpty()) {
                        Route routeToDelete = routesActivity.findRouteById((String) routeIds.iterator().next());
                        if (routeToDelete != null) {
                            routesActivity.selectionManager.closeActionMode();
                            routesActivity.showDeleteDialog(routeToDelete, routesActivity.displayedRoutes.indexOf(routeToDelete));
                            return;
                        }
                        return;
                    } else {
                        DialogLauncher builder = DialogFactory.newBuilder();
                        builder.putIntValue(R.string.delete);
                        // total serves both as the plural quantity and as the format argument, so
                        // 3 selects the plural form for 3 and inserts 3 into the message.
                        builder.putSubtitle(routesActivity.getResources().getQuantityString(R.plurals.delete_selected_message, total, Integer.valueOf(total)));
                        builder.putMessageRes(R.string.delete);
                        builder.putMaxValue(android.R.string.cancel);
                        // No callback is attached here; the dialog is identified only by
                        // DELETE_SELECTED_DIALOG_TAG.
                        builder.tag = RoutesActivity.DELETE_SELECTED_DIALOG_TAG;
                        builder.showFragmentDialog(routesActivity.getSupportFragmentManager());
                        return;
                    }
                }
                return;
            default:
                Set copyIds = routesActivity.selectedRouteIds;
                // Copy follows the same rule as edit: exactly one route id that findRouteById
                // still resolves, otherwise nothing happens and the action mode stays open.
                if (copyIds.size() == 1) {
                    Route routeToCopy = routesActivity.findRouteById((String) copyIds.iterator().next());
                    if (routeToCopy != null) {
                        routesActivity.selectionManager.closeActionMode();
                        routesActivity.showCopyDialog(routeToCopy);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
