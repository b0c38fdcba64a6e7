package com.ralmetor.gpsjoystick.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;

import app.folders.RunnableClickListener;
import app.model.FolderItem;

/**
 * A folder row of a folder tree list: name, item count, the collapse arrow, and the add-all and
 * delete buttons that the adapter shows or hides.
 */
public final class FolderHeaderViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_HEADER = 2147483646;

    public final TextView folderName;
    public final TextView folderItemCount;
    public final ImageView folderToggle;
    public final View folderAddAllButton;
    public final View folderDeleteButton;

    public FolderHeaderViewHolder(View view) {
        super(view);
        this.folderName = (TextView) view.findViewById(R.id.folder_name);
        this.folderItemCount = (TextView) view.findViewById(R.id.folder_item_count);
        this.folderToggle = (ImageView) view.findViewById(R.id.folder_toggle);
        this.folderAddAllButton = view.findViewById(R.id.folder_add_all_button);
        this.folderDeleteButton = view.findViewById(R.id.folder_delete_button);
    }

    /**
     * Indents the row by its depth (24dp a level) and runs onToggle when the row is tapped.
     */
    public final void bind(FolderItem item, Runnable onToggle) {
        this.folderName.setText(item.name);
        this.folderItemCount.setText(this.itemView.getResources().getQuantityString(R.plurals.plural_items, item.itemCount, Integer.valueOf(item.itemCount)));
        this.folderToggle.setImageResource(item.collapsed ? R.drawable.ic_keyboard_arrow_down_primary : R.drawable.ic_keyboard_arrow_up_primary);
        int indent = (int) (item.depth * 24 * this.itemView.getResources().getDisplayMetrics().density);
        this.itemView.setPaddingRelative(indent, this.itemView.getPaddingTop(), this.itemView.getPaddingEnd(), this.itemView.getPaddingBottom());
        this.itemView.setOnClickListener(new RunnableClickListener(onToggle, 0));
    }
}
