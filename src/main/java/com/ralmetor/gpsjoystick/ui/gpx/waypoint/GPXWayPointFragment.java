/*
 * Shows the waypoints of an imported GPX document in a list and offers to save them as favorites,
 * add them as markers of a chosen type, or build a route on a map. The list and the set of saved
 * positions are taken from GPXImportActivity, so the adapter, the callbacks and the activity all
 * see the same objects. Saves run on the io scheduler and report back on the main thread to
 * IndexImportCallback or PlaceLocationImportCallback, which add positions to the saved set and
 * refresh rows. Dialog results come back through tags and which-values, and onDestroy ends every
 * subscription.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import app.folders.ImportFolderTree;
import app.folders.FolderTreeAdapter;
import app.gpx.task.FetchTask;
import app.gpx.task.ReturnIntFunction;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;
import app.ui.dialogs.TextControlListener;
import app.ui.handlers.GpxImportFragment;
import app.marker.MarkerTypeListener;
import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import app.data.FavoriteQueries;
import app.data.MarkerRepository;
import app.folders.FolderPathResolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;
import com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;


import places.FavoriteDraft;

import favorites.FavoriteKeysLoader;
import favorites.FavoriteSaveTask;
import callbacks.GpxFragmentHandler;
import callbacks.ImportStepCallback;
import callbacks.TextSaveRollback;
import decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class GPXWayPointFragment extends GpxImportFragment implements TextControlListener, SelectDialogListener, MarkerTypeListener, RouteMapView.OnActionListener {

    /**
     * Bundle key for a waypoint position, carried from the select dialog to the text dialog.
     */
    public static final String POSITION_KEY = GPXWayPointFragment.class.getName() + ".position";

	public static final String ADD_TO_FAVORITES_DIALOG_TAG = GPXWayPointFragment.class.getName() + ".addToFavoritesDialogTag";
    public static final String WAYPOINT_DIALOG_TAG = GPXWayPointFragment.class.getName() + ".waypointDialogTag";
    public static final String ADD_DIALOG_TAG = GPXWayPointFragment.class.getName() + ".addDialogTag";
	public static final String MARKER_TYPE_DIALOG_TAG = GPXWayPointFragment.class.getName() + ".markerTypeDialogTag";

    public FavoriteQueries repository;
    public AppSettings locationManager;
    public MarkerRepository gpxImporter;
    public GPXWayPointAdapter adapter;
    public ArrayList<FavoriteDraft> waypoints;
    /**
     * Same set object as GPXImportActivity.waypointIndices; it holds the Integer positions of
     * waypoints already saved.
     */
    public HashSet savedIndices;
    public AnalyticsLogger analytics;

	//Subscriptions
    public Subscription importSubscription, routeSubscription;
    public RouteMapView routeMapView;
    /**
     * mapShowing stops a second RouteMapView from being added; savedReported keeps the import
     * analytics event to a single report.
     */
    public boolean mapShowing, savedReported;
    /**
     * Position of a single waypoint waiting for a marker type from MarkerTypesActivity; -1 means
     * the next result applies to all waypoints.
     */
    public int pendingIndex;

    public final Subscription noopSubscription = Subscriptions.unsubscribed();

    /**
     * Collects each save subscription, since every new save overwrites importSubscription, which
     * could not end earlier saves on its own.
     */
    private final CompositeSubscription saveSubscriptions = new CompositeSubscription();

    {
        // Starting both fields as unsubscribed lets onDestroy call unsubscribe on them even if no
        // import was ever started.
        routeSubscription = importSubscription = Subscriptions.unsubscribed();
        pendingIndex = -1;
    }

    @BindView(R.id.content_layout) FrameLayout mContentLayout;
    @BindView(R.id.waypoints_list) RecyclerView mList;
    @BindView(R.id.add_button) FloatingActionButton mAddButton;

    @Override
    public final void loadServices() {
        this.locationManager = App.settings.getAppSettings();
        this.repository = App.settings.getFavoriteQueries();
        this.gpxImporter = App.settings.getMarkerRepository();
        this.analytics = App.settings.getAnalyticsLogger();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_gpx_waypoint;
    }

    @Override
    public final void setupWaypointList(Bundle savedInstanceState) {
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new SpacingItemDecoration(
                getActivity().getResources().getDimensionPixelSize(R.dimen.card_view_margin),
                androidx.core.content.ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        GPXImportActivity activity = getImportActivity();
        // With no import activity, none of the list fields are set.
        if (activity != null) {
            // The list and set are the activity's own objects, not copies made here, so marks
            // added by this fragment stay in the activity.
            waypoints = (ArrayList<FavoriteDraft>) activity.gpxDocument.waypoints;
            savedIndices = activity.waypointIndices;
            adapter = new GPXWayPointAdapter(getActivity(), waypoints, savedIndices);
            adapter.fragment = this;
            FolderTreeAdapter folderTreeAdapter;
            // wrapInFolders may return null; only a returned FolderTreeAdapter gets a
            // GpxFragmentHandler as its listener.
            if ((folderTreeAdapter = ImportFolderTree.wrapInFolders(getActivity(), mList, adapter, waypoints, new ErrorCallback(25), "favorites")) != null) {
                folderTreeAdapter.listener = new GpxFragmentHandler(this);
            }
        }
    }

    @OnClick(R.id.add_button) public void onAddClick() {
        // Builds a four-option select dialog; the tag WAYPOINT_DIALOG_TAG routes the chosen option
        // back to onItemSelected.
        DialogLauncher launcher = SelectDialogFragment.createBuilder();
        launcher.putSelectTitleRes(R.string.add_all_to_favorites);
        launcher.putSelectMessageRes(R.string.add_all_to_marker);
        Bundle selectArguments = launcher.arguments;
        selectArguments.putInt(SelectDialogFragment.EXTRA_THIRD_ITEM, R.string.add_all_as_new_marker);
        selectArguments.putInt(SelectDialogFragment.EXTRA_FOURTH_ITEM, R.string.create_route_from_all);
        launcher.tag = WAYPOINT_DIALOG_TAG;
        launcher.showSelectDialog(getChildFragmentManager());
    }

    @Override
    public void onItemSelected(SelectDialogFragment dialogFragment, int which, Bundle arguments) {
        // Options of the add-all dialog: 1 saves all unsaved waypoints as favorites, 2 picks a
        // marker type in MarkerTypesActivity with request code 0, 3 shows the marker type dialog,
        // and 4 opens the route map.
        if (WAYPOINT_DIALOG_TAG.equals(dialogFragment.getTag())) {
            if (which == 1) {
                importWaypoints(waypoints);
            } else if (which == 2) {
                startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class).putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
            } else if (which == 3) {
                DialogLauncher launcher = MarkerTypeDialogFragment.createArguments();
                launcher.tag = MARKER_TYPE_DIALOG_TAG;
                launcher.showTypeDialog(getChildFragmentManager());
            } else if (which == 4) {
                final ArrayList waypoints = this.waypoints;
                // Only one map at a time: while mapShowing is true, choosing option 4 again does
                // nothing until hideRouteMap clears the flag.
                if (!mapShowing) {
                    mapShowing = true;
                    // The map covers the whole content layout, and the add button stays hidden
                    // until hideRouteMap shows it again.
                    mAddButton.hide();
                    routeMapView = new RouteMapView(getActivity());
                    routeMapView.setImportRouteMode(waypoints, -1);
                    routeMapView.setOnActionListener(GPXWayPointFragment.this);
                    mContentLayout.addView(routeMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else if (ADD_DIALOG_TAG.equals(dialogFragment.getTag())) {
            // Options of a single row's dialog, whose arguments are read for the row position: 1
            // asks for a favorite name, and 2 picks a marker type for that row alone.
            if (which == 1) {
                int position = arguments.getInt(POSITION_KEY);
                Bundle textArguments = new Bundle();
                // The position is passed on inside the text dialog's arguments so
                // onTextControlSaveClick knows which waypoint to rename.
                textArguments.putInt(POSITION_KEY, position);
                DialogLauncher launcher = TextControlDialogFragment.createBuilder();
                launcher.putTextTitleRes(R.string.add_to_favorites);
                launcher.putTextValue(waypoints.get(position).name);
                launcher.arguments.putBundle(TextControlDialogFragment.EXTRA_ARGUMENTS, textArguments);
                launcher.tag = ADD_TO_FAVORITES_DIALOG_TAG;
                launcher.showTextControlDialog(getChildFragmentManager());
            } else if (which == 2) {
                int position = arguments.getInt(POSITION_KEY);
                // Kept across the activity round trip; onActivityResult reads it and resets it to
                // -1.
                pendingIndex = position;
                startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class).putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
            }
        }
    }

    @Override
    public void onTextControlCancelClick(TextControlDialogFragment textControlDialogFragment) {
    }

    @Override
    public void onTextControlSaveClick(TextControlDialogFragment textControlDialogFragment, Bundle arguments, final String text) {
        if (ADD_TO_FAVORITES_DIALOG_TAG.equals(textControlDialogFragment.getTag())) {
            final int position = arguments.getInt(POSITION_KEY);
            final FavoriteDraft favorite = waypoints.get(position);
            // The old name is kept for the error handler, since the draft is renamed in place
            // before the save starts.
            final String name = favorite.name;
            favorite.name = text;
            //Save as favorite and mark the waypoint as saved when complete
            final String key = FolderPathResolver.pathOf(favorite);
            // Saves on the io scheduler; on success PlaceLocationImportCallback marks the position
            // saved, and on error TextSaveRollback gets the position and the old name.
            importSubscription = Single.fromCallable(new FavoriteSaveTask(this, key, favorite, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PlaceLocationImportCallback(this, position), new TextSaveRollback(position, this, name));
            saveSubscriptions.add(importSubscription);
        }
    }

	@Override
	public void onMarkerTypeSelected(MarkerType markerType, int markerColor) {
		// The marker type id goes in as the first argument of importRouteFromIndex, and every
		// waypoint is added.
		importRouteFromIndex(markerType.getId(), waypoints);
	}

    /**
     * A null or empty name becomes "untitled", and a null address becomes "". The names are fixed
     * in place, so the list shows the same values.
     */
    public final void importWaypoints(final ArrayList<FavoriteDraft> favorites) {
        final FolderPathResolver favoriteKeys = new FolderPathResolver(App.settings.getFolderRepository2(), "favorites");
        List<String> keys = new ArrayList<String>();
        // Keys come from every waypoint in the shared list; a waypoint whose path is null adds no
        // key.
        for (FavoriteDraft favorite : waypoints) {
            String key;
            if ((key = FolderPathResolver.pathOf(favorite)) != null) {
                keys.add(key);
            }
        }
        final List observables = new ArrayList();
        // The key loader is always the first source, and an error in it is answered with the
        // Single that ErrorCallback returns instead of ending the stream there.
        observables.add(Single.fromCallable(new FavoriteKeysLoader(favoriteKeys, keys, 3)).onErrorResumeNext(new ErrorCallback(26)::call_2).toObservable());
        for (FavoriteDraft favorite : favorites) {
            int index;
            // indexOf finds the first equal draft, so for two equal drafts only the first index is
            // ever used; drafts already in savedIndices, or not in the list at all, are skipped.
            if ((index = waypoints.indexOf(favorite)) >= 0 && !savedIndices.contains(index)) {
                if (StringUtils.isEmpty(favorite.name)) {
                    favorite.name = getString(R.string.untitled);
                }
                if (favorite.address == null) {
                    favorite.address = "";
                }
                final String key = FolderPathResolver.pathOf(favorite);
                // Each save is mapped to its list index for IndexImportCallback, and its own error
                // is answered by ErrorCallback's replacement Single, so one failure need not end
                // the rest.
                observables.add(Single.fromCallable(new FetchTask(this, key, favoriteKeys, favorite, 1)).map(new ReturnIntFunction(index, 2)).onErrorResumeNext(new ErrorCallback(27)::call_2).toObservable());
            }
        }
        // A size of 1 means only the key loader was added. With three waypoints and savedIndices
        // {0, 1, 2}, nothing runs, no dialog shows and nothing is logged; with {1}, the size is 3
        // and two saves run.
        if (observables.size() > 1) {
            // A progress dialog already shown under ProgressDialogs.TAG is reused rather than
            // stacked.
            if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
                ProgressDialogs.create(R.string.importing_items, false).show(getChildFragmentManager());
            }
            analytics.logFavoriteSaved("gpx_import");
            // concat subscribes to the sources one after another, so the key loader finishes
            // before the first save; ImportStepCallback runs after either success or error.
            importSubscription = Observable.concat(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new ImportStepCallback(this, 2)).subscribe(new IndexImportCallback(this), new ErrorCallback(24));
            saveSubscriptions.add(importSubscription);
        }
    }

    /**
     * Callers pass a marker type id as index. It goes unchanged to insertMarkers along with the
     * given waypoints, and the result reaches ImportStepCallback on the main thread, while errors
     * go to GpxFragmentHandler.
     */
    public final void importRouteFromIndex(int index, ArrayList route) {
        final int markerColor = index;
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
            ProgressDialogs.create(R.string.importing_items, false).show(getChildFragmentManager());
        }
        // routeSubscription is not added to saveSubscriptions; onDestroy unsubscribes it
        // separately.
        routeSubscription = gpxImporter.insertMarkers(markerColor, route).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new ImportStepCallback(this, 0))
                .subscribe(new ImportStepCallback(this, 1), new GpxFragmentHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dialog) {
        // Request code 0 is MarkerTypesActivity in select mode; any other code, and any code 0
        // result that is not RESULT_OK, goes to the superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (dialog.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
                ArrayList<FavoriteDraft> favorites = new ArrayList<FavoriteDraft>();
                // A pending row position makes a one-item list and is then reset, so the next pick
                // applies to all waypoints again.
                if (pendingIndex != -1) {
                    favorites.add(waypoints.get(pendingIndex));
                    pendingIndex = -1;
                } else {
                    favorites = waypoints;
                }
                // Only the first selected marker type id is used.
                final int markerTypeId = dialog.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0];
                importRouteFromIndex(markerTypeId, favorites);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, dialog);
        }
    }

    @Override
    public void onRouteSave(Route route, int position) {
        // savedIndices is updated only for a real position; -1 skips marking and refreshing, but
        // the map is still closed.
        if (position != -1) {
            savedIndices.add(position);
            RecyclerView.Adapter listener = null;
            // A FolderTreeAdapter wrapping the list is refreshed as a whole; the plain adapter is
            // refreshed at just that position.
            if ((listener = mList.getAdapter()) instanceof FolderTreeAdapter) {
                listener.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
        hideRouteMap();
    }

    @Override
    public void onDestroyView() {
        // Reports the count of saved waypoints once, and only when at least one was saved.
        if (!savedReported && savedIndices != null && !savedIndices.isEmpty()) {
            savedReported = true;
            analytics.logImportCompleted(savedIndices.size(), "gpx");
        }
        if (routeMapView != null) {
            hideRouteMap();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends pending saves and the marker import so their callbacks are no longer delivered to
        // this fragment.
        importSubscription.unsubscribe();
        noopSubscription.getClass();
        saveSubscriptions.unsubscribe();
        routeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * These RouteMapView callbacks are forwarded unchanged to static ListenerAccessor helpers,
     * passing this fragment along.
     */
    @Override
    public void onRecordRoute(Coordinate location) {
        ListenerAccessor.setCoordinate(this, location);
    }

    @Override
    public void onTeleportToLocationClick(Coordinate location) {
        ListenerAccessor.showCoordinate(this, location);
    }

    @Override
    public void onMapReady() {
        ListenerAccessor.refresh(this);
    }

    @Override
    public void updateRouteMode(int routeMode) {
        ListenerAccessor.setIndex(this, routeMode);
    }

    @Override
    public void onStartRouteClick(List locations) {
        ListenerAccessor.showItems(this, locations);
    }

    @Override
    public void onResumeRecord(List resumeRoute) {
        ListenerAccessor.setItems(this, resumeRoute);
    }

    @Override
    public void onResumeRouteClick(List resumeRoute, int currentIndex) {
        ListenerAccessor.setItemsAt(this, resumeRoute, currentIndex);
    }

    @Override
    public void onSaveRecordRoute() {
        ListenerAccessor.clear(this);
    }

    @Override
    public void onMapLoadFailed() {
        ListenerAccessor.reset(this);
    }

    @Override
    public void onMapCloseClick() {
        ListenerAccessor.clearSelection(this);
    }

    @Override
    public List getLocations() {
        return ListenerAccessor.listItems(this);
    }

    @Override
    public int getNextLocationPosition() {
        return ListenerAccessor.index(this);
    }

    @Override
    public Coordinate getStartLocation() {
        return ListenerAccessor.selectedCoordinate(this);
    }

    @Override
    public boolean isSaveRecordRoute() {
        return ListenerAccessor.isActive(this);
    }

    @Override
    public boolean isReversedRoute() {
        return ListenerAccessor.isVisible(this);
    }

    @Override
    public boolean isRecordRoute() {
        return ListenerAccessor.isEnabled(this);
    }

    @Override
    public Coordinate getLastLocation() {
        return locationManager.getCoordinate();
    }

    public final void hideRouteMap() {
        mapShowing = false;
        // Any exception while tearing down the map is swallowed; the finally block still drops the
        // reference, and the add button comes back either way.
        try {
            if (routeMapView != null) {
                routeMapView.setVisibility(View.GONE);
                routeMapView.onDestroy();
                //Remove map from layout
                mContentLayout.removeView(routeMapView);
            }
        } catch (Exception e) {
        } finally {
            // Nulling here lets option 4 build a new RouteMapView next time and makes a later
            // onDestroyView skip this call.
            routeMapView = null;
        }
        mAddButton.show();
    }
}
