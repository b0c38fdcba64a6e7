package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MapOverlayData;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.dialog.FavoritesItemListDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.ItemListDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import com.ralmetor.gpsjoystick.ui.utils.adapter.MarkerRouteListAdapter;
import com.ralmetor.gpsjoystick.ui.utils.adapter.PlaceLocationListAdapter;

import app.ads2.AppSettings;
import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.MarkerRepository;
import app.db.MarkerEntity;
import app.geo.GeoMath;
import app.model.RouteBuilderImpl;
import app.state.UserTierResolver;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.TextControlListener;
import selection.PlaceLocationSelectionListener;
import places.FavoriteDraft;
import ui.dialog.MessageDialogs;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The map editor: a start point or a route of points on a map. The main screen shows it with its
 * start point or route; the favorites, routes and import screens open it to add a place, to add,
 * edit or import a route. Its host hears back through {@link OnActionListener}.
 */
public class RouteMapView extends FrameLayout implements OnMapReadyCallback, TextControlListener {
    public static final int MODE_MAIN = 0;
    public static final int MODE_ADD_FAVORITE = 1;
    public static final int MODE_ADD_ROUTE = 2;
    public static final int MODE_UPDATE_ROUTE = 3;
    public static final int MODE_IMPORT_ROUTE = 4;

    // The stored route mode and route start mode (AppSettings ROUTE_MODE, ROUTE_START_MODE).
    public static final int ROUTE_MODE_STOP = 0;
    public static final int ROUTE_MODE_LOOP = 1;
    public static final int ROUTE_MODE_REVERSE = 2;
    public static final int ROUTE_START_TELEPORT = 0;
    public static final int ROUTE_START_WALK = 1;

    private static final String SAVE_ROUTE_DIALOG_TAG = RouteMapView.class.getName() + ".saveRouteDialog";
    private static final String SAVE_FAVORITE_DIALOG_TAG = RouteMapView.class.getName() + ".saveFavoriteDialog";
    private static final float DEFAULT_MAP_ZOOM = 17;
    private static final int CUSTOM_MARKER_LIMIT = 100;

    public FrameLayout mMapContainer;
    public FrameLayout mCloseButton;
    public LinearLayout mRouteButtonsContainer;
    public LinearLayout mRouteOptionsLayout;
    public ImageView mRouteOptionsImage;
    public LinearLayout mRouteOptions;
    public RadioButton mRouteStopButton;
    public RadioButton mRouteLoopButton;
    public RadioButton mRouteReverseButton;
    public RadioButton mRouteTeleportStartButton;
    public RadioButton mRouteWalkStartButton;
    public LinearLayout mStartRouteButton;
    public TextView mStartRouteButtonText;
    public LinearLayout mGenerateRouteButton;
    public LinearLayout mRoutesButton;
    public LinearLayout mSaveRouteButton;
    public LinearLayout mClearRouteButton;
    public LinearLayout mSetRouteButton;
    public LinearLayout mSetLocationButton;
    public LinearLayout mRecordRouteButton;
    public TextView mRecordRouteButtonText;
    public Button mStartButton;
    public LinearLayout mMoveMarkerActionButtons;
    public TextView mCopyButton;
    public TextView mDeleteButton;
    public LinearLayout mMovingActionButtons;
    public LinearLayout mCustomMarkerActionButtons;
    public FrameLayout mCustomMarkersButtonLayout;
    public Switch mCustomMarkersButton;
    public Button mTeleportToLocationButton;
    public TextView mDistanceInfo;

    private final AppSettings mSettings;
    private final FolderRepository mRouteRepository;
    private final FavoriteQueries mPlaceLocationRepository;
    private final MarkerRepository mMarkerRepository;
    private final ClipboardManager mClipboardManager;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final Unbinder mUnbinder;

    private OnActionListener mOnActionListener;
    private MapView mMapView;
    private GoogleMap mGoogleMap;
    private boolean mMapStarted;

    private int mMode = MODE_MAIN;
    private boolean mRouteMode;
    private String mFolderId;
    private Route mRoute;
    private int mPosition = -1;
    private final List<Coordinate> mCoordinates = new ArrayList<>();
    private final List<Marker> mRouteMarkers = new ArrayList<>();
    private Polyline mPolyline;
    private Coordinate mStartCoordinate;
    private Marker mStartMarker;
    private Marker mCurrentMarker;
    private Marker mSelectedMarker;
    private LatLng mMoveOrigin;
    private final Map<Integer, MarkerType> mMarkerTypes = new HashMap<>();
    private final List<Marker> mCustomMarkers = new ArrayList<>();
    private GenerateRouteView mGenerateRouteView;
    private ProFeatureGateView mProFeatureGateView;
    private ItemListDialogFragment mItemListDialog;
    private Subscription mCustomMarkersSubscription;

    public RouteMapView(Context context) {
        super(context);
        inflate(context, R.layout.view_route_map, this);
        mUnbinder = ButterKnife.bind(this);
        mSettings = App.settings.getAppSettings();
        mRouteRepository = App.settings.getFolderRepository();
        mPlaceLocationRepository = App.settings.getFavoriteQueries();
        mMarkerRepository = App.settings.getMarkerRepository();
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        setRouteOptions();
        updateButtons();
        // The map starts once the view is attached and laid out.
        post(new RouteMapRunnable(this, 0));
    }

    // region Modes and state set by the hosts

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
        updateButtons();
    }

    public void setFolderId(String folderId) {
        mFolderId = folderId;
    }

    public void setAddFavoriteMode() {
        mMode = MODE_ADD_FAVORITE;
        mRouteMode = false;
        mStartButton.setText(R.string.add_to_favorites);
        updateButtons();
    }

    public void setAddRouteMode() {
        mMode = MODE_ADD_ROUTE;
        mRouteMode = true;
        mRoute = null;
        mPosition = -1;
        updateButtons();
    }

    public void setUpdateRouteMode(Route route, int position) {
        mMode = MODE_UPDATE_ROUTE;
        mRouteMode = true;
        mRoute = route;
        mPosition = position;
        loadRoute(route.getCoordinates());
    }

    public void setImportRouteMode(List coordinates, int position) {
        mMode = MODE_IMPORT_ROUTE;
        mRouteMode = true;
        mRoute = null;
        mPosition = position;
        loadRoute(coordinates);
    }

    /**
     * Main screen: true shows the route and its buttons, false the start point.
     */
    public void setRouteMode(boolean routeMode) {
        mRouteMode = routeMode;
        updateButtons();
    }

    public void setStartText(int textResId) {
        mStartRouteButtonText.setText(textResId);
    }

    /**
     * Shows the stored route options (route mode, start mode, their visibility, custom markers).
     */
    public void setRouteOptions() {
        MapOverlayData data = mSettings.getMapOverlayData();
        mRouteStopButton.setChecked(data.getRouteMode() == ROUTE_MODE_STOP);
        mRouteLoopButton.setChecked(data.getRouteMode() == ROUTE_MODE_LOOP);
        mRouteReverseButton.setChecked(data.getRouteMode() == ROUTE_MODE_REVERSE);
        mRouteTeleportStartButton.setChecked(data.getRouteStartMode() == ROUTE_START_TELEPORT);
        mRouteWalkStartButton.setChecked(data.getRouteStartMode() == ROUTE_START_WALK);
        mRouteOptions.setVisibility(data.isRouteOptionsVisible() ? VISIBLE : GONE);
        mRouteOptionsImage.setRotation(data.isRouteOptionsVisible() ? 180f : 0f);
        mCustomMarkersButton.setChecked(data.isCustomMarkersEnabled());
    }

    public void loadRoute(List coordinates) {
        mCoordinates.clear();
        if (coordinates != null) {
            for (Object coordinate : coordinates) {
                mCoordinates.add((Coordinate) coordinate);
            }
        }
        drawRoute();
        updateButtons();
        post(new RouteMapRunnable(this, 1));
    }

    public void setStartMarker(LatLng latLng, Double altitude) {
        mStartCoordinate = Coordinate.from(latLng, altitude);
        if (mGoogleMap != null) {
            if (mStartMarker != null) {
                mStartMarker.remove();
            }
            mStartMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                    .title(getContext().getString(R.string.location))
                    .snippet(StringUtils.formatCoordinates(latLng)));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM));
        }
        updateButtons();
        post(new RouteMapRunnable(this, 2));
    }

    /**
     * Marks where the device really is (the main screen's current location).
     */
    public void setCurrentMarkerPosition(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        setStartMarker(latLng, null);
        mCurrentMarker = mStartMarker;
    }

    public List<Coordinate> getCoordinates() {
        return new ArrayList<>(mCoordinates);
    }

    public Coordinate getStartCoordinate() {
        return mStartCoordinate;
    }

    public void onDestroy() {
        mSubscriptions.unsubscribe();
        if (mCustomMarkersSubscription != null) {
            mCustomMarkersSubscription.unsubscribe();
        }
        try {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }
            if (mMapView != null) {
                mMapView.onPause();
                mMapView.onDestroy();
            }
        } catch (Exception ignored) {
            // Tearing down the map must not fail the host's own teardown.
        } finally {
            mMapView = null;
            mGoogleMap = null;
        }
        try {
            mUnbinder.unbind();
        } catch (IllegalStateException ignored) {
            // Already unbound.
        }
    }

    // endregion

    // region Map

    private void initializeMapView() {
        if (mMapStarted || mMapContainer == null) {
            return;
        }
        mMapStarted = true;
        try {
            MapsInitializer.initialize(getContext());
            mMapView = new MapView(getContext());
            mMapContainer.addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mMapView.onCreate(new Bundle());
            mMapView.getMapAsync(this);
            mMapView.onResume();
        } catch (Exception e) {
            showError(R.string.google_play_services_unavailable);
            if (mOnActionListener != null) {
                mOnActionListener.onMapLoadFailed();
            }
            post(new RouteMapRunnable(this, 6));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        RouteMapListener listener = new RouteMapListener(this, 0);
        googleMap.setOnMapClickListener(listener);
        googleMap.setOnMapLongClickListener(listener);
        googleMap.setOnMarkerClickListener(listener);
        googleMap.setOnInfoWindowClickListener(listener);
        googleMap.setOnCameraIdleListener(listener);

        LatLng target;
        if (mStartCoordinate != null) {
            target = mStartCoordinate.getLatLng();
            setStartMarker(target, mStartCoordinate.getAltitude());
        } else if (!mCoordinates.isEmpty()) {
            target = mCoordinates.get(0).getLatLng();
        } else {
            Coordinate last = mOnActionListener != null ? mOnActionListener.getLastLocation() : null;
            target = last != null ? last.getLatLng() : mSettings.getCoordinate().getLatLng();
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_MAP_ZOOM));
        drawRoute();
        if (mCustomMarkersButton.isChecked()) {
            loadMarkerTypes();
        }
        if (mMode == MODE_MAIN && mOnActionListener != null && mOnActionListener.isRecordRoute()) {
            loadRecordedRoute();
        }
        if (mOnActionListener != null) {
            mOnActionListener.onMapReady();
        }
    }

    private void drawRoute() {
        if (mGoogleMap == null) {
            return;
        }
        for (Marker marker : mRouteMarkers) {
            marker.remove();
        }
        mRouteMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (!mRouteMode && mMode != MODE_IMPORT_ROUTE) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < mCoordinates.size(); i++) {
            Coordinate coordinate = mCoordinates.get(i);
            Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(coordinate.getLatLng())
                    .title(String.valueOf(i + 1))
                    .snippet(StringUtils.formatCoordinates(coordinate.getLatLng())));
            marker.setTag(coordinate);
            mRouteMarkers.add(marker);
            points.add(coordinate.getLatLng());
        }
        if (points.size() > 1) {
            mPolyline = mGoogleMap.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(6f));
        }
    }

    private void addRoutePoint(Coordinate coordinate) {
        mCoordinates.add(coordinate);
        drawRoute();
        updateButtons();
    }

    private void updateButtons() {
        boolean main = mMode == MODE_MAIN;
        boolean routeEditing = mRouteMode && !main;
        mCloseButton.setVisibility(main ? GONE : VISIBLE);
        mStartButton.setVisibility(mMode == MODE_ADD_FAVORITE ? VISIBLE : GONE);
        mStartButton.setEnabled(mStartCoordinate != null);
        mRouteButtonsContainer.setVisibility(mRouteMode ? VISIBLE : GONE);
        mRouteOptionsLayout.setVisibility(mRouteMode && main ? VISIBLE : GONE);
        mStartRouteButton.setVisibility(mRouteMode && main && !mCoordinates.isEmpty() ? VISIBLE : GONE);
        mSaveRouteButton.setVisibility(routeEditing || (main && mRouteMode) ? VISIBLE : GONE);
        mSaveRouteButton.setEnabled(!mCoordinates.isEmpty());
        mClearRouteButton.setVisibility(mRouteMode ? VISIBLE : GONE);
        mGenerateRouteButton.setVisibility(mRouteMode ? VISIBLE : GONE);
        mRoutesButton.setVisibility(mRouteMode ? VISIBLE : GONE);
        mSetRouteButton.setVisibility(main ? VISIBLE : GONE);
        mSetLocationButton.setVisibility(main ? VISIBLE : GONE);
        mRecordRouteButton.setVisibility(main ? VISIBLE : GONE);
        boolean recording = mOnActionListener != null && mOnActionListener.isRecordRoute();
        mRecordRouteButtonText.setText(recording ? R.string.resume_record_route : R.string.record_route);
        mTeleportToLocationButton.setVisibility(main && mSelectedMarker != null ? VISIBLE : GONE);
        mDistanceInfo.setVisibility(mSettings.isDistanceInfoDisplayed() && mDistanceInfo.getText().length() > 0 ? VISIBLE : GONE);
    }

    private void resetActions() {
        mMoveMarkerActionButtons.setVisibility(GONE);
        mCustomMarkerActionButtons.setVisibility(GONE);
        if (mMovingActionButtons.getVisibility() == VISIBLE) {
            onCancelMoveClick();
        }
    }

    private void selectMarker(Marker marker) {
        resetActions();
        mSelectedMarker = marker;
        if (marker.getTag() instanceof MarkerEntity) {
            mCustomMarkerActionButtons.setVisibility(VISIBLE);
        } else {
            mMoveMarkerActionButtons.setVisibility(VISIBLE);
            mDeleteButton.setVisibility(marker.getTag() instanceof Coordinate ? VISIBLE : GONE);
        }
        updateButtons();
    }

    private Coordinate selectedCoordinate() {
        if (mSelectedMarker == null) {
            return mStartCoordinate;
        }
        Object tag = mSelectedMarker.getTag();
        if (tag instanceof Coordinate) {
            return (Coordinate) tag;
        }
        if (tag instanceof MarkerEntity) {
            MarkerEntity entity = (MarkerEntity) tag;
            return Coordinate.from(new LatLng(entity.getLatitude(), entity.getLongitude()), entity.getAltitude());
        }
        return Coordinate.from(mSelectedMarker.getPosition(), null);
    }

    private void updateDistanceInfo() {
        if (mDistanceInfo == null) {
            // Already destroyed.
            return;
        }
        if (mGoogleMap == null || !mSettings.isDistanceInfoDisplayed()) {
            mDistanceInfo.setVisibility(GONE);
            return;
        }
        LatLng target = mGoogleMap.getCameraPosition().target;
        Double lastLatitude = mSettings.getLastLatitude();
        Double lastLongitude = mSettings.getLastLongitude();
        Pair<String, Integer> info = mSettings.buildDistanceInfo(target,
                lastLatitude != null && lastLongitude != null ? new LatLng(lastLatitude, lastLongitude) : null);
        if (info == null) {
            mDistanceInfo.setVisibility(GONE);
        } else {
            mDistanceInfo.setText(info.first);
            mDistanceInfo.setTextColor(info.second);
            mDistanceInfo.setVisibility(VISIBLE);
        }
    }

    private void saveOverlayOptions(Integer routeMode, Integer routeStartMode, Boolean routeOptionsVisible, Boolean customMarkers) {
        MapOverlayData data = mSettings.getMapOverlayData();
        mSettings.saveOverlayOptions(data.toBuilder()
                .routeMode(routeMode != null ? routeMode : data.getRouteMode())
                .routeStartMode(routeStartMode != null ? routeStartMode : data.getRouteStartMode())
                .routeOptionsVisible(routeOptionsVisible != null ? routeOptionsVisible : data.isRouteOptionsVisible())
                .customMarkersEnabled(customMarkers != null ? customMarkers : data.isCustomMarkersEnabled())
                .build());
    }

    // endregion

    // region Custom markers

    private void loadMarkerTypes() {
        mSubscriptions.add(mMarkerRepository.getMarkerTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 8), new ErrorCallback(0)));
    }

    private void loadCustomMarkers() {
        if (mGoogleMap == null || !mCustomMarkersButton.isChecked()) {
            return;
        }
        if (mCustomMarkersSubscription != null) {
            mCustomMarkersSubscription.unsubscribe();
        }
        final LatLngBounds bounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        mCustomMarkersSubscription = Single.fromCallable(() -> queryMarkers(bounds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 14), new ErrorCallback(1));
    }

    /**
     * Unmanaged copies of the stored markers inside the bounds, at most CUSTOM_MARKER_LIMIT.
     */
    private static List<MarkerEntity> queryMarkers(LatLngBounds bounds) {
        List<MarkerEntity> markers = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<MarkerEntity> query = realm.where(MarkerEntity.class)
                    .between("latitude", Math.min(bounds.southwest.latitude, bounds.northeast.latitude),
                            Math.max(bounds.southwest.latitude, bounds.northeast.latitude));
            // A view across the 180 degree meridian has its west edge east of its east edge.
            if (bounds.southwest.longitude <= bounds.northeast.longitude) {
                query.between("longitude", bounds.southwest.longitude, bounds.northeast.longitude);
            } else {
                query.beginGroup()
                        .greaterThanOrEqualTo("longitude", bounds.southwest.longitude)
                        .or()
                        .lessThanOrEqualTo("longitude", bounds.northeast.longitude)
                        .endGroup();
            }
            RealmResults<MarkerEntity> results = query.findAll();
            for (int i = 0; i < results.size() && i < CUSTOM_MARKER_LIMIT; i++) {
                MarkerEntity stored = results.get(i);
                MarkerEntity copy = new MarkerEntity();
                copy.setId(stored.getId());
                copy.setTypeId(stored.getTypeId());
                copy.setName(stored.getName());
                copy.setLatitude(stored.getLatitude());
                copy.setLongitude(stored.getLongitude());
                copy.setAltitude(stored.getAltitude());
                markers.add(copy);
            }
        } finally {
            realm.close();
        }
        return markers;
    }

    private void clearCustomMarkers() {
        for (Marker marker : mCustomMarkers) {
            marker.remove();
        }
        mCustomMarkers.clear();
    }

    // endregion

    // region Dialogs

    private FragmentManager fragmentManager() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    private void showError(int messageResId) {
        try {
            MessageDialogs.showError(messageResId, fragmentManager());
        } catch (RuntimeException e) {
            Toast.makeText(getContext(), messageResId, Toast.LENGTH_LONG).show();
        }
    }

    private void showMessage(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    private void showProFeatureGate() {
        if (mProFeatureGateView != null) {
            return;
        }
        mProFeatureGateView = new ProFeatureGateView(getContext());
        mProFeatureGateView.setMessage(getContext().getString(R.string.pro_gate_folders_message));
        mProFeatureGateView.setFeature("folders");
        RouteMapListener listener = new RouteMapListener(this, 0);
        mProFeatureGateView.setOnDismissListener(listener);
        mProFeatureGateView.setOnUpgradeLaunchListener(new RunnableCallback(new RouteMapRunnable(this, 4), 0));
        addView(mProFeatureGateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProFeatureGateView.trackShown();
    }

    private void showNameDialog(int titleResId, String text, String tag, int folderCallbackSelector) {
        DialogLauncher launcher = TextControlDialogFragment.builder();
        launcher.putIntValue(titleResId);
        launcher.putText(text);
        launcher.tag = tag;
        TextControlDialogFragment dialog = launcher.showTextControlDialog(fragmentManager());
        if (dialog == null) {
            return;
        }
        dialog.listener = this;
        mSubscriptions.add(mRouteRepository.getFolderDepth(folderCallbackSelector == 0 ? "routes" : "favorites")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextControlCallback(this, dialog, folderCallbackSelector), new ErrorCallback(2)));
    }

    @Override
    public void onTextControlSaveClick(TextControlDialogFragment dialog, Bundle data, String text) {
        String folderId = data != null ? data.getString(TextControlDialogFragment.FOLDER_ID_ARG) : null;
        if (SAVE_ROUTE_DIALOG_TAG.equals(dialog.getTag())) {
            saveRoute(text, folderId != null ? folderId : mFolderId);
        } else if (SAVE_FAVORITE_DIALOG_TAG.equals(dialog.getTag())) {
            saveFavorite(text, folderId);
        }
    }

    @Override
    public void onTextControlCancelClick(TextControlDialogFragment dialog) {
    }

    /**
     * An opened route is saved in place; a new one is added to the folder.
     */
    private void saveRoute(String name, String folderId) {
        Single save;
        if (mRoute != null) {
            RouteBuilderImpl builder = (RouteBuilderImpl) mRoute.toBuilder();
            builder.setName(name);
            builder.setCoordinates(new ArrayList<>(mCoordinates));
            save = mRouteRepository.saveRoute(builder.build());
        } else {
            save = mRouteRepository.addRoutesToFolder(name, folderId, new ArrayList<>(mCoordinates));
        }
        mSubscriptions.add(save.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 16), new RouteMapListener(this, 9)));
    }

    private void saveFavorite(String name, String folderId) {
        Coordinate coordinate = selectedCoordinate();
        if (coordinate == null) {
            return;
        }
        PlaceLocation placeLocation = PlaceLocation.builder().setId("").setName(name).setAddress("")
                .setLatitude(coordinate.getLatitude()).setLongitude(coordinate.getLongitude())
                .setAltitude(coordinate.getAltitude() != null ? coordinate.getAltitude() : 0.0)
                .setSortOrder(0).build();
        mSubscriptions.add(mPlaceLocationRepository.savePlaceLocation(placeLocation, folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 5), new RouteMapListener(this, 6)));
    }

    private void loadRecordedRoute() {
        mSubscriptions.add(mRouteRepository.loadRoutesByIds(new String[]{mSettings.getOrCreateLastRouteId()})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 12), new ErrorCallback(3)));
    }

    private void loadRoutes(ItemListDialogFragment dialog, String folderId, int selector) {
        Single routes = folderId == null ? mRouteRepository.loadSortedFolders() : mRouteRepository.loadFolder(folderId);
        mSubscriptions.add(routes.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemListCallback(this, dialog, selector), new ErrorCallback(4)));
    }

    private void loadFavorites(FavoritesItemListDialogFragment dialog, String folderId, int selector) {
        Single favorites = folderId == null ? mPlaceLocationRepository.getPlaceLocations()
                : mPlaceLocationRepository.getPlaceLocations(folderId);
        mSubscriptions.add(favorites.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoritesFolderCallback(this, dialog, selector), new ErrorCallback(5)));
    }

    private void loadFolderTree(ItemListView listView, ItemListView.OnFolderSelectedListener listener, String type) {
        mSubscriptions.add(mRouteRepository.getFolderDepth(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FolderSelectCallback(listView, listener, 1), new ErrorCallback(6)));
        if (!UserTierResolver.isPro(UserTierResolver.getTier())) {
            listView.setFolderFilterTouchInterceptor(new RouteMapRunnable(this, 7));
        }
    }

    // endregion

    // region Clicks (bound in RouteMapView_ViewBinding)

    public void onCloseClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onMapCloseClick();
        }
    }

    public void onRouteStopCheckChange(boolean checked) {
        if (checked) {
            saveOverlayOptions(ROUTE_MODE_STOP, null, null, null);
        }
    }

    public void onRouteLoopCheckChange(boolean checked) {
        if (checked) {
            saveOverlayOptions(ROUTE_MODE_LOOP, null, null, null);
        }
    }

    public void onRouteReverseCheckChange(boolean checked) {
        if (checked) {
            saveOverlayOptions(ROUTE_MODE_REVERSE, null, null, null);
        }
    }

    public void onRouteTeleportStartClick(boolean checked) {
        if (checked) {
            saveOverlayOptions(null, ROUTE_START_TELEPORT, null, null);
        }
    }

    public void onRouteWalkStartClick(boolean checked) {
        if (checked) {
            saveOverlayOptions(null, ROUTE_START_WALK, null, null);
        }
    }

    public void onRouteOptionsTitleClick() {
        boolean visible = mRouteOptions.getVisibility() != VISIBLE;
        mRouteOptions.setVisibility(visible ? VISIBLE : GONE);
        mRouteOptionsImage.setRotation(visible ? 180f : 0f);
        saveOverlayOptions(null, null, visible, null);
    }

    public void onStartRouteClick() {
        if (mOnActionListener == null || mCoordinates.isEmpty()) {
            return;
        }
        int next = mOnActionListener.getNextLocationPosition();
        if (next > 0 && next < mCoordinates.size()) {
            mOnActionListener.onResumeRouteClick(getCoordinates(), next);
        } else {
            mOnActionListener.onStartRouteClick(getCoordinates());
        }
    }

    public void onGenerateRouteClick() {
        if (mGenerateRouteView != null) {
            return;
        }
        MapOverlayData data = mSettings.getMapOverlayData();
        mGenerateRouteView = new GenerateRouteView(getContext());
        mGenerateRouteView.setMode(data.getGenerateMode());
        mGenerateRouteView.setMarkerCount(data.getGenerateMarkerCount());
        mGenerateRouteView.setOffset(data.getGenerateOffset());
        mGenerateRouteView.setOnActionListener(new GenerateRouteView.OnActionListener() {
            @Override
            public void onGenerateClick(int mode, int markerCount, double offset) {
                generateRoute(mode, markerCount, offset);
            }

            @Override
            public void onGenerateRouteCancelClick() {
                runFourthTask(RouteMapView.this);
            }
        });
        addView(mGenerateRouteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void generateRoute(int mode, int markerCount, double offset) {
        MapOverlayData data = mSettings.getMapOverlayData();
        mSettings.saveOverlayOptions(data.toBuilder().generateMode(mode).generateMarkerCount(markerCount)
                .generateOffset(offset).build());
        final LatLng center = mGoogleMap != null ? mGoogleMap.getCameraPosition().target
                : (mStartCoordinate != null ? mStartCoordinate.getLatLng() : mSettings.getCoordinate().getLatLng());
        mSubscriptions.add(Single.fromCallable(() -> generateCoordinates(center, mode, markerCount, offset))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapListener(this, 0), new ErrorCallback(7)));
        runFourthTask(this);
    }

    /**
     * Mode 0 puts the points at random bearings and distances up to offset meters from center;
     * mode 1 spaces them evenly on a circle of radius offset.
     */
    public static List<Coordinate> generateCoordinates(LatLng center, int mode, int markerCount, double offset) {
        List<Coordinate> coordinates = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < markerCount; i++) {
            LatLng point = mode == 0
                    ? GeoMath.offset(center, random.nextDouble() * offset, random.nextDouble() * 360.0)
                    : GeoMath.offset(center, offset, 360.0 * i / markerCount);
            coordinates.add(Coordinate.from(point, null));
        }
        return coordinates;
    }

    public void onRoutesClick() {
        ItemListDialogFragment dialog = new ItemListDialogFragment();
        dialog.setTitle(R.string.routes);
        dialog.folderListener = new ItemListCallback(this, dialog, 0);
        showListDialog(dialog);
        loadRoutes(dialog, null, 0);
    }

    private void showListDialog(ItemListDialogFragment dialog) {
        mItemListDialog = dialog;
        dialog.show(fragmentManager(), ItemListDialogFragment.TAG);
        dialog.runWhenCreated(new RouteMapRunnable(this, 8));
    }

    public void onSaveRouteClick() {
        if (mCoordinates.isEmpty()) {
            return;
        }
        if (mMode == MODE_UPDATE_ROUTE && mRoute != null) {
            saveRoute(mRoute.getName(), mRoute.getFolderId());
        } else {
            showNameDialog(R.string.new_route, "", SAVE_ROUTE_DIALOG_TAG, 0);
        }
    }

    public void onClearRouteClick() {
        resetActions();
        mSelectedMarker = null;
        mCoordinates.clear();
        drawRoute();
        updateButtons();
    }

    public void onSetRouteClick() {
        setRouteMode(true);
        drawRoute();
        if (mOnActionListener != null) {
            mOnActionListener.updateRouteMode(1);
        }
    }

    public void onSetLocationClick() {
        setRouteMode(false);
        drawRoute();
        if (mOnActionListener != null) {
            mOnActionListener.updateRouteMode(0);
        }
    }

    public void onRecordRouteClick() {
        if (mOnActionListener == null) {
            return;
        }
        if (mOnActionListener.isRecordRoute() && !mCoordinates.isEmpty()) {
            mOnActionListener.onResumeRecord(getCoordinates());
        } else if (mOnActionListener.isSaveRecordRoute()) {
            mOnActionListener.onSaveRecordRoute();
        } else {
            Coordinate start = mStartCoordinate != null ? mStartCoordinate : mOnActionListener.getLastLocation();
            mOnActionListener.onRecordRoute(start);
        }
    }

    /**
     * Add-favorite mode: hands the chosen point to the host.
     */
    public void onStartClick() {
        if (mOnActionListener != null && mStartCoordinate != null) {
            mOnActionListener.onStartRouteClick(Collections.singletonList(mStartCoordinate));
        }
    }

    public void onCopyClick() {
        Coordinate coordinate = selectedCoordinate();
        if (coordinate != null) {
            String text = StringUtils.formatCoordinates(coordinate.getLatLng());
            mClipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
            showMessage(R.string.copied_to_clipboard);
        }
        resetActions();
    }

    public void onDeleteClick() {
        if (mSelectedMarker != null && mSelectedMarker.getTag() instanceof Coordinate) {
            mCoordinates.remove(mSelectedMarker.getTag());
            mSelectedMarker = null;
            drawRoute();
        }
        resetActions();
        updateButtons();
    }

    public void onCustomMarkersCheckChange(boolean checked) {
        saveOverlayOptions(null, null, null, checked);
        if (checked) {
            loadMarkerTypes();
        } else {
            clearCustomMarkers();
        }
    }

    public void onTeleportToLocationClick() {
        Coordinate coordinate = selectedCoordinate();
        if (mOnActionListener != null && coordinate != null) {
            mOnActionListener.onTeleportToLocationClick(coordinate);
        }
        resetActions();
    }

    public void onMoveClick() {
        if (mSelectedMarker == null || mGoogleMap == null) {
            return;
        }
        mMoveMarkerActionButtons.setVisibility(GONE);
        mCustomMarkerActionButtons.setVisibility(GONE);
        mMoveOrigin = mSelectedMarker.getPosition();
        mMovingActionButtons.setVisibility(VISIBLE);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mMoveOrigin));
        final Marker marker = mSelectedMarker;
        mGoogleMap.setOnCameraMoveListener(() -> marker.setPosition(mGoogleMap.getCameraPosition().target));
    }

    public void onAcceptMoveClick() {
        if (mSelectedMarker == null || mGoogleMap == null) {
            return;
        }
        mGoogleMap.setOnCameraMoveListener(null);
        mMovingActionButtons.setVisibility(GONE);
        LatLng position = mSelectedMarker.getPosition();
        Object tag = mSelectedMarker.getTag();
        if (tag instanceof Coordinate) {
            Coordinate moved = Coordinate.from(position, ((Coordinate) tag).getAltitude());
            mCoordinates.set(mCoordinates.indexOf(tag), moved);
            drawRoute();
        } else if (mSelectedMarker == mStartMarker) {
            setStartMarker(position, null);
        } else if (tag instanceof MarkerEntity) {
            moveCustomMarker(((MarkerEntity) tag).getId(), position);
        }
        mSelectedMarker = null;
        updateButtons();
    }

    private static void moveCustomMarker(int id, LatLng position) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            MarkerEntity stored = realm.where(MarkerEntity.class).equalTo("id", id).findFirst();
            if (stored != null) {
                stored.setLatitude(position.latitude);
                stored.setLongitude(position.longitude);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public void onCancelMoveClick() {
        mMovingActionButtons.setVisibility(GONE);
        if (mGoogleMap != null) {
            mGoogleMap.setOnCameraMoveListener(null);
        }
        if (mSelectedMarker != null && mMoveOrigin != null) {
            mSelectedMarker.setPosition(mMoveOrigin);
        }
        mMoveOrigin = null;
    }

    /**
     * Saves the selected point as a favorite, or as a custom marker of a type picked from a list.
     */
    public void onSaveClick() {
        Coordinate coordinate = selectedCoordinate();
        if (coordinate == null) {
            return;
        }
        if (mSelectedMarker != null && mSelectedMarker.getTag() instanceof MarkerEntity) {
            mSubscriptions.add(mMarkerRepository.getMarkerTypes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CoordinateCallback(this, coordinate, 1), new ErrorCallback(8)));
        } else {
            showNameDialog(R.string.add_to_favorites, StringUtils.formatCoordinates(coordinate.getLatLng()), SAVE_FAVORITE_DIALOG_TAG, 1);
        }
        resetActions();
    }

    public void onShareClick() {
        Coordinate coordinate = selectedCoordinate();
        if (coordinate == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.formatCoordinates(coordinate.getLatLng()));
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        resetActions();
    }

    /**
     * Route modes: a point from the favorites list is added to the route.
     */
    public void onAddMarkerClick() {
        FavoritesItemListDialogFragment dialog = new FavoritesItemListDialogFragment();
        dialog.setTitle(R.string.favorites);
        dialog.folderListener = new FavoritesFolderCallback(this, dialog, 0);
        showListDialog(dialog);
        loadFavorites(dialog, null, 0);
    }

    // endregion

    // region Callbacks of the small callback classes

    public static void handleMapClick(RouteMapView view, LatLng latLng) {
        view.resetActions();
        view.mSelectedMarker = null;
        if (view.mRouteMode) {
            view.addRoutePoint(Coordinate.from(latLng, null));
        } else if (view.mMode == MODE_ADD_FAVORITE) {
            view.setStartMarker(latLng, null);
        }
        view.updateButtons();
    }

    /**
     * On the main screen a long press moves the start point; elsewhere it acts like a tap.
     */
    public static void handleMapLongClick(RouteMapView view, LatLng latLng) {
        if (view.mMode == MODE_MAIN && !view.mRouteMode) {
            view.setStartMarker(latLng, null);
            if (view.mOnActionListener != null) {
                view.mOnActionListener.onTeleportToLocationClick(view.mStartCoordinate);
            }
        } else {
            handleMapClick(view, latLng);
        }
    }

    public static boolean handleMarkerClick(RouteMapView view, Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        view.selectMarker(marker);
        return true;
    }

    public static void handleInfoWindowClick(RouteMapView view, Marker marker) {
        view.selectMarker(marker);
        view.onCopyClick();
    }

    public static void handleCameraIdle(RouteMapView view) {
        view.updateDistanceInfo();
        view.loadCustomMarkers();
    }

    public static void handleGateDismiss(RouteMapView view) {
        if (view.mProFeatureGateView != null) {
            view.removeView(view.mProFeatureGateView);
            view.mProFeatureGateView = null;
        }
    }

    public static void handleRouteSelected(RouteMapView view, Route route) {
        if (view.mMode == MODE_MAIN) {
            view.loadRoute(route.getCoordinates());
        } else {
            for (Coordinate coordinate : route.getCoordinates()) {
                view.mCoordinates.add(coordinate);
            }
            view.drawRoute();
            view.updateButtons();
        }
    }

    /**
     * The generated points replace the route.
     */
    public static void onFourthListLoaded(RouteMapView view, List list) {
        view.loadRoute(list);
    }

    public static void onPlaceLocationLoaded(RouteMapView view, PlaceLocation placeLocation) {
        view.showMessage(R.string.item_saved);
    }

    public static void onFirstLoadError(RouteMapView view, Throwable error) {
        view.showError(R.string.favorites_add_error);
    }

    /**
     * The marker types, kept by id for the custom markers' titles.
     */
    public static void onFirstListLoaded(RouteMapView view, List list) {
        view.mMarkerTypes.clear();
        for (Object item : list) {
            MarkerType markerType = (MarkerType) item;
            view.mMarkerTypes.put(markerType.getId(), markerType);
        }
        view.loadCustomMarkers();
    }

    public static void onSecondLoadError(RouteMapView view, Throwable error) {
        view.showError(R.string.route_add_error);
    }

    /**
     * The recorded route: its points are shown and the record button offers to resume.
     */
    public static void onSecondListLoaded(RouteMapView view, List list) {
        if (!list.isEmpty()) {
            Route recorded = (Route) list.get(0);
            if (!recorded.getCoordinates().isEmpty()) {
                view.mRouteMode = true;
                view.loadRoute(recorded.getCoordinates());
            }
        }
    }

    /**
     * The custom markers inside the visible region.
     */
    public static void onThirdListLoaded(RouteMapView view, List list) {
        view.clearCustomMarkers();
        if (view.mGoogleMap == null || !view.mCustomMarkersButton.isChecked()) {
            return;
        }
        for (Object item : list) {
            MarkerEntity entity = (MarkerEntity) item;
            MarkerType markerType = view.mMarkerTypes.get(entity.getTypeId());
            LatLng position = new LatLng(entity.getLatitude(), entity.getLongitude());
            Marker marker = view.mGoogleMap.addMarker(new MarkerOptions().position(position)
                    .title(entity.getName() != null ? entity.getName() : (markerType != null ? markerType.getName() : ""))
                    .snippet(StringUtils.formatCoordinates(position)));
            marker.setTag(entity);
            view.mCustomMarkers.add(marker);
        }
    }

    /**
     * A saved route goes back to the host, with the position it was opened with.
     */
    public static void onRouteLoaded(RouteMapView view, Route route) {
        view.mRoute = route;
        if (view.mOnActionListener != null) {
            view.mOnActionListener.onRouteSave(route, view.mPosition);
        }
    }

    public static void onThirdLoadError(RouteMapView view, Throwable error) {
        view.showError(R.string.save_error);
    }

    public static void onFirstFolderSelected(RouteMapView view, String folderId) {
        view.mFolderId = folderId;
    }

    public static void onSecondFolderSelected(RouteMapView view, String folderId) {
        view.mFolderId = folderId;
        view.loadCustomMarkers();
    }

    public static void onCoordinateListLoaded(RouteMapView view, Coordinate coordinate, List list) {
        ItemListDialogFragment dialog = new ItemListDialogFragment();
        dialog.setTitle(R.string.markers);
        view.showListDialog(dialog);
        MarkerRouteListAdapter adapter = new MarkerRouteListAdapter(view.getContext(), list, 0);
        adapter.extra = new CoordinateCallback(view, coordinate, 0);
        dialog.setAdapter(adapter, list.isEmpty());
    }

    public static void onFirstMarkerTypeSelected(RouteMapView view, Coordinate coordinate, MarkerType markerType) {
        if (view.mItemListDialog != null) {
            view.mItemListDialog.dismissSafely();
            view.mItemListDialog = null;
        }
        FavoriteDraft draft = new FavoriteDraft(coordinate.getLatitude(), coordinate.getLongitude());
        draft.altitude = coordinate.getAltitude() != null ? coordinate.getAltitude() : 0.0;
        List<FavoriteDraft> drafts = new ArrayList<>();
        drafts.add(draft);
        view.mSubscriptions.add(view.mMarkerRepository.insertMarkers(markerType.getId(), drafts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteMapRunnable(view, 5)::run, new RouteMapListener(view, 17)::call));
    }

    /**
     * A custom marker is saved again under another type: the list is shown first.
     */
    public static void onSecondMarkerTypeSelected(RouteMapView view, Coordinate coordinate, MarkerType markerType) {
        onFirstMarkerTypeSelected(view, coordinate, markerType);
    }

    public static void onFoldersLoaded(ItemListView listView, ItemListView.OnFolderSelectedListener listener, List tree) {
        if (listView != null && (!tree.isEmpty() || !UserTierResolver.isPro(UserTierResolver.getTier()))) {
            listView.setFolderFilterTree(tree, listener);
        }
    }

    public static void onFirstItemListLoaded(RouteMapView view, ItemListDialogFragment fragment, List list) {
        MarkerRouteListAdapter adapter = new MarkerRouteListAdapter(view.getContext(), list, 1);
        adapter.extra = new ItemListCallback(view, fragment, 0);
        fragment.setAdapter(adapter, list.isEmpty());
        fragment.runWhenCreated(() -> view.loadFolderTree(fragment.getListView(), fragment.folderListener, "routes"));
    }

    /**
     * The routes of the folder picked in the filter.
     */
    public static void onSecondItemListLoaded(RouteMapView view, ItemListDialogFragment fragment, List list) {
        MarkerRouteListAdapter adapter = new MarkerRouteListAdapter(view.getContext(), list, 1);
        adapter.extra = new ItemListCallback(view, fragment, 1);
        fragment.setAdapter(adapter, list.isEmpty());
    }

    public static void onItemListFolderSelected(RouteMapView view, ItemListDialogFragment fragment, String folderId) {
        view.loadRoutes(fragment, folderId, 1);
    }

    public static void onItemListRouteSelected(RouteMapView view, ItemListDialogFragment fragment, Route route) {
        fragment.dismissSafely();
        handleRouteSelected(view, route);
    }

    /**
     * Favorites for the add-point list; picking one adds its place to the route.
     */
    public static void onFirstFavoritesListLoaded(RouteMapView view, FavoritesItemListDialogFragment fragment, List list) {
        onSecondFavoritesListLoaded(view, fragment, list);
        fragment.runWhenCreated(() -> view.loadFolderTree(fragment.getListView(), fragment.folderListener, "favorites"));
    }

    public static void onSecondFavoritesListLoaded(RouteMapView view, FavoritesItemListDialogFragment fragment, List list) {
        PlaceLocationListAdapter adapter = new PlaceLocationListAdapter(view.getContext(), view.mSettings, list);
        adapter.listener = new PlaceLocationSelectionListener() {
            @Override
            public LatLng getCurrentLocation() {
                return view.mSettings.getCoordinate().getLatLng();
            }

            @Override
            public void onItemClick(PlaceLocation item) {
                fragment.dismissSafely();
                view.addRoutePoint(Coordinate.from(new LatLng(item.getLatitude(), item.getLongitude()), item.getAltitude()));
            }
        };
        fragment.setAdapter(adapter, list.isEmpty());
    }

    public static void onFavoritesFolderSelected(RouteMapView view, FavoritesItemListDialogFragment fragment, String folderId) {
        view.loadFavorites(fragment, folderId, 1);
    }

    /**
     * The folders offered in the new route's name dialog.
     */
    public static void onFirstTextControlListLoaded(RouteMapView view, TextControlDialogFragment fragment, List list) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.populateFolders(list);
        if (!UserTierResolver.isPro(UserTierResolver.getTier())) {
            fragment.setSpinnerTouchListener(new RouteMapRunnable(view, 7));
        }
    }

    /**
     * The folders offered in the new favorite's name dialog.
     */
    public static void onSecondTextControlListLoaded(RouteMapView view, TextControlDialogFragment fragment, List list) {
        onFirstTextControlListLoaded(view, fragment, list);
    }

    public static void onItemsLoaded(RouteMapView view, ItemListDialogFragment fragment, Coordinate coordinate, List list) {
        onCoordinateListLoaded(view, coordinate, list);
    }

    /** Starts the map once the view is laid out. */
    public static void runFirstTask(RouteMapView view) {
        view.initializeMapView();
    }

    /** Moves the camera to the route's first point. */
    public static void runSecondTask(RouteMapView view) {
        if (view.mGoogleMap != null && !view.mCoordinates.isEmpty()) {
            view.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(view.mCoordinates.get(0).getLatLng(), DEFAULT_MAP_ZOOM));
        }
    }

    /** Refreshes the distance to the last mocked position. */
    public static void runThirdTask(RouteMapView view) {
        view.updateDistanceInfo();
    }

    /** Closes the generate-route panel. */
    public static void runFourthTask(RouteMapView view) {
        if (view.mGenerateRouteView != null) {
            view.removeView(view.mGenerateRouteView);
            view.mGenerateRouteView = null;
        }
    }

    /** The upgrade screen was opened from the pro gate: the gate closes. */
    public static void runFifthTask(RouteMapView view) {
        handleGateDismiss(view);
    }

    /** A custom marker was saved. */
    public static void runSixthTask(RouteMapView view) {
        view.showMessage(R.string.item_saved);
        view.loadCustomMarkers();
    }

    /** The map could not start: the host closes it. */
    public static void runSeventhTask(RouteMapView view) {
        if (view.mOnActionListener != null) {
            view.mOnActionListener.onMapCloseClick();
        }
    }

    /** Folders are pro: a free user touching a folder filter sees the gate. */
    public static void runEighthTask(RouteMapView view) {
        view.showProFeatureGate();
    }

    /** A list dialog was created: its cancel button closes it. */
    public static void runNinthTask(RouteMapView view) {
        final ItemListDialogFragment dialog = view.mItemListDialog;
        if (dialog != null && dialog.getListView() != null) {
            dialog.getListView().setOnActionListener(new ItemListView.OnActionListener() {
                @Override
                public void onActionClick() {
                }

                @Override
                public void onCancelClick() {
                    dialog.dismissSafely();
                }
            });
        }
    }

    /** Clears the selection and its buttons. */
    public static void runTenthTask(RouteMapView view) {
        view.resetActions();
        view.mSelectedMarker = null;
        view.updateButtons();
    }

    // Failed loads leave the map as it is.
    public static void handleFirstError(Throwable e) {
    }

    public static void handleSecondError(Throwable e) {
    }

    public static void handleThirdError(Throwable e) {
    }

    public static void handleFourthError(Throwable e) {
    }

    public static void handleFifthError(Throwable e) {
    }

    public static void handleSixthError(Throwable e) {
    }

    public static void handleSeventhError(Throwable e) {
    }

    public static void handleEighthError(Throwable e) {
    }

    public static void handleNinthError(Throwable e) {
    }

    public static void handleTenthError(Throwable e) {
    }

    public static void handleEleventhError(Throwable e) {
    }

    public static void handleTwelfthError(Throwable e) {
    }

    public static void handleThirteenthError(Throwable e) {
    }

    public static void handleFourteenthError(Throwable e) {
    }

    // endregion

    /**
     * What the screen that shows the map hears from it. Only getLastLocation and onMapCloseClick
     * must be written; the others default to doing nothing (ListenerAccessor).
     */
    public interface OnActionListener {
        Coordinate getLastLocation();

        void onMapCloseClick();

        default void onStartRouteClick(List locations) {
            ListenerAccessor.showItems(this, locations);
        }

        default void onResumeRouteClick(List locations, int nextLocationPosition) {
            ListenerAccessor.setItemsAt(this, locations, nextLocationPosition);
        }

        default void onResumeRecord(List locations) {
            ListenerAccessor.setItems(this, locations);
        }

        default void onTeleportToLocationClick(Coordinate coordinate) {
            ListenerAccessor.showCoordinate(this, coordinate);
        }

        default void onRecordRoute(Coordinate coordinate) {
            ListenerAccessor.setCoordinate(this, coordinate);
        }

        default void onRouteSave(Route route, int position) {
            ListenerAccessor.setRouteAt(this, route, position);
        }

        default void onSaveRecordRoute() {
            ListenerAccessor.clear(this);
        }

        default void onMapReady() {
            ListenerAccessor.refresh(this);
        }

        default void onMapLoadFailed() {
            ListenerAccessor.reset(this);
        }

        default boolean isReversedRoute() {
            return ListenerAccessor.isVisible(this);
        }

        default Coordinate getStartLocation() {
            return ListenerAccessor.selectedCoordinate(this);
        }

        default int getNextLocationPosition() {
            return ListenerAccessor.index(this);
        }

        default boolean isRecordRoute() {
            return ListenerAccessor.isEnabled(this);
        }

        default boolean isSaveRecordRoute() {
            return ListenerAccessor.isActive(this);
        }

        default void updateRouteMode(int index) {
            ListenerAccessor.setIndex(this, index);
        }

        default List getLocations() {
            return ListenerAccessor.listItems(this);
        }
    }
}
