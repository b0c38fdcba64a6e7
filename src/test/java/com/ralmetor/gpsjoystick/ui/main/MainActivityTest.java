package com.ralmetor.gpsjoystick.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageButton;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.SettingKey;

/** The main screen: the start point, the drawer, and the start of the joystick overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The configuration was fetched once, the overlay permission is granted, this is the mock location app and GPS is on. */
    public static void readyToStart() {
        App.settings.getAppSettings().prefs.put(SettingKey.CONFIG_LAST_FETCHED_MS, 1L);
        ShadowSettings.setCanDrawOverlays(true);
        mockLocationApp(AppOpsManager.MODE_ALLOWED);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Rule
    public final ScreenDriver screen = new ScreenDriver();

    static void mockLocationApp(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.getPackageName(), mode);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startsTheOverlayAtTheTypedPosition() {
        readyToStart();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_set_location_button).performClick();
        idle(100);
        activity.mCoordinatesText.setText("48.8584 2.2945");
        activity.findViewById(R.id.format_button).performClick();
        idle(100);
        assertEquals("48.858400, 2.294500", activity.mCoordinatesText.getText().toString());

        activity.findViewById(R.id.main_start_button).performClick();
        idle(6000);  // the free user's countdown
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals("theappninjas.gpsjoystick.TELEPORT", started.getAction());
        assertEquals(48.8584, started.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(2.2945, started.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void startsTheOverlayAtTheCurrentFixWithItsAltitude() {
        readyToStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mGetCurrentLocationButton.performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(27.9881);
        fix.setLongitude(86.925);
        fix.setAltitude(8848);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(100);
        assertEquals("8848.0", activity.mAltitudeText.getText().toString());

        activity.findViewById(R.id.main_start_button).performClick();
        idle(6000);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(27.9881, started.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(8848.0, started.getDoubleExtra("alt", 0), 0);
    }

    /** Opens the drawer's item, whose screen hands back the row tapped at position; returns what Start sends. */
    private static Intent chooseAndStart(MainActivity activity, int item, Class<? extends Activity> screen, int position) {
        activity.mNavigationView.getMenu().performIdentifierAction(item, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(screen, pick).setup().get();
        ScreenDriver.idle();
        ScreenDriver.row(list.findViewById(item == R.id.navigation_item_routes ? R.id.routes_list : R.id.favorites_list), position)
                .performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle(100);
        activity.findViewById(R.id.main_start_button).performClick();
        idle(6000);
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void theFavoriteChosenInTheListIsTheOneStarted() {
        readyToStart();
        for (String name : new String[]{"Tower", "Garden"}) {
            App.settings.getFavoriteQueries().savePlaceLocation(PlaceLocation.builder().setId("").setName(name).setAddress("")
                    .setLatitude(name.length()).setLongitude(2).setAltitude(35.0).setSortOrder(0).build(), null).toBlocking().value();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = chooseAndStart(activity, R.id.navigation_item_favorites, FavoritesActivity.class, 1);
        assertEquals("theappninjas.gpsjoystick.TELEPORT", started.getAction());
        assertEquals(6.0, started.getDoubleExtra("lat", 0), 0);  // Garden
        assertEquals(35.0, started.getDoubleExtra("alt", 0), 0);
    }

    @Test
    public void theRouteChosenInTheListIsTheOneStarted() {
        readyToStart();
        for (String name : new String[]{"Hike", "Walk"}) {
            App.settings.getFolderRepository().addRoutesToFolder(name, null, Arrays.asList(
                    Coordinate.builder().setLatitude(1).setLongitude(2).setAltitude(null).build(),
                    Coordinate.builder().setLatitude(1.1).setLongitude(2.1).setAltitude(null).build())).toBlocking().value();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = chooseAndStart(activity, R.id.navigation_item_routes, RoutesActivity.class, 1);
        assertEquals("theappninjas.gpsjoystick.ROUTE", started.getAction());
        assertEquals("Walk", started.getStringExtra("name"));
    }

    @Test
    public void startWithoutBeingTheMockLocationAppOpensTheSetupWizard() {
        readyToStart();
        mockLocationApp(AppOpsManager.MODE_ERRORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_start_button).performClick();
        idle(100);
        assertEquals(SetupWizardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarsMenuButtonOpensTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.mToolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        List<Integer> states = new ArrayList<>();
        activity.mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        ScreenDriver.find(activity.mToolbar, ImageButton.class).performClick();
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);  // sliding open (no frames are drawn here)
    }

    @Test
    public void drawerRateItemOpensTheRatingDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_rate, 0);
        idle(100);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(RateUsDialogFragment.class.getName()) instanceof RateUsDialogFragment);
    }
}
