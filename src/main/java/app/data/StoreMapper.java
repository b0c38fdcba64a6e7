package app.data;

import app.db.RouteEntity;

import com.ralmetor.gpsjoystick.model.Route;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Turns stored routes into Route values: kind 0 one RouteEntity, kind 2 a list of them.
 */
public final class StoreMapper implements Func1<Object, Object> {
    public final int kind;

    public StoreMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call(Object value) {
        switch (this.kind) {
            case 0:
                return ((RouteEntity) value).toRoute();
            default:
                List<Route> routes = new ArrayList<>();
                for (Object entity : (Iterable<?>) value) {
                    routes.add(((RouteEntity) entity).toRoute());
                }
                return routes;
        }
    }
}
