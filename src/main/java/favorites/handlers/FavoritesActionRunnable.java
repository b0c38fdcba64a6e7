/*
 * Runs one favorites-screen action, chosen by sortKey, against the activity it holds: 0 shows an
 * altitude progress dialog, 1 opens the copy dialog, 2 opens the edit screen, 3 renames the
 * selected folder, 4 starts a move through the folder picker, and any other value deletes. The
 * copy, edit and delete paths read the activity's selectedLocationIds and selectedFolderIds sets,
 * so those sets must hold the current selection when run is called. The single-target paths close
 * action mode only after they have resolved their target.
 */
package favorites.handlers;

import android.content.Intent;
import android.os.Bundle;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.dialog.FolderPickerDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.edit.EditFavoriteActivity;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.DialogFactory;
import app.db.FolderEntity;

import org.parceler.Parcels;

import java.util.Set;

public final class FavoritesActionRunnable implements Runnable {

    public final FavoritesActivity activity;
    /**
     * Picks the branch that run() takes; values outside 0 to 4 fall to the delete path.
     */
    public final int sortKey;

    public FavoritesActionRunnable(FavoritesActivity item, int startIndex) {
        this.sortKey = startIndex;
        this.activity = item;
    }

    @Override
    public final void run() {
        int kind = this.sortKey;
        FavoritesActivity activity = this.activity;
        Set<String> selectedLocationIds;
        switch (kind) {
            case 0:
                String tag = FavoritesActivity.KEY_PLACE_LOCATION;
                // The tag lookup keeps a second progress dialog from stacking when this action
                // runs while one is still showing.
                if (activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
                    ProgressDialogs.newInstance(R.string.retrieving_altitude, true)
                            .show(activity.getSupportFragmentManager());
                }
                break;

            case 1:
                selectedLocationIds = activity.selectedLocationIds;
                // Copy needs exactly one selected place; with zero or several selected, nothing
                // happens.
                if (selectedLocationIds.size() == 1) {
                    // findLocationById can return null when no place matches the id; the action is
                    // then dropped and action mode stays open.
                    PlaceLocation location = activity.findLocationById(selectedLocationIds.iterator().next());
                    if (location != null) {
                        activity.selectionController.closeActionMode();
                        activity.showCopyDialog(location);
                    }
                }
                break;
            case 2:
                selectedLocationIds = activity.selectedLocationIds;
                if (selectedLocationIds.size() == 1) {
                    PlaceLocation location2 = activity.findLocationById(selectedLocationIds.iterator().next());
                    if (location2 != null) {
                        activity.selectionController.closeActionMode();
                        // indexOf gives the place's position in displayedLocations, or -1 if it is
                        // absent, and that value is sent as EXTRA_POSITION under request code 1.
                        int index = activity.displayedLocations.indexOf(location2);
                        activity.startActivityForResult(new Intent(activity, EditFavoriteActivity.class)
                                .putExtra(EditFavoriteActivity.EXTRA_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, location2))
                                .putExtra(EditFavoriteActivity.EXTRA_POSITION, index), 1);
                    }
                }
                break;
            case 3:
                // Delegates entirely; no selection count is checked here.
                activity.selectionController.renameSelectedFolder();

                break;
            case 4:
                String tag0 = FavoritesActivity.KEY_PLACE_LOCATION;
                // Non-pro tiers see the gate, and no picker opens.
                if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
                    activity.favoritesController.showProGate();
                    break;
                }
                // The keys "itemIds" and "folderIds" are what FavoritesResultHandler.onFragmentResult
                // reads back from the picker result.
                String[] itemIds = (String[]) activity.selectedLocationIds.toArray(new String[0]);
                String[] folderIds = (String[]) activity.selectedFolderIds.toArray(new String[0]);
                Bundle extraData = new Bundle();
                extraData.putStringArray("itemIds", itemIds);
                extraData.putStringArray("folderIds", folderIds);
                // The picker starts at the current folder, carries the selected ids in extraData,
                // and returns its result under MOVE_ITEM_PICKER_TAG.
                FolderPickerDialogFragment.newInstance("favorites", activity.favoritesController.currentFolderId,
                        extraData, FavoritesActivity.MOVE_ITEM_PICKER_TAG)
                        .show(activity.getSupportFragmentManager(), "FolderNavigationDelegate.folderPickerDialog");
                break;

            default:
                Set<String> selectedLocationIds0 = activity.selectedLocationIds;
                int itemCount = selectedLocationIds0.size();
                Set<String> selectedFolderIds0 = activity.selectedFolderIds;
                // totalCount counts places and folders together; for example, 2 places and 1
                // folder give 3.
                int totalCount = itemCount + selectedFolderIds0.size();

                // With nothing selected, delete does nothing.
                if (totalCount == 0) {
                    break;
                }

                // A lone folder with no places goes straight to deleteFolder, and no confirmation
                // is built here.
                if (selectedFolderIds0.size() == 1 && selectedLocationIds0.isEmpty()) {
                    String folderId = selectedFolderIds0.iterator().next();
                    FolderEntity folder = activity.selectionController.findFolderById(folderId);
                    if (folder != null) {
                        activity.selectionController.closeActionMode();
                        activity.favoritesController.deleteFolder(folder);
                    }
                    break;
                }

                // A lone place with no folders gets the single-item delete dialog, which receives
                // the place's displayedLocations index.
                if (selectedLocationIds0.size() == 1 && activity.selectedFolderIds.isEmpty()) {
                    PlaceLocation location3 = activity.findLocationById(selectedLocationIds0.iterator().next());
                    if (location3 != null) {
                        activity.selectionController.closeActionMode();
                        int index2 = activity.displayedLocations.indexOf(location3);
                        activity.showDeleteDialog(location3, index2);
                    }
                } else {
                    // Any other mix, such as 2 places and 1 folder, gets one confirmation dialog.
                    // Its plural message uses totalCount, here 3, both to pick the plural form and
                    // as the number shown. DELETE_SELECTED_DIALOG_TAG lets the answer be matched
                    // to this bulk delete.
                    DialogLauncher dialog = DialogFactory.createBuilder();
                    dialog.putIntValue(R.string.delete);
                    dialog.putSubtitle(activity.getResources()
                            .getQuantityString(R.plurals.delete_selected_message, totalCount, totalCount));
                    dialog.putMessageRes(R.string.delete);
                    dialog.putMaxValue(android.R.string.cancel);
                    dialog.tag = FavoritesActivity.DELETE_SELECTED_DIALOG_TAG;
                    dialog.showFragmentDialog(activity.getSupportFragmentManager());
                }
                break;
        }
    }
}
