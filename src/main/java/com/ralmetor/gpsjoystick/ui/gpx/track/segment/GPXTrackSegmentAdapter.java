/*
 * Lists the segments of one GPX track, each row showing its point count and either a saved icon or
 * an add button. The caller passes the segment list and the set of saved segment indexes, and the
 * set is checked by row position on every bind. Pressing the add button on an unsaved row hands
 * the segment and its current position to the listener given through setListener. Saved rows offer
 * no action.
 */
package com.ralmetor.gpsjoystick.ui.gpx.track.segment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gpx.parser.model.TrackSegment;

import androidx.fragment.app.Fragment;
import com.ralmetor.gpsjoystick.R;

import java.util.HashSet;
import java.util.List;

public class GPXTrackSegmentAdapter extends RecyclerView.Adapter<GPXTrackSegmentAdapter.RouteViewHolder> {

    OnSegmentClickListener listener;
    public Fragment hostFragment;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Holds row positions of segments already saved; it is read here but never changed.
     */
    private final HashSet<Integer> savedIndexes;
    private final List<TrackSegment> segments;

    public GPXTrackSegmentAdapter(Context context, List<TrackSegment> segments, HashSet<Integer> savedIndexes) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.savedIndexes = savedIndexes;
        this.segments = segments;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gpx_track_segment, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        final TrackSegment segment = segments.get(position);
        // The point count selects the plural form and fills in the number.
        holder.name.setText(context.getResources().getQuantityString(R.plurals.coordinate_count, segment.getTrackPoints().size(), segment.getTrackPoints().size()));
        // Both icons are set in each branch because holders are recycled and would otherwise keep
        // the previous row's visibility.
        if (savedIndexes.contains(position)) {
            holder.savedImage.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.savedImage.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            // Set only for unsaved rows; on saved rows the button is hidden, so a listener left
            // over on a recycled holder cannot be pressed.
            holder.addButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSegmentClick(segment, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public void setListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    public interface OnSegmentClickListener {
        void onSegmentClick(TrackSegment segment, int position);
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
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
