/*
 * Shows a list of place locations in a RecyclerView, one row per element, and reports the place
 * whose row is tapped to a registered listener. The RecyclerView callbacks delegate to typed
 * helpers that inflate the row layout and fill in its name and address. getItemCount reads the
 * size of the list given to the constructor.
 */
package com.ralmetor.gpsjoystick.ui.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<PlaceLocation> locations;
    LocationSelectListener listener;
    public SearchLocationActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SearchLocationViewHolder
        // instances.
        bindLocation((SearchLocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLocationViewHolder(viewGroup, viewType);
    }

    public SearchLocationAdapter(Context context, List<PlaceLocation> locations) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.locations = locations;
    }

    public SearchLocationViewHolder createLocationViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false attaches nothing to the parent now; the RecyclerView adds the row itself,
        // while the parent still supplies layout parameters.
        View view = inflater.inflate(R.layout.item_search_location, viewGroup, false);

        return new SearchLocationViewHolder(view);
    }

    public void bindLocation(SearchLocationViewHolder holder, final int position) {
        final PlaceLocation loc = locations.get(position);
        holder.name.setText(loc.getName());

        // When the address is empty the line is hidden; setting VISIBLE again is needed because a
        // recycled row may have been hidden for an earlier item.
        if (StringUtils.isEmpty(loc.getAddress())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(loc.getAddress());
        }

        // The listener is read at tap time, so one set after binding still gets the event; with
        // none set the tap is ignored.
        holder.itemView.setOnClickListener(v -> {

            if (listener != null) {

                listener.onLocationSelected(loc);
            }

        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    public interface LocationSelectListener {

        void onLocationSelected(PlaceLocation location);
    }

    static class SearchLocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.address)
        TextView address;

        SearchLocationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
