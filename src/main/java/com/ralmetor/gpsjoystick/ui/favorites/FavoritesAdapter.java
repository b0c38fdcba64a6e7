/*
 * Fills a RecyclerView with saved place locations, each row showing a name, latitude, longitude,
 * altitude, an optional address and an optional distance from the current mocked coordinate.
 * onBindViewHolder asks the listener which of three modes applies: reorder shows only a drag
 * handle, select highlights rows whose id is in favoriteIds and reports taps, and the default
 * shows copy, edit and delete buttons. The listener should be set through setListener before
 * holders are created, because onCreateViewHolder passes the current listener into each holder,
 * and a holder with none never shows distance. The list and id set are kept as given, so the
 * caller owns them.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import app.ads2.AppSettings;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import java.util.List;
import java.util.Set;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.PlaceLocationViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final AppSettings controller;
    private final List<PlaceLocation> locations;
    /**
     * Read only in select mode, where a row is highlighted when its location id is in this set.
     */
    private final Set<String> favoriteIds;
    /**
     * Null until setListener is called, which is why every callback below checks it again at click
     * time.
     */
    FavoritesListener listener;

    public FavoritesAdapter(Context context, AppSettings controller, List<PlaceLocation> locations, Set<String> favoriteIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.controller = controller;
        this.locations = locations;
        this.favoriteIds = favoriteIds;
    }

    @Override
    public PlaceLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_place_location, parent, false);
        // The holder captures the listener as it is right now, so holders built before setListener
        // keep a null listener and hide distance.
        return new PlaceLocationViewHolder(v, controller, listener);
    }

    @Override
    public void onBindViewHolder(final PlaceLocationViewHolder holder, final int position) {
        final PlaceLocation location = locations.get(position);

        holder.name.setText(location.getName());

        holder.latitude.setText(String.valueOf(location.getLatitude()));
        holder.longitude.setText(String.valueOf(location.getLongitude()));
        holder.altitude.setText(String.valueOf(location.getAltitude()));
        // The else branch must set VISIBLE explicitly because a recycled row may have been hidden
        // for an earlier item with no address.
        if (StringUtils.isEmpty(location.getAddress())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(location.getAddress());
        }
        // The coordinates must be stored before updateDistance runs, since the distance is
        // measured to them.
        holder.updateCoordinates(location);
        holder.updateDistance();
        // Resets any gray left on a recycled row; select mode below may highlight it again.
        holder.unhighlight();

        // Reorder mode is checked first, so if the listener reports both modes, the row uses the
        // reorder layout.
        if (listener != null && listener.isReorderMode()) {
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.copyButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            // Only ACTION_DOWN on the handle starts a drag. Returning false leaves the touch
            // unconsumed for other handlers.
            holder.dragHandle.setOnTouchListener((view, event) -> {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onDragStart(holder);
                    }
                }
                return false;
            });

            // Disabling the row and removing its click listener stops taps from selecting or
            // opening items while rows are being dragged.
            holder.itemView.setEnabled(false);
            holder.itemView.setOnClickListener(null);
        } else if (listener != null && listener.isSelectMode()) {
            if (favoriteIds.contains(location.getId())) {
                holder.highlight();
            } else {
                holder.unhighlight();
            }

            holder.dragHandle.setVisibility(View.GONE);
            holder.copyButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // The position is read at click time rather than captured from
                    // onBindViewHolder, because moves or removals can shift it after binding.
                    // RecyclerView returns NO_POSITION (-1) if the row is no longer in the
                    // adapter.
                    listener.onSelectItem(location, holder.getAdapterPosition());
                }
            });
        } else {
            holder.dragHandle.setVisibility(View.GONE);
            holder.copyButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Default mode: each button forwards the location bound to this row, and edit and
            // delete also pass the click-time position.
            holder.copyButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCopyItem(location);
                }
            });
            holder.editButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onEditItem(location, holder.getAdapterPosition());
                }
            });
            holder.deleteButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDeleteItem(location, holder.getAdapterPosition());
                }
            });

            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(location);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setListener(FavoritesListener listener) {
        this.listener = listener;
    }


    public static class PlaceLocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.copy_button)
        ImageView copyButton;
        @BindView(R.id.edit_button)
        ImageView editButton;
        @BindView(R.id.delete_button)
        ImageView deleteButton;
        @BindView(R.id.drag_handle)
        ImageView dragHandle;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.latitude)
        TextView latitude;
        @BindView(R.id.longitude)
        TextView longitude;
        @BindView(R.id.altitude)
        TextView altitude;
        @BindView(R.id.distance_info)
        TextView distanceInfo;
        /**
         * Set on every bind from the location's latitude and longitude, and read by
         * updateDistance.
         */
        private LatLng coordinates;

        private final AppSettings controller;
        /**
         * Only ever compared with null, to decide whether distance info is shown.
         */
        private final Object listener;
        public final int defaultColor;
        public final int highlightColor;

        public PlaceLocationViewHolder(View v, AppSettings controller, Object listener) {
            super(v);
            ButterKnife.bind(this, v);

            this.controller = controller;
            this.listener = listener;
            // Both colors are resolved once per holder: white for normal rows and the gray
            // resource for highlighted ones.
            defaultColor = Color.WHITE;
            highlightColor = ContextCompat.getColor(v.getContext(), R.color.gray);
        }

        /**
         * Casts the row root to CardView, so item_place_location must have a CardView as its root
         * or this throws ClassCastException.
         */
        public void highlight() {
            ((CardView) itemView).setCardBackgroundColor(highlightColor);
        }

        /**
         * Called on every bind as well as for unselected rows, so no recycled row stays gray by
         * accident.
         */
        public void unhighlight() {
            ((CardView) itemView).setCardBackgroundColor(defaultColor);
        }

        public void updateCoordinates(PlaceLocation location) {
            this.coordinates = new LatLng(location.getLatitude(), location.getLongitude());
        }

        public void updateDistance() {
            // Distance is shown only when the setting is on, a mocked time has been recorded (not
            // 0) and the holder has a listener. The result pair gives the label text in first and
            // the text color in second, measured from the controller's current coordinate to this
            // row's coordinates.
            if (controller.isDistanceInfoDisplayed() && controller.getLastMockedTime() != 0 && listener != null) {
                Pair<String, Integer> distancePair = controller.buildDistanceInfo(
                        controller.getCoordinate().getLatLng(), coordinates);
                distanceInfo.setText(distancePair.first);
                distanceInfo.setTextColor(distancePair.second);
                distanceInfo.setVisibility(View.VISIBLE);
            } else {
                // Hiding in every other case stops a recycled row from showing a distance left
                // from an earlier bind.
                distanceInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions passed here are the value of holder.getAdapterPosition() at click time.
     */
    public interface FavoritesListener {
        void onItemClick(PlaceLocation location);

        void onEditItem(PlaceLocation location, int position);

        void onCopyItem(PlaceLocation location);

        void onDeleteItem(PlaceLocation location, int position);

        void onSelectItem(PlaceLocation location, int position);

        /**
         * These two mode queries are made on every bind, so the listener must call notify methods
         * after switching modes for rows to change layout.
         */
        boolean isSelectMode();

        boolean isReorderMode();

        /**
         * Called when a finger goes down on the drag handle in reorder mode, with the holder whose
         * row should be dragged.
         */
        void onDragStart(PlaceLocationViewHolder holder);
    }
}
