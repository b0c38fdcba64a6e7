/*
 * Lets the user bring routes from a parsed GPX file into the app, either as saved routes or as
 * markers of a chosen type, and preview them on a map. setupList takes the route list and the
 * saved-index set from the import activity and shares both with the adapter and
 * GPXRouteIndexCallback, so all of them work on the same state. Dialog choices come back through
 * onItemSelected, told apart by dialog tag. Imports run as Rx subscriptions on an IO thread behind
 * a progress dialog. A RouteMapView is laid over the list and removed again by closeMap, and its
 * events are handed on to ListenerAccessor.
 */
package com.ralmetor.gpsjoystick.ui.gpx.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import app.folders.FolderPathResolver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import app.data.FolderRepository;
import app.data.MarkerRepository;

import decoration.SpacingItemDecoration;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;

import app.folders.FolderTreeAdapter;

import gpx.RouteItem;

import app.ui.handlers.GpxImportFragment;

import importing.ErrorHandler;
import favorites.FavoriteKeysLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.folders.ImportFolderTree;

import app.marker.MarkerTypeListener;

import app.model.MarkerTypeBuilderImpl;

import org.parceler.Parcels;


import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import app.gpx.task.BackgroundTask;
import app.gpx.task.FetchTask;
import app.gpx.task.ReturnIntFunction;
import app.gpx.task.RouteFolderCallback;
import app.gpx.task.ShowDialogAction;

public class GPXRouteFragment extends GpxImportFragment implements SelectDialogListener, MarkerTypeListener, RouteMapView.OnActionListener {
    /**
     * Bundle key under which the per-row dialog passes the tapped row's position.
     */
    public static final String positionKey = GPXRouteFragment.class.getName() + ".position";
    public static final String routeDialogTag = GPXRouteFragment.class.getName() + ".routeDialogTag";
    public static final String addDialogTag = GPXRouteFragment.class.getName() + ".addDialogTag";
    public static final String markerTypeDialogTag = GPXRouteFragment.class.getName() + ".markerTypeDialogTag";
    /**
     * True while a RouteMapView is on screen; it stops a second map from being added over the
     * first.
     */
    public boolean mapShown;

    @BindView(R.id.routes_list)
    RecyclerView mList;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    public AppSettings locationSource;
    public FolderRepository gpxStore;
    public MarkerRepository routeRepository;
    public AnalyticsLogger analytics;

    public GPXRouteAdapter adapter;
    /**
     * The same list object as the activity's gpxDocument.routes, so names written here also change
     * the parsed document.
     */
    public ArrayList routes;
    /**
     * Shared with the activity and the adapter; a position in this set means that route was
     * imported and its row shows as saved.
     */
    public HashSet savedIndices;

    /**
     * Starts unsubscribed so onDestroy can call unsubscribe even when no import ever ran.
     */
    public Subscription importSubscription = Subscriptions.unsubscribed();
    public Subscription markerTypeSubscription = Subscriptions.unsubscribed();

    public RouteMapView mapView;

    public boolean usageReported;
    /**
     * Row whose route is waiting for a marker type from MarkerTypesActivity; -1 when nothing is
     * pending.
     */
    public int pendingMarkerIndex = -1;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_gpx_route;
    }

    @Override
    public final void initServices() {
        locationSource = App.settings.getAppSettings();
        gpxStore = App.settings.getFolderRepository();
        routeRepository = App.settings.getMarkerRepository();
        analytics = App.settings.getAnalyticsLogger();
    }

    @Override
    public final void setupList(Bundle savedInstance) {
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new SpacingItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.card_view_margin), ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without the import activity, routes, savedIndices and adapter all stay null.
        GPXImportActivity activity = getImportActivity();
        if (activity != null) {
            routes = (ArrayList) activity.gpxDocument.routes;
            savedIndices = activity.importedIndices;
            adapter = new GPXRouteAdapter(getActivity(), routes, savedIndices);
            adapter.fragment = this;
            // Only a non-null folder tree gets a listener; later refreshes check whether the
            // list's adapter is a FolderTreeAdapter before choosing how to update.
            FolderTreeAdapter folderTreeAdapter = ImportFolderTree.wrapInFolders(getActivity(), mList, adapter, routes, new ErrorHandler(20), "routes");
            if (folderTreeAdapter != null) {
                folderTreeAdapter.listener = new RouteFolderCallback(this, 1);
            }
        }
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        DialogLauncher launcher = SelectDialogFragment.createArguments();
        launcher.setFirstOption(R.string.add_all_to_routes);
        launcher.setSecondOption(R.string.create_route_from_all);
        launcher.tag = routeDialogTag;
        launcher.showSelectDialog(getChildFragmentManager());
    }

    @Override
    public final void onItemSelected(SelectDialogFragment fragment, int option, Bundle extra) {
        // Two dialogs share this callback; the fragment tag tells the bulk-action dialog apart
        // from the per-row dialog.
        if (routeDialogTag.equals(fragment.getTag())) {
            if (option == 1) {
                // Option 1 hands every route to importRoutes, which skips the ones already in
                // savedIndices.
                importRoutes(routes);
            } else if (option == 2) {
                // Option 2 joins the points of all routes in list order into one path; for
                // example, routes of 3 and 4 points give 7 coordinates.
                ArrayList coordinates = new ArrayList();
                for (Object route : routes) {
                    coordinates.addAll(((RouteItem) route).coordinates);
                }
                if (!mapShown) {
                    mapShown = true;
                    mAddButton.hide();
                    mapView = new RouteMapView(getActivity());
                    // Position -1 means the path belongs to no single row, so saving it from the
                    // map marks no row as saved in onRouteSave.
                    mapView.setImportRouteMode(RouteItem.toCoordinates(coordinates), -1);
                    mapView.setOnActionListener(this);
                    mContentLayout.addView(mapView, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        } else if (addDialogTag.equals(fragment.getTag())) {
            if (option == 1) {
                // Per-row option 1 previews that route with its real position, so a save from the
                // map marks that row.
                int position = extra.getInt(positionKey);
                RouteItem selectedRoute = (RouteItem) routes.get(position);
                if (!mapShown) {
                    mapShown = true;
                    mAddButton.hide();
                    mapView = new RouteMapView(getActivity());
                    mapView.setImportRouteMode(RouteItem.toCoordinates(selectedRoute.coordinates), position);
                    mapView.setOnActionListener(this);
                    mContentLayout.addView(mapView, new FrameLayout.LayoutParams(-1, -1));
                    String path = FolderPathResolver.pathOf(selectedRoute);
                    // Only a route with a resolved folder path starts the background lookup, and
                    // its result goes to RouteFolderCallback.
                    if (path != null) {
                        importSubscription = Single.fromCallable(new BackgroundTask(path, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RouteFolderCallback(this, 0), new ErrorHandler(19));
                    }
                }
            } else if (option == 2) {
                // Option 2 remembers the row and asks MarkerTypesActivity for a type;
                // onActivityResult finishes the import.
                pendingMarkerIndex = extra.getInt(positionKey);
                startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class).putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
            } else if (option == 3) {
                // Option 3 opens the marker-type dialog filled in from the route; the row index
                // travels in the arguments and comes back through onMarkerTypeSelected.
                int index = extra.getInt(positionKey);
                RouteItem selectedRoute = (RouteItem) routes.get(index);
                DialogLauncher launcher = MarkerTypeDialogFragment.createArguments();
                Bundle args = launcher.args;
                MarkerTypeBuilderImpl builder = (MarkerTypeBuilderImpl) MarkerType.builder();
                // Id -1 and count 0 describe a type that is not stored yet; a null route name or
                // icon becomes an empty string.
                builder.id = -1;
                String name = selectedRoute.name;
                builder.name = name == null ? "" : name;
                String iconUrl = selectedRoute.iconUrl;
                builder.iconUrl = iconUrl != null ? iconUrl : "";
                builder.count = 0;
                args.putParcelable(MarkerTypeDialogFragment.MARKER_TYPE_ARG, Parcels.wrap(MarkerType.class, builder.build()));
                args.putInt(MarkerTypeDialogFragment.POSITION_ARG, index);
                launcher.tag = markerTypeDialogTag;
                launcher.showTypeDialog(getChildFragmentManager());
            }
        }
    }

    @Override
    public final void onMarkerTypeSelected(MarkerType type, int position) {
        // position is the index sent in POSITION_ARG, so it selects the same route the dialog was
        // built from.
        importRouteItems(type.getId(), ((RouteItem) routes.get(position)).coordinates);
    }

    public final void closeMap() {
        mapShown = false;
        // Teardown errors are ignored; the finally block still drops the reference, so mapShown,
        // mapView and the add button all end in the closed state.
        try {
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
                mapView.onDestroy();
                mContentLayout.removeView(mapView);
            }
        } catch (Exception ignored) {
        } finally {
            mapView = null;
        }
        mAddButton.show();
    }

    @Override
    public final boolean isReversedRoute() {
        return ListenerAccessor.isVisible(this);
    }

    @Override
    public final boolean isSaveRecordRoute() {
        return ListenerAccessor.isActive(this);
    }

    @Override
    public final Coordinate getLastLocation() {
        return locationSource.getCoordinate();
    }

    @Override
    public final List getLocations() {
        return ListenerAccessor.listItems(this);
    }

    @Override
    public final int getNextLocationPosition() {
        return ListenerAccessor.index(this);
    }

    @Override
    public final Coordinate getStartLocation() {
        return ListenerAccessor.selectedCoordinate(this);
    }

    @Override
    public final boolean isRecordRoute() {
        return ListenerAccessor.isEnabled(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the marker-type pick and -1 is Activity.RESULT_OK; every other result
        // goes to the superclass.
        if (requestCode == 0 && resultCode == -1) {
            if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS) && pendingMarkerIndex != -1) {
                RouteItem selectedRoute = (RouteItem) routes.get(pendingMarkerIndex);
                // Cleared before the import so a repeated result cannot import the same route
                // again; only the first returned type id is used.
                pendingMarkerIndex = -1;
                importRouteItems(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0], selectedRoute.coordinates);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        // Ends any running imports so their callbacks stop reaching this fragment once it is
        // destroyed.
        importSubscription.unsubscribe();
        markerTypeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Logs once per fragment and only when something was imported; for example, savedIndices
        // of {0, 2} logs a count of 2.
        if (!(usageReported || savedIndices == null || savedIndices.isEmpty())) {
            usageReported = true;
            analytics.logImportCompleted(savedIndices.size(), "gpx");
        }
        // Removes the map while its container view still exists.
        if (mapView != null) {
            closeMap();
        }
        super.onDestroyView();
    }

    @Override
    public final void onMapCloseClick() {
        ListenerAccessor.clearSelection(this);
    }

    @Override
    public final void onMapLoadFailed() {
        ListenerAccessor.reset(this);
    }

    @Override
    public final void onMapReady() {
        ListenerAccessor.refresh(this);
    }

    @Override
    public final void onRecordRoute(Coordinate item) {
        ListenerAccessor.setCoordinate(this, item);
    }

    @Override
    public final void onResumeRecord(List coordinates) {
        ListenerAccessor.setItems(this, coordinates);
    }

    @Override
    public final void onResumeRouteClick(List coordinates, int nextPosition) {
        ListenerAccessor.setItemsAt(this, coordinates, nextPosition);
    }

    @Override
    public final void onRouteSave(Route plannedRoute, int position) {
        // A map opened from the combined path passes -1, which only closes the map.
        if (position != -1) {
            savedIndices.add(position);
            ((RouteItem) routes.get(position)).name = plannedRoute.getName();
            RecyclerView.Adapter listAdapter = mList.getAdapter();
            // A folder-tree adapter is redrawn in full instead of by route index; the plain
            // adapter updates just that one row.
            if (listAdapter instanceof FolderTreeAdapter) {
                listAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
        closeMap();
    }

    @Override
    public final void onSaveRecordRoute() {
        ListenerAccessor.clear(this);
    }

    @Override
    public final void onStartRouteClick(List coordinates) {
        ListenerAccessor.showItems(this, coordinates);
    }

    @Override
    public final void onTeleportToLocationClick(Coordinate coordinate) {
        ListenerAccessor.showCoordinate(this, coordinate);
    }

    @Override
    public final void updateRouteMode(int index) {
        ListenerAccessor.setIndex(this, index);
    }

    public final void importRoutes(ArrayList selectedRoutes) {
        // Paths of every route in the file, not only the selected ones, are gathered for the
        // loader at the head of the task list.
        FolderPathResolver routeStore = new FolderPathResolver(App.settings.getFolderRepository2(), "routes");
        ArrayList existingPaths = new ArrayList();
        for (Object item : routes) {
            String path = FolderPathResolver.pathOf((RouteItem) item);
            if (path != null) {
                existingPaths.add(path);
            }
        }
        ArrayList tasks = new ArrayList();
        // Observable.concat subscribes to the tasks in order, so this loader runs first, and
        // ErrorHandler catches its errors so the chain goes on.
        tasks.add(Single.fromCallable(new FavoriteKeysLoader(routeStore, existingPaths, 2)).onErrorResumeNext(new ErrorHandler(21)::call_2).toObservable());
        for (Object item : selectedRoutes) {
            RouteItem route = (RouteItem) item;
            // Items are matched with indexOf, which uses equals and returns the first match;
            // routes not in the list or already saved are skipped.
            int index = routes.indexOf(route);
            if (index >= 0 && !savedIndices.contains(index)) {
                if (StringUtils.isEmpty(route.name)) {
                    route.name = getString(R.string.untitled);
                }
                String path = FolderPathResolver.pathOf(route);
                // Each fetch emits its row index, which GPXRouteIndexCallback uses to mark that
                // row as saved.
                tasks.add(Single.fromCallable(new FetchTask(this, path, routeStore, route, 0)).map(new ReturnIntFunction(index, 0)).onErrorResumeNext(new ErrorHandler(18)::call_2).toObservable());
            }
        }
        // More than one task means at least one route is left to import; for example, 3 routes
        // with row 1 saved give the loader plus 2 fetches, 3 tasks.
        if (tasks.size() > 1) {
            // The progress dialog is shown only when none is already on screen, so back-to-back
            // imports never stack two dialogs.
            if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
                ProgressDialogs.newInstance(R.string.importing_items, false).show(getChildFragmentManager());
            }
            // ShowDialogAction runs after the concatenated stream completes or fails.
            importSubscription = Observable.concat(tasks).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new ShowDialogAction(this, 0)).subscribe(new GPXRouteIndexCallback(this), new ErrorHandler(19));
        }
    }

    public final void importRouteItems(int typeId, ArrayList coordinates) {
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
            ProgressDialogs.newInstance(R.string.importing_items, false).show(getChildFragmentManager());
        }
        // Inserts the coordinates as markers of the given type; success goes to ShowDialogAction,
        // failure to RouteFolderCallback, and the after-terminate action runs in either case.
        markerTypeSubscription = routeRepository.insertMarkers(typeId, coordinates).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new ShowDialogAction(this, 1)).subscribe(new ShowDialogAction(this, 2), new RouteFolderCallback(this, 2));
    }
}
