package app.data;

import app.db.Favorite;
import app.db.FolderEntity;
import app.db.RouteEntity;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import rx.Completable;
import rx.CompletableSubscriber;

/**
 * Deletes, then completes. Kind 1: the folders of one type inside a folder (null: the top level),
 * with their subfolders and items. Kind 3: the favorites with the given ids. Kind 4: the favorites
 * of a folder. Kind 5: the routes of a folder, the last-used route kept. Kind 6: the routes with
 * the given ids. Removing single items closes the gap they leave in their folder's order.
 */
public final class RealmWriteAction implements Completable.OnSubscribe {
    public final Object repository;
    public final String folderId;
    public final String type;
    public final String[] ids;
    public final int kind;

    public RealmWriteAction(Object repository, String folderId, int kind) {
        this.repository = repository;
        this.folderId = folderId;
        this.type = null;
        this.ids = null;
        this.kind = kind;
    }

    public RealmWriteAction(Object repository, String[] ids, int kind) {
        this.repository = repository;
        this.folderId = null;
        this.type = null;
        this.ids = ids;
        this.kind = kind;
    }

    public RealmWriteAction(Object repository, String folderId, String type, int kind) {
        this.repository = repository;
        this.folderId = folderId;
        this.type = type;
        this.ids = null;
        this.kind = kind;
    }

    @Override
    public final void call(CompletableSubscriber observer) {
        if (this.kind == 1) {
            new DeleteFoldersAction(null, childFolderIds()).call(observer);
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            switch (this.kind) {
                case 3:
                    for (String id : this.ids) {
                        Favorite favorite = realm.where(Favorite.class).equalTo("id", id).findFirst();
                        if (favorite != null) {
                            RealmResults<Favorite> after = FavoriteQueries.favoriteQuery(realm, favorite.getFolderId()).greaterThan("sortOrder", favorite.getSortOrder()).findAll();
                            favorite.deleteFromRealm();
                            for (Favorite item : after) {
                                item.setSortOrder(item.getSortOrder() - 1);
                            }
                        }
                    }
                    break;
                case 4:
                    FavoriteQueries.favoriteQuery(realm, this.folderId).findAll().deleteAllFromRealm();
                    break;
                case 5: {
                    String lastRouteId = ((FolderRepository) this.repository).folderSource.getOrCreateLastRouteId();
                    for (RouteEntity route : FolderRepository.folderQuery(realm, this.folderId).notEqualTo("id", lastRouteId).findAll()) {
                        route.getCoordinates().deleteAllFromRealm();
                        route.deleteFromRealm();
                    }
                    break;
                }
                default:
                    for (String id : this.ids) {
                        RouteEntity route = realm.where(RouteEntity.class).equalTo("id", id).findFirst();
                        if (route != null) {
                            RealmResults<RouteEntity> after = FolderRepository.folderQuery(realm, route.getFolderId()).greaterThan("sortOrder", route.getSortOrder()).findAll();
                            route.getCoordinates().deleteAllFromRealm();
                            route.deleteFromRealm();
                            for (RouteEntity item : after) {
                                item.setSortOrder(item.getSortOrder() - 1);
                            }
                        }
                    }
                    break;
            }
            realm.commitTransaction();
            observer.onCompleted();
            QuickActionsGlanceReceiver.refreshWidgets(App.context);
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            observer.onError(t);
        } finally {
            realm.close();
        }
    }

    public final String[] childFolderIds() {
        Realm realm = Realm.getDefaultInstance();
        try {
            ArrayList<String> children = new ArrayList<>();
            for (FolderEntity folder : FolderRepository2.queryChildrenSorted(realm, this.folderId, this.type)) {
                children.add(folder.getId());
            }
            return children.toArray(new String[0]);
        } finally {
            realm.close();
        }
    }
}
