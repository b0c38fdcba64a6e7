/*
 * Lists saved PlaceLocation entries in a filterable RecyclerView, showing each place's name and
 * coordinates, plus an address and a distance line when they apply. The items, the inflater and
 * the filtering come from FilterableListAdapter, which asks matchesFilter whether an entry passes
 * a text query. Each bind stores the place's position in the holder and then has the holder
 * refresh its distance line. That refresh uses the formatter and click listener handed over when
 * the holder was created. The holder's second constructor instead takes AppSettings and a
 * selection listener, which updateMapLocation uses.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.core.DistanceFormatter;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableListAdapter;

import java.util.List;

import app.ads2.AppSettings;
import selection.PlaceLocationSelectionListener;

public class FavoritesItemListAdapter extends FilterableListAdapter<PlaceLocation, FavoritesItemListAdapter.PlaceLocationSmallViewHolder> {

    private final DistanceFormatter distanceFormatter;
    /**
     * Passed into each holder when it is created, so setClickListener must run before rows are
     * created if their distance lines are to use it. Row taps, by contrast, read this field at the
     * moment they happen.
     */
    LocationClickListener clickListener;

    public FavoritesItemListAdapter(Context context, DistanceFormatter distanceFormatter, List<PlaceLocation> locations) {
        super(context, locations);
        this.distanceFormatter = distanceFormatter;
    }

    @Override
    public PlaceLocationSmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_place_location_small, parent, false);
        return new PlaceLocationSmallViewHolder(view, distanceFormatter, clickListener);
    }

    @Override
    public void onBindViewHolder(PlaceLocationSmallViewHolder holder, int position) {
        final PlaceLocation location = items.get(position);
        holder.name.setText(location.getName());
        holder.location.setText(StringUtils.formatCoordinates(location.getLatitude(), location.getLongitude()));

        // Rows are recycled, so both branches set visibility: a row that hid an empty address for
        // one place must be shown again for the next.
        if (StringUtils.isEmpty(location.getAddress())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(location.getAddress());
        }

        // updatePosition must come first, because updateDistanceInfo measures to the position it
        // stores.
        holder.updatePosition(location);
        holder.updateDistanceInfo();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onLocationClick(location);
            }
        });
    }

    @Override
    protected boolean matchesFilter(PlaceLocation item, String filter) {
        // A case-insensitive substring test on name or address, so the filter "Park" matches a
        // name such as "Central park".
        return item.getName().toLowerCase().contains(filter.toLowerCase()) || item.getAddress().toLowerCase().contains(filter.toLowerCase());
    }

    public void setClickListener(LocationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class PlaceLocationSmallViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.distance_info)
        TextView distanceInfo;

        private final DistanceFormatter distanceFormatter;

        private final LocationClickListener listener;

        private LatLng position;

        /**
         * The place, in the overlay's favorites list (PlaceLocationListAdapter).
         */
        public LatLng latLng;

        private final AppSettings config;

        private final PlaceLocationSelectionListener selectionListener;

        /**
         * The adapter's constructor: it keeps the formatter and listener for updateDistanceInfo
         * and leaves the AppSettings pair null.
         */
        PlaceLocationSmallViewHolder(View itemView, DistanceFormatter distanceFormatter, LocationClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.distanceFormatter = distanceFormatter;
            this.listener = listener;
            this.config = null;
            this.selectionListener = null;
        }

        /**
         * Sets only the AppSettings pair used by updateMapLocation; the formatter and listener
         * stay null.
         */
        PlaceLocationSmallViewHolder(View itemView, AppSettings config, PlaceLocationSelectionListener selectionListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.distanceFormatter = null;
            this.listener = null;
            this.config = config;
            this.selectionListener = selectionListener;
        }

        /**
         * Overlay list: shows the distance from the listener's current location to latLng when
         * distance info is on, else hides the line.
         */
        public void updateMapLocation() {
            // info stays null when distance info is off or there is no selection listener, and
            // that case falls through to hiding the line.
            Pair<String, Integer> info = null;
            if (config.isDistanceInfoDisplayed() && selectionListener != null) {
                info = config.buildDistanceInfo(latLng, selectionListener.getCurrentLocation());
            }
            if (info != null) {
                this.distanceInfo.setText(info.first);
                this.distanceInfo.setTextColor(info.second);
                this.distanceInfo.setVisibility(View.VISIBLE);
            } else {
                this.distanceInfo.setVisibility(View.GONE);
            }
        }

        public void updatePosition(PlaceLocation location) {
            this.position = new LatLng(location.getLatitude(), location.getLongitude());
        }

        public void updateDistanceInfo() {
            // The line is hidden when the formatter has distance info turned off or no listener
            // was given at creation.
            if (distanceFormatter.isDistanceInfoEnabled() && listener != null) {
                // first: distance text, second: text colour
                Pair distanceInfo = distanceFormatter.formatDistance(listener.getCurrentPosition(), position);
                this.distanceInfo.setText((CharSequence) distanceInfo.first);
                this.distanceInfo.setTextColor((Integer) distanceInfo.second);
                this.distanceInfo.setVisibility(View.VISIBLE);
            } else {
                this.distanceInfo.setVisibility(View.GONE);
            }
        }
    }

    public interface LocationClickListener {
        void onLocationClick(PlaceLocation location);

        LatLng getCurrentPosition();
    }
}
