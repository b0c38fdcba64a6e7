/*
 * Adapts a folder list to a RecyclerView that shows the folder rows first and then getHeaderCount
 * rows that the subclass builds and binds. When shouldShowAd allows, one native ad row sits at
 * position 1. The subclass supplies the ad size, the row count and the mode flags, and it receives
 * clicks, long clicks and drag-handle touches. Only setItems notifies the adapter; writes to
 * counts, selectedIds, nativeAd or nativeAdCreative do not. Every position method calls
 * shouldShowAd again, so all of them shift by one together when an ad loads or a mode changes.
 */
package app.folders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;

import app.ads2.NativeAdBinder;
import androidx.core.content.ContextCompat;
import app.db.FolderEntity;
import app.nativeads.NativeAdViewHolder;
import listeners.RoutesItemLongClickListener;
import listeners.RoutesTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BaseActivity activity;
    public final LayoutInflater inflater;
    public List items = new ArrayList();
    /**
     * Maps folder id to item count; a folder missing from the map shows zero items.
     */
    public Map counts = Collections.EMPTY_MAP;
    /**
     * Holds the ids of selected folders; a selected row gets the gray card background.
     */
    public Set selectedIds = Collections.EMPTY_SET;
    /**
     * When both nativeAd and nativeAdCreative are set, binding uses nativeAd.
     */
    public NativeAd nativeAd = null;
    public AdDecisionData.NativeAdCreative nativeAdCreative = null;

    public abstract String getAdSize();

    public abstract int getHeaderCount();

    public abstract boolean isMoveMode();

    public abstract boolean isReorderMode();

    public abstract void onFolderClick(FolderEntity folderEntity);

    public abstract void onFolderLongClick(FolderEntity folderEntity);

    public abstract void onDragHandleTouch(FolderViewHolder viewHolder);

    public abstract RecyclerView.ViewHolder createOtherViewHolder(ViewGroup viewGroup);

    public abstract void bindOtherViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public BaseFolderAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Maps an index among the subclass rows to an adapter position. Those rows follow all folder
     * rows, plus one more when the ad occupies position 1. Example with 3 folders and an ad: index
     * 0 gives base 3, which is at least 1, so the result is 4.
     */
    public final int toAdapterPosition(int dataPosition) {
        int base = this.items.size() + dataPosition;
        return (shouldShowAd() && base >= 1) ? base + 1 : base;
    }

    /**
     * Inverts toAdapterPosition: it undoes the ad shift for positions after 1, then subtracts the
     * folder count. With 3 folders and an ad, adapter position 4 gives 0; folder positions give
     * negative results.
     */
    public final int toDataPosition(int adapterPosition) {
        if (shouldShowAd() && adapterPosition > 1) {
            adapterPosition--;
        }
        return adapterPosition - this.items.size();
    }

    /**
     * The ad is hidden in reorder mode, when neither ad source is set, and when there would be no
     * other row. Otherwise it sits at position 1, even when only one row comes before it.
     */
    public final boolean shouldShowAd() {
        return (isReorderMode() || (this.nativeAd == null && this.nativeAdCreative == null) || this.items.size() + getHeaderCount() < 1) ? false : true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        int total = getHeaderCount() + this.items.size();
        return shouldShowAd() ? total + 1 : total;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        if (shouldShowAd() && position == 1) {
            return 1;
        }
        int dataPos = (shouldShowAd() && position > 1) ? position - 1 : position;
        return dataPos < this.items.size() ? 2 : 0;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.inflater;
        if (viewType == 1) {
            String adSize = getAdSize();
            int adViewType = NativeAdViewHolder.VIEW_TYPE_AD;
            // Throws NullPointerException if getAdSize returns null.
            adSize.getClass();
            char c = 65535;
            // The string switch maps "large" to 0 and "small" to 1; any other size keeps the
            // unmatched value and gets the medium layout.
            switch (adSize.hashCode()) {
                case 102742843:
                    if (adSize.equals("large")) {
                        c = 0;
                        break;
                    }
                    break;
                case 109548807:
                    if (adSize.equals("small")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            View inflate = inflater.inflate(c != 0 ? c != 1 ? R.layout.native_ad_layout_medium : R.layout.native_ad_layout_small : R.layout.native_ad_layout_large, viewGroup, false);
            return new NativeAdViewHolder(inflate);
        } else if (viewType == 2) {
            return new FolderViewHolder(inflater.inflate(R.layout.item_folder, viewGroup, false));
        } else {
            return createOtherViewHolder(viewGroup);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NativeAdViewHolder) {
            // The NativeAd takes priority over the creative; with neither set, the holder is left
            // unbound.
            if (this.nativeAd != null) {
                NativeAdView nativeAdView = (NativeAdView) ((NativeAdViewHolder) viewHolder).itemView.findViewById(R.id.native_ad_view);
                NativeAd nativeAd = this.nativeAd;
                NativeAdViewHolder.populateAdView(nativeAdView, nativeAd);
                return;
            } else if (this.nativeAdCreative != null) {
                View view = ((NativeAdViewHolder) viewHolder).itemView;
                NativeAdBinder.bindCreative(view, this.nativeAdCreative);
                return;
            } else {
                return;
            }
        } else if (viewHolder instanceof FolderViewHolder) {
            FolderViewHolder fvh = (FolderViewHolder) viewHolder;
            // Undoes the ad's shift so that position indexes items directly.
            if (shouldShowAd() && position > 1) {
                position--;
            }
            FolderEntity folder = (FolderEntity) this.items.get(position);
            fvh.folderName.setText(folder.getName());
            fvh.itemCount.setVisibility(View.VISIBLE);
            // Folders absent from counts show zero, formatted through the plural resource.
            int itemCount = this.counts.containsKey(folder.getId()) ? ((Integer) this.counts.get(folder.getId())).intValue() : 0;
            BaseActivity baseActivity = this.activity;
            fvh.itemCount.setText(baseActivity.getResources().getQuantityString(R.plurals.plural_items, itemCount, Integer.valueOf(itemCount)));
            boolean selected = this.selectedIds.contains(folder.getId());
            // Only CardView rows show selection in their background; other root views keep theirs.
            if (fvh.itemView instanceof CardView) {
                int bgColor = selected ? ContextCompat.getColor(baseActivity, R.color.gray) : ContextCompat.getColor(baseActivity, R.color.card_background);
                ((CardView) fvh.itemView).setCardBackgroundColor(bgColor);
            }
            // Holders are recycled, so every branch resets visibility, enabled state and both
            // listeners.
            if (isReorderMode()) {
                fvh.dragHandle.setVisibility(View.VISIBLE);
                fvh.chevron.setVisibility(View.GONE);
                // Dragging starts only from the handle; the row is disabled and drops its click
                // handlers so that a tap cannot open the folder during reorder.
                fvh.dragHandle.setOnTouchListener(new RoutesTouchListener(this, fvh, 1));
                fvh.itemView.setEnabled(false);
                fvh.itemView.setOnClickListener(null);
                fvh.itemView.setOnLongClickListener(null);
            } else if (isMoveMode()) {
                fvh.dragHandle.setVisibility(View.GONE);
                fvh.chevron.setVisibility(View.GONE);
                fvh.itemView.setEnabled(true);
                // In move mode a tap still reaches onFolderClick, but no long press or chevron is
                // offered.
                fvh.itemView.setOnClickListener(new FolderClickListener(this, folder, 0));
                fvh.itemView.setOnLongClickListener(null);
            } else {
                fvh.dragHandle.setVisibility(View.GONE);
                fvh.chevron.setVisibility(View.VISIBLE);
                fvh.itemView.setEnabled(true);
                fvh.itemView.setOnClickListener(new FolderClickListener(this, folder, 1));
                fvh.itemView.setOnLongClickListener(new RoutesItemLongClickListener(this, folder, 1));
            }
        } else {
            // Any other holder, made by createOtherViewHolder, gets the raw adapter position;
            // toDataPosition turns it into an index among the subclass rows.
            bindOtherViewHolder(viewHolder, position);
        }
    }
}
