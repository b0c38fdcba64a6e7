/*
 * Reads a target position from intent extras, pushes it to the mock location provider, and watches
 * the fused location stream so the session ends when a fix not marked as mocked arrives. onCreate
 * checks the fine location permission, starts the countdown timer, records startTimeMillis and
 * calls connectAndShowDialog. Each connectAndShowDialog call connects or reconnects the Google API
 * client, then uses the time since start to show a progress dialog, tell it the wait is long, or
 * give up. finishMocking and onDestroy both go through releaseResources, so teardown may run more
 * than once; every step there is null-checked and swallows its errors.
 */
package com.ralmetor.gpsjoystick.ui.mocking;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.dialog.MockingDialogFragment;

import app.ads2.MockLocationProvider;

import app.ui.dialogs.LocationSourceListener;

import androidx.core.content.ContextCompat;

import timers.MockCountDownTimer;

public class MockingActivity extends Activity implements LocationSourceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Keys are prefixed with the class name so they do not clash with other extras; callers must
     * store latitude, longitude and altitude as doubles and the rest as floats, because a value of
     * another type makes the getter return the 0 default.
     */
    public static final String EXTRA_LATITUDE = MockingActivity.class.getName() + ".latitude";
    public static final String EXTRA_LONGITUDE = MockingActivity.class.getName() + ".longitude";
    public static final String EXTRA_ALTITUDE = MockingActivity.class.getName() + ".altitude";
    public static final String EXTRA_SPEED = MockingActivity.class.getName() + ".speed";
    public static final String EXTRA_ACCURACY = MockingActivity.class.getName() + ".accuracy";
    public static final String EXTRA_BEARING = MockingActivity.class.getName() + ".bearing";
    public static final String DIALOG_TAG = MockingActivity.class.getName() + ".mockingDialog";

    public MockCountDownTimer mockTimer;
    public GoogleApiClient googleApiClient;
    /**
     * Stays 0 until permission is granted; connectAndShowDialog measures elapsed time from here,
     * so a call with it still 0 sees far more than 20 seconds and finishes.
     */
    public long startTimeMillis = 0;
    public LocationRequest locationRequest;
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float accuracy;
    public float bearing;
    public MockLocationProvider mockLocationController;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mockLocationController = new MockLocationProvider(this);
        Intent intent = getIntent();
        // Absent extras yield 0 for each field, so a launch without extras mocks position 0,0.
        try {
            latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
            longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
            altitude = intent.getDoubleExtra(EXTRA_ALTITUDE, 0);
            speed = intent.getFloatExtra(EXTRA_SPEED, 0);
            accuracy = intent.getFloatExtra(EXTRA_ACCURACY, 0);
            bearing = intent.getFloatExtra(EXTRA_BEARING, 0);
        } catch (Exception e) {
            finishMocking();
        }

        // FLAG_SECURE keeps this window out of screenshots and screen recordings; it is applied
        // before setContentView.
        if (App.settings.getAppSettings().isScreenshotPrevented()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_mocking);

        // Keep the activity open when the user touches outside of it
        setFinishOnTouchOutside(false);

        // Bind the view components
        ButterKnife.bind(this);

        // Without fine location permission, a toast explains why and the activity closes before
        // the timer, client or provider push are started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mockTimer = new MockCountDownTimer(this);
            // Recording the start just before the first connectAndShowDialog call means that call
            // sees under 3 seconds and only connects.
            startTimeMillis = System.currentTimeMillis();
            mockTimer.start();

            connectAndShowDialog();
            // Starting location mocking
            mockLocationController.pushLocation(latitude, longitude, altitude, speed, true, accuracy, bearing, true);
        } else {
            Toast.makeText(getApplicationContext(), R.string.location_permission_message, Toast.LENGTH_LONG).show();
            finishMocking();
        }
    }

    /**
     * Resources are released first so the timer is cancelled and the client disconnected even if
     * finishAndRemoveTask throws, which is ignored.
     */
    public final void finishMocking() {
        releaseResources();
        try {
            finishAndRemoveTask();
        } catch (Exception ignored) {
        }
    }

    /**
     * Branches are tested from the longest elapsed time down, so only one runs per call. Example:
     * a call 5 s after start shows the dialog, one at 8 s calls onTakingLong on it, one at 21 s
     * ends mocking, and one under 3 s only (re)connects.
     */
    public final void connectAndShowDialog() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        } else {
            googleApiClient.reconnect();
        }

        if (System.currentTimeMillis() - startTimeMillis > 20 * 1000) {
            finishMocking();
        } else if (System.currentTimeMillis() - startTimeMillis > 7 * 1000) {
            // If no call fell in the 3 to 7 second window, no dialog exists yet and nothing is
            // shown here.
            Fragment progressFragment = getFragmentManager().findFragmentByTag(DIALOG_TAG);
            if (progressFragment instanceof MockingDialogFragment) {
                ((MockingDialogFragment) progressFragment).onTakingLong();
            }
        } else if (System.currentTimeMillis() - startTimeMillis > 3 * 1000) {
            Fragment progressFragment = getFragmentManager().findFragmentByTag(DIALOG_TAG);
            // The tag lookup keeps repeated calls from stacking a second dialog.
            if (!(progressFragment instanceof MockingDialogFragment)) {
                FragmentManager fragmentManager = getFragmentManager();
                DialogFragment dialogFragment = new MockingDialogFragment(0);
                // show throws once the activity state is saved; the fallback adds the dialog with
                // commitAllowingStateLoss, and if that also fails mocking carries on without a
                // dialog.
                try {
                    dialogFragment.show(fragmentManager, DIALOG_TAG);
                } catch (Exception e) {
                    // Fall back to a commit that tolerates an already saved state
                    try {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(dialogFragment, DIALOG_TAG);
                        transaction.commitAllowingStateLoss();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Timer and client are torn down in separate try blocks so a failure cancelling the timer does
     * not skip the disconnect.
     */
    public final void releaseResources() {
        try {
            if (mockTimer != null) {
                mockTimer.cancel();
            }
        } catch (Exception ignored) {
        }
        try {
            if (googleApiClient != null) {
                // Location updates can only be removed through a connected client, so removal is
                // skipped otherwise and the client is disconnected either way.
                if (googleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            googleApiClient, MockingActivity.this);
                }
                googleApiClient.disconnect();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        releaseResources();
        super.onDestroy();

    }

    @Override
    public final void onConnectionSuspended(int i) {
        // A suspended or failed connection ends the session instead of waiting for the client to
        // recover.
        Toast.makeText(getApplicationContext(), R.string.sorry_unknown_error, Toast.LENGTH_LONG).show();
        finishMocking();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getApplicationContext(), R.string.sorry_unknown_error, Toast.LENGTH_LONG).show();
        finishMocking();
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Fixes flagged as mocked are ignored; the first unflagged fix ends the session.
        if (!location.isFromMockProvider()) {
            finishMocking();
        }
    }

    @Override
    public final void onConnected(Bundle buildConnectionExtra) {
        locationRequest = LocationRequest.create();

        // Intervals of 0 ask for updates as often as they can be delivered, at high accuracy, so
        // an unflagged fix is noticed quickly.
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, MockingActivity.this);
    }
}
