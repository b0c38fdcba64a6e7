package lookups;

import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.data.FavoriteQueries;
import app.data.FolderRepository2;

/**
 * Kind 2: selects what a folder holds, with its subfolders, on the favorites screen; returns how
 * many favorites were added to the selection.
 */
public final class LocationLookupAction implements Callable<Integer> {
    public final FavoritesActivity activity;
    public final String folderId;
    public final int kind;

    public LocationLookupAction(FavoritesActivity activity, String folderId, int kind) {
        this.activity = activity;
        this.folderId = folderId;
        this.kind = kind;
    }

    @Override
    public final Integer call() {
        switch (this.kind) {
            default:
                ArrayList ids = FavoriteQueries.filter(FolderRepository2.getSubfolderIds(this.folderId));
                int added = 0;
                for (Object id : ids) {
                    if (this.activity.selectedLocationIds.add(id)) {
                        added++;
                    }
                }
                return added;
        }
    }
}
