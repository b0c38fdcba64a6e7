package app.data;

import app.db.RouteEntity;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Kind 0: the routes of one folder in their order, without the last-used route.
 */
public final class FolderNameAction implements Single.OnSubscribe<List<RouteEntity>> {
    public final FolderRepository repository;
    public final String folderId;
    public final int kind;

    public FolderNameAction(FolderRepository repository, String folderId, int kind) {
        this.repository = repository;
        this.folderId = folderId;
        this.kind = kind;
    }

    @Override
    public final void call(SingleSubscriber<? super List<RouteEntity>> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<RouteEntity> query = FolderRepository.folderQuery(realm, this.folderId);
            query.notEqualTo("id", this.repository.folderSource.getOrCreateLastRouteId());
            subscriber.onSuccess(realm.copyFromRealm(query.findAll().sort("sortOrder")));
        } catch (Throwable t) {
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }
}
