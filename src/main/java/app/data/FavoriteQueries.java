package app.data;

import app.ads2.RxTaskAction;
import app.db.Favorite;
import app.model.PlaceLocationImpl;
import app.util.AppUtils;

import com.ralmetor.gpsjoystick.model.PlaceLocation;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import places.FavoriteDraft;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Favorites in the Realm. The static helpers take an open Realm and leave transactions to the
 * caller; the instance methods return a Single that runs on the IO scheduler and hands on
 * PlaceLocation values.
 */
public final class FavoriteQueries {
    public final AppUtils mapper;

    public FavoriteQueries(AppUtils mapper) {
        this.mapper = mapper;
    }

    /**
     * The favorites of one folder; a null folderId means the top level.
     */
    public static RealmQuery<Favorite> favoriteQuery(Realm realm, String folderId) {
        RealmQuery<Favorite> query = realm.where(Favorite.class);
        if (folderId == null) {
            query.isNull("folderId");
        } else {
            query.equalTo("folderId", folderId);
        }
        return query;
    }

    /**
     * Moves the favorite at fromOrder to toOrder inside the caller's transaction and shifts the ones
     * between by one, as FolderRepository.reorderFolderItems does for routes.
     */
    public static RealmResults<Favorite> reorderFavoriteItems(Realm realm, int fromOrder, int toOrder, String folderId) {
        boolean movingDown = toOrder > fromOrder;
        if (!movingDown) {
            int swap = fromOrder;
            fromOrder = toOrder;
            toOrder = swap;
        }
        RealmQuery<Favorite> query = favoriteQuery(realm, folderId);
        query.greaterThanOrEqualTo("sortOrder", fromOrder);
        query.lessThanOrEqualTo("sortOrder", toOrder);
        RealmResults<Favorite> sorted = query.findAll().sort("sortOrder");
        int position = fromOrder;
        for (Favorite favorite : sorted) {
            if (movingDown) {
                favorite.setSortOrder(position == fromOrder ? toOrder : position - 1);
            } else {
                favorite.setSortOrder(position == toOrder ? fromOrder : position + 1);
            }
            ++position;
        }
        return sorted;
    }

    /**
     * The ids of the favorites inside the given folders.
     */
    public static ArrayList filter(ArrayList folderIds) {
        ArrayList ids = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (Object folderId : folderIds) {
                for (Favorite favorite : favoriteQuery(realm, (String) folderId).findAll().sort("sortOrder")) {
                    ids.add(favorite.getId());
                }
            }
        } finally {
            realm.close();
        }
        return ids;
    }

    /**
     * All favorites, in the order of the favorites screen.
     */
    public final Single<List<PlaceLocation>> getPlaceLocations() {
        return Single.create(new LoadAction(this, 1)).subscribeOn(Schedulers.io()).map(new FolderMapper(this.mapper, 2));
    }

    public final Single<List<PlaceLocation>> getPlaceLocations(String folderId) {
        return Single.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                return (List<PlaceLocation>) (List) AppUtils.toPlaceLocations(favoriteQuery(realm, folderId).findAll().sort("sortOrder"));
            } finally {
                realm.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The favorites with the given ids, in the order of the ids; unknown ids are skipped.
     */
    public final Single<List<PlaceLocation>> loadFavoritesByIds(String[] ids) {
        return Single.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                List<PlaceLocation> places = new ArrayList<>();
                for (String id : ids) {
                    Favorite favorite = realm.where(Favorite.class).equalTo("id", id).findFirst();
                    if (favorite != null) {
                        places.add(AppUtils.toPlaceLocation(favorite));
                    }
                }
                return places;
            } finally {
                realm.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stores the place as a new favorite at the end of the folder.
     */
    public final Single<PlaceLocation> savePlaceLocation(PlaceLocation placeLocation, String folderId) {
        return Single.create(new RxTaskAction(4, (PlaceLocationImpl) placeLocation, folderId)).subscribeOn(Schedulers.io()).map(new FolderMapper(this.mapper, 1));
    }

    public final Single<PlaceLocation> saveFavorite(FavoriteDraft draft, String folderId) {
        return Single.create(new RxTaskAction(7, draft, folderId)).subscribeOn(Schedulers.io()).map(new FolderMapper(this.mapper, 1));
    }
}
