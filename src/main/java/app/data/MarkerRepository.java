package app.data;

import app.datasource.MarkerDataSource;
import app.db.MarkerEntity;

import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.net.data.MarkerData;

import io.realm.Realm;

import java.util.List;

import places.FavoriteDraft;
import rx.Completable;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Marker types and their markers in the Realm.
 */
public final class MarkerRepository {
    /** Markers placed in the app take ids from here up, clear of the server's ids. */
    public static final int FIRST_LOCAL_MARKER_ID = 1000000000;

    public final MarkerDataSource dataSource;

    public MarkerRepository(MarkerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Stores one downloaded marker of the given type, inside the caller's transaction.
     */
    public static void insertMarker(Realm realm, MarkerData data, int typeId) {
        MarkerEntity marker = new MarkerEntity();
        marker.setId(data.id);
        marker.setTypeId(typeId);
        marker.setName(data.name);
        marker.setLatitude(data.latitude);
        marker.setLongitude(data.longitude);
        marker.setAltitude(data.altitude);
        realm.copyToRealm(marker);
    }

    /**
     * Every stored marker type with its marker count, in id order.
     */
    public final Single<List<MarkerType>> getMarkerTypes() {
        return Single.create(new LoadAction(this, 0)).subscribeOn(Schedulers.io()).map(this.dataSource);
    }

    /**
     * Stores the places as new markers of the given type.
     */
    public final Completable insertMarkers(int typeId, List<FavoriteDraft> places) {
        return Completable.fromAction(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                Number maxId = realm.where(MarkerEntity.class).max("id");
                int nextId = maxId == null ? FIRST_LOCAL_MARKER_ID : Math.max(maxId.intValue() + 1, FIRST_LOCAL_MARKER_ID);
                for (FavoriteDraft place : places) {
                    MarkerEntity marker = new MarkerEntity();
                    marker.setId(nextId++);
                    marker.setTypeId(typeId);
                    marker.setName(place.name);
                    marker.setLatitude(place.latitude);
                    marker.setLongitude(place.longitude);
                    marker.setAltitude(place.altitude);
                    realm.copyToRealm(marker);
                }
                realm.commitTransaction();
            } catch (RuntimeException e) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                throw e;
            } finally {
                realm.close();
            }
        }).subscribeOn(Schedulers.io());
    }
}
