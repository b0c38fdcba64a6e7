/*
 * Shows saved routes, and folders when the user tier passes UserTierResolver.isPro, in a
 * RecyclerView, with creating, editing, copying, deleting, reordering, searching and
 * multi-selecting. loadRoutes starts a repository query whose result lands in onRoutesLoaded,
 * which sets displayedRoutes and builds a RouteListAdapter in setupAdapter; folder rows reach the
 * adapter separately through showFolders. While a search query is typed, allRoutes holds the
 * unfiltered list and filterRoutes rebuilds displayedRoutes from it. Dialog results come back
 * through tag-dispatched callbacks, and a RouteMapView overlay placed over the list hands created
 * or edited routes back through onRouteSave. Each Rx subscription is kept in a field so onDestroy
 * can cancel it.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.db.FolderEntity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.routes.edit.EditRouteActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.ListenerAccessor;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;
import app.ads2.NativeAdLoader;
import app.ads2.RxTaskAction;
import app.billing.ActionHandler;
import app.data.DeleteFoldersAction;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.StoreMapper;
import app.data.RealmWriteAction;
import app.data.SettingKey;
import app.folders.FolderNavigationDelegate;
import app.folders.FolderView;
import app.folders.SelectionController;
import app.folders.SelectionHost;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.SelectDialogListener;
import app.ui.dialogs.TextControlListener;
import app.widget.WidgetNudgeHelper;

import app.util3.RouteCallbacks;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;


import routecallbacks.RoutesCallable;
import routecallbacks.RoutesCallback;
import listeners.RoutesListCallback;
import listeners.RoutesNativeAdListener;
import listeners.RoutesResetAction;
import listeners.RoutesResultCallback;
import listeners.RoutesSelectionRunnable;

import androidx.core.content.ContextCompat;

import decoration.SpacingItemDecoration;

import androidx.appcompat.view.ActionMode;


import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import app.ui.dialogs.DialogListener;
import app.ui.dialogs.DialogDismissListener;
import app.ui.dialogs.DialogFactory;

// Lists routes and folders with search, reordering and a selection action bar (copy, edit, rename, move,
// delete). The selection itself is handled by SelectionController; this class hosts it as SelectionHost.
public class RoutesActivity extends BaseActivity implements
		ActionMode.Callback, SearchView.OnQueryTextListener, TextControlListener, DialogListener, DialogDismissListener, SelectDialogListener, RouteMapView.OnActionListener,
		FolderView, SelectionHost {

	/**
	 * ROUTE_KEY and POSITION_KEY name the bundle entries that carry a Parceler-wrapped route and
	 * its index in displayedRoutes through dialogs. SELECT_MODE_KEY is read from the launching
	 * intent, and the two id keys name the result extras. Prefixing every key with the class name
	 * keeps them apart from extras of other screens.
	 */
	public static final String ROUTE_KEY = RoutesActivity.class.getName() + ".route";
	public static final String POSITION_KEY = RoutesActivity.class.getName() + ".position";
	public static final String SELECT_MODE_KEY = RoutesActivity.class.getName() + ".selectMode";
	public static final String ROUTE_IDS_KEY = RoutesActivity.class.getName() + ".routeIds";
	public static final String SELECTED_FOLDER_IDS_KEY = RoutesActivity.class.getName() + ".selectedFolderIds";
	/**
	 * The dialog callbacks tell dialogs apart only by comparing getTag() with these constants, so
	 * each kind of dialog needs its own distinct tag.
	 */
	public static final String ROUTE_DIALOG_TAG = RoutesActivity.class.getName() + ".routeDialog";
	public static final String DELETE_DIALOG_TAG = RoutesActivity.class.getName() + ".deleteDialog";
	public static final String DELETE_ALL_DIALOG_TAG = RoutesActivity.class.getName() + ".deleteAllDialog";
	public static final String EDIT_ROUTE_DIALOG_TAG = RoutesActivity.class.getName() + ".editRouteDialog";
	public static final String NEW_ITEM_DIALOG_TAG = RoutesActivity.class.getName() + ".newItemDialog";
	public static final String FOLDER_SELECT_DIALOG_TAG = RoutesActivity.class.getName() + ".folderSelectDialog";
	public static final String WIDGET_NUDGE_DIALOG_TAG = RoutesActivity.class.getName() + ".widgetNudgeDialog";
	public static final String MOVE_ITEM_PICKER_TAG = RoutesActivity.class.getName() + ".moveItemPicker";
	public static final String DELETE_SELECTED_DIALOG_TAG = RoutesActivity.class.getName() + ".deleteSelectedDialog";

	@BindView(R.id.view_animator) BetterViewAnimator mViewAnimator;
	@BindView(R.id.routes_list) RecyclerView mRoutesList;
	@BindView(R.id.content_layout) FrameLayout mContentLayout;
	@BindView(R.id.view_empty_layout) LinearLayout mEmptyLayout;
	@BindView(R.id.empty_message) TextView mEmptyMessage;
	@BindView(R.id.add_button) FloatingActionButton mAddButton;

	@BindView(R.id.breadcrumb_scroll) HorizontalScrollView mBreadcrumbScroll;
	@BindView(R.id.breadcrumb_container) LinearLayout mBreadcrumbContainer;

	@BindView(R.id.selection_action_bar) LinearLayout mSelectionActionBar;
	@BindView(R.id.action_copy) View mActionCopy;
	@BindView(R.id.action_edit) View mActionEdit;
	@BindView(R.id.action_rename) View mActionRename;
	@BindView(R.id.action_move) View mActionMove;
	@BindView(R.id.action_delete) View mActionDelete;

	/**
	 * Reassigned several times: onCreateOptionsMenu sets the toolbar search, onCreateActionMode
	 * swaps in the action-mode search, and onDestroyActionMode swaps back. isSearchActive and
	 * filterRoutes always read whichever one is current.
	 */
	public SearchView searchView;
	public MenuItem menuSearch;
	public MenuItem menuDeleteAll;
	public MenuItem menuSort;
	public MenuItem menuSelect;
	public RouteMapView mapView;
	/**
	 * Stops openRouteMap from stacking a second map view, and lets back press close the map before
	 * anything else.
	 */
	public boolean mapOpen;
	public RouteListAdapter adapter;
	public NativeAdLoader nativeAdLoader;
	public ItemTouchHelper itemTouchHelper;
	/**
	 * Changed only through toggleSortMode. Back press, showProgress and clearSelectionState leave
	 * reorder mode by toggling it once more.
	 */
	public boolean reorderMode;
	/**
	 * Set from the SELECT_MODE_KEY extra. It picks the select menu in the action mode, and it
	 * makes closing the action mode finish the activity.
	 */
	public boolean startInSelectMode;

	public FolderRepository routeRepository;
	public FolderRepository2 folderRepository;
	public AppSettings settings;
	public AnalyticsLogger analytics;
	public FolderNavigationDelegate folderDelegate;
	public SelectionController selectionManager;

	/**
	 * Every subscription starts already unsubscribed, so onDestroy can cancel all of them without
	 * null checks.
	 */
	public Subscription loadSubscription = Subscriptions.unsubscribed();
	public Subscription unsubscribeSubscription = Subscriptions.unsubscribed();
	public Subscription deleteSubscription = Subscriptions.unsubscribed();
	public Subscription deleteAllSubscription = Subscriptions.unsubscribed();
	public Subscription saveSubscription = Subscriptions.unsubscribed();
	public Subscription batchSubscription = Subscriptions.unsubscribed();
	public Subscription folderSubscription = Subscriptions.unsubscribed();

	/**
	 * The list the adapter shows. onRoutesLoaded replaces it whole, while filtering, saves and
	 * edit results change it in place.
	 */
	public List<Route> displayedRoutes = new ArrayList<>();
	/**
	 * Holds a snapshot only while a non-empty search query is applied. Being empty therefore means
	 * there is no snapshot, which onDestroyActionMode checks before restoring the list.
	 */
	public final ArrayList<Route> allRoutes = new ArrayList<>();
	// Selected route and folder ids.
	public final LinkedHashSet<String> selectedRouteIds = new LinkedHashSet<>();
	/**
	 * LinkedHashSet keeps ids in the order they were picked, and that order carries into the
	 * returned arrays; adding an id twice has no effect.
	 */
	public final LinkedHashSet<String> selectedFolderIds = new LinkedHashSet<>();

	@Override
	public final void initDependencies() {
		// setupViews passes folderDelegate into SelectionController, so these fields must be set
		// before that happens.
		routeRepository = App.settings.getFolderRepository();
		settings = App.settings.getAppSettings();
		analytics = App.settings.getAnalyticsLogger();
		folderRepository = App.settings.getFolderRepository();
		// The delegate receives this activity as its FolderView, which lets it call back into
		// showFolders, notifyFoldersChanged and the breadcrumb getters.
		folderDelegate = new FolderNavigationDelegate(this, folderRepository, analytics,
				"routes", R.string.routes);
	}

	@Override
	public final void handleIntent(Intent intent) {
		// A missing intent or an absent extra both leave the screen in normal browsing mode.
		if (intent != null && intent.getBooleanExtra(SELECT_MODE_KEY, false)) {
			startInSelectMode = true;
			// Started once setupViews has made the selection manager that the action mode uses.
			new Handler(Looper.getMainLooper()).post(() -> startSupportActionMode(this));
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_routes;
	}

	@Override
	public final void setupViews(Bundle savedInstanceState) {
		selectionManager = new SelectionController(this, this, selectedRouteIds, selectedFolderIds, folderDelegate,
				mSelectionActionBar, mActionCopy, mActionEdit, mActionRename, mActionMove,
				mActionDelete, startInSelectMode);
		getSupportActionBar().setTitle(R.string.routes);
		mEmptyMessage.setText(R.string.empty_routes_message);

		// Tells RecyclerView that adapter changes never resize the list view itself.
		mRoutesList.setHasFixedSize(true);
		mRoutesList.addItemDecoration(new SpacingItemDecoration(getResources()
				.getDimensionPixelSize(R.dimen.card_view_margin), ContextCompat.getColor(this, android.R.color.transparent)));
		mRoutesList.setLayoutManager(new LinearLayoutManager(this));

		RoutesCallback routesCallback = new RoutesCallback(this);
		// RoutesCallback decides which drag gestures the touch helper accepts on the routes list.
		itemTouchHelper = new ItemTouchHelper(routesCallback);
		itemTouchHelper.attachToRecyclerView(mRoutesList);

		// The same runnable class is used five times, each with a different integer, giving one
		// action for each button handed to the controller.
		selectionManager.bindActions(
				new RoutesSelectionRunnable(this, 4),
				new RoutesSelectionRunnable(this, 0),
				new RoutesSelectionRunnable(this, 1),
				new RoutesSelectionRunnable(this, 2),
				new RoutesSelectionRunnable(this, 3));

		// Results of the move picker dialog.
		getSupportFragmentManager().setFragmentResultListener(MOVE_ITEM_PICKER_TAG, this,
				new RoutesResultCallback(this, 0));

		// -1 means no scroll target, because setupAdapter scrolls only when focusPosition is 0 or
		// more.
		loadRoutes(-1);
		// The native ad is only loaded outside select mode and when native ads are enabled.
		if (!getIntent().getBooleanExtra(SELECT_MODE_KEY, false)
				&& app.state.UserTierResolver.getTier() == 1 && !settings.isRewardedAdFreeActive()
				&& !"none".equals((String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE, "small"))) {
			// setupAdapter copies whatever ad the loader already holds when it builds an adapter,
			// so a finished ad also reaches adapters rebuilt later.
			nativeAdLoader = new NativeAdLoader(this, settings, App.settings.getAdConfigRepository());
			nativeAdLoader.load(new RoutesNativeAdListener(this));
		}

		// The callback is enabled from the start, so every system back press goes through
		// handleBackPress, which calls finish() only when no earlier step consumed it.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				handleBackPress();
			}
		});
	}

	@Override
	public final void handleBackPress() {
		// Cascade: selection -> reorder -> route map -> search -> folder -> activity.
		if (selectionManager.dismissActionMode()) {
			return;
		}
		// menuSort is null until the options menu has been created, and toggleSortMode needs it to
		// swap the icon.
		if (reorderMode && menuSort != null) {
			toggleSortMode(menuSort);
			return;
		}
		if (mapOpen) {
			closeRouteMap();
			return;
		}
		if (isSearchActive()) {
			searchView.clearFocus();
			searchView.setIconified(true);
			return;
		}
		// A true result from the delegate means it consumed the back press, so the activity stays
		// open.
		if (folderDelegate.reload()) {
			return;
		}
		finish();
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Stored on the controller so that updateSelectionTitle and toggleSortMode can reach the
		// live mode; onDestroyActionMode clears it again.
		selectionManager.actionMode = mode;
		mAddButton.hide();
		if (startInSelectMode) {
			getMenuInflater().inflate(R.menu.menu_select, menu);
			menuSelect = menu.findItem(R.id.menu_select);
		} else {
			getMenuInflater().inflate(R.menu.menu_selection_mode, menu);
		}
		// The action-mode menu has its own search item, so the query listener is attached to it as
		// well.
		searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(this);
		updateSelectionTitle();
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// false tells ActionMode that the menu was not changed after creation.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_select_all:
				// Select-all works as a toggle. If every displayed route and every visible folder
				// is already selected, both sets are cleared; otherwise every visible item is
				// added. For example, with 3 displayed routes all selected and 1 of 2 folders
				// selected, the second loop finds the unselected folder and the total becomes 5.
				// When both lists are empty the flag stays true and both sets are cleared. Ids
				// selected earlier that the current filter hides stay in the sets unless a clear
				// happens.
				boolean allRoutesSelected = true;
				for (Route r : displayedRoutes) {
					if (!selectedRouteIds.contains(r.getId())) {
						allRoutesSelected = false;
						break;
					}
				}
				if (allRoutesSelected) {
					for (FolderEntity folder : folderDelegate.visibleItems) {
						if (!selectedFolderIds.contains(folder.getId())) {
							allRoutesSelected = false;
							break;
						}
					}
				}
				if (allRoutesSelected) {
					selectedRouteIds.clear();
					selectedFolderIds.clear();
					updateSelectionTitle();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					return true;
				}
				for (Route r : displayedRoutes) {
					selectedRouteIds.add(r.getId());
				}
				for (FolderEntity folder : folderDelegate.visibleItems) {
					selectedFolderIds.add(folder.getId());
				}
				updateSelectionTitle();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return true;
			case R.id.menu_select:
				// Return the selected route and folder ids to the caller.
				searchView.clearFocus();
				// The ids are returned as String arrays in selection order. Finishing then also
				// destroys the action mode, which finishes again harmlessly.
				setResult(RESULT_OK, new Intent()
						.putExtra(ROUTE_IDS_KEY, selectedRouteIds.toArray(new String[0]))
						.putExtra(SELECTED_FOLDER_IDS_KEY, selectedFolderIds.toArray(new String[0])));
				finish();
				return true;
			default:
				// Any other item is reported as handled, so it does not fall through to the
				// activity menu.
				return true;
		}
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// With the mode gone, updateSelectionTitle returns early.
		selectionManager.actionMode = null;
		mAddButton.show();
		// In select mode, closing the action mode by back or by the close button ends the
		// activity. It keeps the default cancelled result unless menu_select already set one.
		if (startInSelectMode) {
			searchView.clearFocus();
			finish();
		} else {
			searchView.clearFocus();
			// filterRoutes("") copies allRoutes back into displayedRoutes after clearing it, so
			// calling it without a snapshot would empty the list. That is why it only runs when
			// allRoutes has content.
			if (!allRoutes.isEmpty()) {
				filterRoutes("");
			}
			if (menuSearch != null) {
				searchView = (SearchView) menuSearch.getActionView();
			}
			// Clears the controller's sets and redraws through the adapter the host returns, which
			// here is this activity's getAdapter.
			SelectionController controller = selectionManager;
			controller.selectedItemIds.clear();
			controller.selectedFolderIds.clear();
			RecyclerView.Adapter hostAdapter = ((SelectionHost) controller.host).getAdapter();
			if (hostAdapter != null) {
				hostAdapter.notifyDataSetChanged();
			}
			selectionManager.hideBottomBar();
		}
	}

	@Override
	public final void notifyChanges() {
		updateSelectionTitle();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// menuSort and menuSearch are kept because toggleSortMode, openRouteMap and closeRouteMap
		// use them. The visibility of delete-all follows the list's visibility here and again in
		// every showState call.
		getMenuInflater().inflate(R.menu.menu_items, menu);
		menuSort = menu.findItem(R.id.menu_sort);
		menuSearch = menu.findItem(R.id.menu_search);
		searchView = (SearchView) menuSearch.getActionView();
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSearchClickListener(new RouteAddClickListener(this));
		searchView.setOnCloseListener(new RouteInsertObserver(this));
		menuDeleteAll = menu.findItem(R.id.menu_delete_all);
		if (menuDeleteAll != null) {
			menuDeleteAll.setVisible(mRoutesList.getVisibility() == View.VISIBLE);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete_all:
				// The confirmation is handled in onDialogConfirm under DELETE_ALL_DIALOG_TAG.
				DialogLauncher launcher = DialogFactory.builder();
				launcher.putIntValue(R.string.delete_all);
				launcher.putMessageRes(R.string.delete_all);
				launcher.putMaxValue(android.R.string.cancel);
				launcher.tag = DELETE_ALL_DIALOG_TAG;
				String folderName = folderDelegate.currentFolderName;
				// The folder name is shown only when both the id and the name are present; at the
				// root level, or with either missing, the generic message is used.
				if (folderDelegate.currentFolderId != null && folderName != null) {
					launcher.putSubtitle(getString(R.string.delete_all_folder_message, folderName));
				} else {
					launcher.putTitleRes(R.string.delete_all_message);
				}
				launcher.showTypeDialog(getSupportFragmentManager());
				return true;
			case R.id.menu_sort:
				toggleSortMode(item);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@OnClick(R.id.add_button)
	public void onAddClick() {
		// Choice 1 opens the map to create a route and choice 2 opens folder creation, both
		// handled in onItemSelected.
		DialogLauncher launcher = SelectDialogFragment.builder();
		launcher.args.putInt(SelectDialogFragment.EXTRA_TITLE, R.string.new_title);
		launcher.putFirstOption(R.string.route);
		launcher.putSecondOption(R.string.folder);
		launcher.tag = NEW_ITEM_DIALOG_TAG;
		launcher.showSelectDialog(getSupportFragmentManager());
	}

	@OnClick(2131297011)
	public void onRetryButtonClick() {
		// A retry repeats the initial load, with no scroll target.
		loadRoutes(-1);
	}

	/**
	 * An empty state is shown only when there are no routes and no visible folders. Folders alone
	 * are enough to build the adapter.
	 */
	public final void onRoutesLoaded(int focusPosition, List<Route> routes) {
		displayedRoutes = routes;
		if (displayedRoutes.isEmpty() && folderDelegate.visibleItems.isEmpty()) {
			// The old adapter still holds the previous list, so the next add builds a fresh one.
			adapter = null;
			showState(BetterViewAnimator.State.EMPTY);
		} else {
			showState(BetterViewAnimator.State.CONTENT);
			setupAdapter(focusPosition);
		}
		// While search is open, the reloaded list becomes the new snapshot and the current query
		// is applied again, so a reload does not drop the filter.
		if (isSearchActive()) {
			allRoutes.clear();
			allRoutes.addAll(displayedRoutes);
			filterRoutes(searchView.getQuery().toString());
		}
	}

	public final void setupAdapter(int focusPosition) {
		// A new adapter is built every time, receiving the displayed routes, both selection sets,
		// the folder counts and the visible folders.
		adapter = new RouteListAdapter(this, displayedRoutes, selectedRouteIds,
				(String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE, "small"));
		adapter.activity3 = this;
		adapter.selectedIds = selectedFolderIds;
		adapter.counts = folderDelegate.itemStates;
		adapter.setItems(folderDelegate.visibleItems);
		if (nativeAdLoader != null) {
			// A loaded nativeAd takes precedence and clears any creative. The creative is used
			// only when there is no nativeAd.
			if (nativeAdLoader.nativeAd != null) {
				adapter.nativeAd = nativeAdLoader.nativeAd;
				adapter.nativeAdCreative = null;
				adapter.notifyDataSetChanged();
			} else if (nativeAdLoader.adCreative != null && adapter.nativeAd == null) {
				adapter.nativeAdCreative = nativeAdLoader.adCreative;
				adapter.notifyDataSetChanged();
			}
		}
		mRoutesList.setAdapter(adapter);
		// focusPosition is an index into displayedRoutes, so it goes through toAdapterPosition
		// before scrolling.
		if (focusPosition >= 0) {
			mRoutesList.scrollToPosition(adapter.toAdapterPosition(focusPosition));
		}
	}

	public final void loadRoutes(int focusPosition) {
		showState(BetterViewAnimator.State.LOADING);
		// Cancelling the previous load makes sure only the latest request delivers a list.
		loadSubscription.unsubscribe();
		// The folder-aware query runs only for that tier and only while search is closed.
		// Searching therefore always covers the flat list of every route.
		if (app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier()) && !isSearchActive()) {
			loadSubscription = routeRepository.loadFolder(folderDelegate.currentFolderId)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RoutesListCallback(this, focusPosition, 0),
							new RoutesResultCallback(this, 7));
			folderDelegate.loadFolders();
		} else {
			// Otherwise all routes are loaded as one flat list without folders.
			loadSubscription = routeRepository.loadSortedFolders()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RoutesListCallback(this, focusPosition, 1),
							new RoutesResultCallback(this, 7));
			// Without folders the visible folder list is emptied, so onRoutesLoaded's empty check
			// and the adapter see routes only.
			folderDelegate.visibleItems.clear();
		}
		folderDelegate.updateView();
	}

	/**
	 * LOADING and ERROR only switch the animator child and leave the list's visibility unchanged.
	 * CONTENT and EMPTY both show content_layout and toggle between the list and the empty
	 * message.
	 */
	public final void showState(BetterViewAnimator.State state) {
		switch (state) {
			case LOADING:
				mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
				break;
			case CONTENT:
				mViewAnimator.setDisplayedChildId(R.id.content_layout);
				mRoutesList.setVisibility(View.VISIBLE);
				mEmptyLayout.setVisibility(View.GONE);
				break;
			case EMPTY:
				mViewAnimator.setDisplayedChildId(R.id.content_layout);
				mRoutesList.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
				break;
			case ERROR:
				mViewAnimator.setDisplayedChildId(R.id.view_error_layout);
				break;
		}
		// After LOADING or ERROR, delete-all keeps the visibility from the previous content state,
		// because the list's own visibility was not touched.
		if (menuDeleteAll != null) {
			menuDeleteAll.setVisible(mRoutesList.getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * Matching is a case-insensitive substring test on the route name, using the default locale.
	 * For example, with allRoutes [Park, Bridge, Pier], "R" keeps Park, Bridge and Pier; "br" then
	 * filters the full snapshot again and leaves only Bridge; "" restores all three and clears the
	 * snapshot.
	 */
	public final void filterRoutes(String query) {
		if (query.isEmpty()) {
			displayedRoutes.clear();
			displayedRoutes.addAll(allRoutes);
			allRoutes.clear();
			// Folder rows are restored through the delegate, which receives the adapter.
			folderDelegate.flushPendingItems(adapter);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// The snapshot is taken only on the first non-empty query, so each narrower query
			// still filters the complete list and not the previous result.
			if (allRoutes.isEmpty()) {
				allRoutes.addAll(displayedRoutes);
			}
			FolderNavigationDelegate delegate = folderDelegate;
			// The delegate keeps its own folder snapshot in allItems, following the same take-once
			// rule.
			if (delegate.allItems.isEmpty()) {
				delegate.allItems.addAll(delegate.visibleItems);
			}
			String lowerCaseQuery = query.toLowerCase();
			displayedRoutes.clear();
			for (Route route : allRoutes) {
				if (route.getName().toLowerCase().contains(lowerCaseQuery)) {
					displayedRoutes.add(route);
				}
			}
			folderDelegate.applyFilter(lowerCaseQuery, adapter);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Searches only displayedRoutes, so a route hidden by the filter returns null.
	 */
	public final Route findRouteById(String id) {
		for (Route route : displayedRoutes) {
			if (route.getId().equals(id)) {
				return route;
			}
		}
		return null;
	}

	/**
	 * Matches by id, so an edited copy of a route is found at the index of the stale entry; -1
	 * means it is absent.
	 */
	public static int indexOfRoute(List<Route> routes, Route route) {
		for (int i = 0; i < routes.size(); i++) {
			if (routes.get(i).getId().equals(route.getId())) {
				return i;
			}
		}
		return -1;
	}

	public final void toggleSortMode(MenuItem item) {
		// With no adapter or no routes there is nothing to reorder, and the mode stays unchanged.
		if (adapter == null || displayedRoutes == null || displayedRoutes.isEmpty()) {
			return;
		}
		// Entering reorder mode ends a single-item action mode but leaves a multi-select one
		// running.
		if (!reorderMode && selectionManager.actionMode != null && !selectionManager.multiSelect) {
			selectionManager.actionMode.finish();
		}
		reorderMode = !reorderMode;
		item.setIcon(ContextCompat.getDrawable(this, reorderMode ? R.drawable.swap_selected : R.drawable.ic_swap_vert));
		// A full rebind lets every row pick up the new mode.
		adapter.notifyDataSetChanged();
	}

	public final boolean isSearchActive() {
		// An expanded search view counts as active even while its query is empty.
		return searchView != null && !searchView.isIconified();
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		// Filtering runs on every keystroke, so no submit is needed.
		filterRoutes(query);
		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// false leaves submit handling to the SearchView itself.
		return false;
	}

	@Override
	public final void hideProgress() {
		// A full reset: the search snapshot and the adapter are dropped before reloading, so
		// onRoutesLoaded builds everything fresh.
		displayedRoutes.clear();
		allRoutes.clear();
		adapter = null;
		loadRoutes(-1);
	}

	@Override
	public final void notifyFoldersChanged() {
		loadRoutes(-1);
	}

	@Override
	public final void showProgress() {
		// Leaves reorder mode before the delegate's operation goes ahead.
		if (reorderMode && menuSort != null) {
			toggleSortMode(menuSort);
		}
	}

	@Override
	public final void showFolders(List folders, Map counts) {
		// An existing adapter gets the new folders in place. A new adapter is built only when
		// folders arrive and none exists yet.
		if (adapter != null) {
			adapter.counts = counts;
			adapter.setItems(folders);
		}

		if (!folders.isEmpty()) {
			showState(BetterViewAnimator.State.CONTENT);
			if (adapter == null) {
				setupAdapter(-1);
			}
		} else if (displayedRoutes.isEmpty()) {
			showState(BetterViewAnimator.State.EMPTY);
		}
	}

	@Override
	public final LinearLayout getBreadcrumbContainer() {
		return mBreadcrumbContainer;
	}

	@Override
	public final HorizontalScrollView getBreadcrumbScroll() {
		return mBreadcrumbScroll;
	}

	public final void updateSelectionTitle() {
		if (selectionManager.actionMode == null) {
			return;
		}
		// Routes and folders count together, for example 2 routes and 1 folder give "3 selected".
		// The select button is enabled only while at least one item is selected.
		int count = selectedRouteIds.size() + selectedFolderIds.size();
		selectionManager.actionMode.setTitle(
				getString(R.string.number_selected, count));
		if (menuSelect != null) {
			menuSelect.setEnabled(!selectedRouteIds.isEmpty() || !selectedFolderIds.isEmpty());
		}
		// The bottom action bar exists only in normal selection mode; select mode returns ids
		// instead.
		if (!startInSelectMode) {
			selectionManager.updateBottomBar();
		}
	}

	public final void loadFolderRoutes(String folderId) {
		// RoutesCallable runs on the io scheduler, and its result is delivered on the main thread
		// to RoutesResultCallback.
		folderSubscription = Single.fromCallable(new RoutesCallable(this, folderId, 0))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RoutesResultCallback(this, 1), new RouteCallbacks(10));
	}

	public final void showCopyDialog(Route route) {
		// The route travels Parceler-wrapped inside a nested bundle, and its name prefills the
		// text field. On save, onTextControlSaveClick stores a new route with the typed name and
		// the original coordinates in the current folder.
		Bundle bundle = new Bundle();
		Parcelable parcelable = Parcels.wrap(Route.class, route);
		bundle.putParcelable(ROUTE_KEY, parcelable);
		DialogLauncher launcher = TextControlDialogFragment.builder();
		launcher.putIntValue(android.R.string.copy);
		launcher.putText(route.getName());
		launcher.args.putBundle(TextControlDialogFragment.EXTRA_BUNDLE, bundle);
		launcher.tag = ROUTE_DIALOG_TAG;
		launcher.showTextDialog(getSupportFragmentManager());
	}

	public final void showDeleteDialog(Route route, int position) {
		// The position travels with the route so that the confirmation's success handler receives
		// both through the dialog's extras.
		Bundle bundle = new Bundle();
		Parcelable parcelable = Parcels.wrap(Route.class, route);
		bundle.putParcelable(ROUTE_KEY, parcelable);
		bundle.putInt(POSITION_KEY, position);
		DialogLauncher launcher = DialogFactory.builder();
		launcher.putIntValue(R.string.delete_item);
		launcher.putTitleRes(R.string.delete_message);
		launcher.args.putBundle(DialogFactory.EXTRA_BUNDLE, bundle);
		launcher.putMessageRes(R.string.delete);
		launcher.putMaxValue(android.R.string.cancel);
		launcher.tag = DELETE_DIALOG_TAG;
		launcher.showTypeDialog(getSupportFragmentManager());
	}

	public final void showEditModeDialog(Route route, int position) {
		// Option 1 edits on the map overlay and option 2 opens EditRouteActivity, both dispatched
		// in onItemSelected with this bundle as args.
		Bundle bundle = new Bundle();
		Parcelable parcelable = Parcels.wrap(Route.class, route);
		bundle.putParcelable(ROUTE_KEY, parcelable);
		bundle.putInt(POSITION_KEY, position);
		DialogLauncher launcher = SelectDialogFragment.builder();
		Bundle launcherArgs = launcher.args;
		launcherArgs.putInt(SelectDialogFragment.EXTRA_TITLE, R.string.edit_mode);
		launcher.putFirstOption(R.string.map);
		launcher.putSecondOption(R.string.advanced);
		launcherArgs.putBundle(SelectDialogFragment.EXTRA_BUNDLE, bundle);
		launcher.tag = EDIT_ROUTE_DIALOG_TAG;
		launcher.showSelectDialog(getSupportFragmentManager());
	}

	/**
	 * menuSearch and menuSort are used here without a null check, so the options menu must exist
	 * before the map opens. A null route opens add mode; otherwise the route is edited in place,
	 * with its list position kept for onRouteSave.
	 */
	public final void openRouteMap(Route route, int position) {
		if (!mapOpen) {
			mapOpen = true;
			mAddButton.hide();
			menuSearch.setVisible(false);
			menuSort.setVisible(false);
			mapView = new RouteMapView(this);
			mapView.setFolderId(folderDelegate.currentFolderId);
			if (route == null) {
				mapView.setAddRouteMode();
				getToolbar().setTitle(R.string.new_route);
			} else {
				mapView.setUpdateRouteMode(route, position);
				getToolbar().setTitle(R.string.edit_route);
			}
			mapView.setOnActionListener(this);
			mContentLayout.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public final void closeRouteMap() {
		mapOpen = false;
		// Any exception thrown during teardown is swallowed, and the finally block always drops
		// the reference so a later openRouteMap can start clean.
		try {
			View map = mapView;
			if (map != null) {
				map.setVisibility(View.GONE);
				mapView.onDestroy();
				mContentLayout.removeView(mapView);
			}
		} catch (Exception e) {
			// failures while tearing down the map are ignored
		} finally {
			mapView = null;
		}
		// While search is expanded the add button stays hidden, matching its state before the map
		// opened.
		if (!isSearchActive()) {
			mAddButton.show();
		}
		menuSearch.setVisible(true);
		menuSort.setVisible(true);
		getToolbar().setTitle(R.string.routes);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when onItemSelected starts EditRouteActivity.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String routeExtra = EditRouteActivity.ROUTE_EXTRA;
				if (data.hasExtra(routeExtra)) {
					String positionExtra = EditRouteActivity.POSITION_EXTRA;
					if (data.hasExtra(positionExtra)) {
						Route route = (Route) Parcels.unwrap(data.getParcelableExtra(routeExtra));
						int position = data.getIntExtra(positionExtra, -1);
						// Trace: for a route at position 2, sortOrder 2 only refreshes row 2,
						// while sortOrder 5 reloads and scrolls to 5. During search, a position
						// may not match the unfiltered order, so the list is reloaded instead. A
						// positive position out of range also reloads, while -1 is ignored.
						if (position > -1 && position < displayedRoutes.size()) {
							if (isSearchActive()) {
								loadRoutes(-1);
								return;
							}
							displayedRoutes.set(position, route);
							if (position == route.getSortOrder()) {
								adapter.notifyItemChanged(adapter.toAdapterPosition(position));
								return;
							}
							loadRoutes(route.getSortOrder());
							return;
						}
						if (position > -1) {
							loadRoutes(-1);
						}
					}
				}
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onMapCloseClick() {
		closeRouteMap();
	}

	@Override
	public final void onStartRouteClick(List locations) {
		ListenerAccessor.showItems(this, locations);
	}

	@Override
	public final void onResumeRouteClick(List locations, int nextLocationPosition) {
		ListenerAccessor.setItemsAt(this, locations, nextLocationPosition);
	}

	@Override
	public final void onResumeRecord(List locations) {
		ListenerAccessor.setItems(this, locations);
	}

	@Override
	public final void onTeleportToLocationClick(Coordinate coordinate) {
		ListenerAccessor.showCoordinate(this, coordinate);
	}

	@Override
	public final void onRecordRoute(Coordinate coordinate) {
		ListenerAccessor.setCoordinate(this, coordinate);
	}

	@Override
	public final void onRouteSave(Route route, int position) {
		// -1 marks a new route, which is appended at the end. The first route builds the adapter,
		// since the screen was empty and may have had none. Otherwise the new row is inserted and
		// the previous last row refreshed, for example insert at index 3 and change index 2 when
		// the size becomes 4.
		if (position == -1) {
			analytics.analytics.logEvent(null, "route_created");
			displayedRoutes.add(route);
			if (displayedRoutes.size() == 1) {
				showState(BetterViewAnimator.State.CONTENT);
				setupAdapter(displayedRoutes.size() - 1);
			} else {
				adapter.notifyItemInserted(adapter.toAdapterPosition(displayedRoutes.size() - 1));
				if (displayedRoutes.size() > 1) {
					adapter.notifyItemChanged(adapter.toAdapterPosition(displayedRoutes.size() - 2));
				}
			}
		} else {
			// Updating the snapshot as well keeps the old version from coming back when the query
			// is cleared.
			if (isSearchActive()) {
				int routeIndex = indexOfRoute(allRoutes, route);
				if (routeIndex > -1) {
					allRoutes.set(routeIndex, route);
				}
			}
			// A position past the current list, which can happen after filtering, triggers a full
			// reload instead of a targeted update.
			if (position < displayedRoutes.size()) {
				displayedRoutes.set(position, route);
				adapter.notifyItemChanged(adapter.toAdapterPosition(position));
			} else {
				loadRoutes(-1);
			}
		}
		closeRouteMap();

		// The widget nudge is offered after every save, whether new or edited.
		WidgetNudgeHelper.showPinNudge(this, settings, getSupportFragmentManager(), WIDGET_NUDGE_DIALOG_TAG);
	}

	@Override
	public final void onSaveRecordRoute() {
		ListenerAccessor.clear(this);
	}

	@Override
	public final void onMapReady() {
		ListenerAccessor.refresh(this);
	}

	@Override
	public final void onMapLoadFailed() {
		ListenerAccessor.reset(this);
	}

	@Override
	public final boolean isReversedRoute() {
		return ListenerAccessor.isVisible(this);
	}

	@Override
	public final Coordinate getLastLocation() {
		return settings.getCoordinate();
	}

	@Override
	public final Coordinate getStartLocation() {
		return ListenerAccessor.selectedCoordinate(this);
	}

	@Override
	public final int getNextLocationPosition() {
		return ListenerAccessor.index(this);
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
	public final void updateRouteMode(int index) {
		ListenerAccessor.setIndex(this, index);
	}

	@Override
	public final Context getContext() {
		return this;
	}

	@Override
	public final RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	@Override
	public final List getLocations() {
		return ListenerAccessor.listItems(this);
	}

	@Override
	public final void updateEmptyState() {
		// Enters selection mode.
		startSupportActionMode(this);
	}

	@Override
	public final void clearSelectionState() {
		// Leaves reorder mode so that selection and drag handling do not overlap.
		if (reorderMode && menuSort != null) {
			toggleSortMode(menuSort);
		}
	}

	@Override
	public final int toAdapterPosition(int visibleIndex) {
		// Without an adapter, indexes pass through unchanged.
		return adapter != null ? adapter.toAdapterPosition(visibleIndex) : visibleIndex;
	}

	@Override
	public final void onDialogConfirm(DialogFactory dialog) {
		if (DELETE_DIALOG_TAG.equals(dialog.getTag())) {
			// The single-route delete runs on io and maps its result through StoreMapper. On
			// success, ActionHandler receives the bundle that carries the route and its position.
			Bundle extras = dialog.extras;
			FolderRepository repository = routeRepository;
			Route route = (Route) Parcels.unwrap(extras.getParcelable(ROUTE_KEY));
			Single single = Single.create(new RxTaskAction(10, repository, route)).subscribeOn(Schedulers.io());
			deleteSubscription = single.map(new StoreMapper(2))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ActionHandler(7, this, extras),
							new RoutesResultCallback(this, 2));
		} else if (DELETE_ALL_DIALOG_TAG.equals(dialog.getTag())) {
			// Deletes the routes in the current folder, then the folders in it. andThen starts the
			// folder delete only after the route delete completes, and an error in the first skips
			// the second.
			Completable routesDelete = Completable.create(new RealmWriteAction(routeRepository,
					folderDelegate.currentFolderId, 5)).subscribeOn(Schedulers.io());
			Completable foldersDelete = Completable.create(new RealmWriteAction(folderRepository,
					folderDelegate.currentFolderId, "routes", 1)).subscribeOn(Schedulers.io());
			deleteAllSubscription = routesDelete.andThen(foldersDelete)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RoutesResetAction(this, 1),
							new RoutesResultCallback(this, 6));
		} else if (DELETE_SELECTED_DIALOG_TAG.equals(dialog.getTag())) {
			// Deletes the selected routes and folders together.
			String[] routeIds = selectedRouteIds.toArray(new String[0]);
			String[] folderIds = selectedFolderIds.toArray(new String[0]);
			// An empty id array becomes Completable.complete(), so no repository call is made for
			// that kind; routes are always deleted before folders.
			Completable routeDelete = routeIds.length > 0
					? Completable.create(new RealmWriteAction(routeRepository, routeIds, 6)).subscribeOn(Schedulers.io())
					: Completable.complete();
			Completable folderDeleteCompletable = folderIds.length > 0
					? Completable.create(new DeleteFoldersAction(folderRepository, folderIds)).subscribeOn(Schedulers.io())
					: Completable.complete();
			deleteSubscription = routeDelete.andThen(folderDeleteCompletable)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RoutesResetAction(this, 0),
							new RoutesResultCallback(this, 2));
		} else if (!folderDelegate.handleDeleteDialogResult(dialog.getTag(), dialog)
				&& WIDGET_NUDGE_DIALOG_TAG.equals(dialog.getTag())) {
			WidgetNudgeHelper.requestPinWidget(this);
		}
	}

	@Override
	public final void onDialogDismiss(DialogFactory dialog) {
		if (WIDGET_NUDGE_DIALOG_TAG.equals(dialog.getTag())) {
			// Dismissing the nudge is stored in settings.
			WidgetNudgeHelper.recordNudgeDismissed(settings);
		}
	}

	@Override
	public final void onItemSelected(SelectDialogFragment dialog, int which, Bundle args) {
		String tag = dialog.getTag();
		if (FOLDER_SELECT_DIALOG_TAG.equals(tag)) {
			// A missing bundle or folder id leaves the dialog without any effect.
			if (args == null) {
				return;
			}
			String folderId = args.getString("folderId");
			if (folderId == null) {
				return;
			}
			// Choice 1 navigates into the folder and choice 2 toggles its selection. For example,
			// selecting an unselected folder loads its routes, while deselecting one does not.
			if (which == 1) {
				folderDelegate.setCurrentFolder(folderId);
			} else if (which == 2) {
				FolderEntity folder = selectionManager.findFolderById(folderId);
				if (folder != null) {
					boolean wasSelected = selectedFolderIds.contains(folder.getId());
					selectionManager.toggleFolderSelection(folder);
					// The folder's routes are only loaded when the folder becomes selected.
					if (!wasSelected) {
						loadFolderRoutes(folder.getId());
					}
				}
			}
		} else if (NEW_ITEM_DIALOG_TAG.equals(tag)) {
			if (which == 1) {
				openRouteMap(null, -1);
			} else if (which == 2) {
				folderDelegate.showCreateFolderDialog();
			}
		} else if (EDIT_ROUTE_DIALOG_TAG.equals(tag)) {
			// args is used here without a null check, so the edit dialog must always be shown with
			// the route bundle that showEditModeDialog attaches.
			if (which == 1) {
				// Map edit
				Route route = (Route) Parcels.unwrap(args.getParcelable(ROUTE_KEY));
				openRouteMap(route, args.getInt(POSITION_KEY));
			} else if (which == 2) {
				// Advanced edit
				Route route = (Route) Parcels.unwrap(args.getParcelable(ROUTE_KEY));
				startActivityForResult(new Intent(this, EditRouteActivity.class)
						.putExtra(EditRouteActivity.ROUTE_EXTRA, Parcels.wrap(Route.class, route))
						.putExtra(EditRouteActivity.POSITION_EXTRA, args.getInt(POSITION_KEY)), 1);
			}
		}
	}

	@Override
	public final void onTextControlSaveClick(TextControlDialogFragment dialog, Bundle args, String resultText) {
		// The copy is stored in the current folder, and RouteInsertObserver receives the result on
		// the main thread.
		if (ROUTE_DIALOG_TAG.equals(dialog.getTag())) {
			Route route = (Route) Parcels.unwrap(args.getParcelable(ROUTE_KEY));
			saveSubscription = routeRepository.addRoutesToFolder(resultText, folderDelegate.currentFolderId, route.getCoordinates())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RouteInsertObserver(this),
							new RoutesResultCallback(this, 4));
		} else if (!folderDelegate.handleCreateFolderResult(dialog.getTag(), resultText)) {
			folderDelegate.handleRenameFolderResult(args, dialog.getTag(), resultText);
		}
	}

	@Override
	public final void onTextControlCancelClick(TextControlDialogFragment dialog) {
	}

	@Override
	public final void onDestroy() {
		// Every subscription of the activity and of the delegate is cancelled so that no callback
		// reaches a destroyed activity.
		loadSubscription.unsubscribe();
		unsubscribeSubscription.unsubscribe();
		deleteSubscription.unsubscribe();
		deleteAllSubscription.unsubscribe();
		saveSubscription.unsubscribe();
		batchSubscription.unsubscribe();
		folderSubscription.unsubscribe();
		FolderNavigationDelegate delegate = folderDelegate;
		delegate.listSubscription.unsubscribe();
		delegate.actionSubscription.unsubscribe();
		delegate.searchSubscription.unsubscribe();
		delegate.pathSubscription.unsubscribe();
		if (nativeAdLoader != null) {
			nativeAdLoader.release();
		}
		// An open map is closed here so that its onDestroy runs and the view is detached.
		if (mapView != null) {
			closeRouteMap();
		}
		// searchView is used here without a null check, so the options menu must have been created
		// before destruction.
		searchView.clearFocus();
		super.onDestroy();
	}
}
