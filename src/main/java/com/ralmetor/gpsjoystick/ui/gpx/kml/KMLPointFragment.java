/*
 * Lists the placemarks that the import activity parsed from a KML file and lets the user save them
 * as favorites, save them as markers of a picked or new type, or show them as a route on a map.
 * setUpList takes the list and the saved-index set from the activity, then builds the adapter and
 * the folder tree. The add button and folder "add all" open a choice dialog and leave the chosen
 * subset in pendingList. onItemSelected, onActivityResult and onMarkerTypeSelected later read that
 * subset and clear it. Import work runs on the io scheduler and reports back on the main thread.
 * markSaved updates the set shared with the adapter.
 */
package com.ralmetor.gpsjoystick.ui.gpx.kml;

import app.folders.ImportFolderTree;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.folders.FolderPathResolver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import app.ads2.PlacemarkData;
import app.ads2.TypedItemList;
import app.data.FavoriteQueries;
import app.data.MarkerRepository;
import decoration.SpacingItemDecoration;
import gpx.RouteItem;
import places.FavoriteDraft;
import app.folders.FolderTreeAdapter;
import favorites.FavoriteKeysLoader;
import app.gpximport.FragmentActions;
import app.gpximport.FragmentCallbacks;
import app.gpximport.ImportFunctions;
import app.gpximport.PlacemarkClickListener;
import app.gpximport.PlacemarkImportTask;
import app.gpximport.PlacemarkTask;
import app.gpximport.PositionResult;
import app.marker.MarkerTypeListener;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;
import app.ui.handlers.GpxImportFragment;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KMLPointFragment extends GpxImportFragment implements PlacemarkClickListener, SelectDialogListener,
		MarkerTypeListener, RouteMapView.OnActionListener {

	/**
	 * Tags let onItemSelected tell the placemark choice dialog from other dialogs reporting to
	 * this fragment.
	 */
	public static final String PLACEMARK_DIALOG_TAG = KMLPointFragment.class.getName() + ".placemarkDialogTag";
	public static final String MARKER_TYPE_DIALOG_TAG = KMLPointFragment.class.getName() + ".markerTypeDialogTag";

	@BindView(R.id.add_button)
	FloatingActionButton mAddButton;
	@BindView(R.id.waypoints_list)
	RecyclerView mList;
	@BindView(R.id.content_layout)
	FrameLayout mContentLayout;

	/**
	 * Shared with the adapter; its indices are the keys stored in savedIndices.
	 */
	public java.util.ArrayList placemarks;

	public RouteMapView mapView;
	public boolean mapVisible;
	public boolean analyticsSent;

	/**
	 * Starts unsubscribed, so onDestroy and the CompositeSubscription wrapping work before any
	 * import has started.
	 */
	public rx.Subscription importSubscription = rx.subscriptions.Subscriptions.unsubscribed();
	public rx.Subscription saveSubscription = rx.subscriptions.Subscriptions.unsubscribed();
	/**
	 * The subset chosen from a folder's "add all"; null means the whole placemarks list.
	 */
	public List pendingList = null;
	public KMLPlacemarkAdapter adapter;
	/**
	 * The same set as the activity's waypointIndices, so the adapter, this fragment and the
	 * activity all see the same saved positions.
	 */
	public HashSet savedIndices;
	public AppSettings locationManager;
	public FavoriteQueries repository;
	public MarkerRepository markerStore;
	public AnalyticsLogger analytics;

	@Override
	public final int getLayoutResId() {
		return R.layout.fragment_gpx_waypoint;
	}

	@Override
	public final void initServices() {
		locationManager = App.settings.getAppSettings();
		repository = App.settings.getFavoriteQueries();
		markerStore = App.settings.getMarkerRepository();
		analytics = App.settings.getAnalyticsLogger();
	}

	@Override
	public final void setUpList(Bundle savedInstanceState) {
		mList.setHasFixedSize(true);
		mList.addItemDecoration(new SpacingItemDecoration(
				this.getActivity().getResources().getDimensionPixelSize(R.dimen.card_view_margin),
				androidx.core.content.ContextCompat.getColor(this.getActivity(), android.R.color.transparent)));
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));

		// With no activity or no typed items, no adapter is set and placemarks stays null;
		// onItemSelected then returns early.
		GPXImportActivity act = getImportActivity();
		if (act != null) {
			TypedItemList typedResult = act.typedItems;
			if (typedResult != null) {
				placemarks = typedResult.inactiveItems();
				savedIndices = act.waypointIndices;
				adapter = new KMLPlacemarkAdapter(getActivity(), placemarks, savedIndices);
				adapter.listener = this;

				// When a folder tree is returned, its folder actions are routed back to this
				// fragment.
				FolderTreeAdapter tree = ImportFolderTree.wrapInFolders(
						getActivity(), mList, adapter, placemarks, new ImportFunctions(2), "favorites");
				if (tree != null) {
					tree.listener = new FragmentActions(this, 0);
				}
			}
		}
	}

	@OnClick(R.id.add_button)
	public void onAddClick() {
		// placemarks is declared as ArrayList, so Java picks the ArrayList overload of
		// showAddDialog near the end of the class, not the List one.
		showAddDialog(placemarks);
	}

	/**
	 * Offers to save the placemarks as favorites, as markers of an existing or new type, or to
	 * show them as a route; a folder's "add all" passes the placemarks of that folder.
	 */
	public final void showAddDialog(List items) {
		// Must be stored before the dialog shows, because the choice arrives later in a separate
		// callback.
		pendingList = items;
		DialogLauncher launcher = SelectDialogFragment.createBuilder();
		launcher.putSelectTitleRes(R.string.add_all_to_favorites);
		launcher.putSelectMessageRes(R.string.add_all_to_marker);
		launcher.arguments.putInt(SelectDialogFragment.EXTRA_THIRD_ITEM, R.string.add_all_as_new_marker);
		launcher.arguments.putInt(SelectDialogFragment.EXTRA_FOURTH_ITEM, R.string.create_route_from_all);
		launcher.tag = PLACEMARK_DIALOG_TAG;
		launcher.showSelectDialog(getChildFragmentManager());
	}

	@Override
	public final void onDestroy() {
		// Cancels any import or save still running so its callbacks do not reach a destroyed
		// fragment.
		importSubscription.unsubscribe();
		saveSubscription.unsubscribe();
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// onDestroyView can run several times while the fragment lives, so the flag limits the
		// completion event to one per fragment instance.
		if (!analyticsSent && savedIndices != null && !savedIndices.isEmpty()) {
			analyticsSent = true;
			analytics.logImportCompleted(savedIndices.size(), "kml");
		}
		// Tears down the map before the view hierarchy goes away.
		if (mapView != null) {
			closeMap();
		}
		super.onDestroyView();
	}

	// region dialog and item callbacks
	@Override
	public final void onItemSelected(SelectDialogFragment dialog, int which, Bundle args) {
		if (PLACEMARK_DIALOG_TAG.equals(dialog.getTag())) {
			// Prefers a folder subset; otherwise falls back to the full list.
			List items = pendingList != null ? pendingList : placemarks;
			if (items == null) {
				return;
			}
			switch (which) {
				case 1:
					pendingList = null;
					FolderPathResolver store = new FolderPathResolver(App.settings.getFolderRepository2(), "favorites");
					ArrayList favoriteIds = new ArrayList<>();
					// Folder paths are gathered from every placemark, not only from the chosen
					// items.
					for (Object o : placemarks) {
						String favoriteId = ((PlacemarkData) o).folderPath;
						if (favoriteId != null) {
							favoriteIds.add(favoriteId);
						}
					}
					ArrayList tasks = new ArrayList<>();
					// Loads keys for the folder paths collected above; its error goes to
					// ImportFunctions' call_2 instead of reaching the concat directly.
					tasks.add(Single.fromCallable(new FavoriteKeysLoader(store, favoriteIds, 1)).onErrorResumeNext(new ImportFunctions(3)::call_2).toObservable());
					for (Object o : items) {
						PlacemarkData placemark = (PlacemarkData) o;
						// Matches by indexOf, so the first equal placemark sets the index. For
						// example, a placemark at index 2 is skipped when savedIndices already
						// holds 2, as is one that is not in the list (-1).
						int index = placemarks.indexOf(placemark);
						if (index >= 0 && !savedIndices.contains(index)) {
							tasks.add(Single.fromCallable(new PlacemarkImportTask(this, placemark.folderPath, store, placemark,
									index, 1)).onErrorResumeNext(new ImportFunctions(4)::call_2).toObservable());
						}
					}
					// The first task is always present; more means there are unsaved placemarks
					if (tasks.size() > 1) {
						// Checks by tag so that a repeated import does not stack a second progress
						// dialog.
						if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
							ProgressDialogs.create(R.string.importing_items, false)
									.show(getChildFragmentManager());
						}
						analytics.analytics.logEvent(null, "kml_import");
						// concat runs the tasks one after another; the composite keeps earlier
						// subscriptions, so onDestroy still cancels all of them.
						importSubscription = new rx.subscriptions.CompositeSubscription(importSubscription,
								Observable.concat(tasks).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
								.doAfterTerminate(new FragmentCallbacks(this, 0))
								.subscribe(new FragmentActions(this, 3), new ImportFunctions(5)));
					}
					break;
				case 2:
					// pendingList is kept here on purpose, because onActivityResult reads it once
					// the type picker returns with request code 0.
					startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class)
							.putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
					break;
				case 3:
					// pendingList is likewise kept for onMarkerTypeSelected.
					DialogLauncher typeLauncher = MarkerTypeDialogFragment.createArguments();
					typeLauncher.tag = MARKER_TYPE_DIALOG_TAG;
					typeLauncher.showTypeDialog(getChildFragmentManager());
					break;
				case 4:
					pendingList = null;
					// When the map is already visible these items are converted but not shown.
					ArrayList locations = toMarkers(items);
					if (!mapVisible) {
						mapVisible = true;
						// The add button stays hidden while the map covers the list; closeMap
						// shows it again.
						mAddButton.hide();
						mapView = new RouteMapView(getActivity());
						mapView.setImportRouteMode(RouteItem.toCoordinates(locations), -1);
						mapView.setOnActionListener(this);
						mContentLayout.addView(mapView, new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					}
					break;
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 from the type picker is handled here; other results go to the
		// superclass.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
				List items = pendingList != null ? pendingList : placemarks;
				pendingList = null;
				// Only the first selected id is used, so a picker result of [5, 8] saves to type
				// 5.
				saveToMarkerType(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0], items);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onMarkerTypeSelected(MarkerType item, int position) {
		List items = pendingList != null ? pendingList : placemarks;
		pendingList = null;
		saveToMarkerType(item.getId(), items);
	}

	@Override
	public final void onPlacemarkClick(PlacemarkData waypoint, final int position) {
		// A folder resolver is built only when the placemark belongs to a folder; otherwise
		// PlacemarkTask gets null.
		FolderPathResolver rdp = waypoint.folderPath != null
				? new FolderPathResolver(App.settings.getFolderRepository2(), "favorites") : null;
		// Added to the same composite as bulk imports, so onDestroy cancels single saves as well.
		importSubscription = new rx.subscriptions.CompositeSubscription(importSubscription,
				Single.fromCallable(new PlacemarkTask(this, rdp, waypoint, 1))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PositionResult(position, 1, this), new FragmentActions(this, 2)));
	}
	// endregion

	public final void markSaved(int position) {
		// Negative positions, such as a -1 from a failed lookup, change nothing.
		if (position > -1) {
			savedIndices.add(position);
			RecyclerView.Adapter adapter = mList.getAdapter();
			// Folder-tree rows need not line up with placemark indices, so the whole tree is
			// refreshed; in the flat list the position is the row itself.
			if (adapter instanceof FolderTreeAdapter) {
				adapter.notifyDataSetChanged();
			} else {
				this.adapter.notifyItemChanged(position);
			}
		}
	}

	public final void saveToMarkerType(final int markerTypeId, final List locations) {
		// Same tag check as the bulk favorite import.
		if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
			ProgressDialogs.create(R.string.importing_items, false)
					.show(getChildFragmentManager());
		}
		// Replaces saveSubscription instead of combining it, so only the latest save is cancelled
		// in onDestroy.
		saveSubscription = markerStore.insertMarkers(markerTypeId, toMarkers(locations))
				.observeOn(AndroidSchedulers.mainThread())
				.doAfterTerminate(new FragmentCallbacks(this, 1))
				.subscribe(new FragmentCallbacks(this, 2),
						new FragmentActions(this, 1));
	}

	public static java.util.ArrayList toMarkers(List placemarks) {
		// Presized to the input so the copy does not grow while filling.
		java.util.ArrayList markers = new java.util.ArrayList(placemarks.size());
		for (Object obj : placemarks) {
			markers.add(toMarker((PlacemarkData) obj));
		}
		return markers;
	}

	public static FavoriteDraft toMarker(PlacemarkData placemark) {
		// Copies coordinates and altitude. A placemark with a null name and address "Main St"
		// gives name "" and address "Main St".
		FavoriteDraft marker = new FavoriteDraft(placemark.latitude, placemark.longitude);
		marker.altitude = placemark.altitude;
		marker.name = placemark.name != null ? placemark.name : "";
		marker.address = placemark.address != null ? placemark.address : "";
		return marker;
	}

	// region RouteMapView.OnActionListener implementation
	@Override
	public final void onMapReady() {
		// The map callbacks below forward to ListenerAccessor with this fragment. The exceptions
		// are getLastLocation, which reads the settings coordinate, and onRouteSave, which closes
		// the map.
		ListenerAccessor.refresh(this);
	}

	@Override
	public final void onMapLoadFailed() {
		ListenerAccessor.reset(this);
	}

	@Override
	public final void updateRouteMode(int index) {
		ListenerAccessor.setIndex(this, index);
	}

	@Override
	public final void onTeleportToLocationClick(Coordinate coord) {
		ListenerAccessor.showCoordinate(this, coord);
	}

	@Override
	public final void onStartRouteClick(List locations) {
		ListenerAccessor.showItems(this, locations);
	}

	@Override
	public final void onResumeRouteClick(List locations, int index) {
		ListenerAccessor.setItemsAt(this, locations, index);
	}

	@Override
	public final void onRecordRoute(Coordinate coord) {
		ListenerAccessor.setCoordinate(this, coord);
	}

	@Override
	public final void onResumeRecord(List locations) {
		ListenerAccessor.setItems(this, locations);
	}

	@Override
	public final void onSaveRecordRoute() {
		ListenerAccessor.clear(this);
	}

	@Override
	public final void onRouteSave(Route route, int markerTypeId) {
		// Saving a route closes the map and brings back the add button.
		closeMap();
	}

	@Override
	public final void onMapCloseClick() {
		ListenerAccessor.clearSelection(this);
	}

	@Override
	public final boolean isRecordRoute() {
		return ListenerAccessor.isEnabled(this);
	}

	@Override
	public final boolean isSaveRecordRoute() {
		return ListenerAccessor.isActive(this);
	}

	@Override
	public final boolean isReversedRoute() {
		return ListenerAccessor.isVisible(this);
	}

	@Override
	public final Coordinate getLastLocation() {
		return locationManager.getCoordinate();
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
	public final List getLocations() {
		return ListenerAccessor.listItems(this);
	}

	public final void closeMap() {
		// Cleared first, so a new route request can open a map even if teardown fails.
		mapVisible = false;
		try {
			// Any exception while tearing down is ignored; finally still drops the reference so
			// the next route builds a fresh RouteMapView.
			if (mapView != null) {
				mapView.setVisibility(View.GONE);
				mapView.onDestroy();
				mContentLayout.removeView(mapView);
			}
		} catch (Exception e) {
			// Ignore
		} finally {
			mapView = null;
		}
		// Runs whether or not a map existed.
		mAddButton.show();
	}
	// endregion

	public final void showAddDialog(ArrayList items) {
		// Same choices as the List overload, built through createLauncher and the ARG_ keys;
		// onAddClick reaches this one.
		pendingList = items;
		DialogLauncher launcher = SelectDialogFragment.createLauncher();
		launcher.setFirstItem(R.string.add_all_to_favorites);
		launcher.setSecondItem(R.string.add_all_to_marker);
		BaseBundle launcherArgs = launcher.args;
		launcherArgs.putInt(SelectDialogFragment.ARG_THIRD_ITEM, R.string.add_all_as_new_marker);
		launcherArgs.putInt(SelectDialogFragment.ARG_FOURTH_ITEM, R.string.create_route_from_all);
		launcher.tag = PLACEMARK_DIALOG_TAG;
		launcher.showSelectDialog(getChildFragmentManager());
	}
}
