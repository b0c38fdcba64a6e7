/*
 * Binds route rows for a folder-aware list built on BaseFolderAdapter, reading the screen's state
 * through activity3. bindOtherViewHolder puts each row in one of three states: reorder mode shows
 * only the drag handle, selection mode highlights rows whose id is in selectedRouteIds, and normal
 * mode shows copy, edit and delete buttons with click and long-click handlers. Folder taps open
 * the folder select dialog while an action mode is active and otherwise navigate into the folder.
 * Drag handle touches reach onDragHandleTouch, which starts a drag through the activity's
 * ItemTouchHelper.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;

import app.db.FolderEntity;

import app.folders.BaseFolderAdapter;
import app.folders.FolderViewHolder;
import app.folders.SelectionController;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import listeners.RoutesActionClickListener;
import listeners.RoutesItemClickListener;
import listeners.RoutesItemLongClickListener;
import listeners.RoutesTouchListener;

public final class RouteListAdapter extends BaseFolderAdapter {
    // Set by the activity while it is attached
    public RoutesActivity activity3;
    public final List routes;
    /**
     * The set passed in by the constructor; here it is only read, by route id, to pick the
     * highlight colour in selection mode.
     */
    public final Set selectedRouteIds;
    public final String headerTitle;

    public RouteListAdapter(RoutesActivity activity, List routes, LinkedHashSet selectedRouteIds, String headerTitle) {
        super(activity);
        this.routes = routes;
        this.selectedRouteIds = selectedRouteIds;
        this.headerTitle = headerTitle;
    }

    @Override
    public final int getHeaderCount() {
        return this.routes.size();
    }

    @Override
    public final String getAdSize() {
        return this.headerTitle;
    }

    @Override
    public final boolean isMoveMode() {
        return this.activity3 != null && this.activity3.selectionManager.actionMode != null;
    }

    @Override
    public final boolean isReorderMode() {
        return this.activity3 != null && this.activity3.reorderMode;
    }

    @Override
    public final void bindOtherViewHolder(RecyclerView.ViewHolder holder, int adapterPos) {
        RoutesAdapter.RouteViewHolder holder2 = (RoutesAdapter.RouteViewHolder) holder;
        // routes is indexed by data position, so the adapter position is converted first; the
        // converted dataPos is also captured by the row's listeners.
        int dataPos = toDataPosition(adapterPos);
        Route route = (Route) this.routes.get(dataPos);
        holder2.name.setText(route.getName());
        // The plural form follows the coordinate count: for 1 coordinate the singular form is
        // used, for 5 the plural form is filled with 5.
        holder2.coordinates.setText(this.activity.getResources()
                .getQuantityString(R.plurals.coordinate_count, route.getCoordinates().size(),
                        Integer.valueOf(route.getCoordinates().size())));
        // Reorder mode is tested before selection mode, so it takes precedence when both flags are
        // set.
        if (this.activity3 != null && this.activity3.reorderMode) {
            ((CardView) holder2.itemView).setCardBackgroundColor(holder2.defaultCardColor);
            holder2.dragHandle.setVisibility(View.VISIBLE);
            holder2.copyButton.setVisibility(View.GONE);
            holder2.editButton.setVisibility(View.GONE);
            holder2.deleteButton.setVisibility(View.GONE);
            holder2.dragHandle.setOnTouchListener(new RoutesTouchListener(this, holder2, 0));
            // The row is disabled and its click listener removed so the drag handle is what
            // responds in this mode.
            holder2.itemView.setEnabled(false);
            holder2.itemView.setOnClickListener(null);
        } else if (this.activity3 != null && this.activity3.selectionManager.actionMode != null) {
            // Selected rows get the highlight colour and the rest the default, so toggling a
            // selection needs a rebind to show.
            boolean selected = this.selectedRouteIds.contains(route.getId());
            if (selected) {
                ((CardView) holder2.itemView).setCardBackgroundColor(holder2.highlightCardColor);
            } else {
                ((CardView) holder2.itemView).setCardBackgroundColor(holder2.defaultCardColor);
            }
            holder2.dragHandle.setVisibility(View.GONE);
            holder2.copyButton.setVisibility(View.GONE);
            holder2.editButton.setVisibility(View.GONE);
            holder2.deleteButton.setVisibility(View.GONE);
            holder2.itemView.setEnabled(true);
            holder2.itemView.setOnClickListener(new RoutesItemClickListener(this, route, dataPos, 0));
            // Long press is cleared while selecting; single taps go to the selection listener.
            holder2.itemView.setOnLongClickListener(null);
        } else {
            ((CardView) holder2.itemView).setCardBackgroundColor(holder2.defaultCardColor);
            holder2.dragHandle.setVisibility(View.GONE);
            holder2.copyButton.setVisibility(View.VISIBLE);
            holder2.editButton.setVisibility(View.VISIBLE);
            holder2.deleteButton.setVisibility(View.VISIBLE);
            // Normal mode: each button and the row get their own listener holding this route, and
            // edit and delete also keep its data position.
            holder2.copyButton.setOnClickListener(new RoutesActionClickListener(this, route, 0));
            holder2.editButton.setOnClickListener(new RoutesItemClickListener(this, route, dataPos, 1));
            holder2.deleteButton.setOnClickListener(new RoutesItemClickListener(this, route, dataPos, 2));
            holder2.itemView.setEnabled(true);
            holder2.itemView.setOnClickListener(new RoutesActionClickListener(this, route, 1));
            holder2.itemView.setOnLongClickListener(new RoutesItemLongClickListener(this, route, 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder createOtherViewHolder(ViewGroup parent) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = this.inflater.inflate(R.layout.item_route, parent, false);
        return new RoutesAdapter.RouteViewHolder(view);
    }

    @Override
    public final void onFolderClick(FolderEntity folder) {
        if (this.activity3 != null) {
            SelectionController selectionController = this.activity3.selectionManager;
            // During an action mode a tap picks the folder through the selection dialog; otherwise
            // it becomes the current folder.
            if (selectionController.actionMode != null) {
                selectionController.openFolderSelectDialog(folder, RoutesActivity.FOLDER_SELECT_DIALOG_TAG);
            } else {
                this.activity3.folderDelegate.setCurrentFolder(folder.getId());
            }
        }
    }

    @Override
    public final void onFolderLongClick(FolderEntity folder) {
        // Ignored when the screen started in select mode. isSelected is read before the toggle, so
        // the folder's routes are loaded only when it was not selected before this long press.
        if (this.activity3 != null && !this.activity3.startInSelectMode) {
            boolean isSelected = this.activity3.selectedFolderIds.contains(folder.getId());
            SelectionController selectionController = this.activity3.selectionManager;
            selectionController.toggleFolderSelection(folder);
            if (!isSelected) {
                this.activity3.loadFolderRoutes(folder.getId());
            }
        }
    }

    @Override
    public final void onDragHandleTouch(FolderViewHolder holder) {
        if (this.activity3 != null) {
            this.activity3.itemTouchHelper.startDrag(holder);
        }
    }
}
