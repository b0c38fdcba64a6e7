/*
 * Shows a Google map of the stored markers of one MarkerType and lets the user add, move, delete
 * and copy them, keeping each change in Realm as a MarkerEntity row. The map is set up lazily: the
 * first onDraw creates the MapView and requests the map, and onMapReady then positions the camera,
 * builds the marker icon, wires the click listeners and loads the markers in view. Every camera
 * idle reloads the markers inside the visible region into mCustomMarkers, keyed by entity id.
 * mSelectedMarker, mSelectedMarkerId and mMovingMarkerId (-1 when nothing is being moved) are
 * shared by the click handlers and the reload. setMarkerType must be called before the map becomes
 * ready, because onMapReady and the queries read mMarkerType.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;

import app.ads2.AppSettings;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import ui.dialog.MessageDialogs;
import app.model.MarkerTypeBuilderImpl;
import app.db.MarkerEntity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

public class MarkerMapView extends FrameLayout implements OnMapReadyCallback {

    /**
     * Marker cap used by showCustomMarkers when the visible latitude span is wider than
     * VIEWPORT_LIMIT: a span of 0.03 loads at most 100 markers, while a span of 0.01 passes -1 and
     * loads all matches.
     */
    private static final int CUSTOM_MARKER_LIMIT = 100;
    private static final int DEFAULT_MAP_ZOOM = 17;
    /**
     * Latitude span in degrees, compared against the absolute difference between the northeast and
     * southwest corners of the visible region.
     */
    private static final double VIEWPORT_LIMIT = 0.025;
    /**
     * The binder is given the MapView and, as its readiness flag, mHasDrawn, which only becomes
     * true once initializeMapView has started the MapView. It is bound on attach and unbound on
     * detach.
     */
    private final GoogleMapLifecycleBinder mLifecycleBinder =
            new GoogleMapLifecycleBinder(new GoogleMapLifecycleBinder.MapAccess() {
        @Override
        public boolean isReady() {
            return mHasDrawn;
        }

        @Override
        public MapView map() {
            return mMapView;
        }
    }, "MarkerMapView");

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.move_marker_action_buttons)
    LinearLayout mMoveMarkerActionButtons;
    @BindView(R.id.moving_action_buttons)
    LinearLayout mMovingActionButtons;

    /**
     * Supplies the coordinate that onMapReady centres the camera on.
     */
    private AppSettings mPreferencesManager;
    private BitmapDescriptor mMarkerBitmapDescriptor;
    private ClipboardManager mClipboardManager;
    private GoogleMap mGoogleMap;
    /**
     * Entity id to the Marker currently shown for it. It stays null until the first
     * showCustomMarkers call, which creates it.
     */
    private HashMap<Integer, Marker> mCustomMarkers;
    private MarkerType mMarkerType;
    private OnActionListener mOnActionListener;
    private Realm mRealm;

    private boolean mHasDrawn;
    /**
     * Opaque value passed back to the listener in onMapCloseClick, together with the marker type.
     */
    private int mPosition = -1;
    /**
     * Position and altitude of the selected marker when it was selected; cancelMoveMarker returns
     * the camera and the marker here.
     */
    private Coordinate mOriginalSelectedMarkerLocation;
    /**
     * -1 means no selection; addMarkers keeps the selection only while this id is among the loaded
     * markers.
     */
    private int mSelectedMarkerId = -1;
    private Marker mSelectedMarker;
    /**
     * Id of the marker following the camera, or -1. While it is set, showCustomMarkers keeps that
     * marker on the map and addMarkers does not add it a second time.
     */
    private int mMovingMarkerId = -1;
    /**
     * Background load of the type's icon, cancelled in onDestroy.
     */
    private FutureTarget<Bitmap> mIconRequest;

    public MarkerMapView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public MarkerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public MarkerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    @TargetApi(21)
    public MarkerMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Ends a move: clearing the id and the camera-move listener stops the marker from following
     * the camera, then the snippet is rewritten to the new position and the new latitude and
     * longitude are stored.
     */
    private void acceptMoveMarker(Marker marker) {
        mMovingMarkerId = -1;
        mGoogleMap.setOnCameraMoveListener(null);
        mCustomMarkers.put(getMarkerId(marker), marker);
        marker.setSnippet(StringUtils.formatCoordinates(marker.getPosition().latitude,
                marker.getPosition().longitude));
        marker.showInfoWindow();
        showActionView(marker);

        int markerId = getMarkerId(marker);

        // The row is looked up by the id held in the marker's tag; altitude is left as stored.
        mRealm.beginTransaction();
        RealmQuery<MarkerEntity> customMarkerQuery = mRealm.where(MarkerEntity.class);
        customMarkerQuery.equalTo("id", markerId);
        MarkerEntity customMarker = customMarkerQuery.findFirst();
        customMarker.setLatitude(marker.getPosition().latitude);
        customMarker.setLongitude(marker.getPosition().longitude);
        mRealm.commitTransaction();
        mRealm.refresh();
    }

    /**
     * Reloads the visible markers each time the camera settles after a pan or zoom.
     */
    private void addCustomMarkerListener() {
        if (mGoogleMap != null) {
            mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    showCustomMarkers();
                }
            });
        }
    }

    /**
     * Stores a new MarkerEntity of the current type, then shows it on the map. The marker's tag is
     * set to the stored record so getMarkerId can read the id back.
     */
    private void addMarker(GoogleMap googleMap, Coordinate coordinate) {
        // The next id is the stored maximum plus one, or 1 when the table is empty, and is then
        // raised to at least 1000000000. For example, a maximum of 5 gives 1000000000, while a
        // maximum of 1000000003 gives 1000000004.
        Number currentCustomMarkerId = mRealm.where(MarkerEntity.class).max("id");
        int nextCustomMarkerId = 1,max_marker_id=1000000000;
        if (currentCustomMarkerId != null) {
             nextCustomMarkerId = currentCustomMarkerId.intValue() + 1;
        }
        if(nextCustomMarkerId<max_marker_id){
            nextCustomMarkerId=max_marker_id;
        }

        mRealm.beginTransaction();
        MarkerEntity customMarker = mRealm.createObject(MarkerEntity.class);
        customMarker.setId(nextCustomMarkerId);
        customMarker.setTypeId(mMarkerType.getId());
        customMarker.setLatitude(coordinate.getLatitude());
        customMarker.setLongitude(coordinate.getLongitude());
        customMarker.setAltitude(coordinate.getAltitude());
        mRealm.commitTransaction();
        mRealm.refresh();

        // The icon is whatever mMarkerBitmapDescriptor holds now: the scaled default icon, or the
        // type's icon once Glide has delivered it.
        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(coordinate.getLatLng())
                .title(mMarkerType.getName())
                .snippet(StringUtils.formatCoordinates(coordinate.getLatitude(),
                        coordinate.getLongitude()))
                .icon(mMarkerBitmapDescriptor));
        marker.setTag(customMarker);
        mCustomMarkers.put(nextCustomMarkerId, marker);
    }

    /**
     * Queries markers of the current type inside the given box and adds up to limit of them to the
     * map (-1 means no limit), then restores or clears the selection.
     */
    private void addMarkers(double minLatitude, double maxLatitude, double minLongitude,
            double maxLongitude, int limit) {
        if (mGoogleMap != null && mRealm != null) {
            RealmQuery<MarkerEntity> customMarkerQuery = mRealm.where(MarkerEntity.class);
            customMarkerQuery.equalTo("typeId", mMarkerType.getId());
            customMarkerQuery.between("latitude", minLatitude, maxLatitude);
            // When min is greater than max, the visible region crosses the 180 degree meridian, so
            // both sides match. For min 170 and max -170, longitudes 175 and -175 pass.
            if (minLongitude <= maxLongitude) {
                customMarkerQuery.between("longitude", minLongitude, maxLongitude);
            } else {
                customMarkerQuery.beginGroup()
                        .greaterThanOrEqualTo("longitude", minLongitude)
                        .or()
                        .lessThanOrEqualTo("longitude", maxLongitude)
                        .endGroup();
            }
            RealmResults<MarkerEntity> customMarkerRealmResults = customMarkerQuery.findAll();

            // With limit 100 and 250 results, 100 rows are read; with 40 results, all 40 are read;
            // a limit of -1 reads them all.
            int maxCount = limit > -1 && limit < customMarkerRealmResults.size() ? limit
                    : customMarkerRealmResults.size();
            for (int i = 0; i < maxCount; i++) {
                MarkerEntity customMarker = customMarkerRealmResults.get(i);
                // The moving marker is already on the map and in mCustomMarkers, so it is not
                // drawn again. It still uses up one of the maxCount slots.
                if (customMarker.getId() == mMovingMarkerId) {
                    continue;
                }

                Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(customMarker.getLatitude(), customMarker.getLongitude()))
                        .title(mMarkerType.getName())
                        .snippet(StringUtils.formatCoordinates(customMarker.getLatitude(),
                                customMarker.getLongitude()))
                        .icon(mMarkerBitmapDescriptor));
                marker.setTag(customMarker);
                mCustomMarkers.put(customMarker.getId(), marker);
            }

            // A selected marker that is still in view gets its info window reopened. Otherwise the
            // selection is dropped and the action buttons are hidden.
            if (mCustomMarkers.containsKey(mSelectedMarkerId)) {
                mSelectedMarker = mCustomMarkers.get(mSelectedMarkerId);
                mSelectedMarker.showInfoWindow();

            } else {
                mSelectedMarkerId = -1;
                mSelectedMarker = null;
                resetActions();
            }
        }
    }

    /**
     * Restores the marker being moved to its position from before the move and shows its actions
     * again.
     */
    private void cancelMoveMarker() {
        mMovingMarkerId = -1;
        mGoogleMap.setOnCameraMoveListener(null);
        // The camera must return first, because onMoveMarker places the marker at the camera
        // target, which here is the saved original location.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mOriginalSelectedMarkerLocation.getLatLng()));
        onMoveMarker(mSelectedMarker);
        mCustomMarkers.put(getMarkerId(mSelectedMarker), mSelectedMarker);
        mSelectedMarker.showInfoWindow();
        showActionView(mSelectedMarker);
    }

    /**
     * Deletes the row first and then the map marker. The Marker is taken out of mCustomMarkers so
     * the next reload does not touch it.
     */
    private void deleteMarker(Marker marker) {
        int markerId = getMarkerId(marker);

        mRealm.beginTransaction();
        RealmQuery<MarkerEntity> customMarkerQuery = mRealm.where(MarkerEntity.class);
        customMarkerQuery.equalTo("id", markerId);
        MarkerEntity customMarker = customMarkerQuery.findFirst();
        customMarker.deleteFromRealm();
        mRealm.commitTransaction();
        mRealm.refresh();

        Marker deletedMarker = mCustomMarkers.remove(markerId);
        deletedMarker.remove();
    }

    /**
     * Every marker on this map must have its MarkerEntity record as its tag. Both add paths set
     * it.
     */
    private int getMarkerId(Marker marker) {
        MarkerEntity customMarker = (MarkerEntity) marker.getTag();
        return customMarker.getId();
    }

    /**
     * The snippet holds the formatted coordinates, so tapping the info window copies them to the
     * clipboard.
     */
    private void handleInfoWindowClick(Marker marker) {
        resetActions();
        /// copy
        if (marker.getSnippet() != null) {
            writeToClipboard(marker.getSnippet());
            showMessage(R.string.copied_to_clipboard);
        }
        showActionView(marker);
    }

    /**
     * resetActions cancels any move in progress before the new marker is stored. The altitude is
     * null because a map tap carries none.
     */
    private void handleMapClick(final LatLng position) {
        resetActions();
        addMarker(mGoogleMap, Coordinate.from(position, null));
    }

    /**
     * Toggles the info window and selects the marker.
     */
    private boolean handleMarkerClick(Marker marker) {
        resetActions();
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        showActionView(marker);
        // Returning true consumes the click, so the map's default handling (centering the camera
        // and opening the info window itself) does not run.
        return true;
    }

    /**
     * Runs from every constructor: it inflates the layout, binds the views and obtains the Realm
     * instance, settings and clipboard service.
     */
    private void init() {
        // FrameLayout skips onDraw by default; enabling it is what lets the first draw start the
        // map.
        setWillNotDraw(false);
        inflate(getContext(), R.layout.view_marker_map, this);
        ButterKnife.bind(this);
        mRealm = Realm.getDefaultInstance();
        mPreferencesManager = App.settings.getAppSettings();
        mClipboardManager = (ClipboardManager) App.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Starts the MapView lifecycle the first time the view draws; the result arrives in
     * onMapReady.
     */
    private void initializeMapView() {
        if (!mHasDrawn) {
            // The flag is set before the attempt, so a failure is not retried on every later
            // frame.
            mHasDrawn = true;
            try {
                MapsInitializer.initialize(getContext());
                mMapView.onCreate(new Bundle());
                mMapView.getMapAsync(this);
                mMapView.onResume();
            } catch (Exception e) {
                showError(R.string.google_play_services_unavailable);
                if (mOnActionListener != null) {
                    mOnActionListener.onMapCloseClick(mMarkerType, mPosition);
                }
            }
        }
    }

    /**
     * Starts a move: the camera centres on the marker, and from then on each camera movement puts
     * the marker at the camera target, so the user pans the map under it.
     */
    private void moveMarker(Marker marker) {
        mMovingMarkerId = getMarkerId(marker);
        mMovingActionButtons.setVisibility(VISIBLE);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        // The listener stays installed until acceptMoveMarker or cancelMoveMarker removes it.
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                onMarkerCameraMove(marker);
            }
        });
    }

    private void onMarkerCameraMove(Marker marker) {
        onMoveMarker(marker);
    }

    /**
     * Places the marker at the current camera centre and re-stores it under its id.
     */
    private void onMoveMarker(Marker marker) {
        marker.setPosition(mGoogleMap.getCameraPosition().target);
        mCustomMarkers.put(getMarkerId(marker), marker);
    }

    private void resetActions() {
        resetActions(true);
    }

    /**
     * Hides both action panels. If the moving panel was showing and cancelMove is true, the move
     * is reverted through cancelMoveMarker.
     */
    private void resetActions(boolean cancelMove) {
        if (mMoveMarkerActionButtons.getVisibility() == VISIBLE) {
            mMoveMarkerActionButtons.setVisibility(GONE);
        }
        if (mMovingActionButtons.getVisibility() == VISIBLE) {
            mMovingActionButtons.setVisibility(GONE);
            // onAcceptMoveClick passes false here so the marker is not snapped back before its new
            // position is saved.
            if (cancelMove) {
                cancelMoveMarker();
            }
        }
    }

    /**
     * Makes the marker the selection and shows the move/delete panel. Its current position and its
     * entity's altitude are saved as the place a cancelled move returns to.
     */
    private void showActionView(Marker selectedMarker) {
        resetActions();

        mSelectedMarkerId = getMarkerId(selectedMarker);
        mSelectedMarker = selectedMarker;
        mOriginalSelectedMarkerLocation =
                Coordinate.from(selectedMarker.getPosition(),
                        ((MarkerEntity) mSelectedMarker.getTag()).getAltitude());
        mMoveMarkerActionButtons.setVisibility(VISIBLE);
    }

    /**
     * Called from onMapReady and on every camera idle.
     */
    private void showCustomMarkers() {
        // Remove all shown markers except the one being moved, then reload the visible ones
        if (mCustomMarkers == null) {
            mCustomMarkers = new HashMap<>();
        } else {
            for(Map.Entry<Integer, Marker> e: mCustomMarkers.entrySet()) {
                if(e.getKey() == mMovingMarkerId) {
                    continue;
                }
                e.getValue().remove();
            }
        }
        mCustomMarkers.clear();
        // The moving marker is re-added as mSelectedMarker, since a move is only started on the
        // selected marker.
        if (mMovingMarkerId != -1) {
            mCustomMarkers.put(mMovingMarkerId, mSelectedMarker);
        }
        if (mGoogleMap != null) {
            LatLngBounds latLngBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
            double latitudeDelta = Math.abs(latLngBounds.northeast.latitude
                    - latLngBounds.southwest.latitude);

            double minLatitude, maxLatitude;
            // The latitude bounds are ordered so that range query gets min <= max. A longitude
            // range crossing the 180 degree meridian keeps min above max.
            if (latLngBounds.northeast.latitude > latLngBounds.southwest.latitude) {
                maxLatitude = latLngBounds.northeast.latitude;
                minLatitude = latLngBounds.southwest.latitude;
            } else {
                maxLatitude = latLngBounds.southwest.latitude;
                minLatitude = latLngBounds.northeast.latitude;
            }

            double maxLongitude = latLngBounds.northeast.longitude;
            double minLongitude = latLngBounds.southwest.longitude;

            // -1 tells addMarkers to load every match in the region.
            int customMarkerLimit = -1;
            if (latitudeDelta > VIEWPORT_LIMIT) {
                customMarkerLimit = CUSTOM_MARKER_LIMIT;
            }
            addMarkers(minLatitude, maxLatitude, minLongitude, maxLongitude, customMarkerLimit);
        }
    }

    /**
     * Errors and messages go to a dialog through the listener's FragmentManager when a listener is
     * set, and to a long Toast otherwise.
     */
    private void showError(int messageResId) {
        if (mOnActionListener != null) {
            MessageDialogs.showError(messageResId, mOnActionListener.getViewFragmentManager());
        } else {
            Toast.makeText(getContext(), messageResId, Toast.LENGTH_LONG).show();
        }
    }

    private void showMessage(int messageResId) {
        if (mOnActionListener != null) {
            MessageDialogs.showMessage(0, messageResId, null,
                    mOnActionListener.getViewFragmentManager());
        } else {
            Toast.makeText(getContext(), messageResId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text is used both as the clip label and as its content.
     */
    private void writeToClipboard(String address) {
        ClipData clipData = ClipData.newPlainText(address, address);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Saves the moved marker at its current position.
     */
    @OnClick(R.id.accept_move_marker_button)
    public void onAcceptMoveClick() {
        resetActions(false);
        acceptMoveMarker(mSelectedMarker);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the lifecycle binder follow the map through attach and detach.
        mLifecycleBinder.bind(this);
    }

    @OnClick(R.id.cancel_move_marker_button)
    public void onCancelMoveClick() {
        resetActions();
    }

    /**
     * Recounts the stored markers of this type and hands the listener a rebuilt MarkerType
     * carrying that count, with the same position it was given.
     */
    public void onClose() {
        RealmQuery<MarkerEntity> customMarkerQuery = mRealm.where(MarkerEntity.class);
        customMarkerQuery.equalTo("typeId", mMarkerType.getId());
        long count = customMarkerQuery.count();
        // The count field is written on the builder implementation, so toBuilder is cast to it.
        MarkerTypeBuilderImpl builder = (MarkerTypeBuilderImpl) mMarkerType.toBuilder();
        builder.count = (int) count;
        mMarkerType = builder.build();

        if (mOnActionListener != null) {
            mOnActionListener.onMapCloseClick(mMarkerType, mPosition);
        }
    }

    @OnClick(R.id.delete_button)
    public void onDeleteClick() {
        resetActions();
        deleteMarker(mSelectedMarker);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public void onDestroy() {
        if (mIconRequest != null) {
            mIconRequest.cancel(true);
        }
        // Errors while tearing down are ignored
        try {
            if (mRealm != null) {
                mRealm.close();
            }
        } catch (Exception ignored) {
        } finally {
            mRealm = null;
        }

        try {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }

            if (mMapView != null) {
                mMapView.getMapAsync(null);
                mMapView.onPause();
                mMapView.onDestroy();
            }
        } catch (Exception ignored) {
        } finally {
            mMapView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        mLifecycleBinder.unbind(this);
        super.onDetachedFromWindow();
    }

    /**
     * Only triggers the one-time map start; the map itself is drawn by the child MapView.
     */
    @Override
    public void onDraw(Canvas canvas) {
        initializeMapView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The camera starts at the coordinate held in settings, at zoom 17.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPreferencesManager.getCoordinate()
                .getLatLng(), DEFAULT_MAP_ZOOM));
        // The icon is built only once. A scaled built-in drawable is used immediately, and the
        // type's icon is loaded at the same pixel size.
        if (mMarkerBitmapDescriptor == null) {
            int marker_size = getResources().getDimensionPixelSize(R.dimen.marker_in_map_size);

            Bitmap marker = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_not_listed_location_primary);
            mMarkerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(marker,
                    marker_size,marker_size,false));

            mIconRequest = Glide.with(getContext())
                    .asBitmap()
                    .load(mMarkerType.getIconUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false on failure leaves the default icon in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model,
                                Target<Bitmap> target, DataSource dataSource,
                                boolean isFirstResource) {
                            // Only markers added after this point use the new icon; markers
                            // already shown change on the next reload. Returning true means Glide
                            // does not pass the bitmap on to the target.
                            mMarkerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
                            return true;
                        }
                    })
                    .submit(marker_size, marker_size);
        }
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                handleMapClick(latLng);
            }
        });
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return handleMarkerClick(marker);
            }
        });
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                handleInfoWindowClick(marker);
            }
        });
        // The first load happens immediately; later loads follow each camera idle.
        addCustomMarkerListener();
        showCustomMarkers();
    }

    @OnClick(R.id.move_button)
    public void onMoveClick() {
        resetActions();
        moveMarker(mSelectedMarker);
    }

    /**
     * Must be called before the map is ready, since the icon URL, the queries and the marker
     * titles all read this type.
     */
    public void setMarkerType(MarkerType markerType, int position) {
        mMarkerType = markerType;
        mPosition = position;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * Receives the close request with the updated type and its position, and supplies the
     * FragmentManager used for dialogs.
     */
    public interface OnActionListener {

        void onMapCloseClick(MarkerType markerType, int position);

        FragmentManager getViewFragmentManager();
    }
}
