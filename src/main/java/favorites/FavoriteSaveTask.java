package favorites;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import java.util.concurrent.Callable;

import app.folders.FolderPathResolver;
import places.FavoriteDraft;

/**
 * Kind 2: saves one imported waypoint as a favorite, in the folder of its path.
 */
public final class FavoriteSaveTask implements Callable<PlaceLocation> {
    public final GPXWayPointFragment fragment;
    public final String path;
    public final FavoriteDraft favorite;
    public final int kind;

    public FavoriteSaveTask(GPXWayPointFragment fragment, String path, FavoriteDraft favorite, int kind) {
        this.fragment = fragment;
        this.path = path;
        this.favorite = favorite;
        this.kind = kind;
    }

    @Override
    public final PlaceLocation call() {
        String folderId = new FolderPathResolver(App.settings.getFolderRepository2(), "favorites").folderIdFor(this.path);
        return this.fragment.repository.saveFavorite(this.favorite, folderId).toBlocking().value();
    }
}
