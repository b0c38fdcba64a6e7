/*
 * Runs one of three blocking jobs, picked by mode, when called. Modes 0 and 1 turn an optional
 * folder path string into a folder id through a FolderPathResolver. They then create a route or
 * save a favorite in that folder, wait for the rx Single and return the stored Route or
 * PlaceLocation. Any other mode merges a given id array with the filtered subfolder ids of the
 * requested folders into an ordered String array with no duplicates. Each mode casts the four
 * Object fields to its own types, so callers must pass exactly those types.
 */
package app.gpx.task;

import app.folders.FolderPathResolver;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.ralmetor.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import places.FavoriteDraft;
import gpx.RouteItem;

import app.data.FolderRepository2;

import app.folders.FolderFilter;


import rx.Single;

/**
 * Background callables; {@code mode} selects between creating a route, saving a favorite
 * and collecting folder ids.
 */
public final class FetchTask implements Callable {
    /**
     * 0 creates a route, 1 saves a favorite, and any other value collects folder ids.
     */
    public final int mode;
    public final Object owner;
    /**
     * A folder path string in modes 0 and 1, and an array of folder ids in the default mode.
     */
    public final Serializable key;
    public final Object store;
    public final Object source;

    public FetchTask(Object owner, Serializable key, Object store, Object source, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.store = store;
        this.source = source;
    }

    @Override
    public final Object call() {
        int mode = this.mode;

        Object owner = this.owner;
        String key = null;
        Serializable serializable = this.key;
        Object store = this.store;
        Object source = this.source;

        switch (mode) {
            case 0: {
                GPXRouteFragment gpxRouteFragment = (GPXRouteFragment) owner;
                String str = (String) serializable;
                FolderPathResolver preferences = (FolderPathResolver) store;
                RouteItem draft = (RouteItem) source;
                // With a null str the key stays null and the route is created at the top level.
                if (str != null) {
                    String key2 = GPXRouteFragment.positionKey;
                    key = preferences.folderIdFor(str);
                }
                // toBlocking().value() on the next line waits on the calling thread for the
                // Single's one value, and an error from the Single is rethrown out of call().
                Single<Route> createRoute = gpxRouteFragment.gpxStore.addRoutesToFolder(draft.name, key, RouteItem.toCoordinates(draft.coordinates));
                // The value returned by value() is cast to Route and returned as the result.
                return (Route) createRoute.toBlocking().value();
            }
            case 1: {
                GPXWayPointFragment gpxWayPointFragment = (GPXWayPointFragment) owner;
                String str = (String) serializable;
                FolderPathResolver preferences = (FolderPathResolver) store;
                FavoriteDraft draft = (FavoriteDraft) source;
                // Resolves the folder the same way as mode 0, but saves through the waypoint
                // fragment's repository.
                if (str != null) {
                    String key2 = GPXWayPointFragment.POSITION_KEY;
                    key = preferences.folderIdFor(str);
                }
                Single<PlaceLocation> saveFavorite = gpxWayPointFragment.repository.saveFavorite(draft, key);
                return (PlaceLocation) saveFavorite.toBlocking().value();
            }
            default: {
                String[] existingIds = (String[]) owner;
                String[] folderIds = (String[]) serializable;
                FolderRepository2 repository = (FolderRepository2) store;
                FolderFilter filter = (FolderFilter) source;
                // LinkedHashSet keeps the first insertion order and drops repeats, so existing ids
                // come first. For example, existing ["a","b"] plus filtered ["b","c"] gives
                // ["a","b","c"].
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                // add existing filter IDs, if any
                if (existingIds != null) {
                    for (String id : existingIds) {
                        linkedHashSet.add(id);
                    }
                }

                ArrayList arrayList = new ArrayList();
                // Unlike existingIds, folderIds has no null check, so a null array throws
                // NullPointerException.
                for (String folderId : folderIds) {
                    // getClass() has no other effect than throwing NullPointerException when
                    // repository is null, since getSubfolderIds is called statically.
                    repository.getClass();
                    arrayList.addAll(FolderRepository2.getSubfolderIds(folderId));
                }

                // Only the collected subfolder ids pass through the filter; existing ids are kept
                // unfiltered.
                linkedHashSet.addAll(filter.filter(arrayList));
                // Given a zero-length array, toArray allocates a String[] of exactly the set's
                // size.
                String[] emptyArray = new String[0];
                return linkedHashSet.toArray(emptyArray);
            }
        }
    }
}
