package data;

import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;

import java.util.ArrayList;

import app.data.MarkerRepository;
import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;
import app.model.RouteBuilderImpl;

import io.realm.Realm;
import rx.Single;
import rx.SingleSubscriber;

/**
 * Kind 1: the markers of one marker type as a route for export, named after the type, its points
 * in marker id order.
 */
public final class MarkerTypeOnSubscribe implements Single.OnSubscribe<Route> {
    public final MarkerRepository repository;
    public final int typeId;
    public final int kind;

    public MarkerTypeOnSubscribe(MarkerRepository repository, int typeId, int kind) {
        this.repository = repository;
        this.typeId = typeId;
        this.kind = kind;
    }

    @Override
    public final void call(SingleSubscriber<? super Route> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            MarkerTypeRealm markerType = realm.where(MarkerTypeRealm.class).equalTo("id", this.typeId).findFirst();
            ArrayList<Coordinate> coordinates = new ArrayList<>();
            for (MarkerEntity marker : realm.where(MarkerEntity.class).equalTo("typeId", this.typeId).findAll().sort("id")) {
                coordinates.add(Coordinate.builder().setLatitude(marker.getLatitude()).setLongitude(marker.getLongitude()).setAltitude(marker.getAltitude()).build());
            }
            RouteBuilderImpl builder = (RouteBuilderImpl) Route.builder();
            builder.id = "markerType" + this.typeId;
            builder.setName(markerType != null && markerType.getName() != null ? markerType.getName() : "");
            builder.setSortOrder(0);
            builder.setCoordinates(coordinates);
            subscriber.onSuccess(builder.build());
        } catch (Throwable t) {
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }
}
