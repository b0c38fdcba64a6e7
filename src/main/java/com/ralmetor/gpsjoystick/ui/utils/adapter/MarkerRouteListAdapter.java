/*
 * Filterable RecyclerView adapter that lists either marker types or routes, chosen once by the
 * type given at construction: 0 means marker types and any other value means routes.
 * onCreateViewHolder, onBindViewHolder and filterItem each switch on that same type, so every item
 * must be of the matching model class or the casts fail. Both kinds of row are inflated from
 * item_route_small and bound with ButterKnife. Marker rows show a name and a count, route rows a
 * name and a pluralised coordinate count, and each row gets a DispatchingClickListener carrying
 * this adapter and its item.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.listeners.DispatchingClickListener;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableAdapter;

import java.util.List;

import rx.functions.Action1;

public final class MarkerRouteListAdapter extends FilterableAdapter {

    /**
     * Fixed for the adapter's lifetime; only 0 selects marker types, and every other value,
     * negative ones included, selects routes.
     */
    public final int type;
    /**
     * Told of the tapped marker type or route.
     */
    public Action1<Object> extra;

    public MarkerRouteListAdapter(final Context context, final List items, int type) {
        super(context, items);
        this.type = type;
    }

    public void bindMarkerType(final MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder holder, final int position) {
        // position indexes mItems from FilterableAdapter, and the item is cast to MarkerType
        // because type 0 promises that class.
        final MarkerType item = (MarkerType)this.mItems.get(position);
        holder.name.setText(item.getName());
        TextView coordinates = holder.coordinates;
        int count = item.getCount();
        // The count is shown as a bare number in the row's coordinates field.
        coordinates.setText(String.valueOf(count));
        holder.itemView.setOnClickListener(new DispatchingClickListener(10, this, item));
    }

    public void bindRoute(final RoutesItemListAdapter.RouteSmallViewHolder holder, final int position) {
        final com.ralmetor.gpsjoystick.model.Route route = (com.ralmetor.gpsjoystick.model.Route) this.mItems.get(position);
        holder.name.setText(route.getName());
        // The coordinate count is passed twice, once to pick the plural form and once as the
        // format argument, so a route with 1 coordinate takes the singular text and one with 5 the
        // plural.
        holder.coordinates.setText(this.mContext.getResources().getQuantityString(R.plurals.coordinate_count, route.getCoordinates().size(), route.getCoordinates().size()));
        holder.itemView.setOnClickListener(new DispatchingClickListener(11, this, route));
    }

    public MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder createMarkerTypeViewHolder(final ViewGroup viewGroup) {
        MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder holder = new MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder(this.mLayoutInflater.inflate(R.layout.item_route_small, viewGroup, false));
        ButterKnife.bind(holder, holder.itemView);
        return holder;
    }

    @Override
    public final boolean filterItem(final Object item, final String filter) {
        switch (type) {
            case 0:
                return ((MarkerType) item).getName().toLowerCase().contains(filter.toLowerCase());
            default:
                return ((Route) item).getName().toLowerCase().contains(filter.toLowerCase());
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        switch (type) {
            case 0:
                this.bindMarkerType((MarkerTypesItemListAdapter.MarkerTypeSmallViewHolder) viewHolder, i);
                break;
            default:
                this.bindRoute((RoutesItemListAdapter.RouteSmallViewHolder) viewHolder, i);
                break;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        switch (type) {
            case 0:
                return createMarkerTypeViewHolder(viewGroup);
            default:
                // Route rows use the same layout as marker rows but a different holder class,
                // which matches the cast in onBindViewHolder.
                RoutesItemListAdapter.RouteSmallViewHolder holder = new RoutesItemListAdapter.RouteSmallViewHolder(this.mLayoutInflater.inflate(R.layout.item_route_small, viewGroup, false));
                ButterKnife.bind(holder, holder.itemView);
                return holder;
        }
    }
}
