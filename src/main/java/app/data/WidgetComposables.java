package app.data;

import app.db.CoordinateEntity;
import app.db.RouteEntity;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Route writes of FolderRepository. Kind 1: stores a new route (name, folder, coordinates) at the end
 * of its folder. Kind 0: moves the routes with the listed ids from one folder to the end of another.
 * Both hand on the stored route (kind 0: the last one moved).
 */
public final class WidgetComposables implements Single.OnSubscribe<RouteEntity> {
    public final FolderRepository repository;
    public final String first;
    public final String second;
    public final List list;
    public final int kind;

    public WidgetComposables(FolderRepository repository, String first, String second, List list, int kind) {
        this.repository = repository;
        this.first = first;
        this.second = second;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void call(SingleSubscriber<? super RouteEntity> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            RouteEntity result = this.kind == 1 ? insert(realm) : move(realm);
            realm.commitTransaction();
            subscriber.onSuccess(result);
            QuickActionsGlanceReceiver.refreshWidgets(App.context);
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }

    /** first is the route's name, second its folder id, list its coordinates. */
    public final RouteEntity insert(Realm realm) {
        RouteEntity route = new RouteEntity();
        route.setId(UUID.randomUUID().toString());
        route.setName(this.first);
        route.setFolderId(this.second);
        route.setSortOrder(this.repository.countRoutesInFolder(realm, this.second));
        for (Object item : this.list) {
            Coordinate coordinate = (Coordinate) item;
            CoordinateEntity entity = new CoordinateEntity();
            entity.setLatitude(coordinate.getLatitude());
            entity.setLongitude(coordinate.getLongitude());
            entity.setAltitude(coordinate.getAltitude());
            route.getCoordinates().add(entity);
        }
        return realm.copyToRealm(route);
    }

    /** first is the folder the routes leave, second the folder they go to, list their ids. */
    public final RouteEntity move(Realm realm) {
        RouteEntity moved = null;
        for (Object id : this.list) {
            RouteEntity route = FolderRepository.folderQuery(realm, this.first).equalTo("id", (String) id).findFirst();
            if (route == null) {
                continue;
            }
            for (RouteEntity after : FolderRepository.folderQuery(realm, this.first).greaterThan("sortOrder", route.getSortOrder()).findAll()) {
                after.setSortOrder(after.getSortOrder() - 1);
            }
            route.setSortOrder(this.repository.countRoutesInFolder(realm, this.second));
            route.setFolderId(this.second);
            moved = route;
        }
        return moved;
    }
}
