/*
 * Emits data read from the default Realm through a Single, with caseIndex choosing what is
 * emitted. Case 0 returns a list of Pair(MarkerTypeRealm, Long count), ordered by type id. Any
 * other value returns detached copies of every Favorite. Each branch skips all work if the
 * subscriber has already unsubscribed. After delivering success or error, it closes its Realm and
 * unsubscribes.
 */
package app.data;

import android.util.Pair;


import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import app.db.Favorite;
import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;
import app.state.UserTierResolver;
import rx.Single;
import rx.SingleSubscriber;


public final class LoadAction implements Single.OnSubscribe {
    /**
     * 0 picks the marker-type count branch; every other value picks the favorites branch.
     */
    public final int caseIndex;

    public LoadAction(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void call(Object object) {
        int caseIndex = this.caseIndex;
        SingleSubscriber singleSubscriber = (SingleSubscriber)object;
        switch (caseIndex) {
            case 0: {
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    ArrayList arrayList = new ArrayList();
                    RealmResults markerTypes = realm.where(MarkerTypeRealm.class).findAll().sort("id");
                    java.util.Iterator iterator = markerTypes.iterator();
                    while (iterator.hasNext()) {
                        MarkerTypeRealm markerTypeRealm = (MarkerTypeRealm)iterator.next();
                        RealmQuery realmQuery = realm.where(MarkerEntity.class);
                        realmQuery.equalTo("typeId", markerTypeRealm.getId());
                        // Runs one count query per marker type, so a type with no markers still
                        // appears, with a count of 0.
                        arrayList.add(Pair.create(markerTypeRealm, Long.valueOf(realmQuery.count())));
                    }
                    singleSubscriber.onSuccess(arrayList);
                }
                catch (Throwable throwable) {
                    // If onError itself throws, the Realm is closed and the subscriber
                    // unsubscribed before the rethrow, so neither is left open.
                    try {
                        singleSubscriber.onError(throwable);
                    }
                    catch (Throwable throwable2) {
                        realm.close();
                        singleSubscriber.unsubscribe();
                        throw throwable2;
                    }
                }
                realm.close();
                singleSubscriber.unsubscribe();
                break;
            }
            default: {
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    boolean hasMatches = true;
                    RealmQuery realmQuery = realm.where(Favorite.class);
                    realmQuery.isNotNull("folderId");
                    if (realmQuery.count() <= 0L) {
                        hasMatches = false;
                    }
                    // XOR with true negates isPro, so only non-pro users get favorites grouped by
                    // folder.
                    boolean sortByFolder = true ^ UserTierResolver.isPro(UserTierResolver.getTier());
                    RealmResults results;
                    // Example: a non-pro user with favorites in folders A and B gets A's favorites
                    // by sortOrder, then B's. A pro user, or one whose favorites have no folder,
                    // gets a single list ordered by sortOrder alone.
                    if (sortByFolder && hasMatches) {
                        results = realm.where(Favorite.class).findAll().sort(new String[]{"folderId", "sortOrder"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
                    } else {
                        results = realm.where(Favorite.class).findAll().sort("sortOrder");
                    }
                    // copyFromRealm detaches the results so they stay readable after the Realm is
                    // closed below.
                    singleSubscriber.onSuccess(realm.copyFromRealm(results));
                }
                catch (Throwable throwable) {
                    try {
                        singleSubscriber.onError(throwable);
                    }
                    catch (Throwable throwable2) {
                        realm.close();
                        singleSubscriber.unsubscribe();
                        throw throwable2;
                    }
                }
                realm.close();
                singleSubscriber.unsubscribe();
                break;
            }
        }
    }
}
