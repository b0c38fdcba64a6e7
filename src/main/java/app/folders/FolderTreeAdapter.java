/*
 * Wraps another adapter and shows a flat list of folder headers mixed with that adapter's items,
 * indenting each item by its nesting level. The item list is a copy of the saved state's items and
 * is shared with a FolderTreeManager. The manager inserts, removes and stashes rows in that list
 * and sends the matching notifications to this adapter. Header rows are created and bound here.
 * Any other row goes to the wrapped adapter at the index its item had in the constructor's list,
 * looked up by object identity.
 */
package app.folders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.common.FolderHeaderViewHolder;

import app.listeners.DispatchingClickListener;
import app.model.FolderItem;
import calls.FolderTreeState;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FolderTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final RecyclerView.Adapter adapter;
    public final LayoutInflater inflater;
    public ItemsListener listener;
    public final ArrayList items;
    public final FolderTreeManager tree;
    /**
     * Maps each item to its index in the wrapped adapter's data, keyed by identity so that equal
     * but distinct items stay apart.
     */
    public final IdentityHashMap positionsMap = new IdentityHashMap<>();

    public FolderTreeAdapter(Context context, RecyclerView.Adapter wrappedAdapter, FolderTreeState folderStoreState, List list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adapter = wrappedAdapter;
        this.items = new ArrayList((ArrayList) folderStoreState.items);
        for (int i = 0; i < list.size(); i++) {
            this.positionsMap.put(list.get(i), Integer.valueOf(i));
        }
        this.tree = new FolderTreeManager(this.items, this);
        // Restores each item's saved nesting level into the manager; the loop needs the manager,
        // so it must run after the tree is created.
        for (Map.Entry entry : (Set<Map.Entry>) ((IdentityHashMap) folderStoreState.positions).entrySet()) {
            Object key = entry.getKey();
            Integer num = (Integer) entry.getValue();
            num.getClass();
            this.tree.positionByItem.put(key, num);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        if (this.items.get(i) instanceof FolderItem) {
            // Header rows get Integer.MAX_VALUE - 1 and every other row reports type 0, so the
            // wrapped adapter always receives view type 0.
            return 2147483646;
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2147483646) {
            return new FolderHeaderViewHolder(this.inflater.inflate(R.layout.item_folder_header, viewGroup, false));
        }
        return this.adapter.onCreateViewHolder(viewGroup, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object obj = this.items.get(i);
        if (obj instanceof FolderItem) {
            FolderHeaderViewHolder folderHeaderViewHolder = (FolderHeaderViewHolder) viewHolder;
            FolderItem folderItem = (FolderItem) obj;
            folderHeaderViewHolder.bind(folderItem, () -> this.tree.toggleFolder(folderItem));
            folderHeaderViewHolder.folderDeleteButton.setVisibility(View.GONE);
            folderHeaderViewHolder.folderDeleteButton.setOnClickListener(null);
            folderHeaderViewHolder.folderAddAllButton.setVisibility(View.VISIBLE);
            folderHeaderViewHolder.folderAddAllButton.setOnClickListener(new DispatchingClickListener(3, this, folderItem));
            return;
        }
        Integer num = (Integer) this.positionsMap.get(obj);
        // An item with no known index, or with an index past the wrapped adapter's current size,
        // returns without binding, and the recycled holder keeps its previous content.
        if (num == null || num.intValue() >= this.adapter.getItemCount()) {
            return;
        }
        Integer num2 = (Integer) this.tree.positionByItem.get(obj);
        int intValue = num2 != null ? num2.intValue() : 0;
        Context context = this.context;
        // Indent nested items by 24dp per level
        int indent = intValue > 0 ? (int) (intValue * 24 * context.getResources().getDisplayMetrics().density) : 0;
        // With level 2 at density 3.0 the indent is 144 px, added to the card_view_margin start
        // margin. The margin is set on every bind because holders are reused.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        if (marginLayoutParams != null) {
            marginLayoutParams.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.card_view_margin) + indent);
            viewHolder.itemView.setLayoutParams(marginLayoutParams);
        }
        this.adapter.onBindViewHolder(viewHolder, num.intValue());
    }

    /**
     * Appends every non-header item to arrayList in order, descending into the children stashed
     * for collapsed folders, whose rows are absent from the visible list. Expanded folders have no
     * stash entry, so their header is skipped and their items are collected where they appear.
     */
    public final void flattenItems(List list, ArrayList arrayList) {
        for (Object obj : list) {
            if (obj instanceof FolderItem) {
                String str = ((FolderItem) obj).id;
                List list2 = (List) this.tree.childrenByFolderId.get(str);
                if (list2 != null) {
                    flattenItems(list2, arrayList);
                }
            } else {
                arrayList.add(obj);
            }
        }
    }
}
