package com.ralmetor.gpsjoystick.ui.mocking;

import static com.ralmetor.gpsjoystick.ui.main.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads2.ShadowTestProviders;

/** The one-shot mock: one location from the extras, held until a real fix arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTestProviders.class)
public class MockingActivityTest {

    @Test
    public void pushesTheExtrasThenClosesOnARealFix() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        MockingActivity activity = Robolectric.buildActivity(MockingActivity.class, new Intent(context, MockingActivity.class)
                .putExtra(MockingActivity.EXTRA_LATITUDE, 35.0).putExtra(MockingActivity.EXTRA_LONGITUDE, 139.0)).setup().get();
        idle(1000);
        Location mocked = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(35.0, mocked.getLatitude(), 0);
        assertEquals(139.0, mocked.getLongitude(), 0);
        assertFalse(activity.isFinishing());

        Location real = new Location(LocationManager.GPS_PROVIDER);
        real.setLatitude(1.0);
        real.setLongitude(2.0);
        shadowOf(locationManager).simulateLocation(real);
        idle(100);
        assertTrue(activity.isFinishing());
    }
}
