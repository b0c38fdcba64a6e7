package com.ralmetor.gpsjoystick.ui.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.service.OverlayService;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.GPSFixDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.GPSLocationRequiredDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeUpdateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.ProIntentGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.StartFlowDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import org.parceler.Parcels;

import app.ads2.AdManager;
import app.ads2.AnalyticsLogger;
import app.ads2.AppOpenAdTask;
import app.ads2.AppServiceProvider;
import app.ads2.AppSettings;
import app.ads2.OverlayActions;
import app.ads2.PurchaseValidator;
import app.ads2.RewardedAdManager;
import app.ads2.RewardedBarController;
import app.billing.ActionHandler;
import app.compose.BottomSheetComposeFragment;
import app.core.ActionDispatcher;
import app.data.ConfigRepository;
import app.data.ElevationRepository;
import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.SettingKey;
import app.drawer.DrawerItemListener;
import app.model.RouteBuilderImpl;
import app.setup.SetupRepository;
import app.state.UserTierResolver;
import app.ui.callbacks.ActivityActionRunnable;
import app.ui.callbacks.ColorFadeListener;
import app.ui.callbacks.ConfigStateSupplier;
import app.ui.callbacks.ErrorResultCallback;
import app.ui.callbacks.LocationMode;
import app.ui.callbacks.LocationUpdateListener;
import app.ui.callbacks.MainActivityHolder;
import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.DialogListener;
import app.ui.dialogs.FlowHost;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;
import app.util.AppUtils;
import app.whatsnew.WhatsNewBottomSheetFragment;
import q8.BillingComponent;
import review.InAppReviewManager;
import ui.dialog.MessageDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * The main screen: the map with the start point or route, how the start is chosen (last or current
 * location, coordinates, a route, recording), the route and quick options, and the start of the
 * joystick overlay through the start flow (config check, GPS check, countdown, ads). Its drawer
 * leads to the other screens (ActionDispatcher). It also takes the intents of other apps
 * (OverlayActions), behind the pro / rewarded gate.
 */
public class MainActivity extends BaseActivity implements FlowHost, MapFragment.LocationSource,
        SelectDialogListener, DialogListener {
    public static final String SHOW_FACEBOOK_DIALOG_ACTION = MainActivity.class.getName() + ".showFacebookDialog";
    public static final String COMPLETE_MESSAGE_DIALOG_TAG = MainActivity.class.getName() + ".completeMessageDialog";
    public static final String WIDGET_NUDGE_DIALOG_TAG = MainActivity.class.getName() + ".widgetNudgeDialog";
    public static final String GPX_DIALOG_TAG = MainActivity.class.getName() + ".gpxDialog";
    public static final String PRIVACY_MODE_DIALOG_TAG = MainActivity.class.getName() + ".privacyModeDialog";
    public static final String FACEBOOK_DIALOG_TAG = MainActivity.class.getName() + ".facebookDialog";
    public static final String UPDATE_REQUIRED_DIALOG_TAG = MainActivity.class.getName() + ".updateRequiredDialog";
    public static final String START_FLOW_DIALOG_TAG = MainActivity.class.getName() + ".startFlowDialog";
    public static final String GPS_FIX_DIALOG_TAG = MainActivity.class.getName() + ".gpsFixDialog";
    public static final String GPS_LOCATION_DIALOG_TAG = MainActivity.class.getName() + ".gpsLocationDialog";
    public static final String PRO_INTENT_GATE_DIALOG_TAG = MainActivity.class.getName() + ".proIntentGateDialog";
    public static final String COOLDOWN_SHEET_TAG = MainActivity.class.getName() + ".cooldownSheet";
    // Extras of the overlay start intent, beside the "lat", "lng", "alt" and "name" of the intent API.
    public static final String EXTRA_ROUTE = "route";
    public static final String EXTRA_RECORD_ROUTE = "record_route";

    private static final int REQUEST_FAVORITES = 1;
    private static final int REQUEST_ROUTES = 2;
    private static final int REQUEST_GPX_FILE = 3;
    private static final int REQUEST_UPGRADE = 4;
    private static final int REQUEST_SETTINGS = 5;
    private static final int REQUEST_LOCATION_PERMISSION = 6;
    /** Sessions of the main screen before the rating is asked for. */
    private static final int REVIEW_MIN_SESSIONS = 5;
    /** As the rating dialog's "ask again in two days". */
    private static final long REVIEW_INTERVAL_MS = 172800000L;

    // Views, bound in MainActivity_ViewBinding.
    public DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;
    public FrameLayout mContainer;
    public LinearLayout mAdBarContainer;
    public FrameLayout mBannerContainer;
    public FrameLayout mNativeContainer;
    public TextView mRewardedBarText;
    public View mRewardedBarLoading;
    public View mRewardedBarFooter;
    public View mUseLastLocationButton;
    public View mGetCurrentLocationButton;
    public View mSetLocationButton;
    public View mSetRouteButton;
    public View mRecordRouteButton;
    public LinearLayout mSetLocationLayout;
    public EditText mCoordinatesText;
    public TextView mAltitudeText;
    public LinearLayout mSetRouteLayout;
    public Spinner mRouteSpinner;
    public CompoundButton mRouteStopButton;
    public CompoundButton mRouteLoopButton;
    public CompoundButton mRouteReverseButton;
    public CompoundButton mRouteTeleportStartButton;
    public CompoundButton mRouteWalkStartButton;
    public LinearLayout mQuickOptionsLayout;
    public CompoundButton mHideJoystickButton;
    public CompoundButton mDrawerHideJoystickButton;
    public View mAddToFavoritesButton;
    public ImageView mHeartImage;
    public Button mStartButton;

    public AppSettings prefs;
    public AnalyticsLogger analytics;
    public AdManager adManager;
    public PurchaseValidator appCheckTask;
    public BillingComponent billingComponent;
    public MainActivityHolder holder;
    public MenuItem menuItem;

    public LocationMode mainScreenMode = LocationMode.LAST;
    public List<Route> routePoints = new ArrayList<>();
    public Route selectedRoute;
    public PlaceLocation selectedPlace;
    public LatLng currentPosition;
    public Double currentAltitude;
    public boolean ignoreGpsLocationOnce;
    /** The delayed start of the joystick, cancelled when the screen goes or the gate sends to upgrade. */
    public Subscription joystickSubscription = Subscriptions.unsubscribed();

    private ConfigRepository configRepository;
    private FolderRepository routeRepository;
    private FavoriteQueries placeLocationRepository;
    private ElevationRepository elevationRepository;
    private LocationManager locationManager;
    private LocationUpdateListener locationListener;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<Action0> pendingMapActions = new ArrayList<>();

    // region Set-up (BaseActivity hooks)

    @Override
    public void initDependencies() {
        prefs = App.settings.getAppSettings();
        analytics = App.settings.getAnalyticsLogger();
        configRepository = App.settings.getConfigRepository();
        routeRepository = App.settings.getFolderRepository();
        placeLocationRepository = App.settings.getFavoriteQueries();
        elevationRepository = App.settings.getElevationRepository();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        mNavigationView.setNavigationItemSelectedListener(new ActionDispatcher(new DrawerItemListener(this), 0));
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        if (getSupportFragmentManager().findFragmentByTag(MapFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map_fragment_container, new MapFragment(), MapFragment.TAG)
                    .commitNow();
        }

        boolean adFree = UserTierResolver.getTier() != UserTierResolver.FREE || prefs.isRewardedAdFreeActive();
        RewardedAdManager rewardedLoader = new RewardedAdManager(prefs, analytics);
        adManager = new AdManager(this, prefs, App.settings.getAdConfigRepository(), mBannerContainer, mNativeContainer,
                mRewardedBarText, mRewardedBarFooter, mRewardedBarLoading, this, App.settings.getDataStore(), rewardedLoader, analytics);
        adManager.isAdFree = adFree;
        adManager.rewardedAd = new RewardedBarController(this, prefs, rewardedLoader, analytics, mRewardedBarText,
                mRewardedBarLoading, mRewardedBarFooter, adManager);
        holder = new MainActivityHolder(this, prefs, analytics, this);
        holder.disposable = adManager;
        billingComponent = new BillingComponent(this);
        appCheckTask = new PurchaseValidator(this, prefs, new MainActivityAction(this, 0));
        if (!adFree) {
            adManager.loadAds();
        }
        showAdBarIfFree();

        mHideJoystickButton.setChecked((Boolean) prefs.prefs.get(SettingKey.HIDE_JOYSTICK, false));
        mDrawerHideJoystickButton.setChecked((Boolean) prefs.prefs.get(SettingKey.DRAWER_HIDE_JOYSTICK, false));
        mQuickOptionsLayout.setVisibility((Boolean) prefs.prefs.get(SettingKey.OPTIONS_VISIBILITY, false) ? View.VISIBLE : View.GONE);
        mHeartImage.setVisibility(View.GONE);
        showRouteOptions();
        restoreCoordinatesText();
        loadRoutes(1);

        // The remote configuration can turn this version off; the banner follows its placements.
        subscriptions.add(configRepository.refreshConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorResultCallback(this, 3), error -> { }));

        LocationMode[] modes = LocationMode.values();
        int stored = prefs.getMainScreenMode();
        switchMode(stored >= 0 && stored < modes.length ? modes[stored] : LocationMode.LAST);
        if ((Boolean) prefs.prefs.get(SettingKey.AUTO_START_JOYSTICK, false) && savedInstanceState == null
                && !isOverlayIntent(getIntent())) {
            mStartButton.post(new ActivityActionRunnable(this, 0));
        }
        if (savedInstanceState == null) {
            showWhatsNewAfterUpdate();
            countSessionForReview();
        }
        // A copy made by privacy mode tells once that it runs under its new name.
        if (prefs.isRepackaged() && !(Boolean) prefs.prefs.get(SettingKey.PRIVACY_MODE_VIEWED, false)) {
            mStartButton.post(new ActivityActionRunnable(this, 4));
        }
    }

    /**
     * The what's-new sheet once after an update; a first install only stores its version.
     */
    private void showWhatsNewAfterUpdate() {
        int version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Integer lastSeen = (Integer) prefs.prefs.get(SettingKey.WHATS_NEW_LAST_SEEN_VERSION, null);
        if (lastSeen == null) {
            prefs.prefs.put(SettingKey.WHATS_NEW_LAST_SEEN_VERSION, version);
        } else if (lastSeen < version) {
            new WhatsNewBottomSheetFragment().show(getSupportFragmentManager(), "WhatsNewBottomSheetFragment");
        }
    }

    /**
     * Counts the session; once enough were used, the rating is asked for while it is enabled and
     * its "ask again" time (the rating dialog's, or two days after the last prompt) has passed.
     */
    private void countSessionForReview() {
        int sessions = (Integer) prefs.prefs.get(SettingKey.INAPP_REVIEW_SESSION_COUNT, 0) + 1;
        prefs.prefs.put(SettingKey.INAPP_REVIEW_SESSION_COUNT, sessions);
        long now = System.currentTimeMillis();
        if (sessions >= REVIEW_MIN_SESSIONS && (Boolean) prefs.prefs.get(SettingKey.RATE_ENABLED, true)
                && now >= (Long) prefs.prefs.get(SettingKey.RATE_TIME_UNTIL, 0L)
                && now >= (Long) prefs.prefs.get(SettingKey.INAPP_REVIEW_LAST_PROMPTED_AT, 0L) + REVIEW_INTERVAL_MS) {
            mStartButton.post(() -> new InAppReviewManager().requestReview(this));
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null && intent.hasExtra(EXTRA_ROUTE)) {
            // The overlay's record buttons: "map" (still recording) or "submit" (the recording ended).
            Route route = Parcels.unwrap(intent.getParcelableExtra(EXTRA_ROUTE));
            boolean recording = intent.getBooleanExtra(EXTRA_RECORD_ROUTE, false);
            mStartButton.post(() -> showRecordedRoute(route, recording));
        } else if (SHOW_FACEBOOK_DIALOG_ACTION.equals(action)) {
            DialogLauncher launcher = DialogFactory.builder();
            launcher.setTitle(R.string.facebook_dialog_title);
            launcher.setMessage(R.string.facebook_dialog_message);
            launcher.setPositiveButton(R.string.facebook_dialog_positive);
            launcher.setNegativeButton(R.string.not_now);
            launcher.tag = FACEBOOK_DIALOG_TAG;
            launcher.showMessage(getSupportFragmentManager());
        } else if (isOverlayIntent(intent)) {
            // Posted: on creation this runs before setupViews has made the ad manager.
            mStartButton.post(() -> handleOverlayIntent(intent));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((Boolean) new ConfigStateSupplier(this, 1).call()) {
            subscriptions.add(configRepository.refreshConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorResultCallback(this, 3), error -> { }));
        }
        if (!adManager.isAdFree) {
            adManager.resumeAds();
            new AppOpenAdTask(0, adManager, true).run();
        }
        refreshAdBar();
    }

    @Override
    protected void onPause() {
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        new ActivityActionRunnable(this, 1).run();
        subscriptions.unsubscribe();
        stopLocationUpdates();
        if (adManager != null) {
            adManager.destroyAds();
        }
        if (appCheckTask != null) {
            new MainActivityAction(this, 0).onStateChanged(false);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    public DrawerLayout drawer() {
        return mDrawerLayout;
    }

    public void showUnknownError() {
        MessageDialogs.showError(R.string.sorry_unknown_error, getSupportFragmentManager());
    }

    // endregion

    // region Map

    public MapFragment findMapFragment() {
        return (MapFragment) getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
    }

    /**
     * Runs the action on the map now if it is ready, else once it is.
     */
    public void runWhenReady(Action0 action) {
        MapFragment mapFragment = findMapFragment();
        if (mapFragment != null && mapFragment.mapReady && mapFragment.mRouteMapView != null) {
            action.call();
        } else {
            pendingMapActions.add(action);
        }
    }

    public void onMapReady() {
        List<Action0> actions = new ArrayList<>(pendingMapActions);
        pendingMapActions.clear();
        for (Action0 action : actions) {
            action.call();
        }
    }

    /**
     * A route recorded in the overlay: while recording it is shown to resume the recording, once
     * submitted it is the selected route, to save or start.
     */
    private void showRecordedRoute(Route route, boolean recording) {
        if (recording) {
            onRecordRouteButton();
        } else {
            onSetRouteButton();
            // As MainActivityAction kind 5: after the route spinner, once shown, has set its own.
            mStartButton.postDelayed(() -> selectedRoute = route, 500L);
        }
        runWhenReady(new MapRouteAction(this, route, 0));
    }

    public void showSelectedRoute() {
        if (selectedRoute != null && !selectedRoute.getCoordinates().isEmpty()) {
            runWhenReady(new MapRouteUpdateAction(this, 0));
        }
    }

    @Override
    public LatLng getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A short highlight of the view's background, fading back to none.
     */
    public void flashView(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ColorFadeListener(view, ContextCompat.getColor(this, R.color.flash_highlight),
                ContextCompat.getColor(this, R.color.panel_background)));
        animator.start();
    }

    private void switchMode(LocationMode mode) {
        mainScreenMode = mode;
        prefs.prefs.put(SettingKey.MAIN_SCREEN_MODE, mode.ordinal());
        mUseLastLocationButton.setSelected(mode == LocationMode.LAST);
        mGetCurrentLocationButton.setSelected(mode == LocationMode.CURRENT);
        mSetLocationButton.setSelected(mode == LocationMode.SET_LOCATION);
        mSetRouteButton.setSelected(mode == LocationMode.SET_ROUTE);
        mRecordRouteButton.setSelected(mode == LocationMode.RECORD_ROUTE);
        mSetLocationLayout.setVisibility(mode == LocationMode.SET_LOCATION ? View.VISIBLE : View.GONE);
        mSetRouteLayout.setVisibility(mode == LocationMode.SET_ROUTE ? View.VISIBLE : View.GONE);
        mAddToFavoritesButton.setVisibility(mode == LocationMode.SET_ROUTE || mode == LocationMode.RECORD_ROUTE ? View.GONE : View.VISIBLE);
        mStartButton.setEnabled(mode != LocationMode.SET_ROUTE || selectedRoute != null);
        final boolean routeMode = mode == LocationMode.SET_ROUTE || mode == LocationMode.RECORD_ROUTE;
        runWhenReady(() -> findMapFragment().mRouteMapView.setRouteMode(routeMode));
        switch (mode) {
            case LAST:
                showLastLocation();
                break;
            case CURRENT:
                requestCurrentLocation();
                break;
            case SET_LOCATION:
                showTypedLocation();
                break;
            case SET_ROUTE:
                runWhenReady(new MapStartTextAction(this, R.string.start_route));
                showSelectedRoute();
                break;
            default:
                runWhenReady(new MapStartTextAction(this, R.string.resume_record_route));
                showLastLocation();
                break;
        }
    }

    private void showLastLocation() {
        Coordinate last = prefs.getCoordinate();
        if (last.getAltitude() != null) {
            runWhenReady(new MapCoordinateAction(this, last.getLatitude(), last.getLongitude(), last.getAltitude()));
        } else {
            runWhenReady(new MapLocationAction(this, last.getLatLng(), 1));
        }
        setCoordinatesText(last.getLatLng(), last.getAltitude());
    }

    private void showTypedLocation() {
        LatLng typed = StringUtils.parseCoordinates(mCoordinatesText.getText().toString());
        if (typed != null) {
            Double altitude = parseAltitude();
            runWhenReady(new MapCoordinateAction(this, typed.latitude, typed.longitude, altitude != null ? altitude : 0.0));
        } else if (selectedPlace != null) {
            runWhenReady(new MapRouteUpdateAction(this, 1));
        }
    }

    // endregion

    // region Coordinates text

    private void restoreCoordinatesText() {
        Double latitude = (Double) prefs.prefs.get(SettingKey.LATITUDE_TEXT, null);
        Double longitude = (Double) prefs.prefs.get(SettingKey.LONGITUDE_TEXT, null);
        if (latitude != null && longitude != null) {
            setCoordinatesText(new LatLng(latitude, longitude), (Double) prefs.prefs.get(SettingKey.ALTITUDE_TEXT, null));
        }
    }

    private void setCoordinatesText(LatLng latLng, Double altitude) {
        mCoordinatesText.setText(StringUtils.formatCoordinates(latLng));
        mAltitudeText.setText(altitude != null ? String.valueOf(altitude) : "");
    }

    private void storeCoordinatesText(LatLng latLng, Double altitude) {
        prefs.prefs.put(SettingKey.LATITUDE_TEXT, latLng.latitude);
        prefs.prefs.put(SettingKey.LONGITUDE_TEXT, latLng.longitude);
        if (altitude != null) {
            prefs.prefs.put(SettingKey.ALTITUDE_TEXT, altitude);
        }
    }

    private Double parseAltitude() {
        try {
            return Double.parseDouble(mAltitudeText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A typed or pasted position becomes the start point, with its altitude looked up.
     */
    private void applyTypedLocation() {
        LatLng latLng = StringUtils.parseCoordinates(mCoordinatesText.getText().toString());
        if (latLng == null) {
            MessageDialogs.showError(R.string.invalid_coordinates, getSupportFragmentManager());
            return;
        }
        selectedPlace = null;
        storeCoordinatesText(latLng, parseAltitude());
        runWhenReady(new MapLocationAction(this, latLng, 1));
        lookUpAltitude(latLng);
    }

    private void lookUpAltitude(LatLng latLng) {
        new ActivityActionRunnable(this, 3).run();
        subscriptions.add(elevationRepository.getElevation(latLng.latitude, latLng.longitude)
                .map(altitude -> Coordinate.from(latLng, altitude))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> new ActivityActionRunnable(this, 6).run())
                .subscribe(new MainActivityAction(this, 4), error -> { }));
    }

    public void onPasteClick() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            mCoordinatesText.setText(clip.getItemAt(0).getText().toString());
            applyTypedLocation();
        }
    }

    /**
     * Rewrites the typed position in the app's own form ("lat, lng", six decimals).
     */
    public void onFormatClick() {
        LatLng latLng = StringUtils.parseCoordinates(mCoordinatesText.getText().toString());
        if (latLng == null) {
            MessageDialogs.showError(R.string.invalid_coordinates, getSupportFragmentManager());
            return;
        }
        mCoordinatesText.setText(StringUtils.formatCoordinates(latLng));
        applyTypedLocation();
    }

    /**
     * Shows the typed position in a maps app.
     */
    public void onOpenMapTextClick() {
        LatLng latLng = StringUtils.parseCoordinates(mCoordinatesText.getText().toString());
        if (latLng == null) {
            MessageDialogs.showError(R.string.invalid_coordinates, getSupportFragmentManager());
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude)));
        } catch (Exception e) {
            showUnknownError();
        }
    }

    // endregion

    // region Location modes

    public void onUseLastLocationClick() {
        switchMode(LocationMode.LAST);
    }

    public void onGetCurrentLocationClick() {
        switchMode(LocationMode.CURRENT);
    }

    public void onSetLocationClick() {
        switchMode(LocationMode.SET_LOCATION);
    }

    public void onSetRouteButton() {
        switchMode(LocationMode.SET_ROUTE);
    }

    public void onRecordRouteButton() {
        switchMode(LocationMode.RECORD_ROUTE);
    }

    private void requestCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        if (currentPosition != null) {
            runWhenReady(new MapRouteUpdateAction(this, 2));
        }
        stopLocationUpdates();
        locationListener = new LocationUpdateListener(this);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, locationListener);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            MessageDialogs.showError(R.string.location_permission_message, getSupportFragmentManager());
        }
    }

    private void stopLocationUpdates() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * A real position arrived: it is the current location until the next one.
     */
    public void updateCurrentLocation(Location location) {
        stopLocationUpdates();
        currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        currentAltitude = location.hasAltitude() ? location.getAltitude() : null;
        if (mainScreenMode == LocationMode.CURRENT) {
            runWhenReady(new MapRouteUpdateAction(this, 2));
            setCoordinatesText(currentPosition, currentAltitude);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mGetCurrentLocationButton.post(new LayoutMarginRunnable(this, 0));
        }
    }

    // endregion

    // region Routes and options

    private void loadRoutes(int errorKind) {
        subscriptions.add(routeRepository.loadSortedFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainActivityAction(this, 0), new ErrorResultCallback(this, errorKind)));
    }

    private void showRouteOptions() {
        int routeMode = prefs.getRouteMode();
        int startMode = prefs.getRouteStartMode();
        mRouteStopButton.setChecked(routeMode == RouteMapView.ROUTE_MODE_STOP);
        mRouteLoopButton.setChecked(routeMode == RouteMapView.ROUTE_MODE_LOOP);
        mRouteReverseButton.setChecked(routeMode == RouteMapView.ROUTE_MODE_REVERSE);
        mRouteTeleportStartButton.setChecked(startMode == RouteMapView.ROUTE_START_TELEPORT);
        mRouteWalkStartButton.setChecked(startMode == RouteMapView.ROUTE_START_WALK);
    }

    public void onRouteStopCheckChange(boolean checked) {
        if (checked) {
            prefs.prefs.put(SettingKey.ROUTE_MODE, RouteMapView.ROUTE_MODE_STOP);
        }
    }

    public void onRouteLoopCheckChange(boolean checked) {
        if (checked) {
            prefs.prefs.put(SettingKey.ROUTE_MODE, RouteMapView.ROUTE_MODE_LOOP);
        }
    }

    public void onRouteReverseCheckChange(boolean checked) {
        if (checked) {
            prefs.prefs.put(SettingKey.ROUTE_MODE, RouteMapView.ROUTE_MODE_REVERSE);
        }
    }

    public void onRouteTeleportStartClick(boolean checked) {
        if (checked) {
            prefs.prefs.put(SettingKey.ROUTE_START_MODE, RouteMapView.ROUTE_START_TELEPORT);
        }
    }

    public void onRouteWalkStartClick(boolean checked) {
        if (checked) {
            prefs.prefs.put(SettingKey.ROUTE_START_MODE, RouteMapView.ROUTE_START_WALK);
        }
    }

    public void onHideJoystickClick(boolean checked) {
        prefs.prefs.put(SettingKey.HIDE_JOYSTICK, checked);
    }

    public void onDrawerHideJoystickClick(boolean checked) {
        prefs.prefs.put(SettingKey.DRAWER_HIDE_JOYSTICK, checked);
    }

    public void onQuickOptionsClick() {
        boolean visible = mQuickOptionsLayout.getVisibility() != View.VISIBLE;
        mQuickOptionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        prefs.prefs.put(SettingKey.OPTIONS_VISIBILITY, visible);
    }

    public void onGPSFixClick() {
        new GPSFixDialogFragment().show(getSupportFragmentManager(), GPS_FIX_DIALOG_TAG);
    }

    /**
     * The teleport cooldown sheet, from the last mocked position to the chosen start.
     */
    public void onCooldownTimesClick() {
        Bundle args = new Bundle();
        Double lastLatitude = prefs.getLastLatitude();
        Double lastLongitude = prefs.getLastLongitude();
        if (lastLatitude != null && lastLongitude != null) {
            args.putParcelable("arg_current_latlng", new LatLng(lastLatitude, lastLongitude));
        }
        Coordinate start = startCoordinate();
        if (start != null) {
            args.putParcelable("arg_next_latlng", start.getLatLng());
        }
        BottomSheetComposeFragment sheet = new BottomSheetComposeFragment();
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), COOLDOWN_SHEET_TAG);
    }

    /**
     * The chosen start point saved as a favorite; the heart shows when it is stored.
     */
    public void onAddToFavoritesClick() {
        Coordinate start = startCoordinate();
        if (start == null) {
            return;
        }
        PlaceLocation placeLocation = PlaceLocation.builder().setId("").setName(StringUtils.formatCoordinates(start.getLatLng()))
                .setAddress("").setLatitude(start.getLatitude()).setLongitude(start.getLongitude())
                .setAltitude(start.getAltitude() != null ? start.getAltitude() : 0.0).setSortOrder(0).build();
        subscriptions.add(placeLocationRepository.savePlaceLocation(placeLocation, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainActivityAction(this, 1), new ErrorResultCallback(this, 0)));
    }

    private Coordinate startCoordinate() {
        if (mainScreenMode == LocationMode.CURRENT && currentPosition != null) {
            return Coordinate.from(currentPosition, currentAltitude);
        }
        MapFragment mapFragment = findMapFragment();
        if (mapFragment != null && mapFragment.startCoordinate != null) {
            return mapFragment.startCoordinate;
        }
        return prefs.getCoordinate();
    }

    // endregion

    // region Start flow

    public void onStartClick() {
        analytics.analytics.logEvent(null, "start_clicked");
        checkConfigAndStart();
    }

    /**
     * The start flow: the configuration must have been fetched once and allow this version, the
     * overlay permission granted, this app the mock location app (unless ignored), the start point
     * or route chosen and GPS on (unless ignored); then the countdown (with its ads) runs unless
     * the user is ad-free.
     */
    public void checkConfigAndStart() {
        if (!(Boolean) new ConfigStateSupplier(this, 0).call()) {
            ProgressDialogs.newInstance(R.string.loading, false).show(getSupportFragmentManager());
            subscriptions.add(configRepository.refreshConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> new ActivityActionRunnable(this, 6).run())
                    .subscribe(new ActionHandler(4, this, new ConfigStateSupplier(this, 0)), new ErrorResultCallback(this, 5)));
            return;
        }
        if (configRepository.isUpdateRequired(prefs)) {
            onUpdateRequired();
            return;
        }
        SetupRepository setup = new SetupRepository(this);
        if (!setup.canDrawOverlays()
                || (!(Boolean) prefs.prefs.get(SettingKey.ALWAYS_IGNORE_MOCK_LOCATION, false) && !setup.isMockLocationEnabled())) {
            startActivity(new Intent(this, SetupWizardActivity.class));
            return;
        }
        if (mainScreenMode == LocationMode.SET_ROUTE && (selectedRoute == null || selectedRoute.getCoordinates().isEmpty())) {
            MessageDialogs.showError(R.string.no_routes, getSupportFragmentManager());
            return;
        }
        if (mainScreenMode == LocationMode.CURRENT && currentPosition == null) {
            MessageDialogs.showError(R.string.location_permission_message, getSupportFragmentManager());
            return;
        }
        if (!ignoreGpsLocationOnce && !(Boolean) prefs.prefs.get(SettingKey.ALWAYS_IGNORE_GPS_LOCATION, false)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new GPSLocationRequiredDialogFragment().show(getSupportFragmentManager(), GPS_LOCATION_DIALOG_TAG);
            return;
        }
        ignoreGpsLocationOnce = false;
        if (adManager.isAdFree || adManager.isTestMode || prefs.isRewardedAdFreeActive()) {
            startJoystickAfterDelay(0);
        } else {
            dismissStartFlowDialog();
            new StartFlowDialogFragment().show(getSupportFragmentManager(), START_FLOW_DIALOG_TAG);
        }
    }

    /**
     * After the countdown: an interstitial first when one is ready, then the overlay.
     */
    public void prepareStart() {
        if (adManager != null && adManager.canShowInterstitial()) {
            adManager.isFlowStarted = true;
            adManager.pendingCallback = new ActivityActionRunnable(this, 2);
            adManager.showInterstitial();
        } else {
            resumeOverlay();
        }
    }

    public void startJoystickAfterDelay(int delayMillis) {
        joystickSubscription.unsubscribe();
        joystickSubscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> new ActivityActionRunnable(this, 5).run(), error -> { });
    }

    /**
     * The rewarded video of the start flow closed or failed: the start goes on.
     */
    public void onInterstitialFinished() {
        resumeOverlay();
    }

    public void dismissStartFlowDialog() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(START_FLOW_DIALOG_TAG);
        if (dialog instanceof StartFlowDialogFragment) {
            ((StartFlowDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Starts the joystick overlay at the chosen start point, on the selected route, or recording.
     */
    public void resumeOverlay() {
        Intent intent = new Intent(this, OverlayService.class);
        if (mainScreenMode == LocationMode.SET_ROUTE && selectedRoute != null) {
            intent.setAction(overlayAction("ROUTE"));
            intent.putExtra("name", selectedRoute.getName());
            intent.putExtra(EXTRA_ROUTE, Parcels.wrap(Route.class, selectedRoute));
        } else {
            Coordinate start = startCoordinate();
            intent.setAction(overlayAction(mainScreenMode == LocationMode.RECORD_ROUTE ? "RECORD_START" : "TELEPORT"));
            intent.putExtra("lat", start.getLatitude());
            intent.putExtra("lng", start.getLongitude());
            if (start.getAltitude() != null) {
                intent.putExtra("alt", start.getAltitude());
            }
            intent.putExtra(EXTRA_RECORD_ROUTE, mainScreenMode == LocationMode.RECORD_ROUTE);
        }
        startOverlayService(intent);
        String appPackage = (String) prefs.prefs.get(SettingKey.AUTO_START_APP_PACKAGE, null);
        if (appPackage != null && !appPackage.isEmpty()) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(appPackage);
            if (launch != null) {
                startActivity(launch);
            }
        }
        if ((Boolean) prefs.prefs.get(SettingKey.AUTO_CLOSE_APP, false)) {
            finish();
        }
    }

    public void startOverlayService(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * The configuration turned this version off: only the download of a new one is offered.
     */
    public void onUpdateRequired() {
        if (getSupportFragmentManager().findFragmentByTag(UPDATE_REQUIRED_DIALOG_TAG) != null) {
            return;
        }
        DialogLauncher launcher = DialogFactory.builder();
        launcher.setTitle(R.string.update_required_title);
        launcher.setMessage(R.string.update_required_message);
        launcher.setPositiveButton(R.string.download);
        launcher.tag = UPDATE_REQUIRED_DIALOG_TAG;
        launcher.showMessage(getSupportFragmentManager());
    }

    // endregion

    // region Intents of other apps

    /**
     * The intent API's action of that name (TELEPORT, ROUTE...).
     */
    private static String overlayAction(String name) {
        for (String action : OverlayActions.primaryActions) {
            if (action.endsWith("." + name)) {
                return action;
            }
        }
        for (String action : OverlayActions.secondaryActions) {
            if (action.endsWith("." + name)) {
                return action;
            }
        }
        return null;
    }

    private static boolean isOverlayIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        return action != null && (OverlayActions.primaryActions.contains(action) || OverlayActions.secondaryActions.contains(action));
    }

    /**
     * Pro users and users inside a rewarded window are served at once; others see the gate, which
     * offers a rewarded video while the day's budget lasts, or the upgrade.
     */
    private void handleOverlayIntent(Intent intent) {
        prefs.resetRewardedIntentCountIfNewDay();
        if (UserTierResolver.isPro(UserTierResolver.getTier()) || prefs.isRewardedIntentActive()) {
            dispatchOverlayIntent(intent);
            return;
        }
        int dailyLimit = (Integer) prefs.prefs.get(SettingKey.REWARDED_INTENT_DAILY_LIMIT, 0);
        int watchCount = (Integer) prefs.prefs.get(SettingKey.REWARDED_INTENT_WATCH_COUNT, 0);
        // A limit of 0 or less sets no daily limit.
        int remaining = dailyLimit <= 0 ? Integer.MAX_VALUE : Math.max(0, dailyLimit - watchCount);
        int windowMinutes = prefs.getRewardedIntentWindowMinutes();
        Bundle args = new Bundle();
        args.putBoolean("gate_has_rewarded_budget", remaining > 0 && windowMinutes > 0);
        args.putBoolean("gate_is_rewarded_ad_ready", adManager.isRewardedAdLoaded());
        args.putBoolean("gate_is_ad_loading", adManager.rewardedLoader.loading);
        args.putInt("gate_remaining_watches", remaining);
        args.putInt("gate_window_minutes", windowMinutes);
        args.putString("gate_action", intent.getAction());
        args.putParcelable("gate_original_intent", intent);
        ProIntentGateDialogFragment gate = new ProIntentGateDialogFragment();
        gate.setArguments(args);
        gate.controller = holder;
        gate.rewardedAdLoader = adManager.rewardedLoader;
        gate.show(getSupportFragmentManager(), PRO_INTENT_GATE_DIALOG_TAG);
    }

    private void dispatchOverlayIntent(Intent intent) {
        if (intent.getAction().equals(overlayAction("WALK"))) {
            handleWalkIntent(intent);
            return;
        }
        Intent serviceIntent = new Intent(this, OverlayService.class);
        serviceIntent.setAction(intent.getAction());
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }
        startOverlayService(serviceIntent);
    }

    /**
     * WALK: while the joystick runs, it walks from the mocked position to lat/lng (alt optional);
     * otherwise a route from the last location there is shown and started.
     */
    public void handleWalkIntent(Intent intent) {
        Coordinate target = OverlayService.readCoordinate(intent);
        if (target == null) {
            AppUtils.broadcastError(this, intent.getAction(), "INVALID_COORDINATES", "lat and lng are required, within -90..90 and -180..180");
            return;
        }
        if ((Boolean) prefs.prefs.get(SettingKey.SPOOF_ACTIVE, false)) {
            startOverlayService(new Intent(this, OverlayService.class).setAction(intent.getAction()).putExtras(intent.getExtras()));
            return;
        }
        List<Coordinate> coordinates = new ArrayList<>();
        coordinates.add(prefs.getCoordinate());
        coordinates.add(target);
        RouteBuilderImpl builder = (RouteBuilderImpl) Route.builder();
        builder.id = "";
        builder.setName(getString(R.string.walk));
        builder.setCoordinates(coordinates);
        builder.setSortOrder(0);
        new MainActivityAction(this, 5).call(builder.build());
    }

    // endregion

    // region Ad bar

    public void showAdBarIfFree() {
        // The rewarded bar in it counts down the ad-free window.
        boolean free = UserTierResolver.getTier() == UserTierResolver.FREE;
        mAdBarContainer.setVisibility(free ? View.VISIBLE : View.GONE);
        onAdBarChanged();
    }

    /**
     * Hides the bar when nothing in it is showing.
     */
    public void hideAdBar() {
        boolean anyVisible = false;
        for (int i = 0; i < mAdBarContainer.getChildCount(); i++) {
            anyVisible |= mAdBarContainer.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        if (!anyVisible) {
            mAdBarContainer.setVisibility(View.GONE);
        }
        onAdBarChanged();
    }

    /**
     * The map's bottom margin follows the bar's height once it is laid out.
     */
    public void onAdBarChanged() {
        mAdBarContainer.post(new LayoutMarginRunnable(this, 2));
    }

    public void refreshAdBar() {
        if (adManager != null && adManager.rewardedAd != null) {
            adManager.rewardedAd.updateLabel();
        }
        showAdBarIfFree();
    }

    /**
     * A rewarded video made the app ad-free for a while.
     */
    public void refreshAdFreeUi() {
        dismissStartFlowDialog();
        mNavigationView.getMenu().findItem(R.id.navigation_item_remove_ads)
                .setVisible(UserTierResolver.getTier() == UserTierResolver.FREE);
        refreshAdBar();
    }

    /** The rewarded bar's video was watched: ad-free first, then the screen shows it. */
    public void onRewardEarned() {
        adManager.activateAdFree();
        refreshAdFreeUi();
    }

    // endregion

    // region Results and dialogs

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FAVORITES:
                String[] placeIds = data != null ? data.getStringArrayExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS) : null;
                if (resultCode == RESULT_OK && placeIds != null && placeIds.length > 0) {
                    subscriptions.add(placeLocationRepository.loadFavoritesByIds(new String[]{placeIds[0]})
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(places -> onFavoriteChosen(places), new ErrorResultCallback(this, 6)));
                } else if (resultCode == RESULT_OK && data != null && data.hasExtra(FavoritesActivity.KEY_PLACE_LOCATION)) {
                    onFavoriteChosen(Collections.singletonList(Parcels.unwrap(data.getParcelableExtra(FavoritesActivity.KEY_PLACE_LOCATION))));
                }
                break;
            case REQUEST_ROUTES:
                loadRoutes(1);
                String[] routeIds = data != null ? data.getStringArrayExtra(RoutesActivity.ROUTE_IDS_KEY) : null;
                if (resultCode == RESULT_OK && routeIds != null && routeIds.length > 0) {
                    subscriptions.add(routeRepository.loadRoutesByIds(new String[]{routeIds[0]})
                            .map(routes -> ((List) routes).isEmpty() ? null : ((List) routes).get(0))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MainActivityAction(this, 3), new ErrorResultCallback(this, 2)));
                } else if (resultCode == RESULT_OK && data != null && data.hasExtra(RoutesActivity.ROUTE_KEY)) {
                    new MainActivityAction(this, 3).call(Parcels.unwrap(data.getParcelableExtra(RoutesActivity.ROUTE_KEY)));
                }
                break;
            case REQUEST_GPX_FILE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    startActivity(new Intent(this, GPXImportActivity.class).setData(data.getData()));
                }
                break;
            case REQUEST_UPGRADE:
                adManager.isAdFree = UserTierResolver.getTier() != UserTierResolver.FREE;
                if (adManager.isAdFree) {
                    adManager.destroyAds();
                    adManager.hideBannerAds();
                }
                refreshAdFreeUi();
                break;
            case REQUEST_SETTINGS:
                // Settings ends with result 1 when privacy mode is chosen: a new copy, or an update of one.
                if (resultCode == 1) {
                    DialogLauncher privacyMode = SelectDialogFragment.newLauncher();
                    privacyMode.putSelectTitleRes(R.string.privacy_mode_new_copy);
                    privacyMode.putSelectMessageRes(R.string.privacy_mode_update_copy);
                    privacyMode.tag = PRIVACY_MODE_DIALOG_TAG;
                    privacyMode.showSelectDialog(getSupportFragmentManager());
                }
                showRouteOptions();
                refreshAdBar();
                break;
            default:
                break;
        }
    }

    private void onFavoriteChosen(List places) {
        if (places.isEmpty()) {
            return;
        }
        selectedPlace = (PlaceLocation) places.get(0);
        mCoordinatesText.setText(StringUtils.formatCoordinates(new LatLng(selectedPlace.getLatitude(), selectedPlace.getLongitude())));
        mAltitudeText.setText(String.valueOf(selectedPlace.getAltitude()));
        switchMode(LocationMode.SET_LOCATION);
        runWhenReady(new MapLocationAction(this, selectedPlace, 0));
    }

    @Override
    public void onItemSelected(SelectDialogFragment dialog, int which, Bundle args) {
        if (GPX_DIALOG_TAG.equals(dialog.getTag())) {
            if (which == 1) {
                Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                pick.setType("*/*");
                try {
                    startActivityForResult(pick, REQUEST_GPX_FILE);
                } catch (Exception e) {
                    showUnknownError();
                }
            } else if (which == 2) {
                startActivity(new Intent(this, GPXExportActivity.class));
            }
        } else if (PRIVACY_MODE_DIALOG_TAG.equals(dialog.getTag())) {
            if (which == 1) {
                new PrivacyModeDialogFragment().show(getSupportFragmentManager(), null);
            } else if (which == 2) {
                new PrivacyModeUpdateDialogFragment().show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onDialogConfirm(DialogFactory dialog) {
        if (FACEBOOK_DIALOG_TAG.equals(dialog.getTag())) {
            Intent intent = new AppServiceProvider(this).buildDeepLinkIntent("facebook", getString(R.string.facebook_url), null);
            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    showUnknownError();
                }
            }
        } else if (RateUsDialogFragment.FEEDBACK_DIALOG_KEY.equals(dialog.getTag())) {
            try {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email))));
            } catch (Exception e) {
                showUnknownError();
            }
        } else if (UPDATE_REQUIRED_DIALOG_TAG.equals(dialog.getTag())) {
            String url = (String) prefs.prefs.get(SettingKey.DOWNLOAD_URL, getString(R.string.download_link));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                showUnknownError();
            }
            finish();
        }
    }

    // endregion
}
