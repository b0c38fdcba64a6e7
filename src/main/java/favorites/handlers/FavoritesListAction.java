/*
 * Passes a loaded list, together with the request code fixed at construction, to the activity's
 * onLocationsLoaded. The value must be a List, or the cast throws ClassCastException.
 */
package favorites.handlers;

import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;

import java.util.List;

import rx.functions.Action1;

public final class FavoritesListAction implements Action1 {
    public final int kind;
    public final FavoritesActivity activity;
    public final int requestCode;

    public FavoritesListAction(FavoritesActivity item, int requestCode, int startIndex) {
        this.kind = startIndex;
        this.activity = item;
        this.requestCode = requestCode;
    }

    @Override
    public final void call(Object value0) {

        int kind = this.kind;
        int requestCode = this.requestCode;
        FavoritesActivity activity = this.activity;
        List<?> value = (List<?>) value0;
        // Both branches make the same call, so kind does not change what happens.
        switch (kind) {
            case 0:
                String tag2 = FavoritesActivity.KEY_PLACE_LOCATION;
                activity.onLocationsLoaded(requestCode, value);
                break;
            default:
                String tag = FavoritesActivity.KEY_PLACE_LOCATION;
                activity.onLocationsLoaded(requestCode, value);
                break;
        }
    }
}
