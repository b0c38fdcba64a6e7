/*
 * Routes a view click to one of fourteen actions chosen by kind: 0 to 12 each have a case, and
 * every other value goes to the default folder-adapter case. Because target and payload are plain
 * Objects, each case casts them to the types it expects, so a mismatched kind and argument pair
 * only fails, with ClassCastException, when the view is clicked. Most cases fetch a listener,
 * activity or fragment from the adapter in target and do nothing if it is null. Actions include
 * opening a GPX track segment fragment, showing a select dialog for a segment, fetching elevation
 * for a search result, collecting a folder's items, and forwarding the tapped item to a selection
 * callback.
 */
package app.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.android.schedulers.AndroidSchedulers;


import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Application;
import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportAdapter;
import com.ralmetor.gpsjoystick.ui.common.ExportListAdapter;
import com.ralmetor.gpsjoystick.ui.dialog.FolderPickerDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.PrivacyModeUpdateDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.gpx.track.GPXTrackAdapter;

import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentAdapter;
import com.ralmetor.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;

import com.ralmetor.gpsjoystick.ui.search.SearchLocationActivity;
import com.ralmetor.gpsjoystick.ui.search.SearchLocationAdapter;
import com.ralmetor.gpsjoystick.ui.utils.adapter.ApplicationListAdapter;
import com.ralmetor.gpsjoystick.ui.utils.adapter.PlaceLocationListAdapter;
import com.ralmetor.gpsjoystick.ui.utils.adapter.MarkerRouteListAdapter;

import app.model.FolderItem;

import java.util.ArrayList;
import java.util.List;

import app.search.callbacks.AltitudeDialogTask;
import app.search.callbacks.SearchCallbacks;

import app.folders.FolderTreeManager;
import app.folders.ItemsListener;
import app.folders.FolderTreeAdapter;
import app.folders.FolderNavigationDelegate;
import app.folders.FolderListHost;

import app.ui.handlers.GpxImportFragment;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.FolderAdapter;

import app.db.FolderEntity;

import app.lists.ListHelper;

import selection.ApplicationSelectionListener;
import selection.PlaceLocationSelectionListener;
import rx.functions.Action1;

/**
 * Shared click listener; {@code kind} selects the action, and the types of
 * {@code target} and {@code payload} depend on it.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Set once. It decides both the action and how target and payload are cast.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchingClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                GPXTrackAdapter trackAdapter = (GPXTrackAdapter) target;
                GPXTrackAdapter.RouteViewHolder holder = (GPXTrackAdapter.RouteViewHolder) payload;
                // Without an import fragment or its activity, the click does nothing.
                GpxImportFragment gpxImportFragment = trackAdapter.importFragment;
                if (gpxImportFragment != null) {
                    // Read at click time, so it is the row's current adapter position. If the row
                    // is no longer bound, this is RecyclerView.NO_POSITION (-1), which is passed
                    // on as is.
                    int adapterPosition = holder.getAdapterPosition();
                    FragmentActivity activity = gpxImportFragment.getImportActivity();
                    if (activity != null) {
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // Calling getClass() here throws NullPointerException if the manager is
                        // null, before any transaction is begun.
                        supportFragmentManager.getClass();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        
                        String tag = GPXTrackSegmentFragment.KEY_SEGMENT_POSITION;
                        Bundle bundle = new Bundle();
                        // The new segment fragment gets the track's row position under
                        // ARG_TRACK_POSITION. It is added to R.id.container under
                        // SEGMENT_FRAGMENT_TAG and put on the back stack, so Back removes it.
                        bundle.putInt(GPXTrackSegmentFragment.ARG_TRACK_POSITION, adapterPosition);
                        Fragment fragment = new GPXTrackSegmentFragment();
                        fragment.setArguments(bundle);
                        transaction.add(R.id.container, fragment, GPXImportActivity.SEGMENT_FRAGMENT_TAG);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                GPXTrackSegmentAdapter segmentAdapter = (GPXTrackSegmentAdapter) target;
                GPXTrackSegmentAdapter.RouteViewHolder viewHolder = (GPXTrackSegmentAdapter.RouteViewHolder) payload;
                Fragment hostFragment = segmentAdapter.hostFragment;
                if (hostFragment != null) {
                    // The segment's row position goes into its own bundle, which is nested in the
                    // dialog arguments as KEY_EXTRAS. The dialog then carries it along with its
                    // title, message and third-option label.
                    int adapterPosition2 = viewHolder.getAdapterPosition();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt(GPXTrackSegmentFragment.KEY_SEGMENT_POSITION, adapterPosition2);
                    DialogLauncher launcher = SelectDialogFragment.newLauncher();
                    Bundle bundle3 = launcher.args;
                    launcher.putSelectTitleRes(R.string.add_to_routes);
                    launcher.putSelectMessageRes(R.string.add_to_marker);
                    bundle3.putInt(SelectDialogFragment.KEY_THIRD_OPTION, R.string.add_as_new_marker);
                    bundle3.putBundle(SelectDialogFragment.KEY_EXTRAS, bundle2);
                    launcher.tag = GPXTrackSegmentFragment.TAG_SELECT_DIALOG;
                    // Shown through the host fragment's child manager under TAG_SELECT_DIALOG.
                    // That tag is how the dialog is found among that fragment's children.
                    launcher.showSelectDialog(hostFragment.getChildFragmentManager());
                    return;
                }
                return;
            case 2:
                SearchLocationAdapter searchAdapter = (SearchLocationAdapter) target;
                final PlaceLocation placeLocation = (PlaceLocation) payload;
                SearchLocationActivity searchActivity = searchAdapter.activity;
                if (searchActivity != null) {
                    // location is set before the post and the load below are started, so
                    // both see the clicked location.
                    searchActivity.location = placeLocation;
                    // Posting to the main looper runs AltitudeDialogTask 1 after this click
                    // handler returns, not inline.
                    new Handler(Looper.getMainLooper()).post(new AltitudeDialogTask(searchActivity, 1));
                    // Elevation for the clicked latitude and longitude comes from the repository
                    // and is observed on the main thread. SearchCallbacks 5 handles the value and
                    // 6 the error, and AltitudeDialogTask 0 runs after either of them. The
                    // subscription is kept in disposable.
                    searchActivity.disposable = searchActivity.repository.getElevation(placeLocation.getLatitude(), placeLocation.getLongitude()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new AltitudeDialogTask(searchActivity, 0)::run).subscribe(new SearchCallbacks(searchActivity, 5), new SearchCallbacks(searchActivity, 6));
                    return;
                }
                return;
            case 3:
                FolderTreeAdapter folderTreeAdapter = (FolderTreeAdapter) target;
                FolderItem folderItem = (FolderItem) payload;
                ItemsListener itemsListener = folderTreeAdapter.listener;
                if (itemsListener != null) {
                    FolderTreeManager treeManager = folderTreeAdapter.tree;
                    ArrayList flatList = new ArrayList<>();
                    ArrayList items = folderTreeAdapter.items;
                    // Found by equals on the visible rows. A negative result means the folder is
                    // not among them, so its stored children are flattened instead of walking
                    // rows.
                    int indexOf = items.indexOf(folderItem);
                    
                    if (indexOf < 0) {
                        String folderId = folderItem.id;
                        List children = (List) treeManager.childrenByFolderId.get(folderId);
                        if (children != null) {
                            folderTreeAdapter.flattenItems(children, flatList);
                        }
                    } else {
                        // Used as an exclusive end. Rows from just after the folder up to this
                        // index are the folder's visible contents.
                        int folderEnd = treeManager.findFolderEnd(folderItem);
                        // Non-folder rows are copied directly. A nested folder adds nothing
                        // itself: if it is expanded, its children follow as rows of their own; if
                        // it is collapsed, its hidden children are flattened in from the tree.
                        // Example: items [F, a, G(collapsed), c] with folderEnd 4 give a, then
                        // what flattenItems adds for G's children, then c.
                        for (int i = indexOf + 1; i < folderEnd; i++) {
                            Object locationItem = items.get(i);
                            
                            if (locationItem instanceof FolderItem) {
                                FolderItem nestedFolder = (FolderItem) locationItem;
                                if (nestedFolder.collapsed) {
                                    String folderId = nestedFolder.id;
                                    List children = (List) treeManager.childrenByFolderId.get(folderId);
                                    if (children != null) {
                                        folderTreeAdapter.flattenItems(children, flatList);
                                    }
                                }
                            } else {
                                flatList.add(locationItem);
                            }
                        }
                    }
                    // Called even when flatList is empty, for example for a folder with no entry
                    // in childrenByFolderId.
                    itemsListener.onItemsChanged(flatList);
                    return;
                }
                return;
            case 4:
                ((FolderNavigationDelegate) target).setCurrentFolder((String) payload);
                return;
            case 5:
                ExportListAdapter exportListAdapter = (ExportListAdapter) target;
                HeaderItem headerItem = (HeaderItem) payload;
                BaseActivity baseActivity = exportListAdapter.activity;
                if (baseActivity != null) {
                    ((FolderListHost) baseActivity).collapseHeader(headerItem);
                    return;
                }
                return;
            case 6:
                ExportListAdapter exportListAdapter2 = (ExportListAdapter) target;
                GPXExportAdapter.ExportItemViewHolder viewHolder2 = (GPXExportAdapter.ExportItemViewHolder) payload;
                BaseActivity baseActivity2 = exportListAdapter2.activity;
                if (baseActivity2 != null) {
                    ((FolderListHost) baseActivity2).removeItemAt(viewHolder2.getAdapterPosition());
                    return;
                }
                return;
            case 7:
                ExportListAdapter exportListAdapter3 = (ExportListAdapter) target;
                FolderItem folderItem2 = (FolderItem) payload;
                BaseActivity baseActivity3 = exportListAdapter3.activity;
                if (baseActivity3 != null) {
                    ((FolderListHost) baseActivity3).onItemAttached(folderItem2);
                    return;
                }
                return;
            case 8:
                ApplicationListAdapter applicationListAdapter = (ApplicationListAdapter) target;
                Application application = (Application) payload;
                ApplicationSelectionListener applicationSelectionListener = applicationListAdapter.listener;
                if (applicationSelectionListener != null) {
                    ((PrivacyModeUpdateDialogFragment) applicationSelectionListener).onApplicationClicked(application);
                    return;
                }
                return;
            case 9:
                PlaceLocationListAdapter placeLocationListAdapter = (PlaceLocationListAdapter) target;
                PlaceLocation placeLocation2 = (PlaceLocation) payload;
                PlaceLocationSelectionListener placeLocationSelectionListener = placeLocationListAdapter.listener;
                if (placeLocationSelectionListener != null) {
                    // The location is forwarded unchanged. A null listener makes the click a
                    // no-op.
                    placeLocationSelectionListener.onItemClick(placeLocation2);
                    return;
                }
                return;
            case 10:
                MarkerRouteListAdapter markerRouteListAdapter = (MarkerRouteListAdapter) target;
                MarkerType markerType = (MarkerType) payload;
                // Kinds 10 and 11 hand the tapped item to the adapter's extra callback.
                Action1 markerTypeSelectionListener = markerRouteListAdapter.extra;
                if (markerTypeSelectionListener != null) {
                    markerTypeSelectionListener.call(markerType);
                    return;
                }
                return;
            case 11:
                MarkerRouteListAdapter markerRouteListAdapter2 = (MarkerRouteListAdapter) target;
                Route route = (Route) payload;
                Action1 routeSelectionListener = markerRouteListAdapter2.extra;
                if (routeSelectionListener != null) {
                    routeSelectionListener.call(route);
                    return;
                }
                return;
            case 12:
                ((FolderPickerDialogFragment) target).openFolder((String) payload);
                return;
            default:
                FolderAdapter folderAdapter = (FolderAdapter) target;
                FolderEntity folder = (FolderEntity) payload;
                // The adapter's listener and its target are dereferenced directly. If the fragment
                // is null, getClass() throws NullPointerException before openFolder runs.
                FolderPickerDialogFragment folderPickerDialogFragment = (FolderPickerDialogFragment) folderAdapter.listener.target;
                folderPickerDialogFragment.getClass();
                folderPickerDialogFragment.openFolder(folder.getId());
                return;
        }
    }

    /**
     * Builds a listener whose target is the adapter and whose payload is the view holder, the
     * shape used by kinds whose payload is a holder, such as 0, 1 and 6.
     */
    public DispatchingClickListener(RecyclerView.Adapter adapter, ListHelper helper, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.payload = holder;
    }
}
