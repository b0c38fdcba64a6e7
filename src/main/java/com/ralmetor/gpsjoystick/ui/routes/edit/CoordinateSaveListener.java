/*
 * Commits an edited coordinate row when its save button is clicked. It parses the row's fields
 * into a copy of the row's Coordinate and moves that copy to the typed marker number in the
 * activity's shared coordinates list. Before the move it marks the activity dirty and takes the
 * row out of edit mode. Coordinates sit at adapter positions 1..size because row 0 is the route
 * header.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import android.view.View;

import com.ralmetor.gpsjoystick.model.Coordinate;

public final class CoordinateSaveListener implements View.OnClickListener {

    public final Coordinate                  coordinate;
    public final EditRouteAdapter adapter;
    public final EditRouteAdapter.CoordinateViewHolder holder;

    public CoordinateSaveListener(EditRouteAdapter adapter, Coordinate coordinate,
                                   EditRouteAdapter.CoordinateViewHolder holder) {
        this.adapter = adapter;
        this.coordinate = coordinate;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        EditRouteActivity activity = adapter.activity;
        if (activity != null) {
            // Blank altitude text becomes a null altitude. Any other text that doesn't parse makes
            // Double.parseDouble throw NumberFormatException.
            final Coordinate coord =
                    coordinate.toBuilder()
                            .setLatitude(Double.parseDouble(holder.latitude.getText().toString()))
                            .setLongitude(Double.parseDouble(holder.longitude.getText().toString()))
                            .setAltitude(holder.altitude.getText().length() == 0
                                    ? null
                                    : Double.parseDouble(
                                            holder.altitude.getText().toString())).build();
            // The adapter position equals the row's 1-based marker number, so the coordinate's
            // list index is position - 1.
            final int position = holder.getAdapterPosition();
            int newPosition = Integer.valueOf(
                    holder.marker_number.getText().toString());
            activity.dirty = true;
            // Removing the position before updateSaveMenuItem lets the menu's save item enable
            // once no rows are left in edit mode.
            activity.editedPositions.remove(position);
            activity.updateSaveMenuItem();
            // The typed number is clamped to 1..size, so 0 becomes 1 and 9 in a 5-item list
            // becomes 5.
            if (newPosition < 1) {
                newPosition = 1;
            } else if (newPosition > activity.coordinates.size()) {
                newPosition = activity.coordinates.size();
            }
            if (newPosition == position) {
                activity.coordinates.set(position - 1, coord);
                activity.adapter.notifyItemChanged(position);
            } else if (newPosition > position) {
                activity.coordinates.remove(position - 1);
                // Only a target clamped to the old last slot lands here, because the list is now
                // one shorter. The coordinate is appended and the target becomes the new size.
                if (newPosition > activity.coordinates.size()) {
                    activity.coordinates.add(coord);
                    newPosition = activity.coordinates.size();
                } else {
                    activity.coordinates.add(newPosition - 1, coord);
                }
                activity.adapter.notifyItemMoved(position, newPosition);
                activity.adapter.notifyItemRangeChanged(position, newPosition - position + 1);
            } else {
                // Moving up, for example from 4 to 2, removes index 3, inserts at index 1 and
                // rebinds rows 2..4.
                activity.coordinates.remove(position - 1);
                activity.coordinates.add(newPosition - 1, coord);
                activity.adapter.notifyItemMoved(position, newPosition);
                activity.adapter.notifyItemRangeChanged(newPosition, position - newPosition + 1);
            }
        }
    }
}
