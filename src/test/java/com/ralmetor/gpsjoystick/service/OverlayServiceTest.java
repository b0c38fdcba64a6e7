package com.ralmetor.gpsjoystick.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.main.MainActivityTest;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads2.ShadowTestProviders;
import app.data.SettingKey;
import app.geo.GeoMath;
import app.model.CoordinateImpl;
import app.model.RouteBuilderImpl;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static com.ralmetor.gpsjoystick.ui.main.MainActivityTest.idle;

/** The mock-location engine: pushes, joystick, speed, routes and the intent API's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProviders.class)
public class OverlayServiceTest {
    static final String ACTION = "theappninjas.gpsjoystick.";
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void tickOnTheMainThread() throws Exception {
        ScreenDriver.clicksEnabled();
        // The GPS-fix option that runs the tick loop on the main thread, where the test clock drives it.
        App.settings.getAppSettings().prefs.put(SettingKey.SELECT_BACKGROUND_THREAD, "default");
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    OverlayService start(Intent intent) {
        return Robolectric.buildService(OverlayService.class, intent).create().startCommand(0, 1).get();
    }

    Intent intent(String action) {
        return new Intent(context, OverlayService.class).setAction(ACTION + action);
    }

    LatLng mocked() {
        Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation("gps");
        assertTrue(location.isMock());
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Test
    public void teleportsThenTheJoystickMovesTheMockedLocation() {
        OverlayService service = start(intent("TELEPORT").putExtra("lat", 10.0).putExtra("lng", 20.0));
        idle(1500);
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertEquals(0, GeoMath.distanceBetween(new LatLng(10, 20), mocked()), 1.0);

        View joystick = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.joystick) != null) {
                joystick = window.findViewById(R.id.joystick);
            }
        }
        float x = joystick.getWidth() / 2f;
        float y = joystick.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        joystick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        joystick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
        joystick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
        idle(5000);
        LatLng moved = mocked();
        assertEquals(90, GeoMath.bearingBetween(new LatLng(10, 20), moved), 1.0);
        assertTrue(GeoMath.distanceBetween(new LatLng(10, 20), moved) > 5);
    }

    @Test
    public void playsTheRouteChosenOnTheMainScreen() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        App.settings.getFolderRepository().addRoutesToFolder("Park", null, Arrays.asList(
                new CoordinateImpl(10.0, 20.0, null), new CoordinateImpl(10.0005, 20.0, null))).toBlocking().value();
        MainActivityTest.readyToStart();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_set_route_button).performClick();
        idle(100);
        assertEquals("Park", ((android.widget.TextView) activity.mRouteSpinner.getSelectedView()).getText().toString());
        activity.findViewById(R.id.main_start_button).performClick();
        idle(6000);

        start(shadowOf(activity).getNextStartedService());
        idle(30_000);
        assertEquals(0, GeoMath.distanceBetween(new LatLng(10.0005, 20.0), mocked()), 1.0);
    }

    @Test
    public void aRouteSubmittedInTheOverlayBecomesTheMainScreensRoute() {
        OverlayService service = start(intent("RECORD_START").putExtra("lat", 1.0).putExtra("lng", 2.0));
        View add = null;
        View submit = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.add_button) != null) {
                add = window.findViewById(R.id.add_button);
                submit = window.findViewById(R.id.submit_button);
            }
        }
        add.performClick();
        service.onStartCommand(intent("TELEPORT").putExtra("lat", 1.001).putExtra("lng", 2.0), 0, 2);
        add.performClick();
        submit.performClick();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle(1000);
        assertEquals(Arrays.asList(new LatLng(1.0, 2.0), new LatLng(1.001, 2.0)),
                Arrays.asList(main.get().selectedRoute.getCoordinates().get(0).getLatLng(),
                        main.get().selectedRoute.getCoordinates().get(1).getLatLng()));
        assertTrue(main.get().mSetRouteLayout.isShown());
    }

    @Test
    public void anotherAppsWalkGoesOnFromTheMockedPosition() {
        OverlayService service = start(intent("TELEPORT").putExtra("lat", 10.0).putExtra("lng", 20.0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        App.settings.getAppSettings().prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        App.settings.getAppSettings().prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        main.newIntent(new Intent(ACTION + "WALK").putExtra("lat", "10.01").putExtra("lng", "20"));
        idle(100);
        service.onStartCommand(shadowOf(main.get()).getNextStartedService(), 0, 2);
        idle(10_000);
        LatLng walked = mocked();
        assertEquals(0, GeoMath.bearingBetween(new LatLng(10, 20), walked), 1);
        assertTrue(GeoMath.distanceBetween(new LatLng(10, 20), walked) < 40);
    }

    @Test
    public void theEndOfASessionStoresItsTimeWithTheLastPosition() {
        App.settings.getAppSettings().prefs.put(SettingKey.SAVE_LOCATION, true);
        Robolectric.buildService(OverlayService.class, intent("TELEPORT").putExtra("lat", 10.0).putExtra("lng", 20.0))
                .create().startCommand(0, 1).destroy();
        assertEquals(System.currentTimeMillis(), App.settings.getAppSettings().getLastMockedTime(), 60_000);
    }

    @Test
    public void theJoystickMovesAtTheChosenSpeedTimesItsStrength() {
        App.settings.getAppSettings().prefs.put(SettingKey.SPEED_OFFSET, 0f);
        OverlayService service = start(intent("TELEPORT").putExtra("lat", 10.0).putExtra("lng", 20.0));
        service.onStartCommand(intent("SPEED").putExtra("speed", 36.0), 0, 2);
        idle(1000);
        service.onJoyStickDrag(0f, 0.5f);
        idle(10_000);
        // 36 km/h is 10 m/s, at half strength 5 m/s: 50 m in 10 s, give or take the tick under way.
        assertEquals(50, GeoMath.distanceBetween(new LatLng(10, 20), mocked()), 5.5);
    }

    @Test
    public void theRouteModeDecidesWhatFollowsTheLastPoint() {
        // East 111 m, then north 111 m, at 10 m/s; 27 s in, 5 s past the last point.
        assertEquals(0, GeoMath.distanceBetween(new LatLng(0.001, 0.001), positionOnRoute(RouteMapView.ROUTE_MODE_STOP, 27_000)), 1.0);
        LatLng reversed = positionOnRoute(RouteMapView.ROUTE_MODE_REVERSE, 27_000);
        assertEquals(0.001, reversed.longitude, 1e-6);
        assertEquals(0.00055, reversed.latitude, 0.0001);
        LatLng looped = positionOnRoute(RouteMapView.ROUTE_MODE_LOOP, 27_000);
        assertEquals(225, GeoMath.bearingBetween(new LatLng(0.001, 0.001), looped), 2);
    }

    LatLng positionOnRoute(int routeMode, long millis) {
        App.settings.getAppSettings().prefs.put(SettingKey.SPEED_OFFSET, 0f);
        App.settings.getAppSettings().prefs.put(SettingKey.WALKING_SPEED, 36f);
        App.settings.getAppSettings().prefs.put(SettingKey.ROUTE_MODE, routeMode);
        RouteBuilderImpl route = (RouteBuilderImpl) Route.builder();
        route.id = "";
        route.setName("Square");
        route.setCoordinates(new ArrayList<>(Arrays.asList(new CoordinateImpl(0.0, 0.0, null),
                new CoordinateImpl(0.0, 0.001, null), new CoordinateImpl(0.001, 0.001, null))));
        route.setSortOrder(0);
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class,
                intent("ROUTE").putExtra(MainActivity.EXTRA_ROUTE, Parcels.wrap(Route.class, route.build())));
        controller.create().startCommand(0, 1);
        idle(millis);
        LatLng position = mocked();
        controller.destroy();
        return position;
    }

    @Test
    public void badOrUntimelyActionsGetErrorReplies() {
        OverlayService service = start(intent("TELEPORT").putExtra("lat", 10.0));
        service.onStartCommand(intent("SPEED").putExtra("speed", "fast"), 0, 2);
        service.onStartCommand(intent("ROUTE_PAUSE"), 0, 3);
        List<String> errors = new ArrayList<>();
        for (Intent reply : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("theappninjas.gpsjoystick.ERROR".equals(reply.getAction())) {
                errors.add(reply.getStringExtra("source_action") + " " + reply.getStringExtra("error"));
            }
        }
        assertEquals(Arrays.asList(ACTION + "TELEPORT INVALID_COORDINATES", ACTION + "SPEED INVALID_SPEED",
                ACTION + "ROUTE_PAUSE NO_ACTIVE_ROUTE"), errors);
    }
}
