package com.ralmetor.gpsjoystick.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.model.TextItem;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportAdapter;

import java.util.List;

import app.folders.FolderListHost;
import app.listeners.DispatchingClickListener;
import app.model.FolderItem;
import listeners.RoutesTouchListener;

/**
 * The list of the export and widget configuration screens: section headers with their count,
 * folder rows (FolderItem), places and routes indented by their folder depth, and placeholder
 * text rows. The host (a FolderListHost) gets the clicks; editable lists also drag their rows.
 */
public final class ExportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BaseActivity activity;
    public final List items;
    public final LayoutInflater inflater;
    public FolderListHost listener;
    public boolean editable;

    public ExportListAdapter(BaseActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = this.items.get(position);
        if (item instanceof HeaderItem) {
            return R.layout.item_header;
        }
        if (item instanceof FolderItem) {
            return R.layout.item_folder_header;
        }
        if (item instanceof PlaceLocation || item instanceof Route) {
            return R.layout.item_export_item;
        }
        return R.layout.item_text;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(viewType, parent, false);
        if (viewType == R.layout.item_header) {
            return new GPXExportAdapter.ExportHeaderViewHolder(view);
        }
        if (viewType == R.layout.item_folder_header) {
            return new FolderHeaderViewHolder(view);
        }
        if (viewType == R.layout.item_export_item) {
            return new GPXExportAdapter.ExportItemViewHolder(view);
        }
        return new GPXExportAdapter.TextViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        if (holder instanceof GPXExportAdapter.ExportHeaderViewHolder) {
            GPXExportAdapter.ExportHeaderViewHolder header = (GPXExportAdapter.ExportHeaderViewHolder) holder;
            HeaderItem headerItem = (HeaderItem) item;
            int count = this.listener != null ? this.listener.getHeaderPosition(headerItem) : 0;
            header.content.setPadding(0, position == 0 ? 0 : this.activity.getResources().getDimensionPixelSize(R.dimen.export_header_top_padding), 0, 0);
            header.name.setText(headerItem.getName() + " (" + count + ")");
            header.toggleImage.setImageResource(this.listener != null ? this.listener.getHeaderSpan(headerItem) : R.drawable.ic_keyboard_arrow_up_primary);
            header.header.setOnClickListener(new DispatchingClickListener(5, this, headerItem));
        } else if (holder instanceof FolderHeaderViewHolder) {
            FolderHeaderViewHolder folder = (FolderHeaderViewHolder) holder;
            FolderItem folderItem = (FolderItem) item;
            folder.bind(folderItem, () -> {
                if (this.listener != null) {
                    this.listener.onItemClick(folderItem);
                }
            });
            folder.folderAddAllButton.setVisibility(View.GONE);
            folder.folderDeleteButton.setVisibility(View.VISIBLE);
            folder.folderDeleteButton.setOnClickListener(new DispatchingClickListener(7, this, folderItem));
        } else if (holder instanceof GPXExportAdapter.ExportItemViewHolder) {
            GPXExportAdapter.ExportItemViewHolder row = (GPXExportAdapter.ExportItemViewHolder) holder;
            if (item instanceof PlaceLocation) {
                row.name.setText(((PlaceLocation) item).getName());
                row.description.setText(((PlaceLocation) item).getAddress());
            } else {
                Route route = (Route) item;
                int size = route.getCoordinates().size();
                row.name.setText(route.getName());
                row.description.setText(this.activity.getResources().getQuantityString(R.plurals.coordinate_count, size, size));
            }
            // Rows inside a folder are indented 24dp a level.
            int depth = this.listener != null ? this.listener.findPosition(item) : 0;
            int indent = (int) (depth * 24 * this.activity.getResources().getDisplayMetrics().density);
            row.itemView.setPaddingRelative(indent, row.itemView.getPaddingTop(), row.itemView.getPaddingEnd(), row.itemView.getPaddingBottom());
            row.deleteButton.setOnClickListener(new DispatchingClickListener(6, this, row));
            View dragHandle = row.itemView.findViewById(R.id.drag_handle);
            dragHandle.setVisibility(this.editable ? View.VISIBLE : View.GONE);
            dragHandle.setOnTouchListener(this.editable ? new RoutesTouchListener(this, row, 2) : null);
        } else {
            ((GPXExportAdapter.TextViewHolder) holder).text.setText(((TextItem) item).getText());
        }
    }
}
