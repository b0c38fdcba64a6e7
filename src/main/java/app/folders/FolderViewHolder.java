/*
 * Looks up the name, count, drag handle and chevron views of a folder row once, when the holder is
 * created, so binding reuses them. The layout needs all four ids; otherwise findViewById yields
 * null and binding fails.
 */
package app.folders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView chevron;
    public final ImageView dragHandle;
    public final TextView folderName;
    public final TextView itemCount;

    public FolderViewHolder(View view) {
        super(view);
        this.folderName = (TextView) view.findViewById(R.id.folder_name);
        this.itemCount = (TextView) view.findViewById(R.id.folder_item_count);
        this.dragHandle = (ImageView) view.findViewById(R.id.folder_drag_handle);
        this.chevron = (ImageView) view.findViewById(R.id.folder_chevron);
    }
}
