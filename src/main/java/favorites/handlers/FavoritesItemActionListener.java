/*
 * Click handler tied to one place: kind 0 opens the copy dialog for it, and any other kind returns
 * the place to the calling screen and closes this one. Both branches do nothing when the adapter
 * has no activity.
 */
package favorites.handlers;

import android.content.Intent;
import android.view.View;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesPlaceAdapter;

import org.parceler.Parcels;

public final class FavoritesItemActionListener implements View.OnClickListener {

    public final int kind;
    public final FavoritesPlaceAdapter adapter;
    /**
     * The place this listener acts on, fixed at construction.
     */
    public final PlaceLocation location;

    public FavoritesItemActionListener(FavoritesPlaceAdapter item, PlaceLocation location, int startIndex) {
        this.kind = startIndex;
        this.adapter = item;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FavoritesActivity activity = adapter.activity2;
                if (activity != null) {
                    activity.showCopyDialog(location);
                }
                break;
            default:
                FavoritesActivity activity1 = adapter.activity2;
                if (activity1 != null) {
                    activity1.searchView.clearFocus();

                    Intent intent = new Intent();
                    intent.putExtra(FavoritesActivity.KEY_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, location));
                    // -1 is Activity.RESULT_OK; the caller reads the place back from the
                    // KEY_PLACE_LOCATION extra, where it is wrapped with Parceler as a
                    // PlaceLocation.
                    activity1.setResult(-1, intent);
                    activity1.finish();
                }
                break;

        }
    }
}
