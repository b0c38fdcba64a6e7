/*
 * Runs one of three Realm jobs for a Single, chosen by caseIndex. Case 0 maps "typeId_" plus each
 * marker type id to its highest marker id, skipping types that have no markers. Case 1 emits
 * detached copies of every route except the last-route id, with the order depending on the user
 * tier. The Route constructor selects the default branch, which updates a stored route's name,
 * coordinates and sortOrder in one transaction, then emits it and refreshes widgets. Each branch
 * opens its own default Realm, then closes it and unsubscribes.
 */
package app.data;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.Iterator;

import app.db.CoordinateEntity;
import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;
import app.state.UserTierResolver;
import app.db.RouteEntity;
import rx.Single;
import rx.SingleSubscriber;


public final class StoreAction implements Single.OnSubscribe {
    public final int caseIndex;
    /**
     * Holds a Route for the default branch and the FolderRepository for case 1; case 0 does not
     * read it.
     */
    public final Object target;

    public StoreAction(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void call(Object object) {
        int caseIndex = this.caseIndex;
        SingleSubscriber singleSubscriber = (SingleSubscriber)object;
        switch (caseIndex) {
            // Reached through caseIndex 2, which the Route constructor sets, and through any other
            // value besides 0 and 1.
            default: {
                Route route = (Route)this.target;
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    RealmQuery realmQuery = realm.where(RouteEntity.class);
                    realmQuery.equalTo("id", route.getId());
                    // Only updates a stored route. If none has this id, findFirst yields null and
                    // getFolderId throws; the catch then cancels the transaction and reports the
                    // error.
                    RouteEntity routeEntity = (RouteEntity)realmQuery.findFirst();
                    String folderId = routeEntity.getFolderId();
                    // The count includes the route itself, so it is at least 1 and lastIndex is at
                    // least 0.
                    int routeCount = (int)FolderRepository.folderQuery(realm, folderId).count();
                    int currentOrder = routeEntity.getSortOrder();
                    int newOrder = route.getSortOrder();
                    int lastIndex = routeCount - 1;
                    // Clamps the requested order into 0..lastIndex: with 4 routes in the folder, 7
                    // becomes 3 and -2 becomes 0.
                    newOrder = newOrder > lastIndex ? lastIndex : (newOrder < 0 ? 0 : newOrder);
                    routeEntity.setName(route.getName());
                    // Old coordinate objects are deleted from the Realm, not just unlinked, before
                    // the new list is built.
                    routeEntity.getCoordinates().deleteAllFromRealm();
                    Iterator iterator = route.getCoordinates().iterator();
                    while (iterator.hasNext()) {
                        Coordinate coordinate = (Coordinate)iterator.next();
                        CoordinateEntity coordinateEntity = new CoordinateEntity();
                        coordinateEntity.setLatitude(coordinate.getLatitude());
                        coordinateEntity.setLongitude(coordinate.getLongitude());
                        coordinateEntity.setAltitude(coordinate.getAltitude());
                        // Adding the unmanaged entity to the managed list copies it into the
                        // Realm.
                        routeEntity.getCoordinates().add(coordinateEntity);
                    }
                    // currentOrder was read before any change, so reorderFolderItems shifts the
                    // neighbours and places this route at newOrder.
                    if (currentOrder != newOrder) {
                        FolderRepository.reorderFolderItems(realm, currentOrder, newOrder, folderId);
                    }
                    realm.commitTransaction();
                    // The managed entity is emitted while the Realm is still open. In RxJava 1 the
                    // map that saveRoute chains after this runs within this call, before the close
                    // below.
                    singleSubscriber.onSuccess(routeEntity);
                    // Widgets refresh only after a successful commit.
                    QuickActionsGlanceReceiver.refreshWidgets(App.context);
                }
                catch (Throwable throwable) {
                    try {
                        // The failure may come after the commit, from onSuccess or the widget
                        // refresh. At that point no transaction is open, and cancelling would
                        // throw.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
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
            case 1: {
                FolderRepository folderRepository = (FolderRepository)this.target;
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    boolean hasMatches = true;
                    RealmQuery realmQuery = realm.where(RouteEntity.class);
                    realmQuery.isNotNull("folderId");
                    if (realmQuery.count() <= 0L) {
                        hasMatches = false;
                    }
                    // Pro users get one list ordered by sortOrder. Other users get routes grouped
                    // by folderId, but only when at least one route has a folder.
                    boolean sortOnlyByOrder = UserTierResolver.isPro(UserTierResolver.getTier());
                    RealmQuery routeQuery = realm.where(RouteEntity.class);
                    // Leaves out the route whose id getOrCreateLastRouteId returns, as
                    // countRoutesInFolder does.
                    routeQuery.notEqualTo("id", folderRepository.folderSource.getOrCreateLastRouteId());
                    RealmResults results;
                    if (sortOnlyByOrder || !hasMatches) {
                        results = routeQuery.findAll().sort("sortOrder");
                    } else {
                        results = routeQuery.findAll().sort(new String[]{"folderId", "sortOrder"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
                    }
                    // copyFromRealm detaches the routes so they stay readable after the Realm is
                    // closed.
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
            case 0: {
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    HashMap map = new HashMap();
                    RealmResults markerTypes = realm.where(MarkerTypeRealm.class).findAll().sort("id");
                    java.util.Iterator iterator = markerTypes.iterator();
                    while (iterator.hasNext()) {
                        MarkerTypeRealm markerTypeRealm = (MarkerTypeRealm)iterator.next();
                        RealmQuery realmQuery = realm.where(MarkerEntity.class);
                        realmQuery.equalTo("typeId", markerTypeRealm.getId());
                        // max returns null when the type has no markers, and such types are left
                        // out of the map. Example: type 3 with marker ids 10 and 12 gives key
                        // typeId_3 with String.valueOf of 12.
                        Number number = realmQuery.max("id");
                        if (number == null) continue;
                        map.put("typeId_" + markerTypeRealm.getId(), String.valueOf(number));
                    }
                    singleSubscriber.onSuccess(map);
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

    /**
     * Sets caseIndex 2, which reaches the default branch of call, and keeps the route as target;
     * the repository argument is not stored.
     */
    public StoreAction(FolderRepository folderRepository, Route route) {
        this.caseIndex = 2;
        this.target = route;
    }
}
