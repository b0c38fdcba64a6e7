/*
 * Shows a list of folder entities in a RecyclerView, one flat card per folder that shows only its
 * name, and sends a tap on a row to a click listener bound to that folder. The list is held by
 * reference rather than copied, so whoever changes it must notify the adapter.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.FolderSelectCallback;

import app.listeners.DispatchingClickListener;

import app.db.FolderEntity;

import com.ralmetor.gpsjoystick.R;

/**
 * Adapter that shows folders.
 */

public final class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
    public final java.util.ArrayList<FolderEntity> folders;
    public final LayoutInflater inflater;
    public final FolderSelectCallback listener;
    
    public FolderAdapter(Context context, @NonNull java.util.ArrayList<FolderEntity> folders,
                  @NonNull FolderSelectCallback listener) {
        this.inflater = LayoutInflater.from(context);
        this.folders = folders;
        this.listener = listener;
    }
    
    @Override
    public final int getItemCount() {
        return folders.size();
    }
    
    @NonNull
    @Override
    public final FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_folder, parent, false);
        // Elevation is zeroed only when the inflated root is a CardView; any other root is left as
        // inflated.
        if (itemView instanceof CardView) {
            ((CardView) itemView).setCardElevation(0);
        }
        
        FolderViewHolder folderViewHolder = new FolderViewHolder(itemView);
        folderViewHolder.folderName = itemView.findViewById(R.id.folder_name);
        folderViewHolder.itemCount = itemView.findViewById(R.id.folder_item_count);
        return folderViewHolder;
    }
    
    @Override
    public final void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        FolderEntity folderEntity = folders.get(position);
        holder.folderName.setText(folderEntity.getName());
        // The item count view is hidden on every bind, so a recycled row never shows one.
        holder.itemCount.setVisibility(View.GONE);
        // A new listener carrying the folder at this position is attached on each bind, so a
        // recycled holder reports the folder it currently shows.
        holder.itemView.setOnClickListener(new DispatchingClickListener(13, this, folderEntity));
    }
}
