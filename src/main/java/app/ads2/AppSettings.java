/*
 * Typed reads and writes of app settings in a PreferenceStore, where each getter casts the stored
 * value and supplies its own default. Several checks compare stored timestamps with
 * getCurrentTimeMillis, which prefers a server time anchored to elapsed realtime over the device
 * clock. The rewarded ad-free and intent checks clear their end time once it has passed or lies
 * implausibly far ahead. It also builds the coordinate, map overlay and overlay data objects from
 * stored values, and saveOverlayOptions writes the values that getMapOverlayData later reads back.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MapOverlayData;
import com.ralmetor.gpsjoystick.model.OverlayData;

import java.util.UUID;

import app.cooldown.CooldownState;
import app.cooldown.CooldownTiers;
import app.cooldown.DisplayFormat;
import app.data.SettingKey;
import app.geo.GeoMath;
import app.model.CoordinateImpl;
import app.model.MapOverlayDataImpl;
import app.model.OverlayDataImpl;
import app.prefs.PreferenceStore;
import app.storage.KeyValueStore;

public final class AppSettings {

    public static final String[] HANDLER_MODES = { "default", "java_runnable", "android_handler" };
    public static final String[] LAYOUT_MODES = { "drawer", "classic" };

    public final PreferenceStore prefs;
    /** The same store; the settings screen's listeners reach it under this name. */
    public final PreferenceStore store;
    public final Context context;

    public AppSettings(Context context, PreferenceStore prefs) {
        this.context = context;
        this.prefs = prefs;
        this.store = prefs;
    }

    public int getProcessInterval() {
        return (Integer) prefs.get(SettingKey.PROCESS_INTERVAL, 1000);
    }

    public boolean isDistanceInfoDisplayed() {
        return (Boolean) prefs.get(SettingKey.DISPLAY_DISTANCE_INFO, true);
    }

    public int getRewardedIntentWindowMinutes() {
        return (Integer) prefs.get(SettingKey.REWARDED_INTENT_WINDOW_MINUTES, 15);
    }

    public boolean isWidgetNudgeSuppressed() {
        int count = (Integer) prefs.get(SettingKey.WIDGET_NUDGE_COUNT, 0);
        // Three or more counted nudges suppress it for good. Otherwise it is suppressed only within
        // 14 days (1,209,600,000 ms) after a recorded dismissal, and 0 means no dismissal was recorded.
        if (count >= 3) return true;
        long dismissedAt = (Long) prefs.get(SettingKey.WIDGET_NUDGE_DISMISSED_AT, 0L);
        if (dismissedAt == 0) return false;
        // This window is measured with the device clock, not getCurrentTimeMillis, so changing the
        // device time moves it.
        return System.currentTimeMillis() - dismissedAt < 14L * 24 * 60 * 60 * 1000;
    }

    public boolean isMockingSuspended() {
        return (Boolean) prefs.get(SettingKey.SUSPENDED_MOCKING, false);
    }

    public int getRewardedAdFreeMinutes() {
        return (Integer) prefs.get(SettingKey.REWARDED_AD_FREE_MINUTES, 30);
    }

    /**
     * True only while the stored end time is in the future and no further ahead than the ad-free
     * window. For example, with the 30-minute default the cap is 1,800,000 ms, so an end time 40
     * minutes ahead is reset to 0 and yields false.
     */
    public boolean isRewardedAdFreeActive() {
        long until = (Long) prefs.get(SettingKey.REWARDED_AD_FREE_UNTIL, 0L);
        if (until == 0) return false;
        // Reset if the value lies further in the future than the ad-free window allows
        long now = getCurrentTimeMillis();
        if (until - now > getRewardedAdFreeMinutes() * 60 * 1000L) {
            prefs.put(SettingKey.REWARDED_AD_FREE_UNTIL, 0L);
            return false;
        }
        // An expired end time is also reset to 0, so later calls return at the first check without
        // reading the clock.
        if (now >= until) {
            prefs.put(SettingKey.REWARDED_AD_FREE_UNTIL, 0L);
            return false;
        }
        return true;
    }

    /**
     * Any failure while reading the setting, such as a stored value of another type failing the
     * Boolean cast, counts as not completed.
     */
    public boolean isSetupWizardCompleted() {
        try {
            return (Boolean) prefs.get(SettingKey.SETUP_WIZARD_COMPLETED, false);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isWidgetGroupedByType(int widgetId) {
        // The widget id is passed to the lookup as a string along with the key; the default is
        // true.
        return (Boolean) prefs.get(SettingKey.WIDGET_GROUP_BY_TYPE, String.valueOf(widgetId), true);
    }

    public boolean isConfigStale() {
        long lastFetched = (Long) prefs.get(SettingKey.CONFIG_LAST_FETCHED_MS, 0L);
        // A fetch time that was never recorded (0) always counts as stale.
        if (lastFetched == 0) return true;
        int staleHours = (Integer) prefs.get(SettingKey.CONFIG_STALE_HOURS, 24);
        // The hour count is widened to long before multiplying. For example, the 24-hour default
        // gives 86,400,000 ms.
        return (getCurrentTimeMillis() - lastFetched) > (long) staleHours * 3600000L;
    }

    /**
     * Follows the same rule as isRewardedAdFreeActive but uses the intent window, which is 15
     * minutes (900,000 ms) by default.
     */
    public boolean isRewardedIntentActive() {
        long until = (Long) prefs.get(SettingKey.REWARDED_INTENT_UNTIL, 0L);
        if (until == 0) return false;
        // Reset if the value lies further in the future than the intent window allows
        long maxWindow = getRewardedIntentWindowMinutes() * 60 * 1000L;
        long now = getCurrentTimeMillis();
        if (until - now > maxWindow) {
            prefs.put(SettingKey.REWARDED_INTENT_UNTIL, 0L);
            return false;
        }
        if (now >= until) {
            prefs.put(SettingKey.REWARDED_INTENT_UNTIL, 0L);
            return false;
        }
        return true;
    }

    public void resetRewardedIntentCountIfNewDay() {
        // The date is formatted in the default time zone from getCurrentTimeMillis, so the day
        // changes at local midnight.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(getCurrentTimeMillis()));
        // A stored date other than today resets the watch count to 0 and then records today, so
        // the reset happens at most once per calendar day.
        if (!today.equals((String) prefs.get(SettingKey.REWARDED_INTENT_LAST_RESET_DATE, ""))) {
            prefs.put(SettingKey.REWARDED_INTENT_WATCH_COUNT, 0);
            prefs.put(SettingKey.REWARDED_INTENT_LAST_RESET_DATE, today);
        }
    }

    public boolean isAdmobInterstitialEnabled() {
        // The unset default "both" enables the AdMob and the self-serve interstitials alike.
        String mode = (String) prefs.get(SettingKey.INTERSTITIAL_AD_MODE, "both");
        return "admob".equals(mode) || "both".equals(mode);
    }

    public boolean isSelfServeInterstitialEnabled() {
        String mode = (String) prefs.get(SettingKey.INTERSTITIAL_AD_MODE, "both");
        return "self_serve".equals(mode) || "both".equals(mode);
    }

    public long getTimeSinceLastReceiptValidation() {
        long lastMs = (Long) prefs.get(SettingKey.LAST_RECEIPT_VALIDATION_MS, 0L);
        // Returns -1 both when no validation was recorded and when the stored time lies ahead of
        // the current time.
        if (lastMs == 0) return -1;
        long elapsed = getCurrentTimeMillis() - lastMs;
        return elapsed < 0 ? -1 : elapsed;
    }

    /**
     * Removes the two entries from the underlying storage by their raw names instead of through
     * SettingKey.
     */
    public void clearValidationState() {
        ((KeyValueStore) prefs.storage).remove("server_validated_tier");
        ((KeyValueStore) prefs.storage).remove("last_receipt_validation_ms");
    }

    public int getAutoSuspendInterval() {
        return (Integer) prefs.get(SettingKey.AUTO_SUSPEND_INTERVAL, 30);
    }

    public boolean isAutoSuspendLocation() {
        return (Boolean) prefs.get(SettingKey.AUTO_SUSPEND_LOCATION, true);
    }

    public boolean isRepackaged() {
        final String expected = getPackageName();
        final String actual = context.getPackageName();
        // Not repackaged when the running package equals the expected name, or that name with
        // ".debug" appended. For example, expected a.b accepts a.b and a.b.debug.
        return !expected.equals(actual) && !expected.concat(".debug").equals(actual);
    }

    public boolean isSystemMode() {
        // This can be true only below Android Q. There the stored setting decides, and when it is
        // unset it defaults to whether the app holds the location-provider install permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            final Boolean systemMode = context.checkCallingOrSelfPermission("android.permission.INSTALL_LOCATION_PROVIDER") == PackageManager.PERMISSION_GRANTED;
            if ((Boolean) prefs.get(SettingKey.SYSTEM_MODE, systemMode)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTeleportWalkMode() {
        return (Boolean) prefs.get(SettingKey.TELEPORT_WALK_MODE, false);
    }

    public boolean isScreenshotPrevented() {
        return (Boolean) prefs.get(SettingKey.PREVENT_SCREENSHOTS, false);
    }

    public CoordinateImpl getCoordinate() {
        // Unless both latitude and longitude are stored, the coordinate falls back to 0.0, 0.0.
        // The stored altitude is used either way and may be null.
        final Double z = 0.0;
        final Double lastLatitude = getLastLatitude();
        final Double lastLongitude = getLastLongitude();
        final Double lastAltitude = (Double) prefs.get(SettingKey.LAST_ALTITUDE, null);
        if (lastLatitude != null && lastLongitude != null) {
            return Coordinate.builder()
                    .setLatitude(lastLatitude)
                    .setLongitude(lastLongitude)
                    .setAltitude(lastAltitude)
                    .build();
        } else return Coordinate.builder()
                .setLatitude(z)
                .setLongitude(z)
                .setAltitude(lastAltitude)
                .build();
    }

    public long getLastMockedTime() {
        return (Long) prefs.get(SettingKey.LAST_MOCKED_TIME, 0L);
    }

    public Double getLastLatitude() {
        return (Double) prefs.get(SettingKey.LAST_LATITUDE, null);
    }

    public Double getLastLongitude() {
        return (Double) prefs.get(SettingKey.LAST_LONGITUDE, null);
    }

    public float getWalkingSpeed() {
        return (Float) prefs.get(SettingKey.WALKING_SPEED, 10F);
    }

    /**
     * Returns the current time in millis, using the stored server time if available.
     *
     * @return time in millis as long
     */
    public long getCurrentTimeMillis() {
        // Stored server time and the elapsed realtime at which it was stored
        final long storedCurrentTime = (Long) prefs.get(SettingKey.CURRENT_TIME, 0L);
        final long serverTimeElapsedBase = (Long) prefs.get(SettingKey.SERVER_TIME_ELAPSED_REALTIME_BASE, 0L);
        // If we have synchronized time, use elapsed realtime to calculate current time
        if (storedCurrentTime > 0 && serverTimeElapsedBase > 0) {
            final long currentElapsedRealtime = SystemClock.elapsedRealtime();
            // If elapsed realtime is below the stored base, as after a reboot resets it, the
            // anchor no longer applies and the device clock is used instead.
            if (currentElapsedRealtime >= serverTimeElapsedBase) {
                // For example, a stored time of 1,000,000 with a base of 5,000 and a current
                // elapsed time of 8,000 gives 1,003,000.
                return storedCurrentTime + (currentElapsedRealtime - serverTimeElapsedBase);
            }
        }
        // Fall back to system time if no synchronized time available
        return System.currentTimeMillis();
    }

    public String getPackageName() {
        // The default is joined from two string resources and is used only when no PACKAGE_NAME
        // setting is stored.
        String defaultName = new StringBuilder()
                .append(context.getString(R.string.package_name_part_1))
                .append(context.getString(R.string.package_name_part_2))
                .toString();
        return (String) prefs.get(SettingKey.PACKAGE_NAME, defaultName);
    }

    public boolean isAlwaysEnabled() {
        return true;
    }

    public String getOrCreateLastRouteId() {
        // The first call creates and stores a random UUID, so later calls return that same id
        // until the setting changes.
        String routeId = (String) prefs.get(SettingKey.LAST_ROUTE_ID, null);
        if (routeId == null) {
            routeId = UUID.randomUUID().toString();
            prefs.put(SettingKey.LAST_ROUTE_ID, routeId);
        }
        return routeId;
    }

    public int getRouteMode() {
        return (Integer) prefs.get(SettingKey.ROUTE_MODE, 0);
    }

    public int getRouteStartMode() {
        return (Integer) prefs.get(SettingKey.ROUTE_START_MODE, 0);
    }

    /**
     * Returns the distance text and its color, or null if either position is missing.
     */
    public Pair<String, Integer> buildDistanceInfo(LatLng position, LatLng lastPosition) {
        if (position != null && lastPosition != null) {
            // The elapsed time uses the device clock, not getCurrentTimeMillis.
            long timeSinceLastMockedMillis = System.currentTimeMillis() - getLastMockedTime();
            String timeSinceLastMockedStr = DisplayFormat.formatDuration(timeSinceLastMockedMillis);
            double distance = GeoMath.distanceBetween(position, lastPosition);
            String distanceStr = DisplayFormat.formatDistance(distance);
            String tierStr = DisplayFormat.formatTier(CooldownTiers.findTier(distance));
            // Green only when the cooldown status for this distance and elapsed time is READY,
            // otherwise red; the resource id is resolved to an actual color value below.
            int colorId = CooldownTiers.computeStatus(timeSinceLastMockedMillis, distance).state == CooldownState.READY ? R.color.green : R.color.red;
            return Pair.create(
                    context.getString(R.string.distance_info_text, distanceStr, tierStr, timeSinceLastMockedStr),
                    androidx.core.content.ContextCompat.getColor(context, colorId)
            );
        }
        return null;
    }

    public MapOverlayDataImpl getMapOverlayData() {
        return MapOverlayData.builder()
                .routeOptionsVisible((Boolean) prefs.get(SettingKey.ROUTE_OPTIONS_VISIBILITY, false))
                .routeMode(getRouteMode())
                .routeStartMode(getRouteStartMode())
                .customMarkersEnabled((Boolean) prefs.get(SettingKey.CUSTOM_MARKERS_ENABLED, false))
                .generateMode(getGenerateMode())
                .generateMarkerCount(getGenerateMarkerCount())
                .generateOffset(getGenerateOffset())
                .build();

    }

    public int getMainScreenMode() {
        return (Integer) prefs.get(SettingKey.MAIN_SCREEN_MODE, 0);
    }

    public void saveOverlayOptions(MapOverlayData overlayData) {
        // A null argument writes nothing and leaves the stored options as they were.
        if (overlayData != null) {
            prefs.put(SettingKey.ROUTE_OPTIONS_VISIBILITY, overlayData.isRouteOptionsVisible());
            prefs.put(SettingKey.ROUTE_MODE, overlayData.getRouteMode());
            prefs.put(SettingKey.ROUTE_START_MODE, overlayData.getRouteStartMode());
            prefs.put(SettingKey.CUSTOM_MARKERS_ENABLED, overlayData.isCustomMarkersEnabled());
            prefs.put(SettingKey.GENERATE_MODE, overlayData.getGenerateMode());
            prefs.put(SettingKey.GENERATE_MARKER_COUNT, overlayData.getGenerateMarkerCount());
            prefs.put(SettingKey.GENERATE_OFFSET, overlayData.getGenerateOffset());
        }
    }

    public int getGenerateMode() {
        return (Integer) prefs.get(SettingKey.GENERATE_MODE, 0);
    }

    public int getGenerateMarkerCount() {
        return (Integer) prefs.get(SettingKey.GENERATE_MARKER_COUNT, 10);
    }

    public double getGenerateOffset() {
        return (Double) prefs.get(SettingKey.GENERATE_OFFSET, 50.0);
    }

    public OverlayDataImpl buildOverlayData(CoordinateImpl position) {
        // Joystick and drawer positions default to -1 when they were never stored.
        return OverlayData.builder()
                .lastMockedTime(getLastMockedTime())
                .lastPosition(position)
                .joyStickX((Integer) prefs.get(SettingKey.JOYSTICK_X, -1))
                .joyStickY((Integer) prefs.get(SettingKey.JOYSTICK_Y, -1))
                .drawerX((Integer) prefs.get(SettingKey.DRAWER_X, -1))
                .drawerY((Integer) prefs.get(SettingKey.DRAWER_Y, -1))
                .teleportWalkModeEnabled(isTeleportWalkMode())
                .mapOverlayData(getMapOverlayData())
                .build();
    }
}
