/*
 * Builds a list of favorites (places) and routes under two section headers in a RecyclerView, then
 * writes them to a GPX or KML document that the user picks through the system document picker.
 * Selector activities return ids to onActivityResult. The matching items are loaded on the io
 * scheduler and handed back on the main thread, and addItemsToFolders places ungrouped items at
 * the end of their section and passes foldered ones to FolderTreeManager. displayItems is shared
 * by the adapter and the folder manager, so each change to it is paired with an adapter notify
 * call. Folding a section parks its rows in topWaypoints or topRoutes. Item counts, the export
 * menu state and the export itself gather from displayItems, the parked lists and collapsed folder
 * children together.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import app.state.DataHolder;

import app.export.KmlIo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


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
import com.ralmetor.gpsjoystick.ui.dialog.FolderProGateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import app.ads2.AnalyticsLogger;
import app.billing.MultiDispatcher;
import app.gpx.task.FetchTask;
import app.ads2.ExportTask;

import app.model.FolderItem;
import app.model.GeoLocation;
import app.model.GeoLocationBuilder;
import app.model.HeaderItemBuilder;
import app.model.HeaderItemImpl;

import rx.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.MarkerRepository;
import data.MarkerTypeOnSubscribe;

import app.folders.FolderListHost;
import app.folders.FolderTreeManager;

import rx.Completable;
import rx.Observable;
import rx.Single;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.SelectDialogListener;

import app.ui.handlers.ArrayConverterAdapter;
import app.ui.handlers.ArrayFunctionAdapter;
import app.ui.handlers.ErrorAwarePairMapper;
import app.ui.handlers.GpxExportDialogAction;
import app.ui.handlers.GpxExportLoadHandler;
import app.ui.handlers.GpxExportSuccessAction;

import loaders.FolderItemsErrorAction;

import bundles.BundleUtils;

import app.di.ServiceLocator;

public class GPXExportActivity extends BaseActivity implements FolderListHost,
        SelectDialogListener {

    /**
     * Fragment tags for the two SelectDialogFragment uses; onItemSelected tells the dialogs apart
     * by comparing against FORMAT_DIALOG_TAG.
     */
    public static final String ADD_DIALOG_TAG = GPXExportActivity.class.getName() + ".addDialog";
    public static final String FORMAT_DIALOG_TAG = GPXExportActivity.class.getName() + ".formatDialog";
    public static final String FOLDER_PRO_GATE_DIALOG_TAG = GPXExportActivity.class.getName() + ".folderProGateDialog";
    /**
     * Bundle key for folderProGateShown. It is written in onSaveInstanceState and read in
     * setupViews so the gate dialog is not shown again after the activity is recreated.
     */
    public static final String FOLDER_PRO_GATE_SHOWN_KEY = GPXExportActivity.class.getName() + ".folderProGateShown";

    /**
     * Produces the 14-digit local timestamp that goes into suggested export file names.
     */
    public static final SimpleDateFormat FILE_NAME_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The GPX and KML codes are also the requestType passed to createExportDocument, and
     * onActivityResult uses them to choose the matching exporter.
     */
    private static final int REQUEST_GPX_FILE = 3;
    private static final int REQUEST_PLACE_LOCATIONS = 0;
    private static final int REQUEST_ROUTES = 1;
    private static final int REQUEST_MARKER_TYPES = 2;
    private static final int REQUEST_KML_FILE = 4;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.export_list)
    RecyclerView mExportList;

    /**
     * displayItems is the adapter's backing list and is also handed to FolderTreeManager. It
     * starts as waypointsHeader, waypoint rows, routesHeader, route rows.
     */
    public ExportListAdapter exportAdapter;
    public ArrayList displayItems;
    public HeaderItemImpl waypointsHeader;
    /**
     * While true, the waypoint rows are not in displayItems but parked in topWaypoints;
     * toggleSection flips it.
     */
    public boolean waypointsExpanded;
    public HeaderItemImpl routesHeader;
    public boolean routesExpanded;
    /**
     * Placeholder rows shown under a header whose section has no items. They are compared by
     * identity everywhere.
     */
    public GeoLocation waypointsEmptyItem;
    public GeoLocation routesEmptyItem;

    /**
     * Parked section rows are kept in their display order so toggleSection can put them back right
     * after the header.
     */
    public final ArrayList topWaypoints = new ArrayList();
    public final ArrayList topRoutes = new ArrayList();
    /**
     * Handles folder rows inside displayItems. Its childrenByFolderId holds the children of
     * collapsed folders, which are not displayed.
     */
    public FolderTreeManager groupedList;

    /**
     * Set from the user tier; when true, showFolderProGateIfNeeded does nothing.
     */
    public boolean encryptionAvailable;
    public boolean folderProGateShown;

    public FavoriteQueries placeRepository;
    public FolderRepository routeRepository;
    public MarkerRepository markerTypeRepository;
    public FolderRepository2 placeLoader;
    public DataHolder gpxExporter;
    public KmlIo kmlExporter;
    public AnalyticsLogger analytics;

    /**
     * Stays null until onCreateOptionsMenu runs, and updateExportMenu does nothing while it is
     * null.
     */
    public MenuItem exportMenuItem;

    /**
     * Starting as already-unsubscribed lets onDestroy unsubscribe every field without null checks,
     * even if that load never ran.
     */
    public Subscription favoritesSubscription = Subscriptions.unsubscribed();
    public Subscription routesSubscription = Subscriptions.unsubscribed();
    public Subscription markerTypesSubscription = Subscriptions.unsubscribed();
    public Subscription exportSubscription = Subscriptions.unsubscribed();
    /**
     * Collects the folder lookups started by addItemsToFolders so that onDestroy cancels them.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Unfolds the routes section first, so new routes go into displayItems rather than next to
     * parked rows. The placeholder is removed before inserting; otherwise routesInsertIndex would
     * treat it as the last route and put the new rows after it. Afterwards the header row is
     * refreshed and the export menu state is recomputed.
     */
    public static void onRoutesAdded(GPXExportActivity activity, List list) {
        if (activity.routesExpanded) {
            activity.toggleSection(activity.topRoutes, activity.routesHeader, false);
        }
        if (activity.countRoutes() == 0) {
            int indexOfRoutesEmpty = activity.indexOfItem(activity.routesEmptyItem);
            if (indexOfRoutesEmpty > -1) {
                activity.displayItems.remove(indexOfRoutesEmpty);
                activity.exportAdapter.notifyItemRemoved(indexOfRoutesEmpty);
            }
        }
        activity.showFolderProGateIfNeeded(list);
        activity.addItemsToFolders("routes", list);
        activity.exportAdapter.notifyItemChanged(activity.indexOfItem(activity.routesHeader));
        activity.updateExportMenu();
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.activity_gpx_export;
    }

    /**
     * The GPX and KML exporters are created on the shared ServiceLocator only the first time and
     * reused on later launches.
     */
    @Override
    public final void initDependencies() {
        this.placeRepository = App.settings.getFavoriteQueries();
        this.routeRepository = App.settings.getFolderRepository();
        this.markerTypeRepository = App.settings.getMarkerRepository();
        this.placeLoader = App.settings.getFolderRepository();
        ServiceLocator locator = App.settings;
        if (locator.gpxExporter == null) {
            locator.gpxExporter = new DataHolder(22, App.context, locator.getFolderRepository2());
        }
        this.gpxExporter = locator.gpxExporter;
        ServiceLocator kmlLocator = App.settings;
        if (kmlLocator.kmlExporter == null) {
            kmlLocator.kmlExporter = new KmlIo(App.context, kmlLocator.getFolderRepository2());
        }
        this.kmlExporter = kmlLocator.kmlExporter;
        this.analytics = App.settings.getAnalyticsLogger();
        this.encryptionAvailable = app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier());
    }

    /**
     * Builds the four fixed rows in the order waypoints header, its placeholder, routes header,
     * its placeholder, and wires the adapter and folder manager to the same list. The gate flag is
     * restored only when there is saved state.
     */
    @Override
    public final void setupViews(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.gpx_export);

        HeaderItemBuilder waypointsHeaderBuilder
                = HeaderItem.builder();
        waypointsHeaderBuilder.setName(getString(R.string.waypoints));
        this.waypointsHeader = waypointsHeaderBuilder.build();

        HeaderItemBuilder routesHeaderBuilder
                = HeaderItem.builder();
        routesHeaderBuilder.setName(getString(R.string.routes));
        this.routesHeader = routesHeaderBuilder.build();

        GeoLocationBuilder waypointsEmptyBuilder
                = TextItem.builder();
        waypointsEmptyBuilder.setName(getString(R.string.export_empty_item));
        this.waypointsEmptyItem = waypointsEmptyBuilder.build();

        GeoLocationBuilder routesEmptyBuilder =
                TextItem.builder();
        routesEmptyBuilder.setName(getString(R.string.export_empty_item));
        this.routesEmptyItem = routesEmptyBuilder.build();

        this.displayItems = new ArrayList();
        this.displayItems.add(this.waypointsHeader);
        this.displayItems.add(this.waypointsEmptyItem);
        this.displayItems.add(this.routesHeader);
        this.displayItems.add(this.routesEmptyItem);

        this.exportAdapter = new ExportListAdapter(this, this.displayItems);
        this.exportAdapter.listener = this;

        this.mExportList.setLayoutManager(new LinearLayoutManager(this));
        this.mExportList.setAdapter(this.exportAdapter);

        this.groupedList = new FolderTreeManager(this.displayItems, this.exportAdapter);

        if (savedInstanceState != null) {
            this.folderProGateShown = savedInstanceState.getBoolean(FOLDER_PRO_GATE_SHOWN_KEY, false);
        }
    }

    /**
     * Returns a drawable: the down arrow while the header's section flag is true (rows parked),
     * otherwise the up arrow. Any header other than waypointsHeader uses the routes flag.
     */
    @Override
    public final int getHeaderSpan(HeaderItem header) {
        return (header == this.waypointsHeader ? this.waypointsExpanded : this.routesExpanded)
                ? R.drawable.ic_keyboard_arrow_down_primary
                : R.drawable.ic_keyboard_arrow_up_primary;
    }

    /**
     * When the routes section is folded, every route is in topRoutes, so only that list is
     * counted. Otherwise it counts Route rows in displayItems plus Route children of collapsed
     * folders.
     */
    public final int countRoutes() {
        if (this.routesExpanded) {
            return countTopRoutes();
        }
        int i = 0;
        for (Object item : this.displayItems) {
            if (item instanceof Route) {
                i++;
            }
        }
        for (List children : (Collection<List>) this.groupedList.childrenByFolderId.values()) {
            for (Object child : children) {
                if (child instanceof Route) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * A list that is empty or starts with the placeholder counts as zero; for example
     * [routesEmptyItem] gives 0. Only Route entries are counted.
     */
    public final int countTopRoutes() {
        int i = 0;
        if (!(this.topRoutes.isEmpty() || this.topRoutes.get(0) == this.routesEmptyItem)) {
            for (Object item : this.topRoutes) {
                if (item instanceof Route) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Same scheme as countRoutes for PlaceLocation items and the waypoint section.
     */
    public final int countPlaces() {
        if (this.waypointsExpanded) {
            return countTopPlaces();
        }
        int i = 0;
        for (Object item : this.displayItems) {
            if (item instanceof PlaceLocation) {
                i++;
            }
        }
        for (List children : (Collection<List>) this.groupedList.childrenByFolderId.values()) {
            for (Object child : children) {
                if (child instanceof PlaceLocation) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Same rule as countTopRoutes: an empty list, or one led by waypointsEmptyItem, gives 0.
     */
    public final int countTopPlaces() {
        int i = 0;
        if (!(this.topWaypoints.isEmpty() || this.topWaypoints.get(0) == this.waypointsEmptyItem)) {
            for (Object item : this.topWaypoints) {
                if (item instanceof PlaceLocation) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Starts at the section's end and walks back over ungrouped leaf rows. It stops just after a
     * folder row, a placeholder or a foldered item, or at the row right after the header. For
     * example, [WH, F, P1, RH] starts at 3, steps past P1 to 2, then stops at F and returns 2. For
     * [WH, P1, P2, RH] it returns 1.
     */
    public final int findInsertIndex(String kind) {
        boolean isFavorites = "favorites".equals(kind);
        int headerPos = isFavorites ? indexOfItem(this.waypointsHeader) : indexOfItem(this.routesHeader);
        int i = isFavorites ? favoritesInsertIndex() : routesInsertIndex();
        for (; i > headerPos + 1; i--) {
            Object item = this.displayItems.get(i - 1);
            if (item instanceof FolderItem || item == this.waypointsEmptyItem || item == this.routesEmptyItem
                    || getFolderId(item) != null) {
                break;
            }
        }
        return i;
    }

    /**
     * Scans forward from the waypoint header up to the routes header and remembers the last place,
     * waypoint placeholder or favorites folder row, then returns one past it. For example, [WH, P,
     * RH, R] gives 2, and an empty section gives header plus 1.
     */
    public final int favoritesInsertIndex() {
        int lastFav = indexOfItem(this.waypointsHeader);
        int endPos = indexOfItem(this.routesHeader);
        for (int i = lastFav + 1; i < this.displayItems.size() && i != endPos; i++) {
            Object item = this.displayItems.get(i);
            if (item instanceof PlaceLocation || item == this.waypointsEmptyItem
                    || item instanceof FolderItem && "favorites".equals(((FolderItem) item).kind)) {
                lastFav = i;
            }
        }
        return lastFav + 1;
    }

    /**
     * Scans backward from the end and stops at the first route, route placeholder or routes folder
     * row, returning one past it. For example, [WH, P, RH, routesEmptyItem] gives 4; if none is
     * found the result is header plus 1.
     */
    public final int routesInsertIndex() {
        int lastRoute = indexOfItem(this.routesHeader);
        for (int i = this.displayItems.size() - 1; i > lastRoute; i--) {
            Object item = this.displayItems.get(i);
            if (item instanceof Route || item == this.routesEmptyItem
                    || item instanceof FolderItem && "routes".equals(((FolderItem) item).kind)) {
                lastRoute = i;
                break;
            }
        }
        return lastRoute + 1;
    }

    /**
     * Splits the batch into ungrouped items and per-folder lists; LinkedHashMap keeps folders in
     * first-seen order. Ungrouped items are inserted one after another at the section end so their
     * order is kept. Each insert is immediately visible to isListed, so duplicates within the
     * batch, and items already shown, parked or inside collapsed folders, are skipped. Foldered
     * items go to the folder row if one exists anywhere; otherwise that folder is fetched
     * asynchronously.
     */
    public final void addItemsToFolders(String kind, List items) {
        ArrayList<Object> ungrouped = new ArrayList();
        LinkedHashMap<String, List> byFolderId = new LinkedHashMap();
        for (Object item : items) {
            String folderId = getFolderId(item);
            if (folderId == null) {
                ungrouped.add(item);
            } else {
                List list = byFolderId.get(folderId);
                if (list == null) {
                    list = new ArrayList();
                    byFolderId.put(folderId, list);
                }
                list.add(item);
            }
        }
        // Computed once and then advanced by one per insert, so the batch lands as a contiguous
        // block.
        int insertPos = "favorites".equals(kind) ? favoritesInsertIndex() : routesInsertIndex();
        for (Object ungroupedItem : ungrouped) {
            if (!isListed(ungroupedItem)) {
                this.displayItems.add(insertPos, ungroupedItem);
                this.exportAdapter.notifyItemInserted(insertPos);
                insertPos++;
            }
        }
        ArrayList<String> missingFolderIds = new ArrayList();
        for (Map.Entry<String, List> entry : byFolderId.entrySet()) {
            String folderId = entry.getKey();
            FolderItem header = findFolderHeader(folderId);
            if (header != null) {
                this.groupedList.addItemsToFolder(header, entry.getValue(), new GpxExportLoadHandler(this, 2));
            } else {
                missingFolderIds.add(folderId);
            }
        }
        if (!missingFolderIds.isEmpty()) {
            ArrayList observables = new ArrayList();
            for (String missingFolderId : missingFolderIds) {
                // There is one lookup per folder that is not yet listed. All of them arrive
                // together as a single list on the main thread, and MultiDispatcher (kind 1) then
                // places the items in byFolderId.
                Observable folderObservable = this.placeLoader.getFolder(missingFolderId).toObservable();
                ErrorAwarePairMapper mapper = new ErrorAwarePairMapper(missingFolderId, 0);
                observables.add(folderObservable.map(mapper));
            }
            // Flatten the per-folder loads, then gather all results into one list
            Observable merged = Observable.from(observables);
            Observable flattened = Observable.merge(merged);
            // toList emits only after every folder lookup has finished, so MultiDispatcher
            // receives all folders in one main-thread call.
            Subscription folderSubscription = flattened.toList().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiDispatcher(this, byFolderId, kind, 1), new FolderItemsErrorAction(1, this, kind));
            this.subscriptions.add(folderSubscription);
        }
    }

    /**
     * Called after a place or route row is removed. The item's folder count is adjusted by -1. If
     * any place, route or folder row is still between the folder row and its end, only the folder
     * row is refreshed. Otherwise the now-empty folder row is removed from the list and from
     * positionByItem. Items without a folder, and folders not found, are left alone.
     */
    public final void removeEmptyFolder(Object removedItem) {
        String folderId = getFolderId(removedItem);
        if (folderId != null) {
            FolderItem folder = findFolderHeader(folderId);
            if (folder != null) {
                this.groupedList.updateFolderCounts(folder, -1);
                int folderPos = indexOfItem(folder);
                if (folderPos >= 0) {
                    int folderEnd = this.groupedList.findFolderEnd(folder);
                    for (int childIdx = folderPos + 1; childIdx < folderEnd; childIdx++) {
                        Object child = this.displayItems.get(childIdx);
                        if (child instanceof PlaceLocation || child instanceof Route || child instanceof FolderItem) {
                            this.exportAdapter.notifyItemChanged(folderPos);
                            return;
                        }
                    }
                    this.groupedList.positionByItem.remove(folder);
                    this.displayItems.remove(folderPos);
                    this.exportAdapter.notifyItemRemoved(folderPos);
                }
            }
        }
    }

    /**
     * Looks in the folder manager's items first, then in the parked waypoint and route lists, so a
     * folder inside a folded section is still found. It returns null when no folder row with that
     * id exists.
     */
    public final FolderItem findFolderHeader(String folderId) {
        List[] lists = new List[]{this.topWaypoints, this.topRoutes};
        FolderItem folder = FolderTreeManager.findFolderById(folderId, this.groupedList.items);
        if (folder != null) {
            return folder;
        }
        for (List list : lists) {
            FolderItem found = FolderTreeManager.findFolderById(folderId, list);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Items are compared by id via isSameItem, so a fresh instance with the same id as a shown,
     * parked or collapsed child still counts as listed.
     */
    public final boolean isListed(Object item) {
        if (containsItem(item, this.displayItems) || containsItem(item, this.topWaypoints) || containsItem(item, this.topRoutes)) {
            return true;
        }
        for (List children : (Collection<List>) this.groupedList.childrenByFolderId.values()) {
            for (Object child : children) {
                if (isSameItem(item, child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsItem(Object item, ArrayList list) {
        for (Object other : list) {
            if (isSameItem(item, other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for anything other than a place or route, such as headers, placeholders and
     * folder rows, so callers treat them as ungrouped or skip them.
     */
    public static String getFolderId(Object item) {
        if (item instanceof PlaceLocation) {
            return ((PlaceLocation) item).getFolderId();
        }
        if (item instanceof Route) {
            return ((Route) item).getFolderId();
        }
        return null;
    }

    /**
     * Only same-type pairs are compared, by id, so a place and a route never match even when their
     * ids are equal. The first item's id must not be null, since equals is called on it.
     */
    public static boolean isSameItem(Object item1, Object item2) {
        if (item1 instanceof PlaceLocation && (item2 instanceof PlaceLocation)) {
            return ((PlaceLocation) item1).getId().equals(((PlaceLocation) item2).getId());
        }
        if (item1 instanceof Route && (item2 instanceof Route)) {
            return ((Route) item1).getId().equals(((Route) item2).getId());
        }
        return false;
    }

    /**
     * Any header other than waypointsHeader toggles the routes section.
     */
    @Override
    public final void collapseHeader(HeaderItem header) {
        if (header == this.waypointsHeader) {
            toggleSection(this.topWaypoints, this.waypointsHeader, true);
        } else {
            toggleSection(this.topRoutes, this.routesHeader, false);
        }
    }

    /**
     * When the section flag is true, the parked rows go back right after the header and the parked
     * list is cleared. Otherwise every collapsed folder of this kind is first expanded in the
     * manager's items and its childrenByFolderId entry dropped, so the parked list holds the whole
     * section. Rows are then moved from the back, each added at the front of the list: rows at
     * 1..3 with removeEnd 4 leave the list as [r1, r2, r3]. headerPos stays valid because only
     * rows after the header change.
     */
    public final void toggleSection(ArrayList list, HeaderItemImpl header, boolean places) {
        int headerPos = indexOfItem(header);
        if (places ? this.waypointsExpanded : this.routesExpanded) {
            if (places) {
                this.waypointsExpanded = false;
            } else {
                this.routesExpanded = false;
            }
            int restorePos = headerPos + 1;
            this.displayItems.addAll(restorePos, list);
            this.exportAdapter.notifyItemRangeInserted(restorePos, list.size());
            list.clear();
        } else {
            if (places) {
                this.waypointsExpanded = true;
            } else {
                this.routesExpanded = true;
            }
            FolderTreeManager folderTreeManager = this.groupedList;
            String kind = places ? "favorites" : "routes";
            List items = folderTreeManager.items;
            Iterator it = folderTreeManager.childrenByFolderId.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                FolderItem folder = FolderTreeManager.findFolderById((String) entry.getKey(), items);
                if (folder != null && folder.kind.equals(kind) && folder.collapsed) {
                    int folderPos = items.indexOf(folder);
                    if (folderPos > -1) {
                        items.addAll(folderPos + 1, (Collection) entry.getValue());
                        folder.collapsed = false;
                    }
                    it.remove();
                }
            }
            int removeStart = headerPos + 1;
            int removeEnd = places ? favoritesInsertIndex() : routesInsertIndex();
            for (int i = removeEnd - 1; i >= removeStart; i--) {
                list.add(0, this.displayItems.get(i));
                this.displayItems.remove(i);
            }
            this.exportAdapter.notifyItemRangeRemoved(removeStart, removeEnd - removeStart);
        }
        this.exportAdapter.notifyItemChanged(headerPos);
    }

    /**
     * Returns 0 for items the folder manager has no position for.
     */
    @Override
    public final int findPosition(Object item) {
        Integer pos = (Integer) this.groupedList.positionByItem.get(item);
        return pos != null ? pos : 0;
    }

    /**
     * Returns the section's item count, from countPlaces or countRoutes.
     */
    @Override
    public final int getHeaderPosition(HeaderItem header) {
        return header == this.waypointsHeader ? countPlaces() : countRoutes();
    }

    /**
     * Removes a folder row and everything up to its end. A collapsed folder first gets its hidden
     * children spliced back after it, so findFolderEnd covers them too. Rows are removed from the
     * back so the earlier indices stay valid, and each one is also dropped from positionByItem. If
     * the section then has no items, its placeholder is inserted under the header. Finally the
     * header and the export menu are refreshed.
     */
    @Override
    public final void onItemAttached(FolderItem folderItem) {
        boolean isFavorites = "favorites".equals(folderItem.kind);
        FolderTreeManager folderTreeManager = this.groupedList;
        List items = folderTreeManager.items;
        if (folderItem.collapsed) {
            List children = (List) folderTreeManager.childrenByFolderId.remove(folderItem.id);
            if (children != null) {
                int folderPos = items.indexOf(folderItem);
                if (folderPos > -1) {
                    items.addAll(folderPos + 1, children);
                }
            }
            folderItem.collapsed = false;
        }
        int folderStart = items.indexOf(folderItem);
        if (folderStart >= 0) {
            int folderEnd = folderTreeManager.findFolderEnd(folderItem);
            int removedCount = folderEnd - folderStart;
            for (int i = folderStart; i < folderEnd; i++) {
                folderTreeManager.positionByItem.remove(items.get(i));
            }
            for (int i = folderEnd - 1; i >= folderStart; i--) {
                items.remove(i);
            }
            folderTreeManager.adapter.notifyItemRangeRemoved(folderStart, removedCount);
        }
        if (isFavorites) {
            if (countPlaces() == 0) {
                int waypointPos = indexOfItem(this.waypointsHeader);
                if (waypointPos > -1) {
                    this.displayItems.add(waypointPos + 1, this.waypointsEmptyItem);
                    this.exportAdapter.notifyItemInserted(waypointPos + 1);
                }
            }
            this.exportAdapter.notifyItemChanged(indexOfItem(this.waypointsHeader));
        } else {
            if (countRoutes() == 0) {
                int routePos = indexOfItem(this.routesHeader);
                if (routePos > -1) {
                    this.displayItems.add(routePos + 1, this.routesEmptyItem);
                    this.exportAdapter.notifyItemInserted(routePos + 1);
                }
            }
            this.exportAdapter.notifyItemChanged(indexOfItem(this.routesHeader));
        }
        updateExportMenu();
    }

    /**
     * The section header of the folder's kind is refreshed after the folder toggles, since its row
     * can depend on what the folder shows.
     */
    @Override
    public final void onItemClick(FolderItem folderItem) {
        this.groupedList.toggleFolder(folderItem);
        int headerPos = "favorites".equals(folderItem.kind) ? indexOfItem(this.waypointsHeader) : indexOfItem(this.routesHeader);
        this.exportAdapter.notifyItemChanged(headerPos);
    }

    /**
     * Matches by identity, and folder rows also by equals, so an equal FolderItem copy finds the
     * displayed row. It returns -1 when nothing matches.
     */
    public final int indexOfItem(Object target) {
        for (int i = 0; i < this.displayItems.size(); i++) {
            Object o = this.displayItems.get(i);
            if (o == target) {
                return i;
            }
            if ((target instanceof FolderItem) && (o instanceof FolderItem) && target.equals(o)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void applyLayoutManager(RecyclerView.ViewHolder holder) {
    }

    /**
     * Shared callback for both select dialogs. For the format dialog, position 1 is GPX and 2 is
     * KML: each logs the format and opens the document picker, and other positions are ignored.
     * For the add dialog, positions 1 to 3 open favorites, routes or marker types in select mode,
     * with results returning to onActivityResult.
     */
    @Override
    public final void onItemSelected(SelectDialogFragment dialog, int position, Bundle args) {
        if (FORMAT_DIALOG_TAG.equals(dialog.getTag())) {
            if (position == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("mode", "gpx");
                this.analytics.analytics.logEvent(bundle, "export_format_selected");
                createExportDocument(REQUEST_GPX_FILE);
                return;
            } else if (position == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("mode", "kml");
                this.analytics.analytics.logEvent(bundle, "export_format_selected");
                createExportDocument(REQUEST_KML_FILE);
                return;
            } else {
                return;
            }
        }
        if (position == 1) {
            startActivityForResult(new Intent(this, FavoritesActivity.class).putExtra(FavoritesActivity.KEY_SELECT_MODE, true), REQUEST_PLACE_LOCATIONS);
        } else if (position == 2) {
            startActivityForResult(new Intent(this, RoutesActivity.class).putExtra(RoutesActivity.SELECT_MODE_KEY, true), REQUEST_ROUTES);
        } else if (position == 3) {
            startActivityForResult(new Intent(this, MarkerTypesActivity.class).putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), REQUEST_MARKER_TYPES);
        }
    }

    /**
     * Out-of-range positions are ignored. After removing a place or route, its folder is pruned if
     * it became empty, then the placeholder is restored when the section count reaches zero. The
     * header row is refreshed either way.
     */
    @Override
    public final void removeItemAt(int position) {
        if (position > -1 && position < this.displayItems.size()) {
            Object removed = this.displayItems.remove(position);
            this.exportAdapter.notifyItemRemoved(position);
            this.groupedList.positionByItem.remove(removed);
            updateExportMenu();
            if (removed instanceof PlaceLocation) {
                removeEmptyFolder(removed);
                if (countPlaces() == 0) {
                    int waypointPos = indexOfItem(this.waypointsHeader);
                    if (waypointPos > -1) {
                        this.displayItems.add(waypointPos + 1, this.waypointsEmptyItem);
                        this.exportAdapter.notifyItemInserted(waypointPos + 1);
                    }
                }
                this.exportAdapter.notifyItemChanged(indexOfItem(this.waypointsHeader));
            } else if (removed instanceof Route) {
                removeEmptyFolder(removed);
                if (countRoutes() == 0) {
                    int routePos = indexOfItem(this.routesHeader);
                    if (routePos > -1) {
                        this.displayItems.add(routePos + 1, this.routesEmptyItem);
                        this.exportAdapter.notifyItemInserted(routePos + 1);
                    }
                }
                this.exportAdapter.notifyItemChanged(indexOfItem(this.routesHeader));
            }
        }
    }

    /**
     * Gathers from the parked lists, displayed rows and collapsed folder children. Each source is
     * split by type, so a place sitting in topRoutes still ends up with the places. Headers,
     * placeholders and folder rows are dropped. The result is a new pair of lists: places first,
     * routes second.
     */
    public final Pair collectAllItems() {
        ArrayList allPlaces = new ArrayList();
        ArrayList allRoutes = new ArrayList();
        splitPlacesAndRoutes(this.topWaypoints, allPlaces, allRoutes);
        splitPlacesAndRoutes(this.topRoutes, allPlaces, allRoutes);
        splitPlacesAndRoutes(this.displayItems, allPlaces, allRoutes);
        ArrayList folderChildren = new ArrayList();
        for (List children : (Collection<List>) this.groupedList.childrenByFolderId.values()) {
            folderChildren.addAll(children);
        }
        splitPlacesAndRoutes(folderChildren, allPlaces, allRoutes);
        return Pair.create(allPlaces, allRoutes);
    }

    /**
     * Appends PlaceLocation items to places and Route items to routes; any other entry is skipped.
     */
    public static void splitPlacesAndRoutes(ArrayList items, ArrayList places, ArrayList routes) {
        for (Object item : items) {
            if (item instanceof PlaceLocation) {
                places.add((PlaceLocation) item);
            } else if (item instanceof Route) {
                routes.add((Route) item);
            }
        }
    }

    /**
     * Shown at most once, only when encryptionAvailable is false and the list holds at least one
     * item with a folder id. The flag is set before showing, so a show that throws is not retried.
     * Exceptions from show are swallowed, for example the IllegalStateException FragmentManager
     * throws after state has been saved.
     */
    public final void showFolderProGateIfNeeded(List items) {
        if (!this.encryptionAvailable && !this.folderProGateShown && items != null) {
            boolean hasFolderItems = false;
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (((item instanceof PlaceLocation) && ((PlaceLocation) item).getFolderId() != null) || ((item instanceof Route) && ((Route) item).getFolderId() != null)) {
                    hasFolderItems = true;
                }
            }
            if (hasFolderItems) {
                this.folderProGateShown = true;
                Bundle args = BundleUtils.of("context", "export");
                FolderProGateDialogFragment dialog = new FolderProGateDialogFragment();
                dialog.setArguments(args);
                dialog.listener = this;
                try {
                    dialog.show(getSupportFragmentManager(), FOLDER_PRO_GATE_DIALOG_TAG);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Opens the storage access framework's create-document picker for any MIME type. KML titles
     * are built inline as gpsjoystick_ plus the timestamp plus .kml; GPX titles come from a string
     * resource formatted with the same timestamp. The chosen Uri comes back to onActivityResult
     * under requestType.
     */
    public final void createExportDocument(int requestType) {
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        String timestamp = FILE_NAME_DATE_FORMAT.format(new Date());
        if (requestType == REQUEST_KML_FILE) {
            intent.putExtra("android.intent.extra.TITLE", "gpsjoystick_" + timestamp + ".kml");
        } else {
            intent.putExtra("android.intent.extra.TITLE", getString(R.string.gpx_file_name, timestamp));
        }
        startActivityForResult(intent, requestType);
    }

    /**
     * Enables export only when at least one place or route exists in any store. For example,
     * displayItems holding only headers and placeholders, and empty parked lists, gives a count of
     * 0 and disables the item.
     */
    public final void updateExportMenu() {
        MenuItem menuItem = this.exportMenuItem;
        if (menuItem != null) {
            int count = countTopPlaces() + countTopRoutes();
            for (Object item : this.displayItems) {
                if (item instanceof PlaceLocation) {
                    count++;
                } else if (item instanceof Route) {
                    count++;
                }
            }
            for (List children : (Collection<List>) this.groupedList.childrenByFolderId.values()) {
                for (Object child : children) {
                    if (child instanceof PlaceLocation) {
                        count++;
                    } else if (child instanceof Route) {
                        count++;
                    }
                }
            }
            menuItem.setEnabled(count > 0);
        }
    }

    /**
     * count is the sum of both item counts; an export of zero items logs nothing.
     */
    public final void logExportCompleted(int totalCount, int folderCount, String mode) {
        int count = totalCount + folderCount;
        if (count > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("mode", mode);
            bundle.putInt("count", count);
            this.analytics.analytics.logEvent(bundle, "export_completed");
        }
    }

    /**
     * Sets three string resources (favorites, routes, markers), in the same order that
     * onItemSelected maps positions 1, 2 and 3 to.
     */
    @OnClick(R.id.add_button)
    public void onAddClick() {
        DialogLauncher builder = SelectDialogFragment.create();
        builder.putSelectTitleRes(R.string.favorites);
        builder.putSelectMessageRes(R.string.routes);
        builder.args.putInt(SelectDialogFragment.ARG_OPTION_RES, R.string.markers);
        builder.tag = ADD_DIALOG_TAG;
        builder.showFragmentDialog(getSupportFragmentManager());
    }

    /**
     * The enabled state is applied right away because items may already be in the list when the
     * menu is built.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gpx_export, menu);
        this.exportMenuItem = menu.findItem(R.id.menu_export);
        updateExportMenu();
        return true;
    }

    /**
     * Once the composite is unsubscribed, any subscription added to it later is unsubscribed at
     * once, so a late folder lookup cannot touch the destroyed activity.
     */
    @Override
    public final void onDestroy() {
        this.favoritesSubscription.unsubscribe();
        this.routesSubscription.unsubscribe();
        this.markerTypesSubscription.unsubscribe();
        this.exportSubscription.unsubscribe();
        this.subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Opens the format picker; its positions 1 and 2 are handled as GPX and KML in onItemSelected.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_export) {
            return super.onOptionsItemSelected(item);
        }
        DialogLauncher builder = SelectDialogFragment.create();
        builder.args.putInt(SelectDialogFragment.ARG_TITLE_RES, R.string.export_format);
        builder.putSelectTitleRes(R.string.export_format_gpx);
        builder.putSelectMessageRes(R.string.export_format_kml);
        builder.tag = FORMAT_DIALOG_TAG;
        builder.showFragmentDialog(getSupportFragmentManager());
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FOLDER_PRO_GATE_SHOWN_KEY, this.folderProGateShown);
    }

    /**
     * Results with a code other than RESULT_OK fall through to super. Each load shows the progress
     * dialog first and dismisses it after the stream ends through a GpxExportDialogAction. The ids
     * and any selected folder ids are fetched on the io scheduler, and the results are delivered
     * on the main thread.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PLACE_LOCATIONS && resultCode == RESULT_OK) {
            if (data.hasExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS)) {
                showProgress(R.string.retrieving_items);
                String[] itemIds = data.getStringArrayExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS);
                String[] folderIds = data.getStringArrayExtra(FavoritesActivity.KEY_SELECTED_FOLDER_IDS);
                Single single = Single.fromCallable(new FetchTask(itemIds, folderIds, this.placeLoader, new ArrayConverterAdapter(this.placeRepository), 2)).subscribeOn(Schedulers.io());
                this.favoritesSubscription
                        = single.flatMap(new ArrayConverterAdapter(this.placeRepository)).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new GpxExportDialogAction(this, 2)).subscribe(new GpxExportLoadHandler(this, 4), new GpxExportLoadHandler(this, 5));
            }
        } else if (requestCode == REQUEST_ROUTES && resultCode == RESULT_OK) {
            if (data.hasExtra(RoutesActivity.ROUTE_IDS_KEY)) {
                showProgress(R.string.retrieving_items);
                String[] itemIds = data.getStringArrayExtra(RoutesActivity.ROUTE_IDS_KEY);
                String[] folderIds = data.getStringArrayExtra(RoutesActivity.SELECTED_FOLDER_IDS_KEY);
                Single single = Single.fromCallable(new FetchTask(itemIds, folderIds, this.placeLoader, new ArrayFunctionAdapter(this.routeRepository), 2)).subscribeOn(Schedulers.io());
                this.routesSubscription
                        = single.flatMap(new ArrayFunctionAdapter(this.routeRepository)).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new GpxExportDialogAction(this, 3)).subscribe(new GpxExportLoadHandler(this, 1), new GpxExportLoadHandler(this, 6));
            }
        } else if (requestCode == REQUEST_MARKER_TYPES && resultCode == RESULT_OK) {
            if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
                showProgress(R.string.retrieving_items);
                // Only the first selected marker-type id is used; the loaded value is wrapped in a
                // one-element list.
                int itemIdArray = data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0];
                MarkerTypeOnSubscribe onSubscribe = new MarkerTypeOnSubscribe(this.markerTypeRepository, itemIdArray, 1);
                this.markerTypesSubscription
                        = Single.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new GpxExportDialogAction(this, 4)).map(route -> java.util.Collections.singletonList(route)).subscribe(new GpxExportLoadHandler(this, 1), new GpxExportLoadHandler(this, 3));
            }
        } else if (requestCode == REQUEST_GPX_FILE && resultCode == RESULT_OK) {
            showProgress(R.string.exporting_items);
            Uri documentUri = data.getData();
            // collectAllItems builds new lists, so later edits to displayItems do not change what
            // the background export writes.
            Pair exportItems = collectAllItems();
            // totalCount is the number of places and folderCount the number of routes.
            int totalCount = exportItems.first != null ? ((List) exportItems.first).size() : 0;
            int folderCount = exportItems.second != null ? ((List) exportItems.second).size() : 0;
            this.exportSubscription
                    = Completable.create(new ExportTask(this.gpxExporter, documentUri, (List) exportItems.first, (List) exportItems.second, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new GpxExportDialogAction(this, 0)).subscribe(new GpxExportSuccessAction(this, totalCount, folderCount, 0), new GpxExportLoadHandler(this, 0));
        } else if (requestCode == REQUEST_KML_FILE && resultCode == RESULT_OK) {
            showProgress(R.string.exporting_items);
            Uri documentUri = data.getData();
            Pair exportItems = collectAllItems();
            int totalCount = exportItems.first != null ? ((List) exportItems.first).size() : 0;
            int folderCount = exportItems.second != null ? ((List) exportItems.second).size() : 0;
            this.exportSubscription
                    = Completable.create(new ExportTask(this.kmlExporter, documentUri, (List) exportItems.first, (List) exportItems.second, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new GpxExportDialogAction(this, 1)).subscribe(new GpxExportSuccessAction(this, totalCount, folderCount, 1), new GpxExportLoadHandler(this, 0));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Skips showing a new progress dialog when one is already attached under the progress tag, so
     * overlapping loads do not stack dialogs.
     */
    public final void showProgress(int messageRes) {
        if (getSupportFragmentManager().findFragmentByTag(ProgressDialogs.PROGRESS_DIALOG_TAG) == null) {
            ProgressDialogs.newInstance(messageRes, false).show(getSupportFragmentManager());
        }
    }
}
