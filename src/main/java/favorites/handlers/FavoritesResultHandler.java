/*
 * Turns results and errors from the favorites screen's background work into changes on the
 * activity, and runs the move of a selection into another folder once the picker returns. In
 * call(), kind 0 merges updated places into displayedLocations, 2 adds a new favorite, 4 sets the
 * pending location's altitude, 6 switches the screen to its error state, and 10 logs a
 * bulk-selection event; the other kinds show an error message. onFragmentResult builds the move as
 * two background steps and subscribes a new instance with kind 8 for failures.
 */
package favorites.handlers;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;
import app.data.FolderMutationAction;
import markertypes.DeleteRefreshAction;
import ui.dialog.MessageDialogs;
import app.ads2.AnalyticsLogger;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.List;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One handler serves many callbacks. `kind` selects the branch, and value0 must have the runtime
 * type that branch casts to, or the cast throws ClassCastException. onFragmentResult handles the
 * folder-picker result that moves the selection.
 */
public final class FavoritesResultHandler implements Action1, FragmentResultListener {
    /**
     * Selects the branch in call(); 7 has no case of its own and, like any other unlisted value,
     * shows the delete error.
     */
    public final int kind;
    public final FavoritesActivity activity;

    public FavoritesResultHandler(FavoritesActivity item, int startIndex) {
        this.kind = startIndex;
        this.activity = item;
    }

    @Override
    public void call(Object value0) {
        int sortKey = this.kind;
        FavoritesActivity activity = this.activity;
        switch (sortKey) {
            case 0:
                List<PlaceLocation> folders = (List<PlaceLocation>) value0;
                List<PlaceLocation> favoriteLocations = activity.displayedLocations;
                // Each returned place is matched to a displayed one by id with a linear scan, and
                // a place whose id is not shown is skipped. For example, if the shown ids are a, b
                // and c and the result holds b, index becomes 1, and only that row is replaced and
                // redrawn.
                for (PlaceLocation place : folders) {
                    int index = -1;
                    for (int i2 = 0; i2 < favoriteLocations.size(); i2++) {
                        if (favoriteLocations.get(i2).getId().equals(place.getId())) {
                            index = i2;
                            break;
                        }
                    }
                    if (index > -1) {
                        favoriteLocations.set(index, place);
                        activity.adapter.notifyItemChanged(activity.adapter.toAdapterPosition(index));
                    }
                }
                break;
            case 1:
                Throwable error = (Throwable) value0;
                String tag = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.sorry_unknown_error, activity.getSupportFragmentManager());
                break;
            case 2:

                FavoritesActivity.addFavoriteLocation(activity, (PlaceLocation) value0);
                break;
            case 3:
                Throwable throwable = (Throwable) value0;
                String tag2 = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.favorites_add_error, activity.getSupportFragmentManager());
                break;
            case 4:

                // The altitude that ElevationRepository found.
                Double elevation = (Double) value0;
                String tag4 = FavoritesActivity.KEY_PLACE_LOCATION;
                // A missing altitude leaves pendingLocation unchanged.
                if (elevation != null) {
                    // pendingLocation must be set here. toBuilder() must return a
                    // PlaceLocationBuilderImpl, because the altitude is written straight to its
                    // field, or the cast throws; the rebuilt location differs only in altitude.
                    PlaceLocationBuilder pendingLocationBuilder = activity.pendingLocation.toBuilder();
                    Double altitude = elevation;
                    altitude.getClass();
                    PlaceLocationBuilderImpl builderImpl = (PlaceLocationBuilderImpl) pendingLocationBuilder;
                    builderImpl.altitude = altitude;
                    activity.pendingLocation = builderImpl.build();
                }
                break;
            // Kinds 5, 8 and 9 show the same update_error message: the swipe callback subscribes 5
            // for place reorders and 9 for folder reorders, and onFragmentResult subscribes 8.
            case 5:
                Throwable throwable1 = (Throwable) value0;
                String tag5 = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.update_error, activity.getSupportFragmentManager());
                break;
            case 6:
                Throwable error2 = (Throwable) value0;
                String tag6 = FavoritesActivity.KEY_PLACE_LOCATION;
                // This error replaces the whole screen with the ERROR view instead of showing a
                // dialog.
                activity.setViewState(BetterViewAnimator.State.ERROR);
                break;
            case 8:
                Throwable error4 = (Throwable) value0;
                String tag8 = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.update_error, activity.getSupportFragmentManager());
                break;
            case 9:
                Throwable error5 = (Throwable) value0;
                String tag9 = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.update_error, activity.getSupportFragmentManager());
                break;
            case 10:
                // value0 must be a non-null Integer, because it is unboxed into selectedCount.
                Integer count = (Integer) value0;
                AnalyticsLogger analytics = activity.analytics;
                int selectedCount = count;
                Bundle bundle = new Bundle();
                bundle.putString("mode", "favorites");
                bundle.putInt("count", selectedCount);
                analytics.analytics.logEvent(bundle, "bulk_select_all_contents");
                break;
            default:
                Throwable error3 = (Throwable) value0;
                String tag7 = FavoritesActivity.KEY_PLACE_LOCATION;
                MessageDialogs.showError(R.string.delete_error, activity.getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        String str2 = FavoritesActivity.KEY_PLACE_LOCATION;
        // The picker result carries the target folder under resultFolderId and the original
        // extraData under resultExtraData; with no extraData, both id arrays stay null.
        String targetFolderId = bundle.getString("resultFolderId");
        Bundle extraData = bundle.getBundle("resultExtraData");
        String[] itemIds = null;
        if (extraData != null) {
            itemIds = extraData.getStringArray("itemIds");
        }
        String[] folderIds = null;
        if (extraData != null) {
            folderIds = extraData.getStringArray("folderIds");
        }

        // itemCount counts only the moved places, not folders, and this count is what
        // DeleteRefreshAction receives.
        int itemCount = itemIds != null ? itemIds.length : 0;

        // Each step is built only when it has ids to move. Otherwise Completable.complete() stands in so
        // the chain below keeps the same shape.
        Completable step1i = itemCount > 0
                ? Completable.create(new FolderMutationAction(activity.placeLocationRepository, targetFolderId, itemIds, 1))
                        .subscribeOn(Schedulers.io())
                : Completable.complete();

        // The folder step takes the folder ids before the target, while the place step takes the
        // target before the ids.
        Completable step2i = folderIds != null && folderIds.length > 0
                ? Completable.create(new FolderMutationAction(activity.folderRepository, folderIds, targetFolderId, 2))
                        .subscribeOn(Schedulers.io())
                : Completable.complete();

        // andThen starts the folder step only after the place step completes, so a failed place
        // move skips the folders and goes to kind 8. Both steps run on the io scheduler, and the
        // outcome is delivered on the main thread. Example: 3 places and no folders give itemCount
        // 3, a real place step and a complete() folder step.
        activity.auxSubscription = step1i.andThen(step2i)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteRefreshAction(activity, itemCount, 2), new FavoritesResultHandler(activity, 8));

    }
}
