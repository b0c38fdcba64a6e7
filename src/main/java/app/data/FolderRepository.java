package app.data;

import com.ralmetor.gpsjoystick.model.Route;

import app.ads2.AppSettings;
import app.ads2.RxTaskAction;
import app.db.FolderEntity;
import app.db.RouteEntity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.internal.q_2;
import io.realm.t_2;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PreferenceStore;

import rx.Single;

import app.schedulers.IoScheduler;

import app.setup.ui.SetupHubComposables;

/**
 * Route and folder persistence. The static helpers take an open Realm and leave opening, closing
 * and transactions to the caller. The instance methods build a Single that runs on the IO
 * scheduler and passes through a StoreMapper.
 */
public final class FolderRepository {
    public final AppSettings folderSource;
    public final PreferenceStore scheduler;

    public FolderRepository(PreferenceStore preferenceStore, AppSettings appSettings) {
        this.scheduler = preferenceStore;
        this.folderSource = appSettings;
    }

    /**
     * Walks down from parentFolderId depth first. For each child folder it removes that folder's
     * routes, then recurses into its children. The deletes need the caller's Realm to be inside a
     * write transaction.
     */
    public static void deleteFolderTree(Realm realm, String parentFolderId) {
        RealmQuery realmQuery = realm.where(FolderEntity.class);
        realmQuery.d(1, "parentFolderId", parentFolderId);
        RealmResults folders = realmQuery.findAll();
        q_2 iterator = new t_2(folders);
        while (iterator.hasNext()) {
            FolderEntity folderEntity = (FolderEntity)iterator.next();
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.d(1, "folderId", folderEntity.getId());
            realmQuery.findAll().deleteAllFromRealm();
            FolderRepository.deleteFolderTree(realm, folderEntity.getId());
        }
    }

    /**
     * Opens and closes its own Realm. Routes are converted with toRoute so they stay usable after
     * the close. Output follows the order of folderIds: an id listed twice adds its routes twice,
     * and an empty list yields an empty result.
     */
    public static ArrayList getRoutesInFolders(ArrayList folderIds) {
        Realm realm = SetupHubComposables.openDefaultRealm();
        try {
            ArrayList routes = new ArrayList();
            int size = folderIds.size();
            int index = 0;
            while (index < size) {
                Object element = folderIds.get(index);
                ++index;
                String folderId = (String)element;
                RealmQuery realmQuery = realm.where(RouteEntity.class);
                realmQuery.d(1, "folderId", folderId);
                RealmResults results = realmQuery.findAll();
                q_2 iterator = new t_2(results);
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

    public static RealmQuery folderQuery(Realm realm, String folderId) {
        RealmQuery realmQuery;
        // A null folderId gets its own condition on "folderId" rather than being passed as a
        // value.
        if (folderId == null) {
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.k("folderId");
        } else {
            realmQuery = realm.where(RouteEntity.class);
            realmQuery.d(1, "folderId", folderId);
        }
        return realmQuery;
    }

    /**
     * Moves the item at fromOrder to toOrder and shifts the items between by one, inside the
     * caller's transaction. It assumes the sortOrder values in the range are contiguous, because
     * the i-th result is treated as sitting at fromOrder + i.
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
        realmQuery.i(fromOrder);
        realmQuery.l(toOrder);
        RealmResults sorted = realmQuery.findAll().sort("sortOrder");
        int position = fromOrder;
        q_2 iterator = new t_2(sorted);
        while (iterator.hasNext()) {
            RouteEntity routeEntity = (RouteEntity)iterator.next();
            // Moving down from 2 to 5, the items at 2, 3, 4, 5 become 5, 2, 3, 4.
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
        Single single = new Single(action).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 0));
    }

    public final int countRoutesInFolder(Realm realm, String folderId) {
        RealmQuery realmQuery = FolderRepository.folderQuery(realm, folderId);
        realmQuery.n(this.folderSource.getOrCreateLastRouteId());
        // The long count is narrowed to int.
        return (int)realmQuery.count();
    }

    public final Single loadFolderNames(String id) {
        RealmReadAction action = new RealmReadAction(id, 5, this);
        Single single = new Single(action).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 0));
    }

    public final Single loadSortedFolders() {
        StoreAction storeAction = new StoreAction(this, 1);
        Single single = new Single(storeAction).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 2));
    }

    public final Single loadFolder(String id) {
        FolderNameAction folderNameAction = new FolderNameAction(this, id, 0);
        Single single = new Single(folderNameAction).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 2));
    }

    public final Single loadRoutesByIds(String[] ids) {
        RouteIdsAction routeIdsAction = new RouteIdsAction(this, ids, 1);
        Single single = new Single(routeIdsAction).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 2));
    }

    public final Single removeRoutesFromFolder(String first, ArrayList arrayList, String second) {
        WidgetComposables action = new WidgetComposables(this, first, second, arrayList, 0);
        Single single = new Single(action).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 0));
    }

    public final Single deleteRoutes(List list) {
        RxTaskAction rxTaskAction = new RxTaskAction(9, this, list);
        Single single = new Single(rxTaskAction).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 0));
    }

    public final Single saveRoute(Route route) {
        StoreAction storeAction = new StoreAction(this, route);
        Single single = new Single(storeAction).i(IoScheduler.getInstance().ioScheduler);
        return single.d(new StoreMapper(this.scheduler, 0));
    }
}
