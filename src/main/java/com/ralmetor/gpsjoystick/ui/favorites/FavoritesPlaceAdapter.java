/*
 * Adapts a list of saved places into a folder list for the favorites screen; place rows are
 * counted through getHeaderCount and positions are converted by toDataPosition. Each bound row
 * shows its name, coordinates, altitude and optional address, then takes one of three layouts. In
 * sort mode only a drag handle shows, and with an action mode open, rows are highlighted from
 * selectedIds2. Otherwise copy, edit and delete buttons appear. Folder clicks either open a folder
 * select dialog or change the current folder, and drag handles start drags through the activity's
 * itemTouchHelper.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.PlaceLocation;

import app.ads2.AppSettings;
import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import listeners.RoutesTouchListener;
import listeners.RoutesItemLongClickListener;

import app.data.SettingKey;

import app.folders.BaseFolderAdapter;
import app.folders.FolderViewHolder;

import app.db.FolderEntity;

import favorites.handlers.FavoritesItemClickListener;
import favorites.handlers.FavoritesItemActionListener;

public final class FavoritesPlaceAdapter extends BaseFolderAdapter {
    public final AppSettings settings;
    public final List<PlaceLocation> places;
    /**
     * Raw set of selected ids, checked against each place's id while an action mode is open.
     */
    public final Set selectedIds2;
    /**
     * Not set by the constructor; while null, rows bind in the normal layout and the folder
     * callbacks do nothing.
     */
    public FavoritesActivity activity2;

    public FavoritesPlaceAdapter(FavoritesActivity activity, AppSettings settings,
                          List<PlaceLocation> places, LinkedHashSet selectedIds2) {
        super(activity);
        this.settings = settings;
        this.places = places;
        this.selectedIds2 = selectedIds2;
    }

    @Override public final int getHeaderCount() { return places.size(); }
    @Override public final String getAdSize() {
        // Falls back to "small" when no native ad size is stored.
        return (String) settings.prefs.get(SettingKey.NATIVE_AD_SIZE, "small");
    }
    @Override public final boolean isMoveMode() {
        return activity2 != null && activity2.selectionController.actionMode != null;
    }
    @Override public final boolean isReorderMode() {
        return activity2 != null && activity2.sortMode;
    }

    @Override public final void bindOtherViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoritesAdapter.PlaceLocationViewHolder placeHolder = (FavoritesAdapter.PlaceLocationViewHolder) holder;
        // The item listeners receive this converted dataPosition, not the adapter position.
        int dataPosition = toDataPosition(position);
        PlaceLocation place = places.get(dataPosition);

        placeHolder.name.setText(place.getName());
        placeHolder.latitude.setText(String.valueOf(place.getLatitude()));
        placeHolder.longitude.setText(String.valueOf(place.getLongitude()));
        placeHolder.altitude.setText(String.valueOf(place.getAltitude()));
        // Visibility is set in both branches because holders are recycled; an empty address hides
        // the row instead of showing blank text.
        if (StringUtils.isEmpty(place.getAddress())) {
            placeHolder.address.setVisibility(View.GONE);
        } else {
            placeHolder.address.setVisibility(View.VISIBLE);
            placeHolder.address.setText(place.getAddress());
        }
        // The coordinates are set before updateDistance() so a recycled holder refreshes for this place and not the
        // previous one.
        placeHolder.updateCoordinates(place);
        placeHolder.updateDistance();

        // Sort mode is tested before action mode, so when both hold the row shows the drag layout.
        if (activity2 != null && activity2.sortMode) {
            ((CardView) placeHolder.itemView).setCardBackgroundColor(placeHolder.defaultColor);
            placeHolder.dragHandle.setVisibility(View.VISIBLE);
            placeHolder.copyButton.setVisibility(View.GONE);
            placeHolder.editButton.setVisibility(View.GONE);
            placeHolder.deleteButton.setVisibility(View.GONE);
            placeHolder.dragHandle.setOnTouchListener(new RoutesTouchListener(this, placeHolder, 3));
            // Disabled and with no click listener, so a tap on the card does nothing in sort mode.
            placeHolder.itemView.setEnabled(false);
            placeHolder.itemView.setOnClickListener(null);
        } else if (activity2 != null && activity2.selectionController.actionMode != null) {
            // Places whose id is in selectedIds2 get the highlight, and the rest get the default
            // color, so a recycled holder does not keep a stale highlight.
            if (selectedIds2.contains(place.getId())) {
                ((CardView) placeHolder.itemView).setCardBackgroundColor(placeHolder.highlightColor);
            } else {
                ((CardView) placeHolder.itemView).setCardBackgroundColor(placeHolder.defaultColor);
            }
            placeHolder.dragHandle.setVisibility(View.GONE);
            placeHolder.copyButton.setVisibility(View.GONE);
            placeHolder.editButton.setVisibility(View.GONE);
            placeHolder.deleteButton.setVisibility(View.GONE);
            placeHolder.itemView.setEnabled(true);
            placeHolder.itemView.setOnClickListener(new FavoritesItemClickListener(this, place, dataPosition, 0));
            // Clears a long-click listener that a normal-mode bind may have left on this recycled
            // holder.
            placeHolder.itemView.setOnLongClickListener(null);
        } else {
            ((CardView) placeHolder.itemView).setCardBackgroundColor(placeHolder.defaultColor);
            placeHolder.dragHandle.setVisibility(View.GONE);
            placeHolder.copyButton.setVisibility(View.VISIBLE);
            placeHolder.editButton.setVisibility(View.VISIBLE);
            placeHolder.deleteButton.setVisibility(View.VISIBLE);
            placeHolder.copyButton.setOnClickListener(new FavoritesItemActionListener(this, place, 0));
            placeHolder.editButton.setOnClickListener(new FavoritesItemClickListener(this, place, dataPosition, 1));
            placeHolder.deleteButton.setOnClickListener(new FavoritesItemClickListener(this, place, dataPosition, 2));
            placeHolder.itemView.setEnabled(true);
            placeHolder.itemView.setOnClickListener(new FavoritesItemActionListener(this, place, 1));
            placeHolder.itemView.setOnLongClickListener(new RoutesItemLongClickListener(this, place, 2));
        }
    }

    @Override public final RecyclerView.ViewHolder createOtherViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_place_location, parent, false);
        // activity2 is passed as it stands, so holders created before it is set receive null.
        return new FavoritesAdapter.PlaceLocationViewHolder(v, settings, activity2);
    }

    @Override public final void onFolderClick(FolderEntity folder) {
        if (activity2 == null) return;
        // With an action mode open, a folder click opens the select dialog instead of changing the
        // current folder.
        if (activity2.selectionController.actionMode != null) {
            activity2.selectionController.openFolderSelectDialog(folder, FavoritesActivity.FOLDER_SELECT_DIALOG_TAG);
        } else {
            activity2.favoritesController.setCurrentFolder(folder.getId());
        }
    }

    @Override public final void onFolderLongClick(FolderEntity folder) {
        // Long presses are ignored in select mode.
        if (activity2 == null || activity2.selectMode) return;
        // Selection is read before toggling, so loadFolderStart runs only when this press selects
        // the folder, not when it deselects it.
        boolean wasSelected = activity2.selectedFolderIds.contains(folder.getId());
        activity2.selectionController.toggleFolderSelection(folder);
        if (!wasSelected) {
            activity2.loadFolderStart(folder.getId());
        }
    }

    @Override public final void onDragHandleTouch(FolderViewHolder holder) {
        // Without the activity there is no itemTouchHelper, so the touch is ignored.
        if (activity2 != null) {
            activity2.itemTouchHelper.startDrag(holder);
        }
    }
}
