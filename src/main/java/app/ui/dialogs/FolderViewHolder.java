/*
 * Row holder for FolderAdapter. Its two text views are assigned by the adapter right after
 * construction, not by the constructor.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    
    public TextView folderName;
    public TextView itemCount;
    
    public FolderViewHolder(View itemView) {
        super(itemView);
    }
}
