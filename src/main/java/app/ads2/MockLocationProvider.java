package app.ads2;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import app.data.SettingKey;
import app.fragment.FragmentHelpers;
import reporting.ErrorReporter;
import app.util.Cooldown;

import com.ralmetor.gpsjoystick.app.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pushes mock locations. In system mode with INSTALL_LOCATION_PROVIDER granted,
 * locations go straight to the ILocationManager service obtained by reflection;
 * otherwise they go through LocationManager test providers, which are added again
 * after a cooldown when they drop out.
 */
public final class MockLocationProvider {

    /**
     * The direct list also feeds "network", so both providers get the location. These lists are
     * shared by all instances and must not be changed.
     */
    public static final ProviderNameList gpsProviders;

    public static final ProviderNameList networkProviders;

    static {
        ProviderNameList gps = new ProviderNameList();
        gps.add("gps");
        gps.add("network");
        gpsProviders = gps;
        ProviderNameList network = new ProviderNameList();
        network.add("network");
        networkProviders = network;
    }

    /** Providers fed by the test-provider path: gps and network, or network alone for indirect mocking. */
    public final ArrayList providers;
    public final AnalyticsLogger diagnostics;

    /** True in system mode when INSTALL_LOCATION_PROVIDER is granted; locations then go through ILocationManager. */
    public final boolean hasInstallPermission;

    /** Test providers that were added successfully. */
    public final CopyOnWriteArrayList<String> enabledProviders = new CopyOnWriteArrayList<>();

    /**
     * Set by {@link #stop()}; later pushes no longer touch the test providers.
     */
    public volatile boolean stopped = false;

    /**
     * Cooldowns:
     *
     * <ul>
     *   <li>{@code shortBackoff} - 5 seconds per provider between attempts to add a lost
     *       test provider again.</li>
     *   <li>{@code mediumBackoff} - 1 minute per provider between setup reports to
     *       {@link AnalyticsLogger#logMockProviderSetup}.</li>
     *   <li>{@code errorThrottle} - 2 minutes per (provider, tag) pair between error reports.</li>
     * </ul>
     */
    public final Cooldown shortBackoff = new Cooldown(5_000L);
    public final Cooldown mediumBackoff = new Cooldown(60_000L);
    public final Cooldown errorThrottle = new Cooldown(120_000L);
    /** System mode only - reflection Method for Location.makeComplete(). */
    public Method makeCompleteMethod;
    /** Empty argument list for makeComplete. */
    public final Object[] extraArgs;
    /** System mode only - Binder to the ILocationManager service. */
    public ILocationManager locationService;
    public final ContextWrapper context;
    public final LocationManager locationManager;
    public final AppSettings settings;
    public final Location mockLocation;
    public final boolean resetAgps;

    public MockLocationProvider(ContextWrapper context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        settings = App.settings.getAppSettings();
        diagnostics = App.settings.getAnalyticsLogger();
        // If the package-name check throws, r stays false, so AGPS reset stays off whatever the
        // setting says.
        boolean r = false;
        try {
            r = !context.getPackageName().equals(settings.getPackageName());
        } catch (Exception ignored) {
        }
        resetAgps = (boolean) settings.prefs.get(SettingKey.AGPS_RESET, false) && r;
        if ((boolean) settings.prefs.get(SettingKey.INDIRECT_MOCKING, false)) {
            providers = networkProviders;
        } else {
            providers = gpsProviders;
        }

        Bundle extras = new Bundle();
        // The same Location object and its extras are reused for every push, and its fields are
        // overwritten each time.
        extras.putInt("satellites", 10);
        mockLocation = new Location(LocationManager.GPS_PROVIDER);
        mockLocation.setExtras(extras);
        extraArgs = new Object[0];

        hasInstallPermission = settings.isSystemMode() &&
                        context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_LOCATION_PROVIDER) ==
                                PackageManager.PERMISSION_GRANTED;

        if (hasInstallPermission) {
            try {
                // A failed lookup leaves the field null. pushLocation then skips makeComplete.
                makeCompleteMethod = Location.class.getMethod("makeComplete");
            } catch (Exception e) {
            }
            try {
                // getDeclaredField only sees fields declared on the runtime class itself, not on
                // its superclasses.
                Class<?> klass = Class.forName(locationManager.getClass().getName());
                Field field = klass.getDeclaredField("mService");
                field.setAccessible(true);
                // If this fails, locationService stays null and pushes fall to the test-provider
                // path. No test providers were added here, so they get added during pushes.
                locationService = (ILocationManager) field.get(locationManager);
            } catch (Exception e) {
            }
        } else {
            for (Object o : providers) {
                String provider = (String) o;
                String failureTag = registerTestProvider(provider);
                // failureTag == null means success (see registerTestProvider).
                final boolean success = failureTag == null;
                // One setup event per provider, whatever the outcome.
                diagnostics.logMockProviderSetup(provider, failureTag, "initial", success);

                // Marking here holds back a "recovery" report for a minute after the initial one.
                mediumBackoff.mark(provider);

                if (success) {
                    enabledProviders.add(provider);
                }
            }
        }
    }

    /** Reports the exception at most once per cooldown for each provider and tag. */
    public final void logError(String provider, String tag, Exception e) {
        // The key is "provider:tag", for example "gps:SecurityException".
        String throttleKey = FragmentHelpers.joinThree(provider, ":", tag);
        if (!errorThrottle.isReady(throttleKey)) {
            return;
        }
        errorThrottle.mark(throttleKey);
        ErrorReporter.getInstance().report(e);
    }

    /**
     * Sets the mock location and pushes it to the location service or to the test
     * providers; afterwards resets the AGPS data when that setting is on.
     */
    public final void pushLocation(double latitude, double longitude, double altitude, float speedMps, boolean hasSpeed, float accuracyMeters, float bearingDegrees, boolean hasBearing) {

        mockLocation.setLatitude(latitude);
        mockLocation.setLongitude(longitude);
        mockLocation.setAltitude(altitude);

        if (hasSpeed) {
            mockLocation.setSpeed(speedMps);
        } else {
            mockLocation.removeSpeed();
        }

        mockLocation.setAccuracy(accuracyMeters);

        if (hasBearing) {
            mockLocation.setBearing(bearingDegrees);
        } else {
            mockLocation.removeBearing();
        }

        // Both clocks are refreshed on every push.
        mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mockLocation.setTime(System.currentTimeMillis());

        if (hasInstallPermission && locationService != null) {
            if (makeCompleteMethod != null) {
                try {
                    makeCompleteMethod.invoke(mockLocation, extraArgs);
                } catch (Exception e) {
                }
            }
            try {
                // reportLocation exists only on the pre-Q ILocationManager that system mode runs on.
                locationService.getClass().getMethod("reportLocation", Location.class, boolean.class).invoke(locationService, mockLocation, false);
            } catch (Exception e) {
            }
        } else if (!stopped) {
            for (Object o : providers) {
                String provider = (String) o;
                boolean enabled;
                // A provider missing from enabledProviders counts as disabled without asking
                // LocationManager.
                if (enabledProviders.contains(provider)) {
                    try {
                        enabled = locationManager.isProviderEnabled(provider);
                    } catch (Exception e) {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                if (!enabled) {
                    // stopped is read again because stop() can run at any time. shortBackoff
                    // allows one re-add every 5 s per provider.
                    if (stopped || !shortBackoff.isReady(provider)) {
                        continue;
                    }
                    shortBackoff.mark(provider);
                    // The provider is dropped first so a failed re-add leaves it out of
                    // enabledProviders.
                    enabledProviders.remove(provider);
                    String failureTag = registerTestProvider(provider);
                    final boolean success = failureTag == null;
                    // stop() may have run while the provider was added again: remove it
                    // so no test provider is left behind.
                    if (stopped) {
                        try {
                            locationManager.removeTestProvider(provider);
                        } catch (Exception ignored) {
                        }
                    } else {
                        if (success) {
                            // addIfAbsent keeps a concurrent add from making a duplicate.
                            enabledProviders.addIfAbsent(provider);
                        }
                        // Recovery reports go out at most once a minute per provider, success or
                        // not.
                        if (mediumBackoff.isReady(provider)) {
                            mediumBackoff.mark(provider);
                            diagnostics.logMockProviderSetup(provider, failureTag, "recovery", success);
                        }
                    }
                } else {
                    try {
                        // The status is set to AVAILABLE before every location.
                        locationManager.setTestProviderStatus(provider, android.location.LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                        locationManager.setTestProviderLocation(provider, mockLocation);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // AGPS reset runs in both modes, and even after stop().
        if (resetAgps) {
            try {
                locationManager.sendExtraCommand("gps", "delete_aiding_data", null);
                locationManager.sendExtraCommand("gps", "force_xtra_injection", null);
                locationManager.sendExtraCommand("gps", "force_time_injection", null);
            } catch (Exception ignored) {
            }
        }
    }

    /** Stops further pushes to the test providers and removes the added ones. */
    public final void stop() {
        // This is set first so a push already running sees it and cleans up any provider it adds
        // again.
        stopped = true;
        // In system mode no test providers were added, so there is nothing to remove.
        if (!hasInstallPermission) {
            // Test-provider mode: remove the providers that were added.
            for (String provider : enabledProviders) {
                try {
                    locationManager.removeTestProvider(provider);
                } catch (Exception ignored) {
                }
            }
            enabledProviders.clear();
        }
    }

    /**
     * Adds the provider as a test provider, replacing an earlier one, and enables it.
     *
     * @return a failure-reason label, or {@code null} on success:
     *   {@code "permission_denied"} for {@link SecurityException},
     *   {@code "not_supported"} for {@link IllegalArgumentException}, or
     *   {@code "other"} for any other exception. The label is passed on to
     *   {@link AnalyticsLogger#logMockProviderSetup(String, String, String, boolean)}.
     */
    public final String registerTestProvider(String provider) {
        try {
            // An earlier provider of the same name is removed first. A failure, such as none
            // existing, is ignored.
            locationManager.removeTestProvider(provider);
        } catch (Exception ignored) {
        }

        try {
            // Arguments: no network, satellite or cell needed, no cost; altitude, speed and
            // bearing supported; power 1 (POWER_LOW), accuracy 1 (ACCURACY_FINE).
            locationManager.addTestProvider(provider, false, false, false, false, true, true, true, 1, 1);
        } catch (SecurityException e) {
            logError(provider, "SecurityException", e);
            return "permission_denied";
        } catch (IllegalArgumentException e) {
            logError(provider, "IllegalArgumentException", e);
            return "not_supported";
        } catch (Exception e) {
            logError(provider, "other-add", e);
            return "other";
        }

        try {
            if (!locationManager.isProviderEnabled(provider)) {
                locationManager.setTestProviderEnabled(provider, true);
            }
        } catch (Exception e) {
            logError(provider, "other-enable", e);
            return "other";
        }

        return null;
    }
}
