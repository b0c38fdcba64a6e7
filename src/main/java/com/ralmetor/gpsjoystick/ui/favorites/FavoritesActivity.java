/*
 * Shows the user's saved places, and for pro tiers their folders too, in one RecyclerView list.
 * The list supports search filtering, a sort mode, multi-selection, delete, copy, and adding new
 * places from a route map overlay. Loads and writes go through the repositories as RxJava
 * subscriptions observed on the main thread, and their results are handed to small handler objects
 * built from this activity and a number code. Folder browsing is delegated to favoritesController
 * and selection to selectionController; both work with the selectedLocationIds and
 * selectedFolderIds sets that the adapter also receives. While a search query is active,
 * allLocations holds the unfiltered places and displayedLocations the filtered view that the
 * adapter shows.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.edit.EditFavoriteActivity;
import com.ralmetor.gpsjoystick.ui.search.SearchLocationActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.RouteMapView;

import decoration.SpacingItemDecoration;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.SelectDialogListener;
import app.ui.dialogs.TextControlListener;

import app.db.FolderEntity;

import favorites.handlers.FavoritesActionRunnable;
import favorites.handlers.FavoritesAdLoader;
import favorites.handlers.FavoritesCleanupAction;
import favoritelist.FavoritesCallbacks;
import favorites.handlers.FavoritesListAction;
import favorites.handlers.FavoritesResultHandler;
import favorites.handlers.FavoritesSwipeCallback;

import app.folders.BaseFolderAdapter;
import app.folders.FolderNavigationDelegate;
import app.folders.FolderView;
import app.folders.SelectionController;
import app.folders.SelectionHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import lookups.LocationLookupAction;

import app.ui.dialogs.DialogDismissListener;
import app.ui.dialogs.DialogListener;
import app.ui.dialogs.DialogFactory;

import org.parceler.Parcels;


import app.data.FolderMapper;
import app.data.DeleteFoldersAction;
import app.data.ElevationRepository;
import app.data.FolderRepository;
import app.data.FavoriteQueries;
import app.data.RealmWriteAction;
import app.data.SettingKey;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import app.util3.RouteCallbacks;

import app.ads2.AnalyticsLogger;
import app.billing.ActionHandler;
import app.ads2.NativeAdLoader;
import app.ads2.RxTaskAction;
import app.ads2.AppSettings;

import app.widget.WidgetNudgeHelper;

public class FavoritesActivity extends BaseActivity implements ActionMode.Callback, SearchView.OnQueryTextListener, DialogListener, TextControlListener,
        FavoritesCallbacks, DialogDismissListener, SelectDialogListener, RouteMapView.OnActionListener,
        FolderView, SelectionHost {

    /**
     * Intent extras and dialog fragment tags are all prefixed with the fully qualified class name,
     * so each key or tag here is distinct from the others and from keys built by other classes.
     */
    public static final String KEY_PLACE_LOCATION = (FavoritesActivity.class.getName() + ".placeLocation");
    public static final String KEY_POSITION = (FavoritesActivity.class.getName() + ".position");
    public static final String KEY_SELECT_MODE = (FavoritesActivity.class.getName() + ".selectMode");
    public static final String KEY_PLACE_LOCATION_IDS = (FavoritesActivity.class.getName() + ".placeLocationIds");
    public static final String KEY_SELECTED_FOLDER_IDS = (FavoritesActivity.class.getName() + ".selectedFolderIds");
    public static final String COPY_DIALOG_TAG = (FavoritesActivity.class.getName() + ".copyDialog");
    public static final String DELETE_DIALOG_TAG = (FavoritesActivity.class.getName() + ".deleteDialog");
    public static final String DELETE_ALL_DIALOG_TAG = (FavoritesActivity.class.getName() + ".deleteAllDialog");
    public static final String ADD_TO_FAVORITES_DIALOG_TAG = (FavoritesActivity.class.getName() + ".addToFavoritesDialogTag");
    public static final String NEW_ITEM_DIALOG_TAG = (FavoritesActivity.class.getName() + ".newItemDialog");
    public static final String FOLDER_SELECT_DIALOG_TAG = (FavoritesActivity.class.getName() + ".folderSelectDialog");
    public static final String WIDGET_NUDGE_DIALOG_TAG = (FavoritesActivity.class.getName() + ".widgetNudgeDialog");
    public static final String MOVE_ITEM_PICKER_TAG = (FavoritesActivity.class.getName() + ".moveItemPicker");
    public static final String DELETE_SELECTED_DIALOG_TAG = (FavoritesActivity.class.getName() + ".deleteSelectedDialog");

    public AnalyticsLogger analytics;
    public FolderRepository folderRepository;
    public FavoritesPlaceAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Place picked on the route map or from the location search and waiting for a name.
     * showAddToFavoritesDialog does nothing while it is null.
     */
    public PlaceLocation pendingLocation;
    /**
     * True while the route map overlay is on screen. handleBackPress and the new-item dialog check
     * it before acting.
     */
    public boolean addFavoriteMode;
    /**
     * Changed only through toggleSortMode, which redraws the whole adapter on each change.
     */
    public boolean sortMode;
    /**
     * Set from the KEY_SELECT_MODE extra. In this mode the action mode returns the selected IDs as
     * the activity result, and ending the action mode finishes the activity.
     */
    public boolean selectMode;
    /**
     * The distance refresher started in onResume, kept so that onPause and the next onResume can
     * remove its callbacks from mainHandler.
     */
    public VisibleHolderRefresher pendingRunnable;
    public NativeAdLoader nativeAdLoader;
    public FolderNavigationDelegate favoritesController;
    public SelectionController selectionController;

    @BindView(R.id.action_copy)
    View mActionCopy;

    @BindView(R.id.action_delete)
    View mActionDelete;

    @BindView(R.id.action_edit)
    View mActionEdit;

    @BindView(R.id.action_move)
    View mActionMove;

    @BindView(R.id.action_rename)
    View mActionRename;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.breadcrumb_container)
    LinearLayout mBreadcrumbContainer;

    @BindView(R.id.breadcrumb_scroll)
    HorizontalScrollView mBreadcrumbScroll;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    @BindView(R.id.view_empty_layout)
    LinearLayout mEmptyLayout;

    @BindView(R.id.empty_message)
    TextView mEmptyMessage;

    @BindView(R.id.favorites_list)
    RecyclerView mFavoritesList;

    @BindView(R.id.selection_action_bar)
    LinearLayout mSelectionActionBar;

    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;

    public RouteMapView routeMapView;
    public SearchView searchView;
    public MenuItem selectMenu;
    public MenuItem searchMenu;
    public MenuItem addSearchMenu;
    public MenuItem sortMenu;
    public MenuItem deleteAllMenu;
    public ElevationRepository elevationRepository;
    public FavoriteQueries placeLocationRepository;
    public AppSettings userSettings;
    public Subscription loadSubscription;
    public Subscription auxSubscription;
    public Subscription deleteSubscription;
    public Subscription deleteAllSubscription;
    public Subscription lookupSubscription;
    public Subscription saveSubscription;
    public Subscription extraSubscription;
    public Subscription folderSubscription;
    /**
     * Places the adapter shows. filterLocations and addFavoriteLocation change it in place and
     * then notify the adapter, while onLocationsLoaded replaces it and builds a new adapter.
     */
    public List<PlaceLocation> displayedLocations;
    /**
     * Unfiltered copy of the places, filled on the first non-empty query and cleared when the
     * query becomes empty. Other methods treat a non-empty list as meaning that a filter is
     * active.
     */
    public final ArrayList allLocations;
    /**
     * Selected place IDs in selection order. The same set is given to the selection controller and
     * to the adapter, so changes here show up in both after a notify.
     */
    public final LinkedHashSet selectedLocationIds;
    public final LinkedHashSet selectedFolderIds;
    /**
     * Main-thread handler. It posts the deferred start of select mode, and onPause removes the
     * refresher's callbacks from it.
     */
    public final Handler mainHandler;

    /**
     * Every subscription field starts as an already-unsubscribed Subscription. That lets
     * reloadFavorites, resetRouteLookup and onDestroy call unsubscribe on any of them before its
     * first real use, without a null check.
     */
    public FavoritesActivity() {
        Subscription unsubscribed = Subscriptions.unsubscribed();
        this.loadSubscription = unsubscribed;
        this.auxSubscription = unsubscribed;
        this.deleteSubscription = unsubscribed;
        this.deleteAllSubscription = unsubscribed;
        this.lookupSubscription = unsubscribed;
        this.saveSubscription = unsubscribed;
        this.extraSubscription = unsubscribed;
        this.folderSubscription = unsubscribed;
        this.displayedLocations = new ArrayList();
        this.allLocations = new ArrayList();
        this.selectedLocationIds = new LinkedHashSet();
        this.selectedFolderIds = new LinkedHashSet();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Appends a newly saved place to the end of the list and scrolls to it. If there is no adapter
     * or list yet, a one-item list and a new adapter are built. Otherwise the insert is reported
     * at the position that toAdapterPosition maps the last list index to, not at the raw index. If
     * a filter is active, the place also joins the unfiltered list and the query is run again, so
     * the new place stays visible only if it matches.
     */
    public static void addFavoriteLocation(FavoritesActivity activity, PlaceLocation placeLocation) {
        ArrayList arrayList = activity.allLocations;
        activity.analytics.analytics.logEvent(null, "favorites_list");
        if (activity.adapter == null || activity.displayedLocations == null) {
            activity.displayedLocations = new ArrayList();
            activity.displayedLocations.add(placeLocation);
            // For the new one-item list the index passed is 0, so setupAdapter scrolls to the
            // place's adapter position.
            activity.setupAdapter(activity.displayedLocations.size() - 1);
        } else {
            activity.displayedLocations.add(placeLocation);
            int position = activity.adapter.toAdapterPosition(activity.displayedLocations.size() - 1);
            activity.adapter.notifyItemInserted(position);
            // Decorations are invalidated so that spacing offsets are computed again now that the
            // list has a new last row.
            activity.mFavoritesList.invalidateItemDecorations();
            activity.mFavoritesList.scrollToPosition(position);
        }
        // A non-empty allLocations marks an active search filter, which must include the new place
        // too.
        if (!arrayList.isEmpty()) {
            arrayList.add(placeLocation);
            activity.filterLocations(activity.searchView.getQuery().toString());
        }
        activity.setViewState(BetterViewAnimator.State.CONTENT);
        // After each add, WidgetNudgeHelper may show its widget dialog under
        // WIDGET_NUDGE_DIALOG_TAG. Confirming that dialog is handled in onDialogConfirm and
        // dismissing it in onDialogDismiss.
        WidgetNudgeHelper.showPinNudge(activity, activity.userSettings, activity.getSupportFragmentManager(), WIDGET_NUDGE_DIALOG_TAG);
    }

    /**
     * Stops any running elevation lookup and opens the naming dialog for pendingLocation right
     * away.
     */
    @Override
    public final void resetRouteLookup() {
        this.lookupSubscription.unsubscribe();
        this.showAddToFavoritesDialog();
    }

    /**
     * Back steps out of one state at a time, in this order: the selection action mode, sort mode,
     * the route map, an expanded search view, then the folder level. The activity finishes only
     * when none of these applies and favoritesController.reload() returns false.
     */
    @Override
    public final void handleBackPress() {
        if (!this.selectionController.dismissActionMode()) {
            if (this.sortMode && this.sortMenu != null) {
                toggleSortMode(this.sortMenu);
            } else if (this.addFavoriteMode) {
                exitRouteMap();
            } else if (this.searchView == null || this.searchView.isIconified()) {
                if (!this.favoritesController.reload()) {
                    finish();
                }
            } else {
                this.searchView.clearFocus();
                this.searchView.setIconified(true);
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_favorites;
    }

    @Override
    public final void handleIntent(Intent intent) {
        // A null intent or a missing extra leaves the normal list mode.
        if (intent != null && intent.getBooleanExtra(KEY_SELECT_MODE, false)) {
            this.selectMode = true;
            // Started once initViews has made the selection controller that the action mode uses.
            this.mainHandler.post(() -> startSupportActionMode(this));
        }
    }

    @Override
    public final void initServices() {
        // All services come from App.settings. initViews passes favoritesController to the
        // SelectionController, so it relies on this method having run first.
        this.elevationRepository = App.settings.getElevationRepository();
        this.placeLocationRepository = App.settings.getFavoriteQueries();
        this.userSettings = App.settings.getAppSettings();
        this.analytics = App.settings.getAnalyticsLogger();
        this.folderRepository = App.settings.getFolderRepository();
        this.favoritesController = new FolderNavigationDelegate(this, this.folderRepository, this.analytics, "favorites", R.string.favorites);
    }

    @Override
    public final void initViews(Bundle bundle) {
        // selectMode is passed as a value, so the controller sees whatever handleIntent set before
        // this call. The controller also receives the five bottom-bar action views and the two
        // selection sets shared with the adapter.
        this.selectionController = new SelectionController(this, this, this.selectedLocationIds, this.selectedFolderIds, this.favoritesController, this.mSelectionActionBar, this.mActionCopy, this.mActionEdit, this.mActionRename, this.mActionMove, this.mActionDelete, this.selectMode);
        getSupportActionBar().setTitle(R.string.favorites);
        this.mEmptyMessage.setText(R.string.empty_favorites_message);
        this.mFavoritesList.setHasFixedSize(true);
        this.mFavoritesList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_view_margin), ContextCompat.getColor(this, android.R.color.transparent)));
        this.mFavoritesList.setLayoutManager(new LinearLayoutManager(this));
        // Touch gestures on list rows are delegated to FavoritesSwipeCallback, which gets this
        // activity for its callbacks.
        this.itemTouchHelper = new ItemTouchHelper(new FavoritesSwipeCallback(this));
        this.itemTouchHelper.attachToRecyclerView(this.mFavoritesList);
        // Each bottom-bar action gets its own FavoritesActionRunnable, with codes 1 to 5.
        this.selectionController.bindActions(new FavoritesActionRunnable(this, 1), new FavoritesActionRunnable(this, 2), new FavoritesActionRunnable(this, 3), new FavoritesActionRunnable(this, 4), new FavoritesActionRunnable(this, 5));
        // The move-target picker returns its choice as a fragment result under
        // MOVE_ITEM_PICKER_TAG, which FavoritesResultHandler code 7 handles for as long as this
        // activity is alive.
        getSupportFragmentManager().setFragmentResultListener(MOVE_ITEM_PICKER_TAG, this, new FavoritesResultHandler(this, 7));
        // An index of -1 loads without scrolling to any place.
        reloadFavorites(-1);
        // The ad loads only outside select mode, for free users without rewarded ad-free time,
        // and when the ad size setting is not "none". The setting defaults to "small".
        if (!getIntent().getBooleanExtra(KEY_SELECT_MODE, false) && app.state.UserTierResolver.getTier() == 1 && !this.userSettings.isRewardedAdFreeActive() && !"none".equals((String) this.userSettings.prefs.get(SettingKey.NATIVE_AD_SIZE, "small"))) {
            this.nativeAdLoader = new NativeAdLoader(this, this.userSettings, App.settings.getAdConfigRepository());
            this.nativeAdLoader.load(new FavoritesAdLoader(this));
        }
        // Registered with this activity as owner, so back presses go to handleBackPress instead of
        // closing the screen directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    /**
     * An empty query puts the unfiltered places back into displayedLocations and clears
     * allLocations, which ends filtering, and lets the folder controller flush its own pending
     * items. A non-empty query first saves the unfiltered places and folders, but only if they are
     * not saved yet, so typing more characters filters the original list rather than the last
     * result. Example: "Park" becomes "park" and keeps a place named "Central Park" as well as one
     * whose address is "12 Park Rd".
     */
    public final void filterLocations(String str) {
        if (str.isEmpty()) {
            this.displayedLocations.clear();
            this.displayedLocations.addAll(this.allLocations);
            this.allLocations.clear();
            this.favoritesController.flushPendingItems(this.adapter);
            RecyclerView.Adapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        if (this.allLocations.isEmpty()) {
            this.allLocations.addAll(this.displayedLocations);
        }
        FolderNavigationDelegate controller = this.favoritesController;
        // Folders are saved the same way in the controller's allItems before the controller
        // filters them.
        if (controller.allItems.isEmpty()) {
            controller.allItems.addAll(controller.visibleItems);
        }
        // Both the query and each name and address are lower-cased, which makes the contains check
        // ignore case.
        String lowerCase = str.toLowerCase();
        this.displayedLocations.clear();
        Iterator it = this.allLocations.iterator();
        while (it.hasNext()) {
            PlaceLocation placeLocation = (PlaceLocation) it.next();
            if (placeLocation.getName().toLowerCase().contains(lowerCase) || placeLocation.getAddress().toLowerCase().contains(lowerCase)) {
                this.displayedLocations.add(placeLocation);
            }
        }
        this.favoritesController.applyFilter(lowerCase, this.adapter);
        RecyclerView.Adapter filteredAdapter = this.adapter;
        if (filteredAdapter != null) {
            filteredAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Searches only displayedLocations, so while a filter is active a place hidden by the query is
     * not found. Returns null when no ID matches.
     */
    public final PlaceLocation findLocationById(String str) {
        Iterator it = this.displayedLocations.iterator();
        while (it.hasNext()) {
            PlaceLocation placeLocation = (PlaceLocation) it.next();
            if (placeLocation.getId().equals(str)) {
                return placeLocation;
            }
        }
        return null;
    }

    /**
     * Shows the loading state, cancels the previous load and starts a new one. Non-pro tiers, and
     * any reload while the search view is expanded, load all places without a folder filter and
     * clear the visible folders. Pro tiers load only the current folder's places and ask the
     * controller to load its folders. The index i goes with the load result, and setupAdapter
     * scrolls to it when it is 0 or more.
     */
    public final void reloadFavorites(int i) {
        setViewState(BetterViewAnimator.State.LOADING);
        // Cancelling first keeps an older, slower load from arriving after this one and
        // overwriting its result.
        this.loadSubscription.unsubscribe();
        if (!app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier()) || (this.searchView != null && !this.searchView.isIconified())) {
            this.loadSubscription = this.placeLocationRepository.getPlaceLocations().observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesListAction(this, i, 1), new FavoritesResultHandler(this, 6));
            this.favoritesController.visibleItems.clear();
            this.favoritesController.updateView();
            return;
        }
        this.loadSubscription = this.placeLocationRepository.getPlaceLocations(this.favoritesController.currentFolderId).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesListAction(this, i, 0), new FavoritesResultHandler(this, 6));
        this.favoritesController.loadFolders();
        this.favoritesController.updateView();
    }

    /**
     * The place is wrapped into the dialog's argument bundle. onTextControlSaveClick unwraps it
     * under KEY_PLACE_LOCATION and saves a copy with the typed name into the current folder.
     */
    public final void showCopyDialog(PlaceLocation placeLocation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, placeLocation));
        DialogLauncher builder = TextControlDialogFragment.builder();
        builder.setTitle(android.R.string.copy);
        builder.setText(placeLocation.getName());
        builder.args.putBundle(TextControlDialogFragment.ARG_BUNDLE, bundle);
        builder.tag = COPY_DIALOG_TAG;
        builder.showTextControl(getSupportFragmentManager());
    }

    /**
     * The place and its list position go in the dialog extras. On confirm, onDialogConfirm deletes
     * the place and passes the same bundle to the success handler.
     */
    public final void showDeleteDialog(PlaceLocation placeLocation, int i) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, placeLocation));
        bundle.putInt(KEY_POSITION, i);
        DialogLauncher builder = DialogFactory.builder();
        builder.setTitle(R.string.delete_item);
        builder.setMessage(R.string.delete_message);
        builder.args.putBundle(DialogFactory.ARG_EXTRAS, bundle);
        builder.setPositiveButton(R.string.delete);
        builder.setNegativeButton(android.R.string.cancel);
        builder.tag = DELETE_DIALOG_TAG;
        builder.showMessage(getSupportFragmentManager());
    }

    /**
     * The empty state is shown only when there are neither places nor visible folders. Otherwise
     * the content state is shown and a new adapter is built and scrolled to index i. If the search
     * view is open, the loaded list becomes the new unfiltered copy and the current query is
     * applied again, so a reload during a search keeps its results filtered.
     */
    public final void onLocationsLoaded(int i, List list) {
        this.displayedLocations = list;
        if (list.isEmpty() && this.favoritesController.visibleItems.isEmpty()) {
            // The old adapter still holds the previous list, so the next add builds a fresh one.
            this.adapter = null;
            setViewState(BetterViewAnimator.State.EMPTY);
        } else {
            setViewState(BetterViewAnimator.State.CONTENT);
            setupAdapter(i);
        }
        if (this.searchView != null && !this.searchView.isIconified()) {
            this.allLocations.clear();
            this.allLocations.addAll(this.displayedLocations);
            filterLocations(this.searchView.getQuery().toString());
        }
    }

    @Override
    public final void onItemSelected(SelectDialogFragment fragment, int i, Bundle bundle) {
        String tag = fragment.getTag();
        if (NEW_ITEM_DIALOG_TAG.equals(tag)) {
            if (i != 1) {
                if (i == 2) {
                    this.favoritesController.showCreateFolderDialog();
                    return;
                }
                return;
            } else if (!this.addFavoriteMode) {
                // Sort mode is left first. Search, sort and delete-all are hidden so that on the
                // map only the add-by-search menu item remains.
                this.addFavoriteMode = true;
                if (this.sortMode) {
                    toggleSortMode(this.sortMenu);
                }
                this.mAddButton.hide();
                this.addSearchMenu.setVisible(true);
                this.searchMenu.setVisible(false);
                this.sortMenu.setVisible(false);
                this.deleteAllMenu.setVisible(false);
                // The map fills content_layout, with -1 being MATCH_PARENT for width and height,
                // and is given the current folder so a saved place lands there.
                this.routeMapView = new RouteMapView(this);
                this.routeMapView.setFolderId(this.favoritesController.currentFolderId);
                this.routeMapView.setAddFavoriteMode();
                getSupportActionBar().setTitle(R.string.add_to_favorites);
                this.routeMapView.setOnActionListener(this);
                this.mContentLayout.addView(this.routeMapView, new FrameLayout.LayoutParams(-1, -1));
            }
        } else if (FOLDER_SELECT_DIALOG_TAG.equals(tag) && bundle != null) {
            String string = bundle.getString("folderId");
            if (string != null) {
                if (i == 1) {
                    this.favoritesController.setCurrentFolder(string);
                } else if (i == 2) {
                    FolderEntity folder = this.selectionController.findFolderById(string);
                    if (folder != null) {
                        // The selection state is read before toggling, so the folder lookup runs
                        // only when the folder has just become selected, not when it is
                        // deselected.
                        boolean contains = this.selectedFolderIds.contains(folder.getId());
                        this.selectionController.toggleFolderSelection(folder);
                        if (!contains) {
                            this.loadFolderStart(folder.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Always builds a new adapter from the current displayedLocations, both selection sets, the
     * controller's item states and its visible folders. A loaded native ad takes priority and
     * clears any ad creative; a creative is used only when there is no native ad. Finally it
     * scrolls to the adapter position of list index i, but only when i is 0 or more.
     */
    public final void setupAdapter(int i) {
        this.adapter = new FavoritesPlaceAdapter(this, this.userSettings, this.displayedLocations, this.selectedLocationIds);
        this.adapter.activity2 = this;
        this.adapter.selectedIds = this.selectedFolderIds;
        this.adapter.counts = this.favoritesController.itemStates;
        this.adapter.setItems(this.favoritesController.visibleItems);
        NativeAdLoader adLoader = this.nativeAdLoader;
        if (adLoader != null) {
            if (adLoader.nativeAd != null) {
                this.adapter.nativeAd = adLoader.nativeAd;
                this.adapter.nativeAdCreative = null;
                this.adapter.notifyDataSetChanged();
            } else if (adLoader.adCreative != null && this.adapter.nativeAd == null) {
                this.adapter.nativeAdCreative = adLoader.adCreative;
                this.adapter.notifyDataSetChanged();
            }
        }
        this.mFavoritesList.setAdapter(this.adapter);
        if (i >= 0) {
            this.mFavoritesList.scrollToPosition(this.adapter.toAdapterPosition(i));
        }
    }

    /**
     * Opens a text dialog prefilled with the pending place's name. Its save click is handled in
     * onTextControlSaveClick under ADD_TO_FAVORITES_DIALOG_TAG.
     */
    public final void showAddToFavoritesDialog() {
        if (this.pendingLocation != null) {
            DialogLauncher builder = TextControlDialogFragment.builder();
            builder.setTitle(R.string.add_to_favorites);
            builder.setText(this.pendingLocation.getName());
            builder.tag = ADD_TO_FAVORITES_DIALOG_TAG;
            builder.showTextControl(getSupportFragmentManager());
        }
    }

    @Override
    public final HorizontalScrollView getBreadcrumbScroll() {
        return this.mBreadcrumbScroll;
    }

    /**
     * LOADING and ERROR switch the animator to their own layouts. CONTENT and EMPTY both show
     * content_layout, which also hosts the route map, and only swap between the list and the empty
     * message. The delete-all menu is updated last because it depends on the list's visibility.
     */
    public final void setViewState(BetterViewAnimator.State state) {
        switch (state) {
            case LOADING:
                this.mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case CONTENT:
                this.mViewAnimator.setDisplayedChildId(R.id.content_layout);
                this.mFavoritesList.setVisibility(View.VISIBLE);
                this.mEmptyLayout.setVisibility(View.GONE);
                break;
            case EMPTY:
                this.mViewAnimator.setDisplayedChildId(R.id.content_layout);
                this.mFavoritesList.setVisibility(View.GONE);
                this.mEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                this.mViewAnimator.setDisplayedChildId(R.id.view_error_layout);
                break;
            default:
                break;
        }
        updateMenuVisibility();
    }

    /**
     * Works whether or not a map exists: the map is destroyed and removed only if present, and the
     * finally block sets routeMapView to null even if teardown throws. The add button and the
     * search and sort menus come back, while delete-all follows the list's visibility through
     * updateMenuVisibility.
     */
    public final void exitRouteMap() {
        this.addFavoriteMode = false;
        try {
            if (this.routeMapView != null) {
                this.routeMapView.setVisibility(View.GONE);
                this.routeMapView.onDestroy();
                this.mContentLayout.removeView(this.routeMapView);
            }
        } catch (Exception e) {
            // failures while tearing down the map are ignored
        } finally {
            this.routeMapView = null;
        }
        this.mAddButton.show();
        this.addSearchMenu.setVisible(false);
        this.searchMenu.setVisible(true);
        this.sortMenu.setVisible(true);
        updateMenuVisibility();
        getSupportActionBar().setTitle(R.string.favorites);
    }

    /**
     * Does nothing while there is no adapter or no location. Entering sort mode ends an active
     * selection, except in select mode.
     */
    public final void toggleSortMode(MenuItem menuItem) {
        if (this.adapter != null && this.displayedLocations != null && !this.displayedLocations.isEmpty()) {
            if (!this.sortMode) {
                ActionMode actionMode = this.selectionController.actionMode;
                SelectionController controller = this.selectionController;
                // Only an action mode whose controller has multiSelect off is finished, as the
                // check shows.
                if (actionMode != null && !controller.multiSelect) {
                    actionMode.finish();
                }
            }
            this.sortMode = !this.sortMode;
            // The icon shows the new state: swap_selected while sorting, ic_swap_vert otherwise.
            menuItem.setIcon(ContextCompat.getDrawable(this, this.sortMode ? R.drawable.swap_selected : R.drawable.ic_swap_vert));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void notifyChanges() {
        this.updateSelectionUi();
    }

    /**
     * Runs LocationLookupAction code 2 for the folder ID on an IO thread and passes its result to
     * FavoritesResultHandler code 10 on the main thread. Errors go to RouteCallbacks.
     */
    public final void loadFolderStart(String str) {
        this.folderSubscription = Single.fromCallable(new LocationLookupAction(this, str, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesResultHandler(this, 10), new RouteCallbacks(10));
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        filterLocations(str);
        return true;
    }

    /**
     * Does nothing outside the action mode. The title counts selected places plus selected
     * folders, so 2 places and 1 folder give "3". The select item is enabled only when at least
     * one item is selected, and the bottom bar is refreshed only outside select mode.
     */
    public final void updateSelectionUi() {
        if (this.selectionController.actionMode != null) {
            int size = this.selectedLocationIds.size() + this.selectedFolderIds.size();
            this.selectionController.actionMode.setTitle(getString(R.string.number_selected, new Object[]{Integer.valueOf(size)}));
            if (this.selectMenu != null) {
                this.selectMenu.setEnabled((this.selectedLocationIds.isEmpty() && this.selectedFolderIds.isEmpty()) ? false : true);
            }
            if (!this.selectMode) {
                this.selectionController.updateBottomBar();
            }
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final Coordinate getLastLocation() {
        return this.userSettings.getCoordinate();
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * Delete-all is visible exactly when the list view is VISIBLE (0). Only the CONTENT and EMPTY
     * states change that visibility, so LOADING and ERROR keep the last value.
     */
    public final void updateMenuVisibility() {
        if (this.deleteAllMenu != null) {
            this.deleteAllMenu.setVisible(this.mFavoritesList.getVisibility() == 0);
        }
    }

    @Override
    public final void updateEmptyState() {
        // Starts the selection action mode, with this activity as its callback.
        startSupportActionMode(this);
    }

    /**
     * While the action mode lasts, searchView points to the search view in the action-mode menu,
     * so filtering keeps working while selecting.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.selectionController.actionMode = actionMode;
        this.mAddButton.hide();
        // Select mode inflates a menu with a confirm item, stored in selectMenu so
        // updateSelectionUi can enable and disable it.
        if (this.selectMode) {
            getMenuInflater().inflate(R.menu.menu_select, menu);
            this.selectMenu = menu.findItem(R.id.menu_select);
        } else {
            getMenuInflater().inflate(R.menu.menu_selection_mode, menu);
        }
        this.searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setQueryHint(getString(R.string.search));
        this.searchView.setOnQueryTextListener(this);
        updateSelectionUi();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.selectionController.actionMode = null;
        this.mAddButton.show();
        if (this.selectMode) {
            this.searchView.clearFocus();
            finish();
            return;
        }
        this.searchView.clearFocus();
        if (!this.allLocations.isEmpty()) {
            filterLocations("");
        }
        if (this.searchMenu != null) {
            this.searchView = (SearchView) this.searchMenu.getActionView();
        }
        SelectionController controller = this.selectionController;
        controller.selectedItemIds.clear();
        controller.selectedFolderIds.clear();
        RecyclerView.Adapter hostAdapter = ((SelectionHost) controller.host).getAdapter();
        if (hostAdapter != null) {
            hostAdapter.notifyDataSetChanged();
        }
        this.selectionController.hideBottomBar();
    }

    @Override
    public final void notifyFoldersChanged() {
        // Any folder change reloads places and folders, with no scroll target.
        reloadFavorites(-1);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (i == 1) {
            if (i2 == -1 && intent.hasExtra(EditFavoriteActivity.EXTRA_PLACE_LOCATION) && intent.hasExtra(EditFavoriteActivity.EXTRA_POSITION)) {
                PlaceLocation placeLocation = (PlaceLocation) Parcels.unwrap(intent.getParcelableExtra(EditFavoriteActivity.EXTRA_PLACE_LOCATION));
                int intExtra = intent.getIntExtra(EditFavoriteActivity.EXTRA_POSITION, -1);
                if (intExtra > -1 && intExtra < this.displayedLocations.size()) {
                    if (this.searchView == null || this.searchView.isIconified()) {
                        this.displayedLocations.set(intExtra, placeLocation);
                        if (intExtra == placeLocation.getSortOrder()) {
                            FavoritesPlaceAdapter placeAdapter = this.adapter;
                            placeAdapter.notifyItemChanged(placeAdapter.toAdapterPosition(intExtra));
                            return;
                        }
                        reloadFavorites(placeLocation.getSortOrder());
                        return;
                    }
                    reloadFavorites(-1);
                }
            }
        } else if (i != 2) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 == -1 && intent.hasExtra(SearchLocationActivity.EXTRA_PLACE_LOCATION)) {
            this.pendingLocation = (PlaceLocation) Parcels.unwrap(intent.getParcelableExtra(SearchLocationActivity.EXTRA_PLACE_LOCATION));
            // The search is started only from the add-search menu item, which this class makes
            // visible only while the route map is open, so routeMapView is expected to exist here.
            this.routeMapView.setStartMarker(new LatLng(this.pendingLocation.getLatitude(), this.pendingLocation.getLongitude()), this.pendingLocation.getAltitude());
        }
    }

    @OnClick({2131296347})
    public void onAddClick() {
        DialogLauncher builder = SelectDialogFragment.builder();
        builder.args.putInt(SelectDialogFragment.ARG_TITLE, R.string.new_title);
        builder.setFirstOption(R.string.favorite);
        builder.setSecondOption(R.string.folder);
        builder.tag = NEW_ITEM_DIALOG_TAG;
        builder.showSelect(getSupportFragmentManager());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        this.searchMenu = menu.findItem(R.id.menu_search);
        this.searchView = (SearchView) this.searchMenu.getActionView();
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setQueryHint(getString(R.string.search));
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnSearchClickListener(new AddButtonClickListener(this));
        this.searchView.setOnCloseListener(new AddButtonStateListener(this));
        this.addSearchMenu = menu.findItem(R.id.menu_add_search);
        this.sortMenu = menu.findItem(R.id.menu_sort);
        this.deleteAllMenu = menu.findItem(R.id.menu_delete_all);
        updateMenuVisibility();
        return true;
    }

    @Override
    public final void onDestroy() {
        this.loadSubscription.unsubscribe();
        this.auxSubscription.unsubscribe();
        this.deleteSubscription.unsubscribe();
        this.deleteAllSubscription.unsubscribe();
        this.lookupSubscription.unsubscribe();
        this.saveSubscription.unsubscribe();
        this.extraSubscription.unsubscribe();
        this.folderSubscription.unsubscribe();
        this.favoritesController.listSubscription.unsubscribe();
        this.favoritesController.actionSubscription.unsubscribe();
        this.favoritesController.searchSubscription.unsubscribe();
        this.favoritesController.pathSubscription.unsubscribe();
        if (this.nativeAdLoader != null) {
            this.nativeAdLoader.release();
        }
        if (this.routeMapView != null) {
            exitRouteMap();
        }
        this.searchView.clearFocus();
        super.onDestroy();
    }

    @Override
    public final void onMapCloseClick() {
        exitRouteMap();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Delete-all names the open folder in its message when there is one, and uses a general
        // message at the top level.
        switch (menuItem.getItemId()) {
            case R.id.menu_add_search:
                // Request code 2 makes onActivityResult put the search result on the route map as
                // pendingLocation.
                startActivityForResult(new Intent(this, SearchLocationActivity.class), 2);
                return true;
            case R.id.menu_delete_all: {
                DialogLauncher builder = DialogFactory.builder();
                builder.setTitle(R.string.delete_all);
                builder.setPositiveButton(R.string.delete_all);
                builder.setNegativeButton(android.R.string.cancel);
                builder.tag = DELETE_ALL_DIALOG_TAG;
                String folderName = this.favoritesController.currentFolderName;
                if (this.favoritesController.currentFolderId == null || folderName == null) {
                    builder.setMessage(R.string.delete_all_message);
                } else {
                    builder.setMessage(getString(R.string.delete_all_folder_message, new Object[]{folderName}));
                }
                builder.showMessage(getSupportFragmentManager());
                return true;
            }
            case R.id.menu_sort:
                toggleSortMode(menuItem);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPause() {
        if (this.pendingRunnable != null) {
            this.mainHandler.removeCallbacks(this.pendingRunnable);
        }
        this.pendingRunnable = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs right away rather than being posted, and only while distance lines are shown.
        // Any earlier instance is removed first.
        if (this.userSettings.isDistanceInfoDisplayed()) {
            if (this.pendingRunnable != null) {
                this.mainHandler.removeCallbacks(this.pendingRunnable);
            }
            this.pendingRunnable = new VisibleHolderRefresher(this);
            this.pendingRunnable.run();
        }
    }

    @OnClick({2131297011})
    public void onRetryButtonClick() {
        reloadFavorites(-1);
    }

    @Override
    public final void onStartRouteClick(List list) {
        exitRouteMap();
        Coordinate coordinate = (Coordinate) list.get(0);
        if (this.pendingLocation == null || this.pendingLocation.getLatitude() != coordinate.getLatitude() || this.pendingLocation.getLongitude() != coordinate.getLongitude()) {
            this.pendingLocation = PlaceLocation.builder().setId("").setName(coordinate.getLatitude() + ", " + coordinate.getLongitude()).setAddress("").setLatitude(coordinate.getLatitude()).setLongitude(coordinate.getLongitude()).setAltitude(0.0d).setSortOrder(0).build();
            new Handler(Looper.getMainLooper()).post(new FavoritesActionRunnable(this, 0));
            this.lookupSubscription = this.elevationRepository.getElevation(this.pendingLocation.getLatitude(), this.pendingLocation.getLongitude()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new FavoritesCleanupAction(this, 0)).subscribe(new FavoritesResultHandler(this, 4), new RouteCallbacks(10));
            return;
        }
        showAddToFavoritesDialog();
    }

    @Override
    public final void onTextControlCancelClick(TextControlDialogFragment fragment) {
    }

    @Override
    public final void onTextControlSaveClick(TextControlDialogFragment fragment, Bundle bundle, String str) {
        if (ADD_TO_FAVORITES_DIALOG_TAG.equals(fragment.getTag())) {
            this.saveSubscription = this.placeLocationRepository.savePlaceLocation(this.pendingLocation.toBuilder().setName(str).build(), this.favoritesController.currentFolderId).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesResultHandler(this, 2), new FavoritesResultHandler(this, 3));
        } else if (COPY_DIALOG_TAG.equals(fragment.getTag())) {
            this.saveSubscription = this.placeLocationRepository.savePlaceLocation(((PlaceLocation) Parcels.unwrap(bundle.getParcelable(KEY_PLACE_LOCATION))).toBuilder().setName(str).build(), this.favoritesController.currentFolderId).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesResultHandler(this, 2), new FavoritesResultHandler(this, 3));
        } else if (!this.favoritesController.handleCreateFolderResult(fragment.getTag(), str)) {
            this.favoritesController.handleRenameFolderResult(bundle, fragment.getTag(), str);
        }
    }

    @Override
    public final void hideProgress() {
        this.displayedLocations.clear();
        this.allLocations.clear();
        this.adapter = null;
        reloadFavorites(-1);
    }

    @Override
    public final LinearLayout getBreadcrumbContainer() {
        return this.mBreadcrumbContainer;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }

    @Override
    public final void showProgress() {
        if (this.sortMode && this.sortMenu != null) {
            toggleSortMode(this.sortMenu);
        }
    }

    @Override
    public final void showFolders(List list, Map map) {
        BaseFolderAdapter folderAdapter = this.adapter;
        if (folderAdapter != null) {
            folderAdapter.counts = map;
            folderAdapter.setItems(list);
        }
        if (!list.isEmpty()) {
            setViewState(BetterViewAnimator.State.CONTENT);
            if (this.adapter == null) {
                setupAdapter(-1);
            }
        } else if (this.displayedLocations.isEmpty()) {
            setViewState(BetterViewAnimator.State.EMPTY);
        }
    }

    @Override
    public final void onDialogConfirm(DialogFactory dialog) {
        if (DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            Bundle bundle = dialog.arguments;
            FavoriteQueries repository = this.placeLocationRepository;
            PlaceLocation placeLocation = (PlaceLocation) Parcels.unwrap(bundle.getParcelable(KEY_PLACE_LOCATION));
            Single single = Single.create(new RxTaskAction(5, repository, placeLocation)).subscribeOn(Schedulers.io());
            this.deleteSubscription = single.map(new FolderMapper(repository.mapper, 0)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionHandler(19, this, bundle), new FavoritesResultHandler(this, 11));
        } else if (DELETE_ALL_DIALOG_TAG.equals(dialog.getTag())) {
            Completable completable = Completable.create(new RealmWriteAction(this.placeLocationRepository, this.favoritesController.currentFolderId, 4)).subscribeOn(Schedulers.io());
            this.deleteAllSubscription = completable.andThen(Completable.create(new RealmWriteAction(this.folderRepository, this.favoritesController.currentFolderId, "favorites", 1)).subscribeOn(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesCleanupAction(this, 2), new FavoritesResultHandler(this, 1));
        } else if (DELETE_SELECTED_DIALOG_TAG.equals(dialog.getTag())) {
            String[] strArr = (String[]) this.selectedLocationIds.toArray(new String[0]);
            String[] strArr2 = (String[]) this.selectedFolderIds.toArray(new String[0]);
            // An ID array that is empty is replaced by Completable.complete(), so a repository action
            // runs only for a non-empty array. The IDs are copied when the user confirms, so later
            // selection changes do not affect this delete.
            Completable locationsCompletable = strArr.length > 0 ? Completable.create(new RealmWriteAction(this.placeLocationRepository, strArr, 3)).subscribeOn(Schedulers.io()) : Completable.complete();
            Completable foldersCompletable = strArr2.length > 0 ? Completable.create(new DeleteFoldersAction(this.folderRepository, strArr2)).subscribeOn(Schedulers.io()) : Completable.complete();
            this.deleteSubscription = locationsCompletable.andThen(foldersCompletable).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesCleanupAction(this, 1), new FavoritesResultHandler(this, 11));
        } else if (!this.favoritesController.handleDeleteDialogResult(dialog.getTag(), dialog) && WIDGET_NUDGE_DIALOG_TAG.equals(dialog.getTag())) {
            WidgetNudgeHelper.requestPinWidget(this);
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_select) {
            this.searchView.clearFocus();
            Intent intent = new Intent();
            intent.putExtra(KEY_PLACE_LOCATION_IDS, (String[]) this.selectedLocationIds.toArray(new String[0]));
            intent.putExtra(KEY_SELECTED_FOLDER_IDS, (String[]) this.selectedFolderIds.toArray(new String[0]));
            setResult(-1, intent);
            finish();
        } else if (itemId == R.id.menu_select_all) {
            // when everything is already selected the selection is cleared instead
            Iterator it = this.displayedLocations.iterator();
            boolean allSelected = true;
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (!this.selectedLocationIds.contains(((PlaceLocation) it.next()).getId())) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected) {
                Iterator it2 = this.favoritesController.visibleItems.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (!this.selectedFolderIds.contains(((FolderEntity) it2.next()).getId())) {
                        allSelected = false;
                        break;
                    }
                }
            }
            if (allSelected) {
                this.selectedLocationIds.clear();
                this.selectedFolderIds.clear();
                updateSelectionUi();
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                // Only the displayed, possibly filtered, places and the visible folders are added.
                // Items hidden by a search keep their previous selection state.
                for (PlaceLocation placeLocation : (List<PlaceLocation>) this.displayedLocations) {
                    this.selectedLocationIds.add(placeLocation.getId());
                }
                for (FolderEntity folder : (List<FolderEntity>) this.favoritesController.visibleItems) {
                    this.selectedFolderIds.add(folder.getId());
                }
                updateSelectionUi();
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        return true;
    }

    @Override
    public final void clearSelectionState() {
        if (this.sortMode && this.sortMenu != null) {
            toggleSortMode(this.sortMenu);
        }
    }

    @Override
    public final int toAdapterPosition(int i) {
        BaseFolderAdapter folderAdapter = this.adapter;
        return folderAdapter != null ? folderAdapter.toAdapterPosition(i) : i;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public final void onDialogDismiss(DialogFactory dialog) {
        if (WIDGET_NUDGE_DIALOG_TAG.equals(dialog.getTag())) {
            WidgetNudgeHelper.recordNudgeDismissed(this.userSettings);
        }
    }
}
