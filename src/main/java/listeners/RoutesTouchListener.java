/*
 * Reacts to the first press on a row for four list kinds chosen by mode: 0 routes, 1 folders, 2
 * export items, and any other value favorite places. Modes 0 and 3 or higher start an
 * ItemTouchHelper drag on the screen, mode 1 passes the folder holder to the adapter's
 * onDragHandleTouch, and mode 2 passes the export holder to the host's applyLayoutManager. Every
 * branch returns false, so the touch is never consumed and the view's own touch handling still
 * runs.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.common.ExportListAdapter;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportAdapter;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesAdapter;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesPlaceAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RouteListAdapter;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesAdapter;

import app.folders.BaseFolderAdapter;
import app.folders.FolderListHost;
import app.folders.FolderViewHolder;

public final class RoutesTouchListener implements View.OnTouchListener {
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder target;

    public RoutesTouchListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int i) {
        this.mode = i;
        this.owner = adapter;
        this.target = holder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.mode;
        RecyclerView.ViewHolder holder = this.target;
        RecyclerView.Adapter owner = this.owner;
        switch (i) {
            case 0:
                RouteListAdapter routeListAdapter = (RouteListAdapter) owner;
                // Action 0 is MotionEvent.ACTION_DOWN; moves and releases return false at once, so
                // the action fires only once per gesture, on the initial press.
                if (motionEvent.getActionMasked() != 0) {
                    return false;
                }
                // The drag helper lives on the screen, so without a screen the press is passed on
                // untouched.
                RoutesActivity routesActivity = routeListAdapter.activity3;
                if (routesActivity == null) {
                    return false;
                }
                routesActivity.itemTouchHelper.startDrag((RoutesAdapter.RouteViewHolder) holder);
                return false;
            case 1:
                BaseFolderAdapter baseFolderAdapter = (BaseFolderAdapter) owner;
                if (motionEvent.getActionMasked() != 0) {
                    return false;
                }
                baseFolderAdapter.onDragHandleTouch((FolderViewHolder) holder);
                return false;
            case 2:
                ExportListAdapter exportListAdapter = (ExportListAdapter) owner;
                if (motionEvent.getActionMasked() != 0) {
                    return false;
                }
                // A null activity skips the call; otherwise it is cast to FolderListHost, and an
                // activity that does not implement it throws ClassCastException.
                BaseActivity baseActivity = exportListAdapter.activity;
                if (baseActivity == null) {
                    return false;
                }
                ((FolderListHost) baseActivity).applyLayoutManager((GPXExportAdapter.ExportItemViewHolder) holder);
                return false;
            default:
                FavoritesPlaceAdapter favoritesPlaceAdapter = (FavoritesPlaceAdapter) owner;
                if (motionEvent.getActionMasked() != 0) {
                    return false;
                }
                FavoritesActivity favoritesActivity = favoritesPlaceAdapter.activity2;
                if (favoritesActivity == null) {
                    return false;
                }
                favoritesActivity.itemTouchHelper.startDrag((FavoritesAdapter.PlaceLocationViewHolder) holder);
                return false;
        }
    }
}
