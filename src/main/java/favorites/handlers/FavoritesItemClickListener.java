/*
 * Click handler for one place row, built with the place and its position in the data list. Kind 0
 * toggles selection, 1 opens the edit screen for a result, and any other kind opens the delete
 * dialog. Each branch reads the activity from the adapter and does nothing if it is null.
 */
package favorites.handlers;

import android.content.Intent;
import android.view.View;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesPlaceAdapter;
import com.ralmetor.gpsjoystick.ui.favorites.edit.EditFavoriteActivity;

import org.parceler.Parcels;

import java.util.Set;

public final class FavoritesItemClickListener implements View.OnClickListener {

    public final int kind;
    public final FavoritesPlaceAdapter adapter;
    public final PlaceLocation location;
    /**
     * A data-list index, not an adapter row; it goes through toAdapterPosition before the adapter
     * is notified.
     */
    public final int position;

    public FavoritesItemClickListener(FavoritesPlaceAdapter item, PlaceLocation location, int position, int startIndex) {
        this.kind = startIndex;
        this.adapter = item;
        this.location = location;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                FavoritesActivity activity = adapter.activity2;
                if (activity != null) {
                    Set selectedLocationIds = activity.selectedLocationIds;
                    // In select mode, a click flips this place's id in selectedLocationIds: an id
                    // already present is removed, and an absent one is added.
                    if (activity.selectMode) {
                        if (selectedLocationIds.contains(location.getId())) {
                            selectedLocationIds.remove(location.getId());
                        } else {
                            selectedLocationIds.add(location.getId());
                        }
                        // The selection UI updates first, then only this one row is redrawn.
                        activity.updateSelectionUi();
                        activity.adapter.notifyItemChanged(
                                activity.adapter.toAdapterPosition(position));
                        break;
                    } else {
                        String id = location.getId();
                        // Outside select mode, the set is left alone here, and the controller
                        // receives the position and id instead.
                        activity.selectionController.toggleItemSelection(position, id);
                        break;
                    }
                }
                break;
            case 1:
                FavoritesActivity activity1 = adapter.activity2;
                if (activity1 != null) {
                    // The edit screen receives the wrapped place and its data position under
                    // request code 1.
                    activity1.startActivityForResult(new Intent(activity1, EditFavoriteActivity.class)
                            .putExtra(EditFavoriteActivity.EXTRA_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, location))
                            .putExtra(EditFavoriteActivity.EXTRA_POSITION, position), 1);
                }

                break;
            default:
                FavoritesActivity activity2 = adapter.activity2;
                if (activity2 != null) {
                    activity2.showDeleteDialog(location, position);
                }
                break;
        }
    }
}
