/*
 * Drag-to-reorder support for the WidgetConfigActivity item list. Only rows held by
 * ExportItemViewHolder can be dragged, only vertically, and no row can be swiped. Each accepted
 * move swaps two entries in the activity's items and notifies the adapter. When the interaction
 * ends, clearView saves the new order through saveWidgetItems.
 */
package app.widget;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.TextItem;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportAdapter;
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity;

import java.util.Collections;

public final class WidgetRouteTouchCallback extends ItemTouchHelper.Callback {
    public final WidgetConfigActivity activity;

    public WidgetRouteTouchCallback(WidgetConfigActivity widgetConfigActivity) {
        this.activity = widgetConfigActivity;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        String tag = WidgetConfigActivity.ADD_DIALOG_TAG;
        // clearView runs once the interaction on a row finishes, so the order is saved once per
        // drag rather than once per step.
        this.activity.saveWidgetItems();
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero movement flags make headers and any other holder type immovable.
        if (!(viewHolder instanceof GPXExportAdapter.ExportItemViewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int adapterPosition = viewHolder.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        // A position of -1 (RecyclerView.NO_POSITION) means the holder is no longer bound, so the
        // move is refused.
        if (adapterPosition >= 0 && targetPosition >= 0) {
            Object it = this.activity.items.get(targetPosition);
            // Headers and text rows cannot be drop targets.
            if (!(it instanceof HeaderItem) && !(it instanceof TextItem)) {
                // A pro widget keeps its two sections apart: no moves across the routes header.
                if (this.activity.isProWidget) {
                    int routesIndex = this.activity.indexOfItem(this.activity.routesHeader);
                    boolean targetBefore = true;
                    // A row counts as before the header when its index is below the header's
                    // index. For example, with the routes header at index 4, moving from 2 to 3 is
                    // allowed, but 3 to 5 is refused because 3 is before the header and 5 is not.
                    boolean sourceBefore = adapterPosition < routesIndex;
                    if (targetPosition >= routesIndex) {
                        targetBefore = false;
                    }
                    if (sourceBefore != targetBefore) {
                        return false;
                    }
                }
                Collections.swap(this.activity.items, adapterPosition, targetPosition);
                this.activity.adapter.notifyItemMoved(adapterPosition, targetPosition);
                return true;
            }
        }
        return false;
    }

    /** Rows have no swipe flags, so no swipe reaches this. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
