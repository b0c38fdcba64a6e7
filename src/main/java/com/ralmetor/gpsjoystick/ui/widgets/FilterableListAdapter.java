package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows the items matching a filter text; an empty text shows them all.
 */
public abstract class FilterableListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * The items shown.
     */
    protected final List<T> items;
    private final List<T> allItems;

    public FilterableListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>(items);
        this.items = new ArrayList<>(items);
    }

    protected abstract boolean matchesFilter(T item, String filter);

    public void filter(String filter) {
        items.clear();
        for (T item : allItems) {
            if (filter == null || filter.isEmpty() || matchesFilter(item, filter)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
