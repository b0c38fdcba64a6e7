/*
 * Lets the user pick which saved favorites and routes an app widget shows, keeps them in one
 * ordered list behind a RecyclerView, and stores the choice in settings under the widget id. The
 * activity reads the widget id from its launch intent and finishes at once if it is missing.
 * Otherwise it builds either a flat list or a grouped list, which has a header and an empty
 * placeholder for each section. Picks from the favorites and routes screens arrive in
 * onActivityResult and go through addFavorites or addRoutes, which skip duplicates and enforce an
 * item cap. Every change calls saveWidgetItems, which writes the keys and asks WidgetUpdater to
 * refresh. Collapsing a section moves its rows into hiddenFavorites or hiddenRoutes, so counting,
 * saving and rebuilding read both the visible list and those side lists.
 */
package com.ralmetor.gpsjoystick.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.library.version.MigrationHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.model.TextItem;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.common.ExportListAdapter;
import com.ralmetor.gpsjoystick.ui.dialog.ProFeatureGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import combine.ResultCombiner;

import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.SettingKey;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.SelectDialogListener;

import app.folders.FolderListHost;

import app.util3.RouteCallbacks;

import app.model.FolderItem;
import app.model.HeaderItemBuilder;
import app.model.HeaderItemImpl;
import app.model.GeoLocationBuilder;
import app.model.GeoLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Single;


import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.gpx.task.FetchTask;
import app.ui.handlers.ArrayConverterAdapter;
import app.ui.handlers.ArrayFunctionAdapter;

import app.ads2.AnalyticsLogger;
import app.ads2.AppSettings;


import rx.subscriptions.CompositeSubscription;

import app.widget.ProGateResult;
import app.widget.WidgetConfigSubscriber;
import app.widget.WidgetRouteTouchCallback;
import app.widget.WidgetUi;
import app.widget.WidgetUpdater;

public class WidgetConfigActivity extends BaseActivity implements SelectDialogListener, FolderListHost {

    public static final String ADD_DIALOG_TAG = WidgetConfigActivity.class.getName() + ".addDialog";
    public static final String ITEM_CAP_GATE_TAG = WidgetConfigActivity.class.getName() + ".itemCapGate";

    /**
     * Stays INVALID_APPWIDGET_ID until init reads a real id. getLayoutId and setupViews check it
     * and bail out while it is still invalid.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @BindView(R.id.config_list)
    RecyclerView mConfigList;
    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    public ExportListAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    public AppSettings widgetStore;
    public AnalyticsLogger analytics;
    public FavoriteQueries favoritesRepository;
    public FolderRepository routesRepository;
    public FolderRepository2 imageResolver;
    public boolean hasChanges;

    /**
     * Mixed list shown by the adapter. It can hold PlaceLocation and Route entries, and in grouped
     * mode also the two header objects and the two placeholder items. Headers and placeholders are
     * found by reference through indexOfItem.
     */
    public ArrayList items;
    public HeaderItemImpl favoritesHeader;
    public HeaderItemImpl routesHeader;
    public GeoLocation emptyFavoritesItem;
    public GeoLocation emptyRoutesItem;
    public boolean favoritesCollapsed;
    public boolean routesCollapsed;
    // Items taken out of the list while their section is collapsed
    public final ArrayList hiddenFavorites = new ArrayList<>();
    /**
     * Keeps collapsed routes in their original order. It is emptied again when the section
     * expands.
     */
    public final ArrayList hiddenRoutes = new ArrayList<>();
    /**
     * True when WidgetUi.isNightMode() and the per-widget grouped setting are both on. It selects
     * the header-and-section layout for every list operation.
     */
    public boolean isProWidget;
    /**
     * Null means not set yet. loadWidgetItems does nothing until both this and routesLoaded are
     * non-null.
     */
    public Boolean favoritesLoaded;
    public Boolean routesLoaded;

    @Override
    public final int getLayoutId() {
        // Gives 0 instead of the real layout when no valid widget id is set. setupViews returns
        // early in the same case.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return 0;
        }
        return R.layout.activity_widget_config;
    }

    @Override
    public final void init() {
        // Marks the result as cancelled up front. If the user leaves without changes, the widget
        // host gets a cancellation. finish switches the result to RESULT_OK only when hasChanges
        // is set.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a widget id there is nothing to configure. hasChanges is still false here, so
        // finish keeps the cancelled result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        widgetStore = App.settings.getAppSettings();
        analytics = App.settings.getAnalyticsLogger();
        favoritesRepository = App.settings.getFavoriteQueries();
        routesRepository = App.settings.getFolderRepository();
        imageResolver = App.settings.getFolderRepository();
        // Both conditions must hold for the grouped layout. onResume checks the same expression
        // again and rebuilds the list if the answer has changed.
        isProWidget = WidgetUi.isNightMode() && widgetStore.isWidgetGroupedByType(appWidgetId);
    }

    @Override
    public final void setupViews(Bundle savedInstanceState) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }

        getSupportActionBar().setTitle(R.string.widget_config_title);

        Button openApp = findViewById(R.id.open_app_button);
        openApp.setOnClickListener(v -> {
            startActivity(new Intent(WidgetConfigActivity.this, com.ralmetor.gpsjoystick.ui.main.MainActivity.class));
        });

        // Flat mode starts with an empty list. Grouped mode starts as favorites header, favorites
        // placeholder, routes header, routes placeholder, and the other methods rely on that
        // order.
        items = new ArrayList<>();
        if (isProWidget) {
            HeaderItemBuilder favoritesHeaderBuilder = HeaderItem.builder();
            favoritesHeaderBuilder.setName(getString(R.string.favorites));
            favoritesHeader = favoritesHeaderBuilder.build();
            HeaderItemBuilder routesHeaderBuilder = HeaderItem.builder();
            routesHeaderBuilder.setName(getString(R.string.routes));
            routesHeader = routesHeaderBuilder.build();
            GeoLocationBuilder emptyFavoritesBuilder = TextItem.builder();
            emptyFavoritesBuilder.setName(getString(R.string.export_empty_item));
            emptyFavoritesItem = emptyFavoritesBuilder.build();
            GeoLocationBuilder emptyRoutesBuilder = TextItem.builder();
            emptyRoutesBuilder.setName(getString(R.string.export_empty_item));
            emptyRoutesItem = emptyRoutesBuilder.build();

            items.add(favoritesHeader);
            items.add(emptyFavoritesItem);
            items.add(routesHeader);
            items.add(emptyRoutesItem);
        }
        adapter = new ExportListAdapter(this, items);
        adapter.listener = this;
        adapter.editable = true;
        mConfigList.setLayoutManager(new LinearLayoutManager(this));
        mConfigList.setAdapter(adapter);

        // The touch helper runs drags for the list. applyLayoutManager starts a drag for a given
        // row.
        WidgetRouteTouchCallback touchHelperCallback = new WidgetRouteTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mConfigList);

        // Loads the stored favorites and routes in the background and hands the results to
        // WidgetConfigSubscriber on the main thread. Each subscription goes into the composite so
        // onDestroy can cancel it.
        subscriptions.add(favoritesRepository.getPlaceLocations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WidgetConfigSubscriber(this, 3), new WidgetConfigSubscriber(this, 4)));
        subscriptions.add(routesRepository.loadSortedFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WidgetConfigSubscriber(this, 5), new WidgetConfigSubscriber(this, 6)));
    }

    @Override
    public final void onItemSelected(final SelectDialogFragment dialog, int position, Bundle extras) {
        // Position 1 opens the favorites picker with request code 0. Position 2 opens the routes
        // picker with request code 1. Any other position is ignored.
        switch (position) {
            case 1:
                startActivityForResult(new Intent(this, FavoritesActivity.class)
                        .putExtra(FavoritesActivity.KEY_SELECT_MODE, true), 0);
                return;
            case 2:
                startActivityForResult(new Intent(this, RoutesActivity.class)
                        .putExtra(RoutesActivity.SELECT_MODE_KEY, true), 1);
                return;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the favorites picker started from onItemSelected. Its result is used
        // only with RESULT_OK and when the place ids extra is present.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data.hasExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS)) {
                // FetchTask runs on the io scheduler with the picked ids and folder ids. flatMap
                // then loads the matching items, and the result is delivered on the main thread.
                subscriptions.add(Single.fromCallable(new FetchTask(
                                data.getStringArrayExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS),
                                data.getStringArrayExtra(FavoritesActivity.KEY_SELECTED_FOLDER_IDS),
                                imageResolver,
                                new ArrayConverterAdapter(favoritesRepository), 2)).subscribeOn(Schedulers.io())
                        .flatMap(new ArrayConverterAdapter(favoritesRepository))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WidgetConfigSubscriber(this, 0), new RouteCallbacks(13)));
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 is the routes picker. It follows the same pipeline as favorites,
            // using the routes repository and the route id extras.
            if (data.hasExtra(RoutesActivity.ROUTE_IDS_KEY)) {
                subscriptions.add(Single.fromCallable(new FetchTask(
                                data.getStringArrayExtra(RoutesActivity.ROUTE_IDS_KEY),
                                data.getStringArrayExtra(RoutesActivity.SELECTED_FOLDER_IDS_KEY),
                                imageResolver,
                                new ArrayFunctionAdapter(routesRepository), 2)).subscribeOn(Schedulers.io())
                        .flatMap(new ArrayFunctionAdapter(routesRepository))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WidgetConfigSubscriber(this, 2), new RouteCallbacks(14)));
            }
        } else {
            // Results for other request codes, or without RESULT_OK, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inserts the picked favorites at the end of the favorites section, or at the end of a flat
     * list. It skips ids already present and stops once the total reaches the cap: 100 when
     * WidgetUi.isNightMode() is true, otherwise 3. With a cap of 3, two existing items and three
     * new picks, the first pick is inserted, the second finds 3 >= 3, and the loop stops with
     * capReached set.
     */
    public static void addFavorites(WidgetConfigActivity activity, List favorites) {
        if (activity.isProWidget) {
            // Expands the section first so its rows are back in items. That lets favoritesEndIndex
            // find the real section end and lets containsItem see every existing favorite.
            if (activity.favoritesCollapsed) {
                activity.toggleFavoritesCollapsed();
            }
            // An empty section shows a placeholder row, which is removed before real rows are
            // inserted.
            if (activity.countFavorites() == 0) {
                int emptyIdx = activity.indexOfItem(activity.emptyFavoritesItem);
                if (emptyIdx > -1) {
                    activity.items.remove(emptyIdx);
                    activity.adapter.notifyItemRemoved(emptyIdx);
                }
            }
        }
        int insertIdx = activity.isProWidget ? activity.favoritesEndIndex() : activity.items.size();
        int added = 0;
        boolean capReached = false;
        for (Object item : favorites) {
            if (activity.containsItem(item)) {
                continue;
            }
            // The total is checked again before each insert, so a batch can stop partway through.
            if (activity.countFavorites() + activity.countRoutes() >= (WidgetUi.isNightMode() ? 100 : 3)) {
                capReached = true;
                break;
            }
            activity.items.add(insertIdx, item);
            activity.adapter.notifyItemInserted(insertIdx);
            // Advancing the index keeps the picked items in the order they were delivered.
            insertIdx++;
            added++;
        }
        activity.showCapMessage(capReached);
        if (added > 0) {
            if (activity.isProWidget) {
                // The favorites header is refreshed because getHeaderPosition reports that
                // section's count.
                activity.adapter.notifyItemChanged(activity.indexOfItem(activity.favoritesHeader));
            }
            activity.saveWidgetItems();
            activity.hasChanges = true;
        } else if (activity.isProWidget && activity.countFavorites() == 0) {
            int headerIdx = activity.indexOfItem(activity.favoritesHeader);
            if (headerIdx > -1) {
                activity.items.add(headerIdx + 1, activity.emptyFavoritesItem);
                activity.adapter.notifyItemInserted(headerIdx + 1);
            }
        }
    }

    /**
     * Same steps as addFavorites, applied to the routes section and its placeholder. The cap is
     * shared, because it counts favorites plus routes.
     */
    public static void addRoutes(WidgetConfigActivity activity, List routes) {
        if (activity.isProWidget) {
            if (activity.routesCollapsed) {
                activity.toggleRoutesCollapsed();
            }
            if (activity.countRoutes() == 0) {
                int emptyIdx = activity.indexOfItem(activity.emptyRoutesItem);
                if (emptyIdx > -1) {
                    activity.items.remove(emptyIdx);
                    activity.adapter.notifyItemRemoved(emptyIdx);
                }
            }
        }
        // In grouped mode routes go after the last route or placeholder. In flat mode they go at
        // the very end of the list.
        int insertIdx = activity.isProWidget ? activity.routesEndIndex() : activity.items.size();
        int added = 0;
        boolean capReached = false;
        for (Object item : routes) {
            if (activity.containsItem(item)) {
                continue;
            }
            if (activity.countFavorites() + activity.countRoutes() >= (WidgetUi.isNightMode() ? 100 : 3)) {
                capReached = true;
                break;
            }
            activity.items.add(insertIdx, item);
            activity.adapter.notifyItemInserted(insertIdx);
            insertIdx++;
            added++;
        }
        activity.showCapMessage(capReached);
        if (added > 0) {
            if (activity.isProWidget) {
                activity.adapter.notifyItemChanged(activity.indexOfItem(activity.routesHeader));
            }
            activity.saveWidgetItems();
            activity.hasChanges = true;
        } else if (activity.isProWidget && activity.countRoutes() == 0) {
            int headerIdx = activity.indexOfItem(activity.routesHeader);
            if (headerIdx > -1) {
                activity.items.add(headerIdx + 1, activity.emptyRoutesItem);
                activity.adapter.notifyItemInserted(headerIdx + 1);
            }
        }
    }

    /**
     * Matches by id within the same type, so a favorite and a route with equal ids do not count as
     * duplicates. Only the visible items list is searched.
     */
    public final boolean containsItem(Object item) {
        for (Object existing : items) {
            if (item instanceof PlaceLocation && existing instanceof PlaceLocation
                    && ((PlaceLocation) item).getId().equals(((PlaceLocation) existing).getId())) {
                return true;
            }
            if (item instanceof Route && existing instanceof Route
                    && ((Route) item).getId().equals(((Route) existing).getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void removeItemAt(int position) {
        // Out-of-range positions are ignored and do nothing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object removed = items.remove(position);
        adapter.notifyItemRemoved(position);
        // In grouped mode, removing the last item of a section puts its placeholder back under the
        // header. The header is then refreshed so its count changes.
        if (isProWidget) {
            if (removed instanceof PlaceLocation) {
                if (countFavorites() == 0) {
                    int headerIdx = indexOfItem(favoritesHeader);
                    if (headerIdx > -1) {
                        items.add(headerIdx + 1, emptyFavoritesItem);
                        adapter.notifyItemInserted(headerIdx + 1);
                    }
                }
                adapter.notifyItemChanged(indexOfItem(favoritesHeader));
            } else if (removed instanceof Route) {
                if (countRoutes() == 0) {
                    int headerIdx = indexOfItem(routesHeader);
                    if (headerIdx > -1) {
                        items.add(headerIdx + 1, emptyRoutesItem);
                        adapter.notifyItemInserted(headerIdx + 1);
                    }
                }
                adapter.notifyItemChanged(indexOfItem(routesHeader));
            }
        }
        // Every removal is saved at once and marks the session as changed for finish.
        saveWidgetItems();
        hasChanges = true;
    }

    /**
     * Does nothing unless the cap was hit. When WidgetUi.isNightMode() is true it shows a toast
     * naming the limit of 100. Otherwise it logs a widget_item_cap_hit event with the current
     * count and shows the gate dialog with the limit of 3.
     */
    public final void showCapMessage(boolean capReached) {
        if (!capReached) {
            return;
        }
        if (WidgetUi.isNightMode()) {
            Toast.makeText(this, getString(R.string.widget_max_items_reached,
                    WidgetUi.isNightMode() ? 100 : 3), Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("count", countFavorites() + countRoutes());
            analytics.analytics.logEvent(bundle, "widget_item_cap_hit");
            ProFeatureGateDialogFragment.newInstance(
                    getString(R.string.widget_pro_gate_item_cap_message, 3),
                    "widget_item_cap",
                    "widget_item_cap"
            ).show(getSupportFragmentManager(), ITEM_CAP_GATE_TAG);
        }
    }

    // Stores the widget's items as a comma-separated list of "fav:<id>" and "route:<id>" keys
    public final void saveWidgetItems() {
        StringBuilder sb = new StringBuilder();
        // Grouped mode walks items in display order. When it reaches the routes header, any
        // collapsed favorites are written first, since they belong between the two headers.
        // Collapsed routes are written after the loop because routes are last. For example, items
        // [favorites header, routes header, R1] with hidden favorites [F1, F2] save as
        // fav:F1,fav:F2,route:R1 (using each item's id).
        if (isProWidget) {
            for (Object item : items) {
                if (item instanceof PlaceLocation) {
                    appendItemKey(sb, item);
                } else if (item == favoritesHeader) {
                    continue;
                } else if (item == routesHeader) {
                    for (Object hidden : hiddenFavorites) {
                        if (hidden instanceof PlaceLocation) {
                            appendItemKey(sb, hidden);
                        }
                    }
                } else if (item instanceof Route) {
                    appendItemKey(sb, item);
                }
            }
            for (Object hidden : hiddenRoutes) {
                if (hidden instanceof Route) {
                    appendItemKey(sb, hidden);
                }
            }
        } else {
            for (Object item : items) {
                if (item instanceof PlaceLocation || item instanceof Route) {
                    appendItemKey(sb, item);
                }
            }
        }
        // Saves under the WIDGET_ITEMS key for this widget id as a string, then starts a widget
        // refresh so the widget shows the new list.
        widgetStore.prefs.put(SettingKey.WIDGET_ITEMS, String.valueOf(appWidgetId), sb.toString());
        WidgetUpdater.launchRefresh(appWidgetId, this);
    }

    public static void appendItemKey(StringBuilder sb, Object item) {
        // Adds a comma only between entries, so the string has no leading or trailing separator.
        if (sb.length() > 0) {
            sb.append(",");
        }
        if (item instanceof PlaceLocation) {
            sb.append("fav:").append(((PlaceLocation) item).getId());
        } else if (item instanceof Route) {
            sb.append("route:").append(((Route) item).getId());
        }
    }

    /**
     * Scans backward from just before the routes header down to the favorites header. It returns
     * the slot after the last favorite or favorites placeholder. For [favorites header, A, B,
     * routes header], start is 0, end is 3, B is found at index 2, and the result is 3. An empty
     * section gives start + 1.
     */
    public final int favoritesEndIndex() {
        int start = indexOfItem(favoritesHeader);
        int end = indexOfItem(routesHeader);
        for (int i = end - 1; i > start; i--) {
            if (items.get(i) instanceof PlaceLocation || items.get(i) == emptyFavoritesItem) {
                return i + 1;
            }
        }
        return start + 1;
    }

    /**
     * Same backward scan, starting from the end of the list because the routes section is last.
     */
    public final int routesEndIndex() {
        int start = indexOfItem(routesHeader);
        for (int i = items.size() - 1; i > start; i--) {
            if (items.get(i) instanceof Route || items.get(i) == emptyRoutesItem) {
                return i + 1;
            }
        }
        return start + 1;
    }

    /**
     * Compares by reference, so it finds the exact header or placeholder object held in the fields
     * rather than an equal-looking item.
     */
    public final int indexOfItem(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getHeaderPosition(HeaderItem headerItem) {
        // Gives the item count of the header's section in grouped mode, and 0 in flat mode. Any
        // header other than favoritesHeader is treated as the routes header.
        if (!isProWidget) {
            return 0;
        }
        return headerItem == favoritesHeader ? countFavorites() : countRoutes();
    }

    @Override
    public final int getHeaderSpan(HeaderItem headerItem) {
        // Shows a down arrow for a collapsed section and an up arrow for an expanded one.
        if (headerItem == favoritesHeader ? favoritesCollapsed : routesCollapsed) {
            return R.drawable.ic_keyboard_arrow_down_primary;
        }
        return R.drawable.ic_keyboard_arrow_up_primary;
    }

    @Override
    public final void onItemClick(FolderItem item) {
    }

    @Override
    public final void onItemAttached(FolderItem item) {
    }

    @Override
    public final void collapseHeader(HeaderItem headerItem) {
        // Headers exist only in grouped mode, so this does nothing in flat mode.
        if (!isProWidget) {
            return;
        }
        if (headerItem == favoritesHeader) {
            toggleFavoritesCollapsed();
        } else {
            toggleRoutesCollapsed();
        }
    }

    /**
     * Collapsing walks backward from the section end and inserts each row at index 0 of
     * hiddenFavorites, which keeps the original order. With the header at 0 and A, B at 1 and 2,
     * the hidden list becomes [A, B] and range (1, 2) is reported removed. Expanding reinserts
     * them under the header and clears the list only after its size has been reported.
     */
    public final void toggleFavoritesCollapsed() {
        int headerIdx = indexOfItem(favoritesHeader);
        if (favoritesCollapsed) {
            favoritesCollapsed = false;
            items.addAll(headerIdx + 1, hiddenFavorites);
            // This must come before clear, because the inserted-range size is read from
            // hiddenFavorites.
            adapter.notifyItemRangeInserted(headerIdx + 1, hiddenFavorites.size());
            hiddenFavorites.clear();
        } else {
            favoritesCollapsed = true;
            int start = headerIdx + 1;
            int end = favoritesEndIndex();
            for (int i = end - 1; i >= start; i--) {
                hiddenFavorites.add(0, items.get(i));
                items.remove(i);
            }
            adapter.notifyItemRangeRemoved(start, end - start);
        }
        // Refreshes the header so getHeaderSpan can switch its arrow.
        adapter.notifyItemChanged(headerIdx);
    }

    /**
     * Mirror of toggleFavoritesCollapsed for the routes section, using routesEndIndex and
     * hiddenRoutes.
     */
    public final void toggleRoutesCollapsed() {
        int headerIdx = indexOfItem(routesHeader);
        if (routesCollapsed) {
            routesCollapsed = false;
            items.addAll(headerIdx + 1, hiddenRoutes);
            adapter.notifyItemRangeInserted(headerIdx + 1, hiddenRoutes.size());
            hiddenRoutes.clear();
        } else {
            routesCollapsed = true;
            int start = headerIdx + 1;
            int end = routesEndIndex();
            for (int i = end - 1; i >= start; i--) {
                hiddenRoutes.add(0, items.get(i));
                items.remove(i);
            }
            adapter.notifyItemRangeRemoved(start, end - start);
        }
        adapter.notifyItemChanged(headerIdx);
    }

    /**
     * While favorites are collapsed, the count comes from the hidden list. A list that holds only
     * the placeholder counts as 0. Otherwise it counts PlaceLocation entries in items, which is
     * also how flat mode counts.
     */
    public final int countFavorites() {
        if (isProWidget && favoritesCollapsed) {
            return hiddenFavorites.isEmpty() || hiddenFavorites.get(0) == emptyFavoritesItem
                    ? 0 : hiddenFavorites.size();
        }
        int count = 0;
        for (Object item : items) {
            if (item instanceof PlaceLocation) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same rule as countFavorites, applied to routes and the routes placeholder.
     */
    public final int countRoutes() {
        if (isProWidget && routesCollapsed) {
            return hiddenRoutes.isEmpty() || hiddenRoutes.get(0) == emptyRoutesItem
                    ? 0 : hiddenRoutes.size();
        }
        int count = 0;
        for (Object item : items) {
            if (item instanceof Route) {
                count++;
            }
        }
        return count;
    }

    public final void loadWidgetItems() {
        // Waits until both loaded flags are set, so it can be called after either load finishes
        // and runs only once both have arrived.
        if (favoritesLoaded == null || routesLoaded == null) {
            return;
        }
        // If both flags are false, the list and add button are replaced by the empty layout, and
        // saved keys are not read.
        if (!favoritesLoaded && !routesLoaded) {
            mConfigList.setVisibility(View.GONE);
            mAddButton.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A missing or empty saved string means no items were stored for this widget, so the list
        // stays as it is.
        String saved = (String) widgetStore.prefs.get(SettingKey.WIDGET_ITEMS, String.valueOf(appWidgetId), "");
        if (saved == null || saved.isEmpty()) {
            return;
        }
        String[] entries = saved.split(",");
        ArrayList favoriteIds = new ArrayList<>();
        ArrayList routeIds = new ArrayList<>();
        final ArrayList orderKeys = new ArrayList<>();
        // Splits the keys by prefix and strips it: 4 characters for "fav:" and 6 for "route:". For
        // example, "fav:12, route:7" gives favorite ids [12], route ids [7], and order keys
        // [fav:12, route:7]. Entries with any other prefix are dropped.
        for (String entry : entries) {
            String trimmed = entry.trim();
            if (trimmed.startsWith("fav:")) {
                String id = trimmed.substring(4);
                favoriteIds.add(id);
                orderKeys.add(trimmed);
            } else if (trimmed.startsWith("route:")) {
                String id = trimmed.substring(6);
                routeIds.add(id);
                orderKeys.add(trimmed);
            }
        }
        // Grouped mode loads each type on its own, because each result goes into its own section
        // and cross-type order does not matter there.
        if (isProWidget) {
            if (!favoriteIds.isEmpty()) {
                subscriptions.add(favoritesRepository.loadFavoritesByIds((String[]) favoriteIds.toArray(new String[0]))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WidgetConfigSubscriber(this, 0), new RouteCallbacks(15)));
            }
            if (!routeIds.isEmpty()) {
                subscriptions.add(routesRepository.loadRoutesByIds((String[]) routeIds.toArray(new String[0]))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WidgetConfigSubscriber(this, 2), new RouteCallbacks(11)));
            }
            return;
        }
        // An empty id list is replaced by a Single of an empty list, so the zip below still gets
        // one value from each source.
        Single favoritesSingle = favoriteIds.isEmpty()
                ? Single.just(Collections.emptyList())
                : favoritesRepository.loadFavoritesByIds((String[]) favoriteIds.toArray(new String[0]));
        Single routesSingle = routeIds.isEmpty()
                ? Single.just(Collections.emptyList())
                : routesRepository.loadRoutesByIds((String[]) routeIds.toArray(new String[0]));
        // The combiner receives the saved key order. The zipped favorites and routes results are
        // passed to it through MigrationHelper.
        ResultCombiner combiner = new ResultCombiner(orderKeys, 7);
        Single[] zipSources = new Single[]{ favoritesSingle, routesSingle };
        MigrationHelper zipFunction = new MigrationHelper(combiner, 22);
        Single zip = Single.zip((List) Arrays.asList(zipSources), zipFunction);
        subscriptions.add(zip
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WidgetConfigSubscriber(this, 1), new RouteCallbacks(12)));
    }

    @Override
    public final void applyLayoutManager(RecyclerView.ViewHolder holder) {
        // Starts a drag on the given row through the touch helper attached in setupViews.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public final int findPosition(Object item) {
        return 0;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_widget_config, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            Intent intent = new Intent(this, WidgetSettingsActivity.class);
            // Passes the widget id so the settings screen edits this widget. onResume checks
            // afterwards whether the grouped setting changed.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void finish() {
        // Only a session with changes reports success. The count includes rows hidden by collapsed
        // sections, so the widget_configured event covers every configured item.
        if (hasChanges) {
            int count = 0;
            for (Object item : items) {
                if (item instanceof PlaceLocation || item instanceof Route) {
                    count++;
                }
            }
            for (Object item : hiddenFavorites) {
                if (item instanceof PlaceLocation || item instanceof Route) {
                    count++;
                }
            }
            for (Object item : hiddenRoutes) {
                if (item instanceof PlaceLocation || item instanceof Route) {
                    count++;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("count", count);
            analytics.analytics.logEvent(bundle, "widget_configured");
            // The result carries the widget id, as the widget host expects for a confirmed
            // configuration.
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        }
        super.finish();
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        // The cap counts favorites plus routes, including collapsed rows through countFavorites
        // and countRoutes.
        int currentCount = countFavorites() + countRoutes();
        ProGateResult required = WidgetUi.isNightMode()
                ? ProGateResult.PRO_TOAST
                : ProGateResult.FREE_GATE;
        int limit = WidgetUi.isNightMode()
                ? 100
                : 3;
        // Below the limit the gate stays ALLOW and the default branch opens the add dialog. At or
        // above the limit the gate becomes the mode-specific result.
        ProGateResult gate = ProGateResult.ALLOW;
        if (currentCount >= limit) {
            gate = required;
        }
        // The branch is chosen by ordinal, so the declared order of the ProGateResult constants
        // decides which case FREE_GATE and PRO_TOAST reach.
        switch (gate.ordinal()) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putInt("count", currentCount);
                analytics.analytics.logEvent(bundle, "widget_item_cap_hit");
                ProFeatureGateDialogFragment.newInstance(
                        getString(R.string.widget_pro_gate_item_cap_message, 3),
                        "widget_item_cap",
                        "widget_item_cap"
                ).show(getSupportFragmentManager(), ITEM_CAP_GATE_TAG);
                return;
            case 2:
                Toast.makeText(this, getString(R.string.widget_pro_max_items_reached,
                        100), Toast.LENGTH_SHORT).show();
                return;
            default:
                // Opens the selection dialog with favorites and routes as options. The user's
                // choice comes back through onItemSelected.
                DialogLauncher builder = SelectDialogFragment.builder();
                builder.setFirstOption(R.string.favorites);
                builder.setSecondOption(R.string.routes);
                builder.tag = ADD_DIALOG_TAG;
                builder.showSelectDialog(getSupportFragmentManager());
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels every pending repository load so no result is delivered to views of a destroyed
        // activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // widgetStore is null when init finished early because the widget id was invalid. In that
        // case there is no list to rebuild.
        if (widgetStore != null) {
            boolean proMode = WidgetUi.isNightMode()
                    && widgetStore.isWidgetGroupedByType(appWidgetId);
            // Rebuild the list when the grouped layout was switched on or off
            if (proMode != isProWidget) {
                isProWidget = proMode;
                ArrayList outFavorites = new ArrayList();
                ArrayList outRoutes = new ArrayList();
                // Gathers every favorite and route, both visible and hidden by collapse, so the
                // rebuilt list loses nothing. All collapse state is then reset.
                for (Object item : items) {
                    if (item instanceof PlaceLocation) {
                        outFavorites.add((PlaceLocation) item);
                    } else if (item instanceof Route) {
                        outRoutes.add((Route) item);
                    }
                }
                for (Object hidden : hiddenFavorites) {
                    if (hidden instanceof PlaceLocation) {
                        outFavorites.add((PlaceLocation) hidden);
                    }
                }
                for (Object hidden : hiddenRoutes) {
                    if (hidden instanceof Route) {
                        outRoutes.add((Route) hidden);
                    }
                }
                hiddenFavorites.clear();
                hiddenRoutes.clear();
                favoritesCollapsed = false;
                routesCollapsed = false;
                items.clear();
                // Grouped mode rebuilds with new header and placeholder objects in the layout
                // setupViews uses, with real items in place of a placeholder where a section is
                // not empty. Flat mode lists favorites before routes.
                if (isProWidget) {
                    HeaderItemBuilder favoritesHeaderBuilder = HeaderItem.builder();
                    favoritesHeaderBuilder.setName(getString(R.string.favorites));
                    favoritesHeader = favoritesHeaderBuilder.build();
                    HeaderItemBuilder routesHeaderBuilder = HeaderItem.builder();
                    routesHeaderBuilder.setName(getString(R.string.routes));
                    routesHeader = routesHeaderBuilder.build();
                    GeoLocationBuilder emptyFavoritesBuilder = TextItem.builder();
                    emptyFavoritesBuilder.setName(getString(R.string.export_empty_item));
                    emptyFavoritesItem = emptyFavoritesBuilder.build();
                    GeoLocationBuilder emptyRoutesBuilder = TextItem.builder();
                    emptyRoutesBuilder.setName(getString(R.string.export_empty_item));
                    emptyRoutesItem = emptyRoutesBuilder.build();
                    items.add(favoritesHeader);
                    if (outFavorites.isEmpty()) {
                        items.add(emptyFavoritesItem);
                    } else {
                        items.addAll(outFavorites);
                    }
                    items.add(routesHeader);
                    if (outRoutes.isEmpty()) {
                        items.add(emptyRoutesItem);
                    } else {
                        items.addAll(outRoutes);
                    }
                } else {
                    items.addAll(outFavorites);
                    items.addAll(outRoutes);
                }
                // The list is fully rebuilt, so the whole adapter is refreshed rather than
                // individual rows.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
