/*
 * Lists MarkerType entries in a filterable RecyclerView, each row showing the type's name and its
 * count. FilterableListAdapter supplies the item list, the inflater and the filtering, and calls
 * matchesFilter for each entry. This class builds rows from the small route layout and forwards
 * row taps to the listener set last.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableListAdapter;

import java.util.List;

public class MarkerTypesItemListAdapter extends FilterableListAdapter<MarkerType, MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder> {

    MarkerClickListener clickListener;

    public MarkerTypesItemListAdapter(Context c, List data) {
        super(c, data);
    }

    @Override
    public MarkerTypeSmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_route_small, parent, false);
        return new MarkerTypeSmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarkerTypeSmallViewHolder holder, int position) {
        final MarkerType type = items.get(position);
        holder.name.setText(type.getName());
        // The count goes into the view named coordinates as a plain number; for example, a count
        // of 12 shows "12".
        holder.coordinates.setText(String.valueOf(type.getCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener is read on each tap, so one set after binding still applies; with none
            // set, taps do nothing.
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onMarkerClick(type);
            }
        });
    }

    @Override
    protected boolean matchesFilter(MarkerType item, String filter) {
        // Matches on the name only, as a case-insensitive substring.
        return item.getName().toLowerCase().contains(filter.toLowerCase());
    }

    public void setClickListener(MarkerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MarkerClickListener {
        void onMarkerClick(MarkerType type);
    }

    static class MarkerTypeSmallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.coordinates)
        TextView coordinates;

        MarkerTypeSmallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
