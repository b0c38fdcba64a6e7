/*
 * Shows one check box row per marker type, with its name and count of new markers, and keeps each
 * box in step with the dialog's selectedPositions. onCreateViewHolder inflates and binds the rows.
 * onBindViewHolder sets the text, enabled state and checked state, then attaches a
 * MarkerTypeCheckListener that reports changes to the dialog.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;

import java.util.List;

import markersdialog.MarkerSelectionListener;
import android.widget.CheckBox;

public final class MarkerTypeAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List markerTypes;
    /**
     * The load callback sets this to the dialog itself, and binding casts it to the dialog, so it
     * must be set before any rows are bound.
     */
    public MarkerSelectionListener listener;

    public MarkerTypeAdapter(Context context, List markerTypes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.markerTypes = markerTypes;

    }

    @Override
    public final int getItemCount() {
        return this.markerTypes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MarkerTypeAdapter.MarkerTypeViewHolder holder = (MarkerTypeAdapter.MarkerTypeViewHolder) viewHolder;
        MarkerType markerType = (MarkerType) this.markerTypes.get(position);
        TextView checkbox = holder.checkbox;
        String name = markerType.getName();
        Object count = markerType.getCount();
        // The name and count fill the string's format arguments; a type with 5 new markers shows
        // its name and 5.
        checkbox.setText(this.context.getString(R.string.markers_new, name, count));
        // Types with no new markers cannot be toggled, which matches the load callback never
        // preselecting them.
        holder.checkbox.setEnabled(markerType.getCount() != 0);
        // Removing the old listener first stops setChecked on a reused row from firing the
        // previous listener and changing the selection.
        holder.checkbox.setOnCheckedChangeListener(null);
        // The box shows the dialog's selection, which starts with the types that have new markers
        // and which the check listener keeps in step.
        holder.checkbox.setChecked(((CustomMarkersDownloadDialogFragment) this.listener).selectedPositions.contains(position));
        holder.checkbox.setOnCheckedChangeListener(new MarkerTypeCheckListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_marker_type, parent, false);
        MarkerTypeAdapter.MarkerTypeViewHolder viewHolder = new MarkerTypeAdapter.MarkerTypeViewHolder(view);
        // Binding fills the holder's checkbox field from the item layout.
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    /**
     * One marker type row; its check box is bound by MarkerTypeAdapter$MarkerTypeViewHolder_ViewBinding.
     */
    public static final class MarkerTypeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;

        public MarkerTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
