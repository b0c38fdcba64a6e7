package com.ralmetor.gpsjoystick.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import java.util.List;

import app.model.RouteBuilderImpl;
import app.ui.callbacks.LocationMode;

/**
 * The main screen's map: a {@link RouteMapView} showing the start point or the selected route.
 * A route saved on it becomes the main screen's selected route.
 */
public class MapFragment extends Fragment implements RouteMapView.OnActionListener {
    public static final String TAG = MapFragment.class.getName();

    public RouteMapView mRouteMapView;
    public Coordinate startCoordinate;
    public LatLng currentPosition;
    public LocationSource locationSource;
    public boolean mapReady;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        locationSource = (LocationSource) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRouteMapView = new RouteMapView(requireContext());
        mRouteMapView.setOnActionListener(this);
        return mRouteMapView;
    }

    @Override
    public void onDestroyView() {
        mapReady = false;
        if (mRouteMapView != null) {
            mRouteMapView.onDestroy();
            mRouteMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public Coordinate getLastLocation() {
        return App.settings.getAppSettings().getCoordinate();
    }

    @Override
    public void onMapCloseClick() {
    }

    @Override
    public void onMapReady() {
        mapReady = true;
        ((MainActivity) requireActivity()).onMapReady();
    }

    @Override
    public void onRouteSave(Route route, int position) {
        new MainActivityAction(this, 2).call(route);
    }

    /** The route as it stands on the map (edited or generated) is the one started. */
    @Override
    public void onStartRouteClick(List locations) {
        MainActivity activity = (MainActivity) requireActivity();
        RouteBuilderImpl builder = (RouteBuilderImpl) Route.builder();
        builder.id = "";
        builder.setName(getString(R.string.route));
        builder.setCoordinates(locations);
        builder.setSortOrder(0);
        activity.selectedRoute = builder.build();
        activity.checkConfigAndStart();
    }

    @Override
    public void onRecordRoute(Coordinate coordinate) {
        MainActivity activity = (MainActivity) requireActivity();
        activity.onRecordRouteButton();
        // Recording starts at the point shown, not at the last location that the mode shows.
        startCoordinate = coordinate;
        mRouteMapView.setStartMarker(coordinate.getLatLng(), coordinate.getAltitude());
    }

    @Override
    public void onResumeRecord(List locations) {
        ((MainActivity) requireActivity()).checkConfigAndStart();
    }

    @Override
    public boolean isRecordRoute() {
        return ((MainActivity) requireActivity()).mainScreenMode == LocationMode.RECORD_ROUTE;
    }

    @Override
    public void onTeleportToLocationClick(Coordinate coordinate) {
        startCoordinate = coordinate;
        // The location field, its stored copy and the altitude follow, as after typing and Format.
        MainActivity activity = (MainActivity) requireActivity();
        activity.mCoordinatesText.setText(StringUtils.formatCoordinates(coordinate.getLatLng()));
        activity.onFormatClick();
    }

    @Override
    public void updateRouteMode(int index) {
        MainActivity activity = (MainActivity) requireActivity();
        if (index == 1) {
            activity.mSetRouteButton.performClick();
        } else {
            activity.onSetLocationClick();
        }
    }

    /**
     * Where the device really is, as last reported to the main screen.
     */
    public interface LocationSource {
        LatLng getCurrentPosition();
    }
}
