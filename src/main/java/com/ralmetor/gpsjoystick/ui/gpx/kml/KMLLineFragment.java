/*
 * Lists the line placemarks of a loaded KML file. The user can save one line as a route by
 * clicking it, or handle a set of lines through a choice dialog that either saves them all or
 * opens a map previewing their points as one route. initViews takes the active items and the
 * imported-index set from the hosting import activity, so marks made here are shared with it, and
 * injectDependencies must run before the location and analytics fields are used. Saves run on the
 * io scheduler and report back on the main thread; each subscription is merged into one field that
 * onDestroy cancels. While the map is open the add button is hidden, and closeRouteMap removes the
 * map and restores the button.
 */
package com.ralmetor.gpsjoystick.ui.gpx.kml;


import app.folders.ImportFolderTree;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.folders.FolderPathResolver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kmlline.ErrorHandler;
import kmlline.ImportProgressAction;
import kmlline.KmlActionHandler;
import kmlline.MarkImportedAction;
import app.gpximport.PlacemarkClickListener;
import kmlline.RouteImportTask;
import favorites.FavoriteKeysLoader;
import gpx.RouteItem;
import kmlline.SaveRouteCallable;


import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import app.ads2.PlacemarkData;
import app.ads2.TypedItemList;
import app.data.FolderRepository;
import app.folders.FolderTreeAdapter;
import app.model.CoordinateBuilderImpl;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;
import app.ui.handlers.GpxImportFragment;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


import places.FavoriteDraft;

import decoration.SpacingItemDecoration;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class KMLLineFragment extends GpxImportFragment implements PlacemarkClickListener, SelectDialogListener, RouteMapView.OnActionListener {

    /**
     * Tag of the choice dialog; onItemSelected ignores results from dialogs with any other tag.
     */
    public static final String LINE_DIALOG_TAG = KMLLineFragment.class.getName().concat(".lineDialogTag");

    /**
     * Lines chosen for the next dialog result; null means the whole routes list is used.
     */
    public List pendingItems;
    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;
    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.routes_list)
    RecyclerView mList;

    public RouteMapView routeMapView;
    public AppSettings locationProvider;
    public FolderRepository settingsStore;
    public AnalyticsLogger analytics;
    public KMLPlacemarkAdapter placemarkAdapter;
    /**
     * Active items of the host's typed list, in list order; an item's index here is the key stored
     * in importedIndices.
     */
    public ArrayList routes;
    /**
     * Same set object as the host activity's, so additions made here are seen there too.
     */
    public HashSet importedIndices;
    /**
     * Guards against opening a second map over the first.
     */
    public boolean mapOpen;
    /**
     * Ensures the import count is logged at most once per fragment instance.
     */
    public boolean analyticsSent;
    /**
     * Starts as an already-unsubscribed placeholder, so each Subscriptions.from call has something
     * to combine with.
     */
    public Subscription subscription = Subscriptions.unsubscribed();

    /**
     * Each point array is read as longitude at index 0, latitude at 1 and altitude at 2. For
     * example, {13.4, 52.5, 34.0} becomes a coordinate at latitude 52.5, longitude 13.4 and
     * altitude 34.0. A null point list gives an empty result, and an array with fewer than three
     * entries throws.
     */
    public static ArrayList toCoordinateList(PlacemarkData paramAnonymousPlacemarkData) {
        ArrayList coordinates = new ArrayList();

        if (paramAnonymousPlacemarkData.points != null) {

            for (double[] paramCoordinate : (List<double[]>) paramAnonymousPlacemarkData.points) {
                CoordinateBuilderImpl localCoordinateBuilder = (CoordinateBuilderImpl) Coordinate.builder();
                localCoordinateBuilder.latitude = paramCoordinate[1];
                localCoordinateBuilder.longitude = paramCoordinate[0];
                localCoordinateBuilder.altitude = paramCoordinate[2];
                coordinates.add(localCoordinateBuilder.build());
            }

        }

        return coordinates;
    }

    // Choice 1 saves every placemark as a route, choice 2 shows one route built from all their points.
    @Override
    public final void onItemSelected(SelectDialogFragment paramSelectDialogFragment, int paramInt, Bundle paramBundle) {
        if (LINE_DIALOG_TAG.equals(paramSelectDialogFragment.getTag())) {

            // Takes the lines passed to showAddDialog, or all lines when none were passed.
            List items = pendingItems != null ? pendingItems : routes;
            // Cleared before use, so a later dialog opened from the add button falls back to the
            // full list.
            pendingItems = null;
            if (items == null) {
                return;
            }

            if (paramInt == 1) {

                FolderPathResolver source = new FolderPathResolver(App.settings.getFolderRepository2(), "routes");
                ArrayList names = new ArrayList();

                // Folder paths are taken from every route that has one, whichever items are being
                // imported.
                for (Object item : routes) {

                    PlacemarkData placemark = (PlacemarkData) item;
                    if (placemark.folderPath != null) {

                        names.add(placemark.folderPath);

                    }

                }

                ArrayList tasks = new ArrayList();
                // The first task is always this loader over the collected folder paths. Its errors
                // go through onErrorResumeNext, so the chain continues with the handler's result
                // instead of failing before the route tasks.
                tasks.add(Single.fromCallable(new FavoriteKeysLoader(source, names, 0))
                    .onErrorResumeNext(new ErrorHandler(29)::call_2).toObservable());

                for (PlacemarkData placemark2 : (List<PlacemarkData>) items) {

                    // indexOf finds the first equal entry in routes. Items not found there, or
                    // already imported, are skipped, so repeating the dialog does not save a line
                    // twice.
                    int index = routes.indexOf(placemark2);

                    if ((index >= 0) && (!importedIndices.contains(index))) {

                        String name = placemark2.folderPath;
                        tasks.add(Single.fromCallable(new RouteImportTask(KMLLineFragment.this, name, source, placemark2, index, 0))
                                .onErrorResumeNext(new ErrorHandler(0)::call_2).toObservable());
                    }

                }

                // More than one task means at least one route is queued besides the loader. With
                // nothing new to import, no progress dialog or subscription is made.
                if (tasks.size() > 1) {

                    // The progress dialog is added only if one is not already attached.
                    if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {

                        ProgressDialogs.create(R.string.importing_items, false).show(getChildFragmentManager());

                    }

                    // concat runs the tasks one after another in list order, so the loader
                    // finishes before the first route save starts. ImportProgressAction runs once
                    // the whole chain completes or fails.
                    subscription = Subscriptions.from(subscription, Observable.concat(tasks).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterTerminate(new ImportProgressAction(KMLLineFragment.this, 0))
                            .subscribe(new KmlActionHandler(KMLLineFragment.this, 1), new ErrorHandler(1)));

                }

            } else if (paramInt == 2) {

                // Flattens the points of every chosen line into one list, in line order and then
                // point order; lines with null points add nothing.
                ArrayList arraylist = new ArrayList();
                Iterator localIterator1 = items.iterator();

                for (; ; ) {
                    if (!localIterator1.hasNext()) {

                        break;
                    }
                    PlacemarkData paramAnonymousPlacemarkData = (PlacemarkData) localIterator1.next();

                    if (paramAnonymousPlacemarkData.points != null) {
                        Iterator localIterator2 = paramAnonymousPlacemarkData.points.iterator();

                        do {

                            if (!localIterator2.hasNext()) {
                                break;
                            }

                            double[] localDoubles = (double[]) localIterator2.next();
                            // FavoriteDraft takes latitude first, so index 1 of the array is
                            // passed before index 0, as in toCoordinateList.
                            FavoriteDraft localFavoriteDraft = new FavoriteDraft(localDoubles[1], localDoubles[0]);

                            localFavoriteDraft.altitude = localDoubles[2];
                            arraylist.add(localFavoriteDraft);

                        } while (true);
                    }

                }

                // Only one map is opened; this choice is ignored while a map is already shown.
                if (!mapOpen) {

                    mapOpen = true;
                    mAddButton.hide();
                    routeMapView = new RouteMapView(getActivity());

                    routeMapView.setImportRouteMode(RouteItem.toCoordinates(arraylist), -1);
                    routeMapView.setOnActionListener(KMLLineFragment.this);
                    // -1 for both sizes is MATCH_PARENT, so the map covers the whole content
                    // layout above the list.
                    mContentLayout.addView(routeMapView, new FrameLayout.LayoutParams(-1, -1));
                }

            }

        }
    }

    @Override
    public final void onPlacemarkClick(PlacemarkData paramPlacemarkData, int paramInt) {

        FolderPathResolver result;
        // A placemark without a folder is saved with no resolver, at the top level.
        if (paramPlacemarkData.folderPath != null) {
            result = new FolderPathResolver(App.settings.getFolderRepository2(), "routes");
        } else {
            result = null;
        }

        // The save runs on the io scheduler. Its result goes to MarkImportedAction with the
        // clicked position, and errors go to KmlActionHandler, both on the main thread.
        subscription = Subscriptions.from(subscription, Single.fromCallable(new SaveRouteCallable(KMLLineFragment.this, result, paramPlacemarkData, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MarkImportedAction(paramInt, 0, KMLLineFragment.this), new KmlActionHandler(this, 0)));

    }

    @Override
    public final Coordinate getLastLocation() {

        // Reads the current coordinate from the settings object set in injectDependencies.
        return locationProvider.getCoordinate();

    }

    @Override
    public final List getLocations() {

        // This and the other route-map callbacks below forward to ListenerAccessor, passing this
        // fragment.
        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.listItems(this);

    }

    @Override
    public final int getNextLocationPosition() {

        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.index(this);

    }

    @Override
    public final Coordinate getStartLocation() {

        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.selectedCoordinate(this);

    }

    @Override
    public final int getLayoutResId() {

        return R.layout.fragment_gpx_route;

    }

    @Override
    public final boolean isRecordRoute() {

        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.isEnabled(this);

    }

    @Override
    public final boolean isReversedRoute() {

        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.isVisible(this);

    }

    @Override
    public final boolean isSaveRecordRoute() {

        return com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.isActive(this);

    }

    @Override
    public final void injectDependencies() {
        // Fetches shared services from App.settings; these fields stay null until this runs.
        locationProvider = App.settings.getAppSettings();

        settingsStore = App.settings.getFolderRepository();

        analytics = App.settings.getAnalyticsLogger();

    }

    @Override
    public final void initViews(Bundle paramBundle) {
        mList.setHasFixedSize(true);
        RecyclerView localRecyclerView = mList;
        Context localActivity = getActivity();
        // Cards are spaced by the card margin dimension, with a transparent colour for the
        // spacing.
        localRecyclerView.addItemDecoration(new SpacingItemDecoration(localActivity.getResources().getDimensionPixelSize(R.dimen.card_view_margin), androidx.core.content.ContextCompat.getColor(localActivity, android.R.color.transparent)));
        mList.setLayoutManager(new LinearLayoutManager(localActivity));
        GPXImportActivity importActivity = getImportActivity();

        // Without a host activity or its typed item list, routes, importedIndices and
        // placemarkAdapter stay null.
        if (importActivity != null) {

            TypedItemList localTypedItemList = importActivity.typedItems;
            if (localTypedItemList != null) {
                routes = localTypedItemList.activeItems();
                importedIndices = importActivity.importedIndices;
                placemarkAdapter = new KMLPlacemarkAdapter(getActivity(), routes, importedIndices);
                placemarkAdapter.listener = this;

                // wrapInFolders may return null; a listener is attached only when it returns a
                // folder adapter.
                FolderTreeAdapter localFolderTreeAdapter = ImportFolderTree.wrapInFolders(getActivity(), mList, placemarkAdapter, routes, new ErrorHandler(2), "routes");

                if (localFolderTreeAdapter != null) {
                    localFolderTreeAdapter.listener = new KmlActionHandler(this, 2);

                }

            }

        }

    }

    /**
     * pos is an index into routes, and values below 0 are ignored. When the list shows the folder
     * tree, the whole adapter is refreshed because tree rows need not line up with route indices;
     * otherwise only that row is redrawn.
     */
    public final void markItemImported(int pos) {
        if (pos > -1) {
            importedIndices.add(pos);
            RecyclerView.Adapter localAdapter = mList.getAdapter();
            if ((localAdapter instanceof FolderTreeAdapter)) {
                localAdapter.notifyDataSetChanged();
            } else {
                placemarkAdapter.notifyItemChanged(pos);
            }
        }
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        // Passes the full list, so the dialog acts on every line.
        showAddDialog(routes);
    }

    /**
     * Offers to save the lines as routes or to show them as one route; a folder's "add all" passes
     * the lines of that folder.
     */
    public final void showAddDialog(List items) {
        // Stored for onItemSelected, which reads and clears it when the result comes back.
        pendingItems = items;

        DialogLauncher localDialogLauncher = SelectDialogFragment.newLauncher();

        localDialogLauncher.putSelectTitleRes(R.string.add_all_to_routes);

        localDialogLauncher.putSelectMessageRes(R.string.create_route_from_all);

        localDialogLauncher.tag = LINE_DIALOG_TAG;

        localDialogLauncher.showSelectDialog(getChildFragmentManager());

    }

    @Override
    public final void onDestroy()
    {
        // Cancels every import merged into subscription, including ones still running on the io
        // scheduler.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView()
    {

        // The logged count is the size of the shared set, so it includes any index already in it,
        // not only those marked through this fragment.
        if ((!analyticsSent) && (importedIndices != null) && (!importedIndices.isEmpty()))
        {
            analyticsSent = true;
            analytics.logImportCompleted(importedIndices.size(), "kml");
        }
        // The map is torn down with the view so it is not left attached to a destroyed layout.
        if (routeMapView != null) {
            closeRouteMap();
        }
        super.onDestroyView();

    }

    @Override
    public final void onMapCloseClick()
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.clearSelection(this);
    }

    @Override
    public final void onMapLoadFailed()
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.reset(this);
    }

    @Override
    public final void onMapReady()
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.refresh(this);
    }

    @Override
    public final void onRecordRoute(Coordinate coordinate)
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.setCoordinate(this, coordinate);
    }

    @Override
    public final void onResumeRecord(List list)
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.setItems(this, list);
    }

    @Override
    public final void onResumeRouteClick(List list, int i)
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.setItemsAt(this, list, i);
    }

    @Override
    public final void onRouteSave(Route route, int i)
    {
        // Saving from the map closes it.
        closeRouteMap();
    }

    @Override
    public final void onSaveRecordRoute()
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.clear(this);
    }

    @Override
    public final void onStartRouteClick(List list)
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.showItems(this, list);
    }

    @Override
    public final void onTeleportToLocationClick(Coordinate coordinate)
    {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.showCoordinate(this, coordinate);
    }

    public final void closeRouteMap() {
        mapOpen = false;
        // Teardown errors are ignored, and the finally block clears the field either way so that a
        // new map can be created.
        try {
            if (routeMapView != null) {
                routeMapView.setVisibility(View.GONE);
                routeMapView.onDestroy();
                mContentLayout.removeView(routeMapView);
            }
        } catch (Exception localException) {
        } finally {
            routeMapView = null;
        }
        // Restores the button that was hidden when the map opened.
        mAddButton.show();
    }

    @Override
    public final void updateRouteMode(int paramInt) {
        com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor.setIndex(this, paramInt);
    }

}
