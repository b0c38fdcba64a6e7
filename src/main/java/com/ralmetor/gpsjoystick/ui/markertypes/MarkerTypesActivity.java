/*
 * Lists the marker types and lets the user add, edit, empty or delete them, open one on a map, and
 * download custom markers. loadMarkerTypes first seeds the types on the io scheduler and then
 * queries the repository. MarkerTypesLoadedAction receives the result, and it builds the adapter
 * that shares markerTypes and selectedIds with this activity. While a map is open, mapOpen and
 * markerMapView are set together, and back or close goes to the map before the screen. Starting
 * the screen with the select-mode extra opens an action mode, and confirming it returns the chosen
 * ids as an int array.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AppSettings;
import app.ads2.NativeAdLoader;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.MarkerMapView;

import app.data.MarkerDeleteAction;
import app.data.MarkerRepository;
import app.data.SeedMarkerTypes;
import app.data.SettingKey;

import decoration.SpacingItemDecoration;

import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogListener;
import app.ui.dialogs.DialogDismissListener;

import app.ui.dialogs.DialogLauncher;


import mapevents.MapCloseListener;
import markersdialog.DownloadDialogHost;

import app.marker.MarkerTypeListener;

import markertypes.DeleteRefreshAction;
import markertypes.MarkerTypeUpdateAction;
import markertypes.MarkerTypesActionListener;
import markertypes.MarkerTypesErrorAction;
import markertypes.NativeAdListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import org.parceler.Parcels;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;


public class MarkerTypesActivity extends BaseActivity implements ActionMode.Callback,
        MarkerTypesActionListener, MarkerMapView.OnActionListener, MapCloseListener, MarkerTypeListener,
        DialogListener, DialogDismissListener, DownloadDialogHost {

    /**
     * Every extra key and dialog tag is the class name plus a suffix, so it cannot clash with keys
     * built the same way by other classes.
     */
    public static final String EXTRA_MARKER_TYPE =
            MarkerTypesActivity.class.getName().concat(".markerType");

    public static final String EXTRA_POSITION =
            MarkerTypesActivity.class.getName().concat(".position");

    /**
     * Only the presence of this extra turns on select mode; its int value goes into
     * selectedPosition.
     */
    public static final String EXTRA_SELECT_MODE =
            MarkerTypesActivity.class.getName().concat(".selectMode");

    public static final String EXTRA_MARKER_TYPE_IDS =
            MarkerTypesActivity.class.getName().concat(".markerTypeIds");

    public static final String DELETE_DIALOG_TAG =
            MarkerTypesActivity.class.getName().concat(".deleteDialog");

    public static final String MARKER_TYPE_DIALOG_TAG =
            MarkerTypesActivity.class.getName().concat(".markerTypeDialog");

    public static final String DOWNLOAD_DIALOG_TAG =
            MarkerTypesActivity.class.getName().concat(".downloadCustomMarkersDialog");

    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    @BindView(R.id.marker_types_list)
    RecyclerView mMarkerTypesList;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    /**
     * Both are filled from App.settings in initDependencies.
     */
    public MarkerRepository presenter;
    public AppSettings dataManager;
    /**
     * The adapter stays null until the first load succeeds, and every later successful load
     * replaces it.
     */
    public MarkerTypesAdapter adapter;
    public NativeAdLoader nativeAdLoader;
    /**
     * True from the moment a card's add button opens a MarkerMapView until onMapCloseClick removes
     * it.
     */
    public boolean mapOpen;
    /**
     * Both subscriptions start already unsubscribed, so the later unsubscribe() calls never need a
     * null check.
     */
    public Subscription loadSubscription = Subscriptions.unsubscribed();
    public Subscription deleteSubscription = Subscriptions.unsubscribed();
    /**
     * MarkerTypesLoadedAction swaps in the loaded list, and the adapter holds that same instance.
     * Changes made here through set or add therefore show once the adapter is notified.
     */
    public List<MarkerType> markerTypes = new ArrayList<>();

    public MarkerMapView markerMapView;
    public ActionMode actionMode;
    /**
     * Holds marker type ids, not positions, and the adapter reads this same set to highlight
     * selected cards.
     */
    public final HashSet<Integer> selectedIds = new HashSet<>();
    public MenuItem selectMenuItem;
    /**
     * -1 means the screen was not opened in select mode. Any other value makes the end of the
     * action mode finish the activity.
     */
    public int selectedPosition = -1;
    public MenuItem downloadMenuItem;

    @Override
    public final void initDependencies() {
        presenter = App.settings.getMarkerRepository();
        dataManager = App.settings.getAppSettings();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_marker;
    }

    @Override
    public final void setupViews(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.markers);

        mMarkerTypesList.setHasFixedSize(true);
        mMarkerTypesList.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.card_view_margin), ContextCompat.getColor(this, android.R.color.transparent)));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMarkerTypesList.setLayoutManager(layoutManager);

        // A native ad is loaded only when getTier() returns 1, no rewarded ad-free period is
        // active, and the ad size setting is not "none" (it defaults to "small"). The load runs
        // alongside the list load, and MarkerTypesLoadedAction uses whatever ad the loader already
        // holds when the list arrives.
        loadMarkerTypes();
        if (app.state.UserTierResolver.getTier() == 1 && !dataManager.isRewardedAdFreeActive()
                && !"none".equals((String) dataManager.prefs.get(SettingKey.NATIVE_AD_SIZE, "small"))) {
            nativeAdLoader = new NativeAdLoader(this, dataManager, App.settings.getAdConfigRepository());
            nativeAdLoader.load(new NativeAdListener(this));
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        // The screen opens in select mode only when the extra is present. The action mode then
        // hides the add button and the ad row.
        if (intent != null && intent.hasExtra(EXTRA_SELECT_MODE)) {
            selectedPosition = intent.getIntExtra(EXTRA_SELECT_MODE, -1);
            startSupportActionMode(this);
        }
    }

    public final void loadMarkerTypes() {
        showViewState(BetterViewAnimator.State.LOADING);
        // delaySubscription subscribes to the repository query only after seeding completes, so
        // the first query already sees the seeded types. The previous load is cancelled first, so
        // a retry cannot deliver twice. Errors go to MarkerTypesErrorAction with code 1, while the
        // delete paths use 0.
        Completable seedCompletable = Completable.fromAction(new SeedMarkerTypes(presenter)).subscribeOn(Schedulers.io());
        Single single = presenter.getMarkerTypes();
        Observable observable = seedCompletable.toObservable();
        Single delayed = single.delaySubscription(observable);
        loadSubscription.unsubscribe();
        loadSubscription = delayed
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MarkerTypesLoadedAction(this),
                        new MarkerTypesErrorAction(this, 1));
    }

    public final void showViewState(BetterViewAnimator.State state) {
        // Each state shows one child of the animator. A state with no case here leaves the current
        // child showing.
        switch (state) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;

            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;

            case ERROR:
                mViewAnimator.setDisplayedChildId(R.id.view_error_layout);
                break;
        }
    }

    public final void updateSelectionCount() {
        if (actionMode != null) {
            // The menu item that returns the selection is disabled while nothing is selected.
            actionMode.setTitle(getString(R.string.number_selected, selectedIds.size()));
            if (selectMenuItem != null) {
                selectMenuItem.setEnabled(!selectedIds.isEmpty());
            }
        }
    }

    @Override
    public final void onQueryChanged(String query) {
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        DialogLauncher launcher = MarkerTypeDialogFragment.createArguments();
        launcher.tag = MARKER_TYPE_DIALOG_TAG;
        launcher.show(getSupportFragmentManager());
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClick() {
        loadMarkerTypes();
    }

    /**
     * The downloaded markers change the types' counts, so the list is loaded again.
     */
    @Override
    public final void onMarkersDownloaded() {
        loadMarkerTypes();
    }

    @Override
    public final void onMarkerTypeSelected(MarkerType markerType, int position) {
        // Position -1 stands for a new type, which is appended to the list. For example, with the
        // ad shown and three types, the new index 3 is inserted at row 4. Any other position
        // replaces that entry in place and refreshes its row.
        if (position == -1) {
            markerTypes.add(markerType);
            adapter.notifyItemInserted(adapter.toItemPosition(markerTypes.size() - 1));
            // Decorations are recomputed so that spacing is right for the inserted row.
            mMarkerTypesList.invalidateItemDecorations();
        } else {
            markerTypes.set(position, markerType);
            adapter.notifyItemChanged(adapter.toItemPosition(position));
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The adapter checks this field, so while it is set, cards rebind in select style and
        // isAdShown reports false.
        this.actionMode = actionMode;
        mAddButton.hide();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_marker_select, menu);
        selectMenuItem = menu.findItem(R.id.menu_select);
        updateSelectionCount();
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_select:
                // The ids are copied in the set's iteration order, which carries no meaning.
                int[] idArray = new int[selectedIds.size()];
                int i = 0;
                for (int id : selectedIds) {
                    idArray[i++] = id;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_MARKER_TYPE_IDS, idArray));
                finish();
                break;
        }
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        mAddButton.show();
        // In select mode, closing the action mode also closes the screen. The result is left as it
        // was: RESULT_OK with ids if menu_select set it, and the framework's RESULT_CANCELED
        // otherwise.
        if (selectedPosition != -1) {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open map instead of leaving the screen.
        if (mapOpen) {
            if (mapOpen && markerMapView != null) {
                markerMapView.onClose();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_marker_types, menu);
        // Kept so the map can hide the download item. It is null until the options menu has been
        // created.
        downloadMenuItem = menu.findItem(R.id.menu_download);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            new CustomMarkersDownloadDialogFragment().show(getSupportFragmentManager(), DOWNLOAD_DIALOG_TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Pending loads and deletes are cancelled here, so their callbacks cannot touch views
        // after the activity is destroyed.
        loadSubscription.unsubscribe();
        deleteSubscription.unsubscribe();
        if (nativeAdLoader != null) {
            nativeAdLoader.release();
        }
        super.onDestroy();
    }

    @Override
    public final void closeMapOrFinish() {
        // Does the same as back, except that it calls finish() directly when no map is open.
        if (mapOpen) {
            if (mapOpen && markerMapView != null) {
                markerMapView.onClose();
            }
        } else {
            finish();
        }
    }

    @Override
    public final FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public final void onMapCloseClick(MarkerType updatedMarkerType, int position) {
        // The map hands back the type with its changes. The entry at this list index is replaced,
        // and its adapter row is refreshed.
        markerTypes.set(position, updatedMarkerType);
        adapter.notifyItemChanged(adapter.toItemPosition(position));

        mapOpen = false;
        // Any exception during teardown is swallowed, and markerMapView is nulled in every case,
        // so the next card tap can build a fresh map.
        try {
            if (markerMapView != null) {
                markerMapView.setVisibility(View.GONE);
                markerMapView.onDestroy();
                mContentLayout.removeView(markerMapView);
            }
        } catch (Exception ignored) {
        } finally {
            markerMapView = null;
        }
        mAddButton.show();
        // This assumes the options menu was created before the map was opened.
        downloadMenuItem.setVisible(true);
        getToolbar().setTitle(R.string.markers);
    }

    @Override
    public final void onDialogConfirm(DialogFactory dialog) {
        // Only the delete confirmation is handled. Its arguments carry the parceled type and its
        // list index.
        if (DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            Bundle arguments = dialog.args;
            MarkerType markerType = (MarkerType) Parcels.unwrap(Objects.requireNonNull(arguments.getParcelable(EXTRA_MARKER_TYPE)));
            int position = arguments.getInt(EXTRA_POSITION);
            // The marker types with ids 1 and 2 are only emptied, never removed.
            if (markerType.getId() == 1 || markerType.getId() == 2) {
                // Ids 1 and 2 run MarkerDeleteAction with 0 and then update their row in place
                // through MarkerTypeUpdateAction. Every other id runs it with 1, and
                // DeleteRefreshAction gets the position afterwards.
                deleteSubscription = Completable.create(new MarkerDeleteAction(presenter, markerType, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MarkerTypeUpdateAction(this, markerType, position),
                                new MarkerTypesErrorAction(this, 0));
            } else {
                deleteSubscription = Completable.create(new MarkerDeleteAction(presenter, markerType, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeleteRefreshAction(this, position, 0),
                                new MarkerTypesErrorAction(this, 0));
            }
        }
    }

    @Override
    public final void onDialogDismiss(DialogFactory dialog) {
    }
}
