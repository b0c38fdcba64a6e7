package app.data;

import app.db.MarkerTypeRealm;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import io.realm.Realm;

import rx.functions.Action0;

/**
 * Stores the default marker type when no marker type is stored, so markers can be placed at once.
 * Runs as the database's initial data and again before the marker types are listed.
 */
public final class SeedMarkerTypes implements Action0 {
    /** Types made in the app take ids from here up, clear of the server's ids. */
    public static final int FIRST_LOCAL_ID = 1000000000;

    public final MarkerRepository repository;

    public SeedMarkerTypes(MarkerRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void call() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            seed(realm);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
    }

    /**
     * Inside the caller's transaction.
     */
    public static void seed(Realm realm) {
        if (realm.where(MarkerTypeRealm.class).count() > 0) {
            return;
        }
        MarkerTypeRealm markerType = new MarkerTypeRealm();
        markerType.setId(FIRST_LOCAL_ID);
        markerType.setName(App.context.getString(R.string.markers));
        markerType.setIconUrl("");
        realm.copyToRealm(markerType);
    }
}
