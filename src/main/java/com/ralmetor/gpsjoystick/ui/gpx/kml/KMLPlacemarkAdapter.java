/*
 * Binds placemarks to item_waypoint rows for the KML import list. A point placemark (type 0) shows
 * its latitude, longitude and altitude. Any other type shows its point count in the latitude field
 * and leaves the other two blank. The saved icon comes from savedIndices, a set the caller passes
 * in and keeps changing, so rows change only after the caller notifies this adapter.
 */
package com.ralmetor.gpsjoystick.ui.gpx.kml;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.PlacemarkData;
import listeners.RoutesItemClickListener;
import app.ui.handlers.GpxImportFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class KMLPlacemarkAdapter extends RecyclerView.Adapter {
	private final List placemarks;
	private final LayoutInflater inflater;
	/**
	 * Holds positions in placemarks that are already saved; the constructor keeps the caller's set
	 * rather than a copy.
	 */
	private final HashSet savedIndices;
	/**
	 * Set by the owning fragment after construction.
	 */
	public GpxImportFragment listener;

	public KMLPlacemarkAdapter(FragmentActivity context, ArrayList placemarks, HashSet savedIndices) {
		this.inflater = LayoutInflater.from(context);
		this.placemarks = placemarks;
		this.savedIndices = savedIndices;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_waypoint, parent, false);
		ViewHolder holder = new ViewHolder(view);
		// Fills the holder's annotated fields from the row view; before this call they are all
		// null.
		ButterKnife.bind(holder, view);
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder vh, final int pos) {
		ViewHolder holder = (ViewHolder) vh;
		final PlacemarkData point = (PlacemarkData) placemarks.get(pos);

		// Null names and addresses become empty text, so a recycled row never keeps the previous
		// item's text.
		holder.name.setText(point.name != null ? point.name : "");
		holder.address.setText(point.address != null ? point.address : "");

		if (point.type == 0) {
			holder.latitude.setText(String.valueOf(point.latitude));
			holder.longitude.setText(String.valueOf(point.longitude));
			holder.altitude.setText(String.valueOf(point.altitude));
		} else {
			// For a non-point placemark with 12 points the latitude field reads "12"; a null
			// points list reads "0".
			int size = point.points != null ? point.points.size() : 0;
			holder.latitude.setText(String.valueOf(size));
			holder.longitude.setText("");
			holder.altitude.setText("");
		}

		// Uses the adapter position as the key, so it matches only while rows line up one to one
		// with placemarks.
		holder.savedImage.setVisibility(savedIndices.contains(pos) ? View.VISIBLE : View.GONE);

		// A new listener is built on each bind, so it always carries this row's current placemark
		// and position.
		holder.addButton.setOnClickListener(new RoutesItemClickListener(this, point, pos, 3));
	}

	@Override
	public final int getItemCount() {
		return placemarks.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.add_button)
		ImageView addButton;

		@BindView(R.id.address)
		TextView address;

		@BindView(R.id.altitude)
		TextView altitude;

		@BindView(R.id.latitude)
		TextView latitude;

		@BindView(R.id.longitude)
		TextView longitude;

		@BindView(R.id.name)
		TextView name;

		@BindView(R.id.saved_image)
		ImageView savedImage;

		public ViewHolder(View view) {
			super(view);
		}
	}
}
