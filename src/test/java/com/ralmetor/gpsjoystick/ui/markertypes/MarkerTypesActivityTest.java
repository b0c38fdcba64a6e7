package com.ralmetor.gpsjoystick.ui.markertypes;

import static com.ralmetor.gpsjoystick.ui.ScreenDriver.find;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.idle;
import static com.ralmetor.gpsjoystick.ui.ScreenDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.SettingKey;
import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;
import backend.LocalBackend;
import io.realm.Realm;

/** Marker types: a new type gets a marker placed on its map; custom markers come from the server. */
@RunWith(RobolectricTestRunner.class)
public class MarkerTypesActivityTest {
    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start("stubs/backend");
    }

    @AfterClass
    public static void stopBackend() {
        LocalBackend.stop();
    }

    @Test
    public void createsATypePlacesAMarkerAndDownloadsCustomMarkers() {
        MarkerTypesActivity activity = Robolectric.buildActivity(MarkerTypesActivity.class, new Intent()).setup().get();
        idle();
        activity.mAddButton.performClick();
        idle();
        Dialog form = ScreenDriver.dialog(activity.getSupportFragmentManager(), MarkerTypesActivity.MARKER_TYPE_DIALOG_TAG).getDialog();
        ((EditText) form.findViewById(R.id.name)).setText("Shops");
        ((EditText) form.findViewById(R.id.icon_url)).setText(System.getProperty("gpsjoystick.backend") + "/shop.png");
        form.findViewById(R.id.save_button).performClick();
        idle();
        MarkerType shops = activity.markerTypes.get(activity.markerTypes.size() - 1);
        assertEquals("Shops", shops.getName());

        row(activity.mMarkerTypesList, activity.markerTypes.size() - 1).findViewById(R.id.add_button).performClick();
        activity.markerMapView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));  // the map starts on the first draw
        idle();
        find(activity.markerMapView, MapView.class).getMapAsync(map -> map.performMapClick(new LatLng(48.85, 2.35)));
        idle();
        MarkerEntity placed = Realm.getDefaultInstance().where(MarkerEntity.class).findFirst();
        assertEquals(shops.getId(), placed.getTypeId());
        assertEquals(48.85, placed.getLatitude(), 0.0);
        activity.onBackPressed();
        idle();

        shadowOf(activity).clickMenuItem(R.id.menu_download);
        idle();
        Dialog download = ScreenDriver.dialog(activity.getSupportFragmentManager(), MarkerTypesActivity.DOWNLOAD_DIALOG_TAG).getDialog();
        download.findViewById(R.id.download_button).performClick();
        idle();

        // The placed marker and those of stubs/backend/markers.json: Viewpoint with 3, Fountain with 2.
        assertEquals(6, Realm.getDefaultInstance().where(MarkerEntity.class).count());
        assertTrue((Boolean) App.settings.getAppSettings().prefs.get(SettingKey.CUSTOM_MARKERS_ENABLED, false));
        assertEquals("Viewpoint", activity.markerTypes.get(0).getName());
    }

    private static void delete(MarkerTypesActivity activity, int row) {
        row(activity.mMarkerTypesList, row).findViewById(R.id.delete_button).performClick();
        idle();
        ((AlertDialog) ScreenDriver.dialog(activity.getSupportFragmentManager(), MarkerTypesActivity.DELETE_DIALOG_TAG)
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deletingAServerTypeOnlyEmptiesItWhileAnOwnTypeGoes() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        MarkerTypeRealm viewpoint = realm.createObject(MarkerTypeRealm.class);
        viewpoint.setId(1);
        viewpoint.setName("Viewpoint");
        viewpoint.setIconUrl("");
        MarkerEntity marker = realm.createObject(MarkerEntity.class);
        marker.setId(101);
        marker.setTypeId(1);
        realm.commitTransaction();
        MarkerTypesActivity activity = Robolectric.buildActivity(MarkerTypesActivity.class, new Intent()).setup().get();
        idle();
        assertEquals(2, activity.markerTypes.size());  // with the type seeded on first load

        delete(activity, 0);
        assertEquals("Viewpoint", activity.markerTypes.get(0).getName());
        assertEquals(0, activity.markerTypes.get(0).getCount());
        assertEquals(0, realm.where(MarkerEntity.class).count());
        delete(activity, 1);
        assertEquals(1, activity.markerTypes.size());
        assertEquals(1, realm.where(MarkerTypeRealm.class).count());
    }
}
