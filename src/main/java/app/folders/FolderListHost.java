package app.folders;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.model.HeaderItem;

import app.model.FolderItem;

/**
 * Hooks a host activity provides for the header and item rows of its
 * folder list.
 */
public interface FolderListHost {

    int getHeaderPosition(HeaderItem header);

    int getHeaderSpan(HeaderItem header);

    /**
     * Both hooks receive the item itself, so the host does not need to map positions back to
     * items.
     */
    void onItemAttached(FolderItem item);

    void onItemClick(FolderItem item);

    int findPosition(Object item);

    void applyLayoutManager(RecyclerView.ViewHolder list);

    void collapseHeader(HeaderItem header);

    void removeItemAt(int viewPosition);
}
