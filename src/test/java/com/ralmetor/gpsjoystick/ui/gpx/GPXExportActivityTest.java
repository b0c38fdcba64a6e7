package com.ralmetor.gpsjoystick.ui.gpx;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.choose;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.fab;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import app.data.SettingKey;
import app.db.FolderEntity;
import app.gpxfilter.XmlNamespaceFilter;
import app.gpxio.GpxParser;
import gpx.GpxDocument;
import gpx.RouteItem;
import places.FavoriteDraft;

/** GPX export: favorites and routes picked on their screens are written where the user chooses. */
@RunWith(RobolectricTestRunner.class)
public class GPXExportActivityTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    @Test
    public void writesThePickedFavoritesAndRoutesToTheChosenDocument() throws Exception {
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        FolderEntity trips = (FolderEntity) App.settings.getFolderRepository2().addFolder("Trips", null, "favorites").toBlocking().value();
        App.settings.getFavoriteQueries().savePlaceLocation(PlaceLocation.builder().setId("").setName("Peak").setAddress("Top")
                .setLatitude(46.5).setLongitude(7.9).setAltitude(2000.0).setSortOrder(0).build(), trips.getId()).toBlocking().value();
        App.settings.getFolderRepository().addRoutesToFolder("Walk", null, Arrays.asList(
                Coordinate.builder().setLatitude(1).setLongitude(2).setAltitude(null).build(),
                Coordinate.builder().setLatitude(1.1).setLongitude(2.1).setAltitude(5.0).build())).toBlocking().value();
        GPXExportActivity export = Robolectric.buildActivity(GPXExportActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(export);

        fab(export.getWindow().getDecorView()).performClick();
        idle();
        choose(export.getSupportFragmentManager(), GPXExportActivity.ADD_DIALOG_TAG, 0);
        Intent favoritesIntent = shadow.getNextStartedActivityForResult().intent;
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, favoritesIntent).setup().get();
        idle();
        row(favorites.findViewById(R.id.favorites_list), 0).performClick();  // the folder: select its contents
        idle();
        choose(favorites.getSupportFragmentManager(), FavoritesActivity.FOLDER_SELECT_DIALOG_TAG, 1);
        favorites.selectionController.actionMode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        shadow.receiveResult(favoritesIntent, Activity.RESULT_OK, shadowOf(favorites).getResultIntent());
        idle();

        fab(export.getWindow().getDecorView()).performClick();
        idle();
        choose(export.getSupportFragmentManager(), GPXExportActivity.ADD_DIALOG_TAG, 1);
        Intent routesIntent = shadow.getNextStartedActivityForResult().intent;
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class, routesIntent).setup().get();
        idle();
        row(routes.findViewById(R.id.routes_list), 0).performClick();
        idle();
        routes.selectionManager.actionMode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        shadow.receiveResult(routesIntent, Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        idle();

        shadow.clickMenuItem(R.id.menu_export);
        idle();
        choose(export.getSupportFragmentManager(), GPXExportActivity.FORMAT_DIALOG_TAG, 0);  // GPX
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File document = new File(export.getCacheDir(), "export.gpx");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        idle();

        GpxParser parser = new GpxParser(2);
        parser.filters.add(new XmlNamespaceFilter(1));
        GpxDocument written = parser.parse(new FileInputStream(document));
        FavoriteDraft peak = (FavoriteDraft) written.waypoints.get(0);
        assertEquals("Peak", peak.name);
        assertEquals("Top", peak.address);
        assertEquals(2000.0, peak.altitude, 0.0);
        assertEquals("Trips", peak.folderPath);
        RouteItem walk = (RouteItem) written.routes.get(0);
        assertEquals("Walk", walk.name);
        assertEquals(2, walk.coordinates.size());
        assertEquals(5.0, walk.coordinates.get(1).altitude, 0.0);
    }
}
