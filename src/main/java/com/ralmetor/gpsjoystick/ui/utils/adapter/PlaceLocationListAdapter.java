/*
 * Filterable RecyclerView adapter for saved place locations. Each row shows the place's name, its
 * formatted coordinates, an optional address and a map view. Holders are
 * FavoritesItemListAdapter.PlaceLocationSmallViewHolder, built with this adapter's settings and
 * with whatever listener is set at creation time. Binding fills the texts, stores the point on the
 * holder as a LatLng and asks the holder to update its map.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableAdapter;

import app.ads2.AppSettings;
import app.listeners.DispatchingClickListener;
import selection.PlaceLocationSelectionListener;

import java.util.List;

public final class PlaceLocationListAdapter extends FilterableAdapter {
    /**
     * Holders read this in onCreateViewHolder, so setting it later leaves holders that already
     * exist with the previous value.
     */
    public PlaceLocationSelectionListener listener;
    public final AppSettings config;

    public PlaceLocationListAdapter(final Context context, final AppSettings appSettings, final List list) {
        super(context, list);
        this.config = appSettings;
    }

    public final void bindPlaceLocation(final FavoritesItemListAdapter.PlaceLocationSmallViewHolder viewHolder, final int i) {
        final com.ralmetor.gpsjoystick.model.PlaceLocation placeLocation = (com.ralmetor.gpsjoystick.model.PlaceLocation) this.mItems.get(i);
        viewHolder.name.setText(placeLocation.getName());
        viewHolder.location.setText(StringUtils.formatCoordinates(placeLocation.getLatitude(), placeLocation.getLongitude()));
        // Visibility is set in both branches because a recycled holder may still carry the state
        // left by its previous place.
        if (StringUtils.isEmpty(placeLocation.getAddress())) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(placeLocation.getAddress());
        }
        // latLng must be set before updateMapLocation, which is called next for the new point.
        viewHolder.latLng = new com.google.android.gms.maps.model.LatLng(placeLocation.getLatitude(), placeLocation.getLongitude());
        viewHolder.updateMapLocation();
        // Set on every bind so a recycled row reports the place it now shows.
        viewHolder.itemView.setOnClickListener(new DispatchingClickListener(9, this, placeLocation));
    }

    @Override
    public final boolean filterItem(final Object item, final String filter) {
        // An item passes when its name or its address contains the filter text, ignoring case; the
        // address is checked only when the name does not match.
        return ((com.ralmetor.gpsjoystick.model.PlaceLocation) item).getName().toLowerCase().contains(filter.toLowerCase()) ||
                ((com.ralmetor.gpsjoystick.model.PlaceLocation) item).getAddress().toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        this.bindPlaceLocation((FavoritesItemListAdapter.PlaceLocationSmallViewHolder) viewHolder, i);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // No ButterKnife call is made here, unlike the other adapters; the holder receives the
        // settings and listener through its constructor.
        return new FavoritesItemListAdapter.PlaceLocationSmallViewHolder(this.mLayoutInflater.inflate(R.layout.item_place_location_small, viewGroup, false), this.config, this.listener);
    }
}
