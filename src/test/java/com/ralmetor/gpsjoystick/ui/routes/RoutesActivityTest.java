package com.ralmetor.gpsjoystick.ui.routes;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.choose;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.find;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.RouteEntity;
import io.realm.Realm;

/** Routes: a route drawn on the map is saved, then a coordinate is added in the advanced editor. */
@RunWith(RobolectricTestRunner.class)
public class RoutesActivityTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    @Test
    public void drawsARouteOnTheMapThenAddsACoordinateInTheEditor() {
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class, new Intent()).setup().get();
        idle();
        routes.mAddButton.performClick();
        idle();
        choose(routes.getSupportFragmentManager(), RoutesActivity.NEW_ITEM_DIALOG_TAG, 0);
        find(routes.mapView, MapView.class).getMapAsync(map -> {
            map.performMapClick(new LatLng(46.5581, 7.9052));
            map.performMapClick(new LatLng(46.6863, 7.8632));
        });
        idle();
        routes.mapView.findViewById(R.id.save_route_button).performClick();
        idle();
        type(routes.getSupportFragmentManager(), RouteMapView.class.getName() + ".saveRouteDialog", "Hike");
        assertEquals("Hike", routes.displayedRoutes.get(0).getName());

        row(routes.mRoutesList, 0).findViewById(R.id.edit_button).performClick();
        idle();
        choose(routes.getSupportFragmentManager(), RoutesActivity.EDIT_ROUTE_DIALOG_TAG, 1);  // advanced
        Intent editIntent = shadowOf(routes).getNextStartedActivityForResult().intent;
        EditRouteActivity edit = Robolectric.buildActivity(EditRouteActivity.class, editIntent).setup().get();
        RecyclerView fields = edit.findViewById(R.id.route_field_list);
        ScreenDriver.fab(edit.getWindow().getDecorView()).performClick();
        idle();
        View added = row(fields, 3);
        ((EditText) added.findViewById(R.id.latitude)).setText("46.7");
        ((EditText) added.findViewById(R.id.longitude)).setText("7.8");
        added.findViewById(R.id.save_button).performClick();
        ((EditText) row(fields, 0).findViewById(R.id.name)).setText("Hike 2");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        idle();
        shadowOf(routes).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();

        RouteEntity saved = Realm.getDefaultInstance().where(RouteEntity.class).findFirst();
        assertEquals("Hike 2", saved.getName());
        assertEquals(3, saved.getCoordinates().size());
        assertEquals(46.7, saved.getCoordinates().get(2).getLatitude(), 0.0);
        assertEquals(7.8, saved.getCoordinates().get(2).getLongitude(), 0.0);
        assertEquals("Hike 2", routes.displayedRoutes.get(0).getName());
    }
}
