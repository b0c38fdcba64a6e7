package app.data;

import app.db.RouteEntity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Kind 1: the routes with the given ids, in the order of the ids; unknown ids are skipped.
 */
public final class RouteIdsAction implements Single.OnSubscribe<List<RouteEntity>> {
    public final FolderRepository repository;
    public final String[] ids;
    public final int kind;

    public RouteIdsAction(FolderRepository repository, String[] ids, int kind) {
        this.repository = repository;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public final void call(SingleSubscriber<? super List<RouteEntity>> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            List<RouteEntity> routes = new ArrayList<>();
            for (String id : this.ids) {
                RouteEntity route = realm.where(RouteEntity.class).equalTo("id", id).findFirst();
                if (route != null) {
                    routes.add(realm.copyFromRealm(route));
                }
            }
            subscriber.onSuccess(routes);
        } catch (Throwable t) {
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }
}
