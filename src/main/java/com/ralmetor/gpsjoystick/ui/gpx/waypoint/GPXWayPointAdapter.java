/*
 * Binds a shared list of FavoriteDraft waypoints to rows of R.layout.item_waypoint, each showing
 * the name, address and coordinates. A saved icon shows for rows whose position is in a set shared
 * with the caller. Each row's add button gets a SelectDialogClickListener carrying the adapter,
 * the item and its position.
 */
package com.ralmetor.gpsjoystick.ui.gpx.waypoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.ui.utils.StringUtils;
import app.gpx.task.SelectDialogClickListener;

import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import places.FavoriteDraft;
import android.widget.ImageView;
import android.widget.TextView;

public final class GPXWayPointAdapter extends RecyclerView.Adapter<GPXWayPointAdapter.WayPointViewHolder> {

    public final LayoutInflater inflater;
    public final List<FavoriteDraft> items;
	public final Context context;
	/**
	 * Raw set of list positions already saved. The caller owns it and adds to it, and rows read it
	 * on each bind, so a change shows only after the row is rebound.
	 */
	public final HashSet savedIndices;

    /**
     * The constructor does not set this; GPXWayPointFragment assigns itself right after creating
     * the adapter.
     */
    public GPXWayPointFragment fragment;

    public GPXWayPointAdapter(final FragmentActivity context, final ArrayList<FavoriteDraft> items, final HashSet savedIndices) {
		this.context = context;
        this.inflater = LayoutInflater.from(context);
		this.savedIndices = savedIndices;
        this.items = items;
    }

    @Override
    public final GPXWayPointAdapter.WayPointViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View root = inflater.inflate(R.layout.item_waypoint, parent, false);
        final GPXWayPointAdapter.WayPointViewHolder item = new GPXWayPointAdapter.WayPointViewHolder(root);
        // Fills the holder's public view fields from the inflated row, so they are ready before
        // any bind.
        ButterKnife.bind(item, root);
        return item;
    }

    @Override
    public final void onBindViewHolder(GPXWayPointAdapter.WayPointViewHolder holder, final int position) {
        final FavoriteDraft item = items.get(position);
        // A null or empty name is replaced with "untitled", and a null address becomes "". The item is
        // changed in place, so the fix stays in the shared list.
        if (StringUtils.isEmpty(item.name)) {
            item.name = context.getString(R.string.untitled);
        }
        if (item.address == null) {
            item.address = "";
        }
        holder.name.setText(item.name);
        holder.address.setText(item.address);
        holder.latitude.setText(String.valueOf(item.latitude));
        holder.longitude.setText(String.valueOf(item.longitude));
        holder.altitude.setText(String.valueOf(item.altitude));
		// The int position is boxed to Integer for the lookup, so it matches only Integer entries:
		// a position of 2 shows the icon only if the set holds Integer 2.
		if (savedIndices.contains(position)) {
			holder.savedImage.setVisibility(View.VISIBLE);
		} else {
			holder.savedImage.setVisibility(View.GONE);
		}
        holder.addButton.setOnClickListener(new SelectDialogClickListener(this, item, position, 1));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * One waypoint row; its views are bound by GPXWayPointAdapter$WayPointViewHolder_ViewBinding.
     */
    public static final class WayPointViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView address;
        public TextView latitude;
        public TextView longitude;
        public TextView altitude;
        public ImageView savedImage;
        public ImageView addButton;

        public WayPointViewHolder(View itemView) {
            super(itemView);
        }
    }
}
