/*
 * Lists Route entries in a filterable RecyclerView, each row showing the route name and how many
 * coordinates it holds. FilterableListAdapter supplies the item list, context, inflater and
 * filtering through matchesFilter. This class inflates the small route row and passes row taps to
 * the listener set last.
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
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableListAdapter;

import java.util.List;

public class RoutesItemListAdapter extends FilterableListAdapter<Route, RoutesItemListAdapter.RouteSmallViewHolder> {

    /**
     * Null until setClickListener is called, and taps do nothing until then.
     */
    RouteClickListener clickListener;

    public RoutesItemListAdapter(Context c, List data) {
        super(c, data);
    }

    @Override
    public RouteSmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_route_small, parent, false);
        return new RouteSmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteSmallViewHolder holder, int position) {
        final Route route = items.get(position);
        holder.name.setText(route.getName());
        // The coordinate count serves both as the quantity that picks the plural form and as the
        // number formatted into it. So 1 coordinate gets the singular string, and 5 get the plural
        // one with 5 filled in.
        holder.coordinates.setText(context.getResources().getQuantityString(R.plurals.coordinate_count, route.getCoordinates().size(), route.getCoordinates().size()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onRouteClick(route);
            }
        });
    }

    @Override
    protected boolean matchesFilter(Route item, String filter) {
        // Matches by name only and ignores case, so "Loop" finds "Morning loop".
        return item.getName().toLowerCase().contains(filter.toLowerCase());
    }

    public void setClickListener(RouteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RouteClickListener {
        void onRouteClick(Route route);
    }

    public static class RouteSmallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.coordinates)
        TextView coordinates;

        RouteSmallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
