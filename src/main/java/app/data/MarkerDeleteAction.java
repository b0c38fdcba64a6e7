/*
 * Deletes the markers of one marker type inside a single Realm transaction and signals the outcome
 * through a Completable. caseIndex 0 removes only the MarkerEntity rows with that typeId. Any
 * other value also removes the matching MarkerTypeRealm row. On failure the transaction is
 * cancelled and the error goes to onError; both branches close the Realm when they finish or fail.
 */
package app.data;

import com.ralmetor.gpsjoystick.model.MarkerType;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;
import rx.Completable;
import rx.CompletableSubscriber;


public final class MarkerDeleteAction
implements Completable.OnSubscribe {
    /**
     * 0 keeps the type row; any other value deletes it along with its markers.
     */
    public final int caseIndex;
    public final MarkerType markerType;
    public final MarkerRepository owner;

    public MarkerDeleteAction(MarkerRepository markerRepository, MarkerType markerType, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = markerRepository;
        this.markerType = markerType;
    }

    @Override
    public final void call(CompletableSubscriber object) {
        int caseIndex = this.caseIndex;
        CompletableSubscriber completableSubscriber = (CompletableSubscriber)object;
        switch (caseIndex) {
            default: {
                MarkerType markerType = this.markerType;
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    RealmQuery realmQuery = realm.where(MarkerEntity.class);
                    realmQuery.equalTo("typeId", markerType.getId());
                    realmQuery.findAll().deleteAllFromRealm();
                    realmQuery = realm.where(MarkerTypeRealm.class);
                    realmQuery.equalTo("id", markerType.getId());
                    ((MarkerTypeRealm)realmQuery.findFirst()).deleteFromRealm();
                    realm.commitTransaction();
                    // onCompleted is signalled only after the commit has succeeded.
                    completableSubscriber.onCompleted();
                }
                catch (Throwable throwable) {
                    try {
                        // Cancelling undoes both deletions, so a type and its markers disappear
                        // together or not at all.
                        realm.cancelTransaction();
                        completableSubscriber.onError(throwable);
                    }
                    catch (Throwable throwable2) {
                        // Closes the Realm before a failure in cancel or onError propagates.
                        realm.close();
                        throw throwable2;
                    }
                }
                realm.close();
                return;
            }
            case 0: {
                MarkerType markerType = this.markerType;
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    RealmQuery realmQuery = realm.where(MarkerEntity.class);
                    realmQuery.equalTo("typeId", markerType.getId());
                    realmQuery.findAll().deleteAllFromRealm();
                    realm.commitTransaction();
                    completableSubscriber.onCompleted();
                }
                catch (Throwable throwable) {
                    try {
                        realm.cancelTransaction();
                        completableSubscriber.onError(throwable);
                    }
                    catch (Throwable throwable2) {
                        realm.close();
                        throw throwable2;
                    }
                }
                realm.close();
                return;
            }
        }
    }
}
