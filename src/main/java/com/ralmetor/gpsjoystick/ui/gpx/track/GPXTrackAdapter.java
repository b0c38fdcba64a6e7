/*
 * Shows a list of GPX tracks as rows that give each track's name, its segment count and whether
 * all its segments are saved. The caller supplies the track list and a map from row position to
 * the set of saved segment indexes. Both are read on every bind, so changes appear once rows are
 * rebound. Tapping a row hands the track and its current position to the listener set through
 * setListener.
 */
package com.ralmetor.gpsjoystick.ui.gpx.track;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gpx.parser.model.Track;

import app.ui.handlers.GpxImportFragment;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GPXTrackAdapter extends RecyclerView.Adapter<GPXTrackAdapter.RouteViewHolder> {

    OnItemClickListener listener;
    public GpxImportFragment importFragment;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Keyed by list position, not by track; a missing key counts as nothing saved.
     */
    private final HashMap<Integer, HashSet<Integer>> savedSegments;
    private final List<Track> routes;

    public GPXTrackAdapter(Context context, List<Track> routes, HashMap<Integer, HashSet<Integer>> savedSegments) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.routes = routes;
        this.savedSegments = savedSegments;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gpx_route, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        final Track route = routes.get(position);
        // A blank name is replaced with the untitled string on the Track object itself, so the new
        // name persists after this row is rebound.
        if (StringUtils.isEmpty(route.getName())) route.setName(StringUtils.defaultIfEmpty(route.getName(), context.getString(R.string.untitled)));
        holder.name.setText(route.getName());
        // The segment count both picks the plural form and fills in the number, e.g. 1 gives the
        // singular text and 4 gives the plural text with 4.
        holder.coordinates.setText(context.getResources().getQuantityString(R.plurals.segment_count, route.getSegments().size(), route.getSegments().size()));

        // A track counts as saved once every one of its segments is saved
        final HashSet<Integer> savedIndexes = savedSegments.get(position);
        // Example: with 3 segments, a saved set of {0,1,2} shows the icon, while {0,2} or no entry
        // for the position hides it.
        final boolean saved = savedIndexes != null && savedIndexes.size() == route.getSegments().size();
        holder.savedImage.setVisibility(saved ? View.VISIBLE : View.GONE);
        holder.addButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at click time rather than taken from the bind, so it
                // follows later moves in the list.
                listener.onItemClick(route, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Track route, int position);
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.coordinates)
        TextView coordinates;
        @BindView(R.id.saved_image)
        ImageView savedImage;
        @BindView(R.id.add_button)
        ImageView addButton;

        public RouteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
