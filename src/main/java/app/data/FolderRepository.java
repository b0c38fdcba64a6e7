/*
 * Reads and writes routes grouped by folder in the default Realm. Queries scoped to one folder
 * start from folderQuery, where a null folder id selects routes that have no folder.
 * reorderFolderItems and deleteFolderTree edit managed objects inside the caller's write
 * transaction, while getRoutesInFolders and filter open and close a Realm of their own. Each
 * instance method wraps an OnSubscribe action in Single.create and maps its result. Because
 * Single.create is lazy, no Realm work starts until something subscribes.
 */
package app.data;

import com.ralmetor.gpsjoystick.model.Route;

import app.ads2.AppSettings;
import app.ads2.RxTaskAction;
import app.db.FolderEntity;
import app.db.RouteEntity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Route and folder persistence. The static helpers take an open Realm and leave opening, closing
 * and transactions to the caller. The instance methods build a Single that runs on the IO
 * scheduler and passes through a StoreMapper. The folder tree itself is FolderRepository2's.
 */
public final class FolderRepository extends FolderRepository2 {
    /**
     * Supplies the route id that countRoutesInFolder leaves out of its count; StoreAction's route
     * listing reads this field to exclude the same id.
     */
    public final AppSettings folderSource;

    public FolderRepository(AppSettings appSettings) {
        this.folderSource = appSettings;
    }

    /**
     * Walks the folders below parentFolderId depth first. For every child folder it deletes that
     * folder's routes, then recurses into the child's own children. Only RouteEntity rows are
     * removed: the FolderEntity rows stay, and so do routes whose folderId is parentFolderId
     * itself. Parent links must not form a cycle, because the recursion has no visited set to stop
     * it.
     */
    public static void deleteFolderTree(Realm realm, String parentFolderId) {
        RealmQuery realmQuery = realm.where(FolderEntity.class);
        realmQuery.equalTo("parentFolderId", parentFolderId);
        RealmResults folders = realmQuery.findAll();
        java.util.Iterator iterator = folders.iterator();
        while (iterator.hasNext()) {
            FolderEntity folderEntity = (FolderEntity)iterator.next();
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.equalTo("folderId", folderEntity.getId());
            // deleteAllFromRealm needs the caller's write transaction to be open.
            realmQuery.findAll().deleteAllFromRealm();
            FolderRepository.deleteFolderTree(realm, folderEntity.getId());
        }
    }

    /**
     * Opens its own default Realm, which the finally block closes even when a query throws. Routes
     * come back grouped in the order of folderIds, each converted with toRoute, with no sorting
     * inside a folder. A folder id listed twice yields its routes twice.
     */
    public static ArrayList getRoutesInFolders(ArrayList folderIds) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ArrayList routes = new ArrayList();
            int size = folderIds.size();
            int index = 0;
            while (index < size) {
                Object element = folderIds.get(index);
                ++index;
                String folderId = (String)element;
                RealmQuery realmQuery = realm.where(RouteEntity.class);
                realmQuery.equalTo("folderId", folderId);
                RealmResults results = realmQuery.findAll();
                java.util.Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    RouteEntity routeEntity = (RouteEntity)iterator.next();
                    routes.add(routeEntity.toRoute());
                }
            }
            return routes;
        }
        finally {
            realm.close();
        }
    }

    /**
     * The ids of the routes inside the given folders.
     */
    public static ArrayList filter(ArrayList folderIds) {
        ArrayList ids = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (Object folderId : folderIds) {
                // Unlike getRoutesInFolders, this goes through folderQuery, so a null entry picks
                // routes without a folder, and each folder's ids come out in sortOrder.
                for (Object route : FolderRepository.folderQuery(realm, (String) folderId).findAll().sort("sortOrder")) {
                    ids.add(((RouteEntity) route).getId());
                }
            }
        } finally {
            realm.close();
        }
        return ids;
    }

    /**
     * Callers chain further conditions onto the returned query. A null folderId selects routes
     * whose folderId is null; any other value selects an exact match.
     */
    public static RealmQuery<RouteEntity> folderQuery(Realm realm, String folderId) {
        RealmQuery realmQuery;
        if (folderId == null) {
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.isNull("folderId");
        } else {
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.equalTo("folderId", folderId);
        }
        return realmQuery;
    }

    /**
     * Moves the route at fromOrder to toOrder inside one folder and shifts the routes between them
     * by one step, inside the caller's write transaction. The position counter assumes the
     * sortOrder values in the range are unique and contiguous. Moving down from 1 to 3 turns
     * orders 1,2,3 into 3,1,2. Moving up from 3 to 1 swaps the bounds to 1 and 3, then turns 1,2,3
     * into 2,3,1.
     */
    public static RealmResults reorderFolderItems(Realm realm, int fromOrder, int toOrder, String folderId) {
        boolean movingDown;
        if (toOrder > fromOrder) {
            movingDown = true;
        } else {
            movingDown = false;
        }
        // From here on fromOrder is the lower and toOrder the upper bound of the range.
        if (!movingDown) {
            int swap = fromOrder;
            fromOrder = toOrder;
            toOrder = swap;
        }
        RealmQuery realmQuery = FolderRepository.folderQuery(realm, folderId);
        realmQuery.greaterThanOrEqualTo("sortOrder", fromOrder);
        realmQuery.lessThanOrEqualTo("sortOrder", toOrder);
        RealmResults sorted = realmQuery.findAll().sort("sortOrder");
        // position holds the sortOrder each item in the sorted range is expected to have, starting
        // at the lower bound.
        int position = fromOrder;
        java.util.Iterator iterator = sorted.iterator();
        while (iterator.hasNext()) {
            RouteEntity routeEntity = (RouteEntity)iterator.next();
            // Going down, the first item is the moved one and takes the upper bound while the
            // others each lose one. Going up, the last item is the moved one and takes the lower
            // bound while the others each gain one.
            if (movingDown) {
                if (position == fromOrder) {
                    routeEntity.setSortOrder(toOrder);
                } else {
                    routeEntity.setSortOrder(position - 1);
                }
            } else if (position == toOrder) {
                routeEntity.setSortOrder(fromOrder);
            } else {
                routeEntity.setSortOrder(position + 1);
            }
            ++position;
        }
        return sorted;
    }

    public final Single addRoutesToFolder(String first, String second, List list) {
        WidgetComposables action = new WidgetComposables(this, first, second, list, 1);
        // subscribeOn moves the action's Realm work to the IO scheduler. removeRoutesFromFolder
        // builds the same WidgetComposables action, differing only in the last argument, 0 instead
        // of 1.
        Single single = Single.create(action).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(0));
    }

    public final int countRoutesInFolder(Realm realm, String folderId) {
        RealmQuery realmQuery = FolderRepository.folderQuery(realm, folderId);
        // The route whose id getOrCreateLastRouteId returns is not counted, and the long count is
        // narrowed to int.
        realmQuery.notEqualTo("id", this.folderSource.getOrCreateLastRouteId());
        return (int)realmQuery.count();
    }

    public final Single loadFolderNames(String id) {
        RealmReadAction action = new RealmReadAction(id, 5, this);
        Single single = Single.create(action).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(0));
    }

    public final Single loadSortedFolders() {
        // The StoreAction branch chosen here (case 1) emits detached copies of stored RouteEntity
        // rows, not folder records.
        StoreAction storeAction = new StoreAction(this, 1);
        Single single = Single.create(storeAction).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(2));
    }

    public final Single loadFolder(String id) {
        FolderNameAction folderNameAction = new FolderNameAction(this, id, 0);
        Single single = Single.create(folderNameAction).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(2));
    }

    public final Single loadRoutesByIds(String[] ids) {
        RouteIdsAction routeIdsAction = new RouteIdsAction(this, ids, 1);
        Single single = Single.create(routeIdsAction).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(2));
    }

    public final Single removeRoutesFromFolder(String first, ArrayList arrayList, String second) {
        // second is handed to WidgetComposables before arrayList, the same argument layout that
        // addRoutesToFolder uses.
        WidgetComposables action = new WidgetComposables(this, first, second, arrayList, 0);
        Single single = Single.create(action).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(0));
    }

    public final Single deleteRoutes(List list) {
        RxTaskAction rxTaskAction = new RxTaskAction(9, this, list);
        Single single = Single.create(rxTaskAction).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(0));
    }

    public final Single<Route> saveRoute(Route route) {
        // This constructor sets case 2, which updates a route that is already stored; StoreAction
        // does the clamping and reordering.
        StoreAction storeAction = new StoreAction(this, route);
        Single single = Single.create(storeAction).subscribeOn(Schedulers.io());
        return single.map(new StoreMapper(0));
    }
}
