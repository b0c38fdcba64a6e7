/*
 * Adapter for the route editor. Row 0 is a header that edits the route's name and 1-based sort
 * order. Every later row shows one coordinate from the shared list, at index position - 1. A
 * coordinate row is editable only when its adapter position is in the shared edited-position set.
 * Editable rows get fresh validators that drive the row's save button through SaveButtonUpdater.
 * Each bind installs new edit, save and delete listeners that capture that row's coordinate and
 * holder.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.billing.AdActionConsumer;
import app.text.ValidatingTextWatcher;
import listeners.FieldGroup;
import listeners.RowClickListener;
import validation.FormStateUpdater;
import validation.TextValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.widget.ImageView;

public final class EditRouteAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final EditRouteActivity activity;
    /**
     * In EditRouteActivity this is the same activity object as activity and the constructor's
     * context. It is handed to the header's FieldGroup.
     */
    public final EditRouteActivity dialogHost;
    public final List coordinates;
    public final HashSet editedPositions;
    public Route route;
    /**
     * The header holder is created once and reused. The activity reads it to decide whether saving
     * is allowed.
     */
    public EditRouteAdapter.EditRouteViewHolder routeHolder;
    /**
     * False while the header text is being set from the route, so RouteFieldWatcher does not treat
     * that programmatic text as a user edit that marks the activity dirty.
     */
    public boolean                                      bindingActive;

    public EditRouteAdapter(EditRouteActivity context, EditRouteActivity activity,
                     EditRouteActivity dialogHost, final Route route,
                     final List coordinates,
                     HashSet editedPositions) {
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.dialogHost = dialogHost;
        this.route = route;
        this.coordinates = coordinates;
        this.editedPositions = editedPositions;
    }

    @Override
    public final int getItemCount() {
        // One row per coordinate plus the header at position 0.
        return coordinates.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) return R.layout.item_edit_route;
        return R.layout.item_coordinate;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (position == 0) {
            final EditRouteAdapter.EditRouteViewHolder holder =
                    (EditRouteAdapter.EditRouteViewHolder) viewHolder;
            bindingActive = false;
            holder.name.setText(route.getName());
            // The stored sort order is 0-based, so it is shown as 1-based. RouteFieldWatcher
            // subtracts the 1 again.
            holder.sortOrder.setText(String.valueOf(route.getSortOrder() + 1));
            bindingActive = true;

            // Re-check every field against its current text
            final ArrayList<ValidatingTextWatcher> arrayList = holder.group.watchers;
            for (int i = 0, j = arrayList.size(); i < j; i++) {
                final ValidatingTextWatcher watcher = arrayList.get(i);
                final TextControl field = watcher.control;
                final String text = field.getText().toString();
                final TextValidator validator = watcher.validator;
                watcher.valid = validator.isValid(field, text, watcher.index);
                validator.validate();
            }
            return;
        }
        final EditRouteAdapter.CoordinateViewHolder holder = (EditRouteAdapter.CoordinateViewHolder) viewHolder;
        final Coordinate coordinate = (Coordinate) coordinates.get(position - 1);
        // A recycled holder still has text watchers from its previous row. They are detached
        // before the fields are rewritten, so the new text does not feed a stale updater.
        if (holder.updater != null) {
            final ArrayList<ValidatingTextWatcher> oldWatchers = holder.updater.watchers;
            for (int i = 0, j = oldWatchers.size(); i < j; i++) {
                final ValidatingTextWatcher old = oldWatchers.get(i);
                old.control.removeTextChangedListener(old);
            }
            holder.updater = null;
        }
        // The marker number shown is the adapter position, which is also the number
        // CoordinateSaveListener moves the row to.
        holder.marker_number.setText(String.valueOf(holder.getAdapterPosition()));
        holder.latitude.setText(String.valueOf(coordinate.getLatitude()));
        holder.longitude.setText(String.valueOf(coordinate.getLongitude()));
        holder.altitude.setText(
                coordinate.getAltitude() == null ? "" : String.valueOf(coordinate.getAltitude()));
        final Integer key = holder.getAdapterPosition();
        if (this.editedPositions.contains(key)) {
            holder.marker_number.setEnabled(true);
            holder.latitude.setEnabled(true);
            holder.longitude.setEnabled(true);
            holder.altitude.setEnabled(true);
            holder.editButton.setVisibility(View.GONE);
            holder.saveButton.setVisibility(View.VISIBLE);
            // Each bind of an editable row builds a new updater that covers the marker number as
            // an integer, latitude and longitude as decimals and altitude as optional.
            final FormStateUpdater updater = new SaveButtonUpdater(new AdActionConsumer(holder, 16));
            holder.updater = updater;
            updater.requireInteger(holder.marker_number);
            updater.requireDecimal(holder.latitude);
            updater.requireDecimal(holder.longitude);
            final TextControl altitude = holder.altitude;
            // Altitude gets its watcher directly, using the updater's optional validator, so a
            // blank altitude can count as valid. That watcher is added to the updater's list so it
            // is validated with the others.
            final ValidatingTextWatcher altitudeWatcher = new ValidatingTextWatcher(altitude,
                    R.string.number_required, updater.optionalNumberValidator);
            altitude.addTextChangedListener(altitudeWatcher);
            updater.watchers.add(altitudeWatcher);

            // Re-check every field against its current text
            final ArrayList<ValidatingTextWatcher> arrayList = updater.watchers;
            for (int i = 0, j = arrayList.size(); i < j; i++) {
                final ValidatingTextWatcher watcher = arrayList.get(i);
                final TextControl field = watcher.control;
                final String text = field.getText().toString();
                final TextValidator validator = watcher.validator;
                watcher.valid = validator.isValid(field, text, watcher.index);
                validator.validate();
            }
        } else {
            holder.marker_number.setEnabled(false);
            holder.latitude.setEnabled(false);
            holder.longitude.setEnabled(false);
            holder.altitude.setEnabled(false);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.saveButton.setVisibility(View.GONE);
        }
        holder.editButton.setOnClickListener(
                new RowClickListener(this, coordinate, holder, 0));
        holder.saveButton.setOnClickListener(
                new CoordinateSaveListener(this, coordinate, holder));
        holder.deleteButton.setOnClickListener(
                new RowClickListener(this, coordinate, holder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                final int layoutResId) {
        final View view;
        if (layoutResId == R.layout.item_edit_route) {
            // Only the first request creates the header holder. Later requests for the header type
            // return the same instance, so its FieldGroup and watchers are attached only once.
            if (this.routeHolder == null) {
                view = this.inflater.inflate(layoutResId, parent, false);
                routeHolder = new EditRouteAdapter.EditRouteViewHolder(view);
                ButterKnife.bind(this.routeHolder, view);

                final FieldGroup formWatcher = new FieldGroup(dialogHost, 0);
                formWatcher.requireText(routeHolder.name);
                formWatcher.requireInteger(routeHolder.sortOrder);
                routeHolder.group = formWatcher;
                // These watchers copy valid header edits into adapter.route. Index 0 is the name
                // and index 1 is the sort order.
                this.routeHolder.name.addTextChangedListener(new RouteFieldWatcher(this, 0));
                this.routeHolder.sortOrder
                        .addTextChangedListener(new RouteFieldWatcher(this, 1));
            }
            return routeHolder;
        }
        view = this.inflater.inflate(layoutResId, parent, false);
        final EditRouteAdapter.CoordinateViewHolder holder1 = new EditRouteAdapter.CoordinateViewHolder(view);
        ButterKnife.bind(holder1, view);
        return holder1;
    }

    /**
     * The header row with the route's name and sort order; group validates both.
     */
    public static final class EditRouteViewHolder extends RecyclerView.ViewHolder {
        public TextControl name;
        public TextControl sortOrder;
        public FieldGroup group;

        public EditRouteViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One coordinate row, edited in place.
     */
    public static final class CoordinateViewHolder extends RecyclerView.ViewHolder {
        public ImageView editButton;
        public ImageView saveButton;
        public ImageView deleteButton;
        public TextControl marker_number;
        public TextControl latitude;
        public TextControl longitude;
        public TextControl altitude;
        public FormStateUpdater updater;

        public CoordinateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
