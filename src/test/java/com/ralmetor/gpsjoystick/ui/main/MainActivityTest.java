package com.ralmetor.gpsjoystick.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.ScreenDriver;
import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.data.SettingKey;

/** The main screen: the start point, the drawer, and the start of the joystick overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The configuration was fetched once, the overlay permission is granted and GPS is on. */
    public static void readyToStart() {
        App.settings.getAppSettings().prefs.put(SettingKey.CONFIG_LAST_FETCHED_MS, 1L);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Before
    public void clicksEnabled() throws ReflectiveOperationException {
        ScreenDriver.clicksEnabled();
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
    public void drawerRateItemOpensTheRatingDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_rate, 0);
        idle(100);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(RateUsDialogFragment.class.getName()) instanceof RateUsDialogFragment);
    }
}
