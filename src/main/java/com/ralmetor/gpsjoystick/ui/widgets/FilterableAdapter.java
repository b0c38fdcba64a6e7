package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of the overlay's item lists that shows the items matching a filter text; an
 * empty text shows them all.
 */
public abstract class FilterableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    /**
     * The items shown.
     */
    protected final List mItems;
    private final List mAllItems;

    public FilterableAdapter(Context context, List items) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mAllItems = new ArrayList(items);
        this.mItems = new ArrayList(items);
    }

    public abstract boolean filterItem(Object item, String filter);

    public void filter(String filter) {
        mItems.clear();
        for (Object item : mAllItems) {
            if (filter == null || filter.isEmpty() || filterItem(item, filter)) {
                mItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
