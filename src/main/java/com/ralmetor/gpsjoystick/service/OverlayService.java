package com.ralmetor.gpsjoystick.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.widgets.GenerateRouteView;
import com.ralmetor.gpsjoystick.ui.widgets.OverlayView;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import app.ads2.AppSettings;
import app.ads2.MockLocationProvider;
import app.ads2.OverlayActions;
import app.billing.MultiDispatcher;
import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.SettingKey;
import app.geo.GeoMath;
import app.model.CoordinateImpl;
import app.model.RouteBuilderImpl;
import app.tasks.TaskRunnable;
import app.util.AppUtils;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * Foreground service that mocks the location. It shows the joystick overlay and, on a tick loop,
 * moves the position by the joystick, towards a walk target or along a route, then pushes it
 * through MockLocationProvider. It also records routes, generates them, and handles the intent
 * API's actions (OverlayActions), replying with ERROR, RECORD_SAVED and STATUS broadcasts.
 * Speeds are in km/h, distances in meters, bearings in degrees clockwise from north.
 */
public class OverlayService extends Service implements OverlayView.OnActionListener {

    /** TELEPORT, WALK and RECORD_START position; alt is optional. */
    public static final String EXTRA_LATITUDE = "lat";
    public static final String EXTRA_LONGITUDE = "lng";
    public static final String EXTRA_ALTITUDE = "alt";
    /** Route or favorite name (ROUTE, FAVORITES) and name of the recorded route (RECORD_STOP). */
    public static final String EXTRA_NAME = "name";
    /** SPEED: km/h. */
    public static final String EXTRA_SPEED = "speed";
    /** GENERATE: mode (0 random, 1 circle), marker count and offset (meters); unset ones come from the settings. */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_MARKER_COUNT = "marker_count";
    public static final String EXTRA_OFFSET = "offset";

    /** The notification's stop button. */
    public static final String ACTION_STOP_SERVICE = "com.ralmetor.gpsjoystick.service.STOP";

    private static final String CHANNEL_ID = "overlay_service";
    private static final int NOTIFICATION_ID = 1;

    /** In "java_runnable" mode the tick loop (TaskRunnable kind 20) runs while this is its thread. */
    public volatile Thread workerThread;
    public volatile int tickIntervalMs;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
            tickHandler.postDelayed(this, tickIntervalMs);
        }
    };

    private AppSettings settings;
    private FavoriteQueries favoriteRepository;
    private FolderRepository routeRepository;
    private MockLocationProvider provider;
    private OverlayView overlayView;
    private GenerateRouteView generateRouteView;
    private HandlerThread handlerThread;
    private Handler tickHandler;

    // Settings, read when the service starts.
    private int updateIntervalMs;
    private int idleIntervalMs;
    private double idleOffset;
    private double headingAngleOffset;
    private float speedOffset;
    private float altitudeOffset;
    private float minIdleAccuracy;
    private float maxIdleAccuracy;
    private float minMovingAccuracy;
    private float maxMovingAccuracy;
    private boolean suspendedMocking;
    private int autoSuspendInterval;

    // Movement state, shared by the tick loop and the main thread under this object's lock.
    private Coordinate position;
    private Coordinate previousPosition;
    private float speedKmh;
    private boolean joystickActive;
    private float joystickDegrees;
    private float joystickStrength;
    private Coordinate walkTarget;
    private List<Coordinate> route;
    private int routeIndex;
    private int routeStep;
    private int routeMode;
    private boolean routePaused;
    private String routeProgress;
    private final List<Coordinate> recorded = new ArrayList<>();
    private boolean recording;
    private boolean suspended;
    private boolean autoSuspend;
    private int autoSuspendShown = -1;
    private double bearing;
    private float speedMps;
    private boolean forcePush;
    private long lastTickAt;
    private long lastPushAt;
    private long idleSince;
    private boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = App.settings.getAppSettings();
        favoriteRepository = App.settings.getFavoriteQueries();
        routeRepository = App.settings.getFolderRepository();
        readSettings();
        position = settings.getCoordinate();
        speedKmh = settings.getWalkingSpeed();
        idleSince = SystemClock.elapsedRealtime();
        provider = new MockLocationProvider(this);
        overlayView = new OverlayView(this, this);
        settings.prefs.put(SettingKey.SPOOF_ACTIVE, true);
        startTicking();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call must be answered by startForeground.
        startForegroundNotification();
        if (intent != null) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopTicking();
        subscriptions.unsubscribe();
        closeGenerateRouteView();
        // Waits for a tick running on another thread; later ones return at once.
        synchronized (this) {
            destroyed = true;
            mainHandler.removeCallbacksAndMessages(null);
            overlayView.shutdown();
            provider.stop();
        }
        if ((Boolean) settings.prefs.get(SettingKey.SAVE_LOCATION, false)) {
            settings.prefs.put(SettingKey.LAST_LATITUDE, position.getLatitude());
            settings.prefs.put(SettingKey.LAST_LONGITUDE, position.getLongitude());
            settings.prefs.put(SettingKey.LAST_ALTITUDE, position.getAltitude());
            saveLastMockedTime();
        }
        settings.prefs.put(SettingKey.SPOOF_ACTIVE, false);
        stopForeground(true);
        super.onDestroy();
    }

    // --- Tick loop ---

    /**
     * One step: moves the position by the time since the last tick, counts down auto-suspend, and
     * pushes the position when the update (moving) or idle interval has passed.
     */
    public synchronized void tick() {
        if (destroyed) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        double seconds = lastTickAt == 0 ? 0 : (now - lastTickAt) / 1000.0;
        lastTickAt = now;

        boolean moving = move(seconds);
        if (moving) {
            idleSince = now;
            suspended = false;
        } else {
            updateAutoSuspend(now);
        }
        if (!suspended && (forcePush || now - lastPushAt >= (moving ? updateIntervalMs : idleIntervalMs))) {
            push(moving);
            lastPushAt = now;
            forcePush = false;
        }
        updateRouteProgress();
    }

    private void startTicking() {
        tickIntervalMs = settings.getProcessInterval();
        String mode = (String) settings.prefs.get(SettingKey.SELECT_BACKGROUND_THREAD, "android_handler");
        if ("java_runnable".equals(mode)) {
            workerThread = new Thread(new TaskRunnable(this, 20), "OverlayService");
            workerThread.start();
            return;
        }
        if ("android_handler".equals(mode)) {
            handlerThread = new HandlerThread("OverlayService");
            handlerThread.start();
            tickHandler = new Handler(handlerThread.getLooper());
        } else {
            tickHandler = mainHandler;
        }
        tickHandler.post(tickRunnable);
    }

    private void stopTicking() {
        Thread thread = workerThread;
        workerThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private void readSettings() {
        updateIntervalMs = (Integer) settings.prefs.get(SettingKey.UPDATE_INTERVAL, 1000);
        idleIntervalMs = (Integer) settings.prefs.get(SettingKey.IDLE_INTERVAL, 1000);
        idleOffset = (Double) settings.prefs.get(SettingKey.IDLE_OFFSET, 0.25);
        headingAngleOffset = (Double) settings.prefs.get(SettingKey.HEADING_ANGLE_OFFSET, 5.0);
        speedOffset = (Float) settings.prefs.get(SettingKey.SPEED_OFFSET, 1.0f);
        altitudeOffset = (Float) settings.prefs.get(SettingKey.ALTITUDE_OFFSET, 3.0f);
        minIdleAccuracy = (Float) settings.prefs.get(SettingKey.MIN_IDLE_ACCURACY, 2.0f);
        maxIdleAccuracy = (Float) settings.prefs.get(SettingKey.MAX_IDLE_ACCURACY, 5.0f);
        minMovingAccuracy = (Float) settings.prefs.get(SettingKey.MIN_MOVING_ACCURACY, 6.0f);
        maxMovingAccuracy = (Float) settings.prefs.get(SettingKey.MAX_MOVING_ACCURACY, 10.0f);
        suspendedMocking = settings.isMockingSuspended();
        autoSuspend = suspendedMocking && settings.isAutoSuspendLocation();
        autoSuspendInterval = settings.getAutoSuspendInterval();
    }

    /**
     * The joystick wins over a walk target, which wins over the route. Returns whether the
     * position moved.
     */
    private boolean move(double seconds) {
        if (!joystickActive && walkTarget == null && (route == null || routePaused)) {
            return false;
        }
        // The speed offset varies the speed at random by up to that many km/h either way.
        double kmh = Math.max(0, speedKmh + randomOffset(speedOffset));
        if (joystickActive) {
            double meters = kmh / 3.6 * joystickStrength * seconds;
            LatLng next = GeoMath.offset(position.getLatLng(), meters, joystickDegrees);
            position = Coordinate.from(next, position.getAltitude());
            bearing = joystickDegrees;
            speedMps = (float) (kmh / 3.6 * joystickStrength);
            return true;
        }
        speedMps = (float) (kmh / 3.6);
        double meters = kmh / 3.6 * seconds;
        if (walkTarget != null) {
            if (stepTowards(walkTarget, meters) >= 0) {
                walkTarget = null;
            }
            return true;
        }
        // Several waypoints can be passed in one tick; the cap stops a loop over points that all
        // lie on one spot.
        for (int i = 0; route != null && i <= route.size(); i++) {
            meters = stepTowards(route.get(routeIndex), meters);
            if (meters < 0 || !nextWaypoint()) {
                break;
            }
        }
        return true;
    }

    /**
     * Moves up to meters towards target. Returns the meters left after reaching it, or -1 if it
     * was not reached.
     */
    private double stepTowards(Coordinate target, double meters) {
        LatLng from = position.getLatLng();
        double distance = GeoMath.distanceBetween(from, target.getLatLng());
        if (distance > 0) {
            bearing = GeoMath.bearingBetween(from, target.getLatLng());
        }
        if (distance <= meters) {
            position = target.getAltitude() != null ? target : Coordinate.from(target.getLatLng(), position.getAltitude());
            return meters - distance;
        }
        position = Coordinate.from(GeoMath.offset(from, meters, bearing), position.getAltitude());
        return -1;
    }

    /**
     * Aims at the next waypoint after the current one is reached: the route mode decides what
     * follows the last one. Returns false when the route ended.
     */
    private boolean nextWaypoint() {
        int next = routeIndex + routeStep;
        if (next >= 0 && next < route.size()) {
            routeIndex = next;
            return true;
        }
        if (routeMode == RouteMapView.ROUTE_MODE_LOOP) {
            routeIndex = 0;
            return true;
        }
        if (routeMode == RouteMapView.ROUTE_MODE_REVERSE) {
            routeStep = -routeStep;
            routeIndex = Math.max(0, Math.min(route.size() - 1, routeIndex + routeStep));
            return true;
        }
        route = null;
        overlayView.postHideRouteButtons();
        return false;
    }

    private void updateAutoSuspend(long now) {
        if (!autoSuspend || suspended) {
            return;
        }
        final int secondsLeft = Math.max(0, autoSuspendInterval - (int) ((now - idleSince) / 1000));
        if (secondsLeft != autoSuspendShown) {
            autoSuspendShown = secondsLeft;
            mainHandler.post(() -> overlayView.setAutoSuspendText(secondsLeft));
        }
        if (secondsLeft == 0) {
            suspended = true;
        }
    }

    private void updateRouteProgress() {
        String progress = route == null ? null : (routeIndex + 1) + "/" + route.size();
        if (progress != null && !progress.equals(routeProgress)) {
            overlayView.setRouteProgress(routeIndex + 1, route.size());
        }
        routeProgress = progress;
    }

    /**
     * Idle pushes scatter the position by up to the idle offset; the altitude offset, heading
     * offset and accuracy range vary every push.
     */
    private void push(boolean moving) {
        LatLng at = position.getLatLng();
        if (!moving && idleOffset > 0) {
            at = GeoMath.offset(at, random.nextDouble() * idleOffset, random.nextDouble() * 360);
        }
        double altitude = (position.getAltitude() == null ? 0 : position.getAltitude()) + randomOffset(altitudeOffset);
        float accuracy = moving ? randomBetween(minMovingAccuracy, maxMovingAccuracy) : randomBetween(minIdleAccuracy, maxIdleAccuracy);
        float reportedBearing = (float) ((bearing + randomOffset(headingAngleOffset) + 360) % 360);
        provider.pushLocation(at.latitude, at.longitude, altitude, moving ? speedMps : 0f, moving, accuracy, reportedBearing, moving);
    }

    private double randomOffset(double maxOffset) {
        return (random.nextDouble() * 2 - 1) * maxOffset;
    }

    private float randomBetween(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    // --- Moves ---

    private synchronized void teleport(Coordinate target) {
        // Before the first push there is no mocked position to go back to.
        if (lastPushAt != 0) {
            previousPosition = position;
        }
        position = target;
        walkTarget = null;
        idleSince = SystemClock.elapsedRealtime();
        suspended = false;
        forcePush = true;
    }

    /** Teleports, or with teleport walk mode on walks there at the chosen speed. */
    private synchronized void teleportOrWalk(Coordinate target) {
        if (settings.isTeleportWalkMode()) {
            walkTarget = target;
        } else {
            teleport(target);
        }
    }

    private synchronized void playRoute(List<Coordinate> points) {
        if (points.isEmpty()) {
            return;
        }
        route = new ArrayList<>(points);
        routeProgress = null;
        routeStep = 1;
        routeMode = settings.getRouteMode();
        routePaused = false;
        walkTarget = null;
        if (settings.getRouteStartMode() == RouteMapView.ROUTE_START_TELEPORT) {
            teleport(route.get(0));
            routeIndex = Math.min(1, route.size() - 1);
        } else {
            routeIndex = 0;
        }
        overlayView.showRouteButtons(true);
        overlayView.setPlayButton(false);
    }

    private synchronized void setRoutePaused(boolean paused) {
        routePaused = paused;
        overlayView.setPlayButton(paused);
    }

    /** A recording already running goes on with its points (MainActivity's resume). */
    private synchronized void startRecording(Coordinate start) {
        if (!recording) {
            recording = true;
            recorded.clear();
            if (start != null) {
                teleport(start);
            }
        }
        overlayView.showRecordLayout(true);
    }

    private synchronized void stopRecording() {
        recording = false;
        recorded.clear();
        overlayView.showRecordLayout(false);
    }

    // --- Intents ---

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_STOP_SERVICE.equals(action)) {
            stopSelf();
            return;
        }
        if (action != null && (OverlayActions.primaryActions.contains(action) || OverlayActions.secondaryActions.contains(action))) {
            handleOverlayAction(intent, action.substring(action.lastIndexOf('.') + 1));
        }
    }

    private void handleOverlayAction(Intent intent, String command) {
        switch (command) {
            case "TELEPORT":
            case "WALK": {
                Coordinate target = readCoordinate(intent);
                if (target == null) {
                    sendError(intent, "INVALID_COORDINATES", "lat and lng are required, within -90..90 and -180..180");
                } else if ("WALK".equals(command)) {
                    synchronized (this) {
                        walkTarget = target;
                    }
                } else {
                    teleport(target);
                }
                break;
            }
            case "ROUTE":
                playRouteNamed(intent);
                break;
            case "STOP":
                stopSelf();
                break;
            case "ROUTE_PAUSE":
            case "ROUTE_RESUME":
                if (route == null) {
                    sendError(intent, "NO_ACTIVE_ROUTE", "No route is playing");
                } else {
                    setRoutePaused("ROUTE_PAUSE".equals(command));
                }
                break;
            case "ROUTE_NEXT":
            case "ROUTE_PREV":
                if (route == null) {
                    sendError(intent, "NO_ACTIVE_ROUTE", "No route is playing");
                } else if ("ROUTE_NEXT".equals(command)) {
                    onFastForwardClick();
                } else {
                    onFastRewindClick();
                }
                break;
            case "HIDE":
            case "SHOW":
                overlayView.showJoyStick("SHOW".equals(command));
                break;
            case "SPEED": {
                Double speed = readDouble(intent, EXTRA_SPEED);
                if (speed == null || speed <= 0) {
                    sendError(intent, "INVALID_SPEED", "speed must be a number of km/h above 0");
                } else {
                    onJoyStickSpeedClick(speed.floatValue());
                }
                break;
            }
            case "FAVORITES":
                teleportToFavoriteNamed(intent);
                break;
            case "RECORD_START":
                startRecording(readCoordinate(intent));
                break;
            case "RECORD_ADD":
                if (!recording) {
                    sendError(intent, "NOT_RECORDING", "No route is being recorded");
                } else {
                    onAddRecordCoordinateClick();
                }
                break;
            case "RECORD_STOP":
                if (!recording) {
                    sendError(intent, "NOT_RECORDING", "No route is being recorded");
                } else {
                    saveRecordedRoute(intent);
                }
                break;
            case "GENERATE":
                showGenerateRouteView(intent);
                break;
            case "STATUS":
                sendStatus(intent);
                break;
        }
    }

    /** MainActivity hands its route over whole; other callers name a saved route. */
    private void playRouteNamed(Intent intent) {
        Parcelable parcel = intent.getParcelableExtra(MainActivity.EXTRA_ROUTE);
        if (parcel != null) {
            playRoute(((Route) Parcels.unwrap(parcel)).getCoordinates());
            return;
        }
        String name = intent.getStringExtra(EXTRA_NAME);
        String trimmedName = name == null ? "" : name.trim();
        subscriptions.add(routeRepository.loadSortedFolders()
                .map(routes -> {
                    for (Object route : (List) routes) {
                        if (((Route) route).getName().trim().equals(trimmedName)) {
                            return route;
                        }
                    }
                    throw new NoSuchElementException(trimmedName);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(route -> playRoute(((Route) route).getCoordinates()),
                        error -> sendError(intent, "ROUTE_NOT_FOUND", "No route found with name: " + trimmedName)));
    }

    private void teleportToFavoriteNamed(Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME);
        String trimmedName = name == null ? "" : name.trim();
        subscriptions.add(favoriteRepository.getPlaceLocations()
                .map(favorites -> {
                    for (PlaceLocation favorite : favorites) {
                        if (favorite.getName().trim().equals(trimmedName)) {
                            return favorite;
                        }
                    }
                    throw new NoSuchElementException(trimmedName);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoriteItemClick, (Action1) new MultiDispatcher(this, intent, trimmedName, 7)));
    }

    /** With a name the recording is saved as a new route (RECORD_SAVED follows); without, it is dropped. */
    private void saveRecordedRoute(Intent intent) {
        String name = intent.getStringExtra(EXTRA_NAME);
        ArrayList<Coordinate> waypoints;
        synchronized (this) {
            waypoints = new ArrayList<>(recorded);
        }
        stopRecording();
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        subscriptions.add(routeRepository.addRoutesToFolder(name.trim(), null, waypoints)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiDispatcher(this, waypoints, name, 6),
                        error -> sendError(intent, "SAVE_FAILED", "The recorded route could not be saved")));
    }

    private void sendStatus(Intent intent) {
        Intent status = new Intent(intent.getAction());
        synchronized (this) {
            status.putExtra(EXTRA_LATITUDE, position.getLatitude());
            status.putExtra(EXTRA_LONGITUDE, position.getLongitude());
            status.putExtra(EXTRA_ALTITUDE, position.getAltitude());
            status.putExtra(EXTRA_SPEED, speedKmh);
            status.putExtra("route_active", route != null);
            status.putExtra("route_paused", route != null && routePaused);
            status.putExtra("recording", recording);
            status.putExtra("suspended", suspended);
        }
        sendBroadcast(status);
    }

    private void sendError(Intent intent, String error, String message) {
        AppUtils.broadcastError(this, intent.getAction(), error, message);
    }

    /** lat and lng as numbers or numeric text, in range; alt is optional. */
    public static Coordinate readCoordinate(Intent intent) {
        Double latitude = readDouble(intent, EXTRA_LATITUDE);
        Double longitude = readDouble(intent, EXTRA_LONGITUDE);
        if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return null;
        }
        return new CoordinateImpl(latitude, longitude, readDouble(intent, EXTRA_ALTITUDE));
    }

    private static Double readDouble(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    // --- Generate route ---

    /** Shows the generate form, filled from the intent's extras or else the last choice. */
    private void showGenerateRouteView(Intent intent) {
        closeGenerateRouteView();
        Double mode = readDouble(intent, EXTRA_MODE);
        Double markerCount = readDouble(intent, EXTRA_MARKER_COUNT);
        Double offset = readDouble(intent, EXTRA_OFFSET);
        generateRouteView = new GenerateRouteView(OverlayView.createThemedContext(this));
        generateRouteView.setMode(mode != null ? mode.intValue() : settings.getGenerateMode());
        generateRouteView.setMarkerCount(markerCount != null ? markerCount.intValue() : settings.getGenerateMarkerCount());
        generateRouteView.setOffset(offset != null ? offset : settings.getGenerateOffset());
        generateRouteView.setOnActionListener(new GenerateRouteView.OnActionListener() {
            @Override
            public void onGenerateClick(int mode, int markerCount, double offset) {
                settings.saveOverlayOptions(settings.getMapOverlayData().toBuilder().generateMode(mode)
                        .generateMarkerCount(markerCount).generateOffset(offset).build());
                closeGenerateRouteView();
                playRoute(RouteMapView.generateCoordinates(getLastPosition().getLatLng(), mode, markerCount, offset));
            }

            @Override
            public void onGenerateRouteCancelClick() {
                closeGenerateRouteView();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(generateRouteView, params);
    }

    private void closeGenerateRouteView() {
        if (generateRouteView != null) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(generateRouteView);
            } catch (Exception ignored) {
            }
            generateRouteView = null;
        }
    }

    // --- Notification ---

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.overlay_notification_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        PendingIntent openApp = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stop = PendingIntent.getService(this, 1,
                new Intent(this, OverlayService.class).setAction(ACTION_STOP_SERVICE), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.overlay_notification_text))
                .setContentIntent(openApp)
                .addAction(0, getString(R.string.stop), stop)
                .setOngoing(true)
                .build();
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // --- OverlayView.OnActionListener ---

    @Override
    public synchronized boolean doesPreviousPositionExist() {
        return previousPosition != null;
    }

    @Override
    public synchronized Coordinate getLastPosition() {
        return position;
    }

    @Override
    public synchronized void onAddRecordCoordinateClick() {
        recorded.add(position);
    }

    @Override
    public synchronized void onAutoSuspendCloseClick() {
        autoSuspend = false;
    }

    @Override
    public synchronized void onFastForwardClick() {
        if (route != null) {
            stepTowards(route.get(routeIndex), Double.MAX_VALUE);
            nextWaypoint();
            forcePush = true;
        }
    }

    @Override
    public synchronized void onFastRewindClick() {
        if (route != null) {
            // Aims one waypoint back and jumps to the one before it, where that leg starts.
            routeIndex = Math.max(0, Math.min(route.size() - 1, routeIndex - routeStep));
            Coordinate start = route.get(Math.max(0, Math.min(route.size() - 1, routeIndex - routeStep)));
            stepTowards(start, Double.MAX_VALUE);
            forcePush = true;
        }
    }

    @Override
    public void onFavoriteItemClick(PlaceLocation placeLocation) {
        teleportOrWalk(new CoordinateImpl(placeLocation.getLatitude(), placeLocation.getLongitude(), placeLocation.getAltitude()));
    }

    @Override
    public synchronized void onJoyStickDrag(float degrees, float strength) {
        joystickDegrees = degrees;
        joystickStrength = strength;
        joystickActive = true;
    }

    @Override
    public synchronized void onJoyStickSpeedClick(float speed) {
        speedKmh = speed;
    }

    @Override
    public synchronized void onJoyStickUp() {
        joystickActive = false;
    }

    @Override
    public void onMapClick() {
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onPauseRouteClick() {
        if (route != null) {
            setRoutePaused(!routePaused);
        }
    }

    /**
     * Opens the main screen with the route recorded so far, as an unsaved route; with
     * clearPreviousRecords (submit) the recording ends there, otherwise it goes on.
     */
    @Override
    public void onRecordMapClick(boolean clearPreviousRecords) {
        RouteBuilderImpl builder = (RouteBuilderImpl) Route.builder();
        builder.id = "";
        builder.setName(getString(R.string.overlay_record_route));
        synchronized (this) {
            builder.setCoordinates(new ArrayList<>(recorded));
        }
        builder.setSortOrder(0);
        if (clearPreviousRecords) {
            stopRecording();
        }
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra(MainActivity.EXTRA_ROUTE, Parcels.wrap(Route.class, builder.build()))
                .putExtra(MainActivity.EXTRA_RECORD_ROUTE, !clearPreviousRecords));
    }

    @Override
    public void onStopRecordRouteClick() {
        stopRecording();
    }

    @Override
    public synchronized void onStopRouteClick() {
        route = null;
        overlayView.showRouteButtons(false);
    }

    /** Suspends or resumes the pushes; moving resumes them too. */
    @Override
    public synchronized void onSuspendClick() {
        suspended = !suspended;
        idleSince = SystemClock.elapsedRealtime();
        autoSuspendShown = -1;
    }

    @Override
    public synchronized void onTeleportBackClick() {
        if (previousPosition != null) {
            teleport(previousPosition);
        }
    }

    @Override
    public void onTeleportClick(LatLng position) {
        teleportOrWalk(Coordinate.from(position, getLastPosition().getAltitude()));
    }

    @Override
    public void saveLastMockedTime() {
        settings.prefs.put(SettingKey.LAST_MOCKED_TIME, System.currentTimeMillis());
    }
}
